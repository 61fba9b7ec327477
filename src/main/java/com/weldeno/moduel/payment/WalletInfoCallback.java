/*
 * Checks the wallet reply map and passes the caller a list of balances in the fixed order chb,
 * silver, chd. chb and silver must both be non-empty, or the caller gets onFailure with code 0. A
 * missing chd becomes "0".
 */
package com.weldeno.moduel.payment;

import android.text.TextUtils;

import com.weldeno.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletInfoCallback implements HttpCallback<Map<String,String>>{
    final HttpCallback callback;

    WalletInfoCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, String> response) {
        if (response != null) {
            String chb = response.get("chb");
            String silver = response.get("silver");
            String chd = response.get("chd");
            if (!TextUtils.isEmpty(chb) && !TextUtils.isEmpty(silver)) {
                if (callback != null) {
                    List<String> info = new ArrayList<>();
                    info.add(chb);
                    info.add(silver);
                    // For example, {chb "10", silver "3"} with no chd yields ["10", "3", "0"].
                    info.add(TextUtils.isEmpty(chd) ? "0" : chd);
                    callback.onSuccess(info);
                }
                return;
            }
        }
        onFailure(0, "未知错误,接收参数失败(120)");
    }

    @Override
    public void onFailure(int code, String error) {
        if (callback != null) {
            callback.onFailure(code, error);
        }
    }
}
