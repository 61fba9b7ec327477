/*
 * Subclass of the support-library FileProvider that overrides nothing and inherits all of its
 * behaviour.
 */
package com.weldeno.api;

import android.support.v4.content.FileProvider;

public class CHFileProvider extends FileProvider {

}
