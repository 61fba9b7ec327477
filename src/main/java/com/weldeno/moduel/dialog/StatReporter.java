/*
 * Sends fire-and-forget statistics requests with no callback. Every request sets its path, adds
 * the common parameters and is marked as a stat before its own parameters are added.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;

public class StatReporter {

    public static void reportHideBall(final int type) {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/hideBall");
        request.addCommonParams();
        request.markAsStat();
        request.addParam("type",type);
        HttpClient2.send(request, null);
    }

    public static void reportPromoteClose(String id) {
        // A null or empty log id sends no request at all. reportPromoteShow below applies the same
        // guard.
        if (!TextUtils.isEmpty(id)) {
            HttpRequest2 request = new HttpRequest2();
            request.setPath("sdk/promote_close");
            request.addCommonParams();
            request.markAsStat();
            request.addParam("log_id", id);
            HttpClient2.send(request, null);
        }
    }

    public static void reportPromoteShow(String id) {
        if (!TextUtils.isEmpty(id)) {
            HttpRequest2 request = new HttpRequest2();
            request.setPath("sdk/promote_show");
            request.addCommonParams();
            request.markAsStat();
            request.addParam("log_id", id);
            HttpClient2.send(request, null);
        }
    }

    public static void reportMenuClick(String name, String tag){
        HttpRequest2 request = new HttpRequest2();
        request.setPath("stat/menuClick");
        request.addCommonParams();
        request.markAsStat();
        request.addParam("menu_name",name);
        request.addParam("menu_id",tag);
        HttpClient2.send(request, null);
    }
}
