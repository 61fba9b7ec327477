/* Stand-in for OkGo 3's callback.StringCallback (repackaged as com.velretia.sdk.http.okgo.callback): the answer's body as text, on the main thread. */
package com.velretia.sdk.http.okgo.callback;

import com.velretia.sdk.http.okgo.model.Response;

public abstract class StringCallback {

    /** An HTTP answer came back (any status code: the caller reads code()). */
    public abstract void onSuccess(Response<String> response);

    /** No answer (connection failure, after the retries). */
    public void onError(Response<String> response) {
    }
}
