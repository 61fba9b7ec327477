/*
 * Creates an account in the background through RegisterRequestApi.fastRegister and delivers the
 * resulting account string to an HttpCallback. BackgroundTask drives the flow: doInBackground runs
 * createAccount, and its return value reaches onPostExecute, which passes it to notifyResult. Only
 * onSuccess is called, with whatever string fastRegister returned, null included.
 */
package com.weldeno.moduel.login;

import com.weldeno.async.BackgroundTask;
import com.weldeno.http.HttpCallback;
import com.weldeno.util.Logger2;

public class AutoCreateAccountTask extends BackgroundTask {

    private static final String TAG = "AutoCreateAccountTask";
    private HttpCallback<String> callback;

    public AutoCreateAccountTask(HttpCallback<String> httpCallback) {
        this.callback = httpCallback;
    }


    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object object) {
        // The cast holds because doInBackground returns nothing but createAccount's String.
        String account = (String) object;
        notifyResult(account);
    }

    public String createAccount() {
        Logger2.log(TAG, "doInBackground");
        String account = RegisterRequestApi.fastRegister();
        return account;
    }

    @Override
    public Object doInBackground() {
        return createAccount();
    }

    /**
     * Does nothing when no callback was given; otherwise forwards the account unchanged.
     */
    public void notifyResult(String account) {
        if (callback != null) {
            callback.onSuccess(account);
        }
    }

}
