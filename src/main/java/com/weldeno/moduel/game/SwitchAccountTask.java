/*
 * Shows a loading dialog, reloads the SDK account list from AppInfoProvider into SessionStore,
 * then dismisses the dialog and notifies the switch-account callback.
 */
package com.weldeno.moduel.game;

import android.app.Activity;

import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.async.BackgroundTask;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.AppInfoProvider;
import com.weldeno.cache.ProductInfo;
import com.weldeno.ui.widget.LoadingDialog2;
import com.weldeno.util.DelayTask;

import java.util.List;

public class SwitchAccountTask extends BackgroundTask {
    Activity activity;
    private SwitchAccountCallBack callback;

    @Override
    public void onPostExecute(Object o) {
        onFinished((Boolean)o);
    }

    @Override
    public Object doInBackground() {
        return runInBackground();
    }

    public SwitchAccountTask(Activity activity, SwitchAccountCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        LoadingDialog2.show(activity);
    }

    public Boolean runInBackground() {
        // The load is wrapped in a DelayTask of 500. The method returns null, and onFinished does
        // not use its argument.
        new DelayTask(500).runWithMinDuration(new Runnable() {
            @Override
            public void run() {
                List<ProductInfo> products = new AppInfoProvider(activity).getSdkList();
                SessionStore.getInstance().setAccounts(products);
            }
        });
        return null;
    }

    public void onFinished(Boolean success) {
        LoadingDialog2.dismiss();
        // finish is called without any result, and a null callback is skipped.
        if (callback != null) callback.finish();
    }
}
