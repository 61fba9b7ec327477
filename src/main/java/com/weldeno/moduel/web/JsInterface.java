package com.weldeno.moduel.web;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.weldeno.moduel.dialog.WebViewMgr;
import com.weldeno.moduel.jsbridge.ResultCallback;
import com.weldeno.util.Logger2;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 页面调用原生的入口("JSInterface"): call("方法名" 或 "命名空间.方法名", {"data":参数, "callback":"js回调函数名"})。
 * 调到 PayWebView 绑定的桥对象上带 @JavascriptInterface 的同名方法; 参数为 ResultCallback 的方法, 其结果同步时直接返回,
 * 异步时回调页面的 callback 函数。
 */
public class JsInterface {
    private static final String TAG = "JsInterface";
    private static final long CALL_TIMEOUT_SECONDS = 5;
    private final PayWebView webView;
    private final WebViewMgr host;

    public JsInterface(PayWebView webView, WebViewMgr host) {
        this.webView = webView;
        this.host = host;
    }

    @JavascriptInterface
    @Keep
    public String call(String method, String args) {
        Logger2.logDebug(TAG, "call", method, args);
        if (TextUtils.isEmpty(method) || webView.isReleased()) {
            return "";
        }
        String namespace = "";
        String name = method;
        int dot = method.lastIndexOf('.');
        if (dot > 0) {
            namespace = method.substring(0, dot);
            name = method.substring(dot + 1);
        }
        Object bridge = webView.getBridge(namespace);
        if (bridge == null) {
            Logger2.logError(TAG, "no bridge", namespace);
            return "";
        }
        Object data = null;
        String callback = null;
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                data = json.opt("data");
                if (data == JSONObject.NULL) {
                    data = null;
                }
                callback = json.optString("callback", null);
                if ("null".equals(callback) || TextUtils.isEmpty(callback)) {
                    callback = null;
                }
            } catch (Exception e) {
                data = args;
            }
        }
        final Method target = findMethod(bridge, name, data == null);
        if (target == null) {
            Logger2.logError(TAG, "no method", method);
            return "";
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return invoke(bridge, target, data, callback);
        }
        // 页面的调用来自 js 线程: 桥方法在主线程执行(会弹窗、改界面), 等待其同步结果
        final Object finalBridge = bridge;
        final Object finalData = data;
        final String finalCallback = callback;
        final String[] result = {""};
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = invoke(finalBridge, target, finalData, finalCallback);
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private String invoke(Object bridge, Method target, Object data, String callback) {
        if (webView.isReleased()) {
            return "";
        }
        try {
            Class<?>[] types = target.getParameterTypes();
            if (types.length == 0) {
                target.invoke(bridge);
                return "";
            }
            if (ResultCallback.class.isAssignableFrom(types[0])) {
                PageCallback result = new PageCallback(callback);
                target.invoke(bridge, result);
                return result.takeSyncResult();
            }
            target.invoke(bridge, data);
        } catch (Exception e) {
            Logger2.logException(e, TAG, "call", target.getName());
        }
        return "";
    }

    private static Method findMethod(Object bridge, String name, boolean noData) {
        Method withArg = null;
        Method noArg = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            int count = m.getParameterTypes().length;
            if (count == 0) {
                noArg = m;
            } else if (count == 1) {
                withArg = m;
            }
        }
        if (noData && noArg != null) {
            return noArg;
        }
        return withArg != null ? withArg : noArg;
    }

    /**
     * 把结果交给页面: 调用期间给出的结果作为 call 的返回值, 之后给出的结果调页面的回调函数
     */
    private class PageCallback implements ResultCallback<String> {
        private final String callback;
        private boolean inCall = true;
        private String syncResult;

        PageCallback(String callback) {
            this.callback = callback;
        }

        String takeSyncResult() {
            inCall = false;
            return syncResult == null ? "" : syncResult;
        }

        @Override
        public void onResult(String value) {
            if (inCall) {
                syncResult = value;
            } else {
                deliver(JSONObject.quote(String.valueOf(value)) + ",null");
            }
        }

        @Override
        public void onError(String value) {
            deliver("null," + JSONObject.quote(String.valueOf(value)));
        }

        @Override
        public void onComplete() {
        }

        private void deliver(String jsArgs) {
            if (callback != null && callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*") && !webView.isReleased()) {
                host.postLoadUrl("javascript:window." + callback + " && window." + callback + "(" + jsArgs + ");");
            }
        }
    }
}
