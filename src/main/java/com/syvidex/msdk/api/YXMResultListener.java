/*
 * Callback reporting an outcome: a Bundle on success, or an error code with a message.
 */
package com.syvidex.msdk.api;

import android.os.Bundle;

public interface YXMResultListener {

    public void onSuccess(Bundle data);

    public void onFailture(int errCode,String message);
}
