/*
 * Root plugin contract: each plugin reports whether it supports a given CHMethod.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;

/**
 * 插件基接口，所有插件的基接口.
 */
public interface IPlugin {
    boolean isSupportMethod(CHMethod method);
}
