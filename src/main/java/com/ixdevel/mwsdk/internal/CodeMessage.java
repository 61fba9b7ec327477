/*
 * Immutable pairing of an integer code with a message string, set once in the constructor and read
 * through getters.
 */
package com.ixdevel.mwsdk.internal;

public class CodeMessage {

    private int code;
    private String message;

    public CodeMessage(int code,String message){
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
