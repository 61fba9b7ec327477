/*
 * Single reset hook; SessionStore implements it by dropping its singleton.
 */
package com.weldeno.core;

public interface Resettable {
    void reset();
}
