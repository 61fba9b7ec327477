/*
 * Plain data holder for a numeric login mode, a username and a password.
 */
package com.weldeno.moduel.login;

public class AccountInfo {
    public int loginMode;
    public String username;
    public String password;
}
