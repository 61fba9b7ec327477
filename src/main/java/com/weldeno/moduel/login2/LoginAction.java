/*
 * A single entry point that starts a request; every login request implements it.
 */
package com.weldeno.moduel.login2;

public interface LoginAction {
    void execute();
}
