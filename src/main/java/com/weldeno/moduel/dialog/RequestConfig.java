/*
 * Plain holder for a request url and method, filled from JSON or from defaults.
 */
package com.weldeno.moduel.dialog;

public class RequestConfig {
    public String url;
    public String method;

}
