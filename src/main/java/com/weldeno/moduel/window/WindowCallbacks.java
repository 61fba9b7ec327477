/*
 * Lazily created singleton holding two ValueCallback2 hooks, fired through invokeFirst and
 * invokeSecond. It registers itself with SdkLifeCycle on creation, and reset clears both hooks.
 */
package com.weldeno.moduel.window;

import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.ValueCallback2;

public class WindowCallbacks implements Resettable {

    static WindowCallbacks instance;

    ValueCallback2 firstCallback;
    ValueCallback2 secondCallback;

    private WindowCallbacks() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
    }

    public static WindowCallbacks getInstance() {
        if (instance == null) {
            instance = new WindowCallbacks();
        }
        return instance;
    }

    /**
     * Both hooks are replaced together, and passing null for one disables it.
     */
    public void setCallbacks(ValueCallback2 firstCallback, ValueCallback2 secondCallback) {
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    public void invokeFirst() {
        if (firstCallback != null) {
            // The hook is always passed null, so the call acts as a signal and carries no data.
            firstCallback.accept(null);
        }
    }

    public void invokeSecond() {
        if (secondCallback != null) {
            secondCallback.accept(null);
        }
    }

    @Override
    public void reset() {
        firstCallback = null;
        secondCallback = null;
    }
}
