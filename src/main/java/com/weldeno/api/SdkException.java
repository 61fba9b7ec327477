/*
 * Unchecked exception with a fixed default message, thrown by WeldeNo's private constructor so the
 * class cannot be instantiated.
 */
package com.weldeno.api;

public class SdkException extends RuntimeException {

    private static final String MESSAGE = "weldeno_exception";
    private static final long serialVersionUID = 1L;

    public SdkException() {
        super(MESSAGE);
    }

    public SdkException(String message) {
        super(message);
    }
}
