package cn.teldero.livesdk.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import com.ixdevel.mwsdk.internal.AssetUtils;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.cache.Cache;
import cn.teldero.livesdk.common.util.http.RequestException;
import cn.teldero.livesdk.common.util.http.YZLiveApiCode;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播接口的请求工具（OkHttp）。
 * <ul>
 * <li>接口地址 = 应用配置（assets/ch_developer_config.properties 的 CH_AUTH_URL）+ 接口路径，见 {@link #pieceUrl(String)}；</li>
 * <li>每个请求带上全局参数（app_key、game_id、token ...）和签名 sign（{@link Options#noSigned(String...)} 的参数不参与签名，
 * {@link Options#legacy()} 的旧接口不签名）；</li>
 * <li>响应包 {code, msg, data}：code 不是 {@link YZLiveApiCode#SUCCEED} 时以 {@link RequestException} 回调失败；</li>
 * <li>回调都在主线程。</li>
 * </ul>
 */
public class HttpHelper {

    private static final String CONFIG_BASE_URL = "CH_AUTH_URL";

    private static final Map<String, String> GLOBAL_PARAMS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String sBaseUrl = "";
    private static OkHttpClient sClient;

    /** 读取应用配置中的接口地址（CH_AUTH_URL） */
    public static void loadBaseUrl(Context context) {
        if (context == null) {
            return;
        }
        sBaseUrl = StringUtils.value(AssetUtils.getProperties(context, InternalConfig.CONFIG_FILE).get(CONFIG_BASE_URL));
    }

    /** 接口地址：应用配置的地址 + 路径 */
    public static String pieceUrl(String path) {
        String base = sBaseUrl;
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }

    public static void putGlobalParameter(String key, String value) {
        if (key != null) {
            GLOBAL_PARAMS.put(key, StringUtils.value(value));
        }
    }

    public static void clearGlobalParam(String key) {
        if (key != null) {
            GLOBAL_PARAMS.remove(key);
        }
    }

    public static Options options() {
        return new Options();
    }

    public static Options options(String method) {
        return new Options().method(method);
    }

    /** 发起请求，结果在主线程回调 */
    public static <T> void request(final Options options, final YZLiveHttpCallback<T> callback) {
        final View anchor = callback != null ? callback.progressAttachTo() : null;
        if (anchor != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    YZLiveLoadingProgress.show(anchor);
                }
            });
        }
        final Request request;
        try {
            request = options.build();
        } catch (Exception e) {
            deliverFailure(callback, String.valueOf(e), e, anchor != null);
            return;
        }
        Logger.d("HttpHelper", request.method() + " " + request.url());
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String cached = options.cacheKey != null && Cache.isReady() ? Cache.get().read(options.cacheKey) : null;
                if (cached != null) {
                    deliver(callback, cached, null, anchor != null);
                } else {
                    deliverFailure(callback, String.valueOf(e), e, anchor != null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, "HTTP " + response.code() + " " + response.message(),
                                new RequestException(response.code(), "HTTP " + response.code()), anchor != null);
                        return;
                    }
                    deliver(callback, response.body().string(), options.cacheKey, anchor != null);
                } catch (IOException e) {
                    deliverFailure(callback, String.valueOf(e), e, anchor != null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final YZLiveHttpCallback<T> callback, final String body, String cacheKey,
                                    final boolean progress) {
        if (callback == null) {
            return;
        }
        final BaseResp<T> resp;
        try {
            resp = callback.parseData(body);
        } catch (Exception e) {
            deliverFailure(callback, "Bad response: " + e, e, progress);
            return;
        }
        if (resp == null) {
            deliverFailure(callback, "Bad response", new RequestException("Bad response: " + body), progress);
            return;
        }
        if (resp.getCode() != YZLiveApiCode.SUCCEED) {
            String msg = StringUtils.value(resp.getMsg(), "请求失败(" + resp.getCode() + ")");
            deliverFailure(callback, msg, new RequestException(resp.getCode(), msg), progress);
            return;
        }
        if (cacheKey != null && Cache.isReady()) {
            Cache.get().put(cacheKey, body);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSucceed(resp.getData());
                } finally {
                    finish(callback, progress);
                }
            }
        });
    }

    private static void deliverFailure(final YZLiveHttpCallback<?> callback, final String msg, final Exception e,
                                       final boolean progress) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFailure(msg, e);
                } finally {
                    finish(callback, progress);
                }
            }
        });
    }

    private static void finish(YZLiveHttpCallback<?> callback, boolean progress) {
        callback.onFinished();
        if (progress) {
            YZLiveLoadingProgress.dismiss();
        }
    }

    private static void runOnMain(Runnable work) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            MAIN.post(work);
        }
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 请求选项 */
    public static class Options {
        private String url;
        private String method = "GET";
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Set<String> unsigned = new HashSet<>();
        private boolean cache;
        private boolean legacy;
        String cacheKey;

        public Options url(String url) {
            this.url = url;
            return this;
        }

        public Options method(String method) {
            if (!TextUtils.isEmpty(method)) {
                this.method = method.toUpperCase();
            }
            return this;
        }

        /** 请求参数：键、值依次排列 */
        public Options params(String... keyValues) {
            if (keyValues != null) {
                for (int i = 0; i + 1 < keyValues.length; i += 2) {
                    if (keyValues[i] != null) {
                        params.put(keyValues[i], StringUtils.value(keyValues[i + 1]));
                    }
                }
            }
            return this;
        }

        /** 网络不可用时以最近一次成功的响应作答 */
        public Options cache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /** 不参与签名的参数 */
        public Options noSigned(String... keys) {
            if (keys != null) {
                unsigned.addAll(Arrays.asList(keys));
            }
            return this;
        }

        /** 旧版接口：不签名 */
        public Options legacy() {
            this.legacy = true;
            return this;
        }

        Request build() {
            Map<String, String> all = new LinkedHashMap<>(GLOBAL_PARAMS);
            all.putAll(params);
            if (cache) {
                cacheKey = method + " " + url + "?" + new TreeMap<>(all);
            }
            if (!legacy) {
                all.put("sign", sign(all));
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("Unexpected url: " + url);
            }
            Request.Builder builder = new Request.Builder();
            if ("GET".equals(method)) {
                HttpUrl.Builder ub = httpUrl.newBuilder();
                for (Map.Entry<String, String> e : all.entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(ub.build()).method(method, null);
            } else {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : all.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                builder.url(httpUrl).method(method, form.build());
            }
            return builder.build();
        }

        /** 签名：按键排序的 k=v&... 接上应用密钥，取 MD5 */
        private String sign(Map<String, String> all) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(all).entrySet()) {
                if (unsigned.contains(e.getKey())) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(e.getKey()).append('=').append(e.getValue());
            }
            text.append(Config.get().value("cn.teldero.sdk.live.CONF_APP_SEC"));
            return md5(text.toString());
        }
    }

    /** 请求回调的基础实现：以 {@link #provideContentParser()} 解析响应包 */
    public static abstract class HttpCallbackAdapter<T> implements YZLiveHttpCallback<T> {

        protected abstract YZLiveHttpParser<T> provideContentParser();

        @Override
        public View progressAttachTo() {
            return null;
        }

        @Override
        public void onFinished() {
        }

        @Override
        public BaseResp<T> parseData(String dataJson) {
            YZLiveHttpParser<T> parser = provideContentParser();
            return parser == null ? null : parser.parse(dataJson);
        }

        @Override
        public void onFailure(String msgTip, Exception e) {
            Logger.e("Live request failure: " + msgTip, e);
        }
    }

    /** 只关心成败、不关心数据的回调 */
    public static class SimpleHttpCallback extends HttpCallbackAdapter<Object> {

        @Override
        protected YZLiveHttpParser<Object> provideContentParser() {
            return new YZLiveHttpParser<Object>() {
                @Override
                public BaseResp<Object> parse(String dataJson) {
                    return JSON.parseObject(dataJson, new TypeReference<BaseResp<Object>>() {
                    }.getType());
                }
            };
        }

        @Override
        public void onSucceed(Object data) {
        }
    }
}
