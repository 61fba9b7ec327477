/*
 * Shared string tags naming three SDK flows: Init, Pay and Act.
 */
package com.weldeno.core;

/**
 * flow tag
 *
 */
public interface SdkFlow {

    String INIT = "Init";
    String PAY = "Pay";
    String ACT = "Act";
}
