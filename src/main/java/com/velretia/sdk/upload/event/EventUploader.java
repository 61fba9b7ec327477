/*
 * Sends event reports, retries of cached events and log packages as JSON POST requests through the
 * shared OkGo client that the private constructor configures. One instance is created lazily by
 * getInstance, and the Context passed on that first call is used for every later cache and log
 * access. reportEvent records the parameters in LogCache and posts them with an encoded token
 * header. On failure it stores the JSON in EventCache, unless the server rejected the app id or
 * the token. retryEvent posts a cached entry and removes it from EventCache only on HTTP 200, and
 * uploadLog likewise removes a log entry from LogCache after a 200.
 */
package com.velretia.sdk.upload.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velretia.sdk.upload.event.api.ReportChannel;
import com.velretia.sdk.upload.event.api.UploadResult;
import com.velretia.sdk.upload.session.SdkSession;
import com.velretia.sdk.support.ConsoleLogger;
import com.velretia.sdk.support.DebugLog;
import com.velretia.sdk.support.DeviceInfo;
import com.velretia.sdk.support.EventCache;
import com.velretia.sdk.support.HeaderTokenEncoder;
import com.velretia.sdk.support.JsonUtils2;
import com.velretia.sdk.support.LogCache;
import com.velretia.sdk.support.ResponseParser;
import com.velretia.sdk.http.okgo.OkGo;
import com.velretia.sdk.http.okgo.callback.StringCallback;
import com.velretia.sdk.http.okgo.model.Response;
import com.velretia.sdk.http.okgo.request.PostRequest;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class EventUploader {

    /**
     * Once set, this instance is returned for good, so the context arguments of later getInstance
     * calls are ignored.
     */
    private static EventUploader instance;
    private Context context;

    private EventUploader(Context context) {
        this.context = context;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Read, write and connect timeouts are all 10 seconds.
        clientBuilder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        clientBuilder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        //模式为2时，使用assets中的证书建立SSL连接
        if (ReportChannel.getSslMode() == 2 && createSslContext() != null) {
            clientBuilder.sslSocketFactory(createSslContext().getSocketFactory())
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });
        }
        // OkGo is initialised with the Application; an Activity is resolved to its Application,
        // and any other Context type leaves it null.
        Application application = null;
        if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else if (context instanceof Application) {
            application = (Application) context;
        }
        // Three retries and the client built above are set on the global OkGo instance, so they
        // apply to every OkGo request, not only those sent from this class.
        OkGo.getInstance().init(application).setRetryCount(3).setOkHttpClient(clientBuilder.build());
    }

    private static EventUploader createInstance(Context context) {
        // The null check is repeated inside the lock so that two threads that both saw null on
        // first use still build only one instance.
        synchronized (EventUploader.class) {
            if (instance == null) {
                instance = new EventUploader(context);
            }
        }
        return instance;
    }

    public static EventUploader getInstance(Context context) {
        // The fast path reads the field without locking and takes the lock only while no instance
        // exists.
        return instance == null ? createInstance(context) : instance;
    }

    /**
     * 上报事件
     */
    public void reportEvent(String reportUrl, Map<String, Object> params, String key, UploadCallback callback) {

        // The map is turned into JSON once, and event_type is read back from it only for log
        // lines; it is "" when absent.
        JSONObject json = new JSONObject(params);
        final String reportUrl_ = reportUrl;
        final String event = json.optString("event_type");
        // Parameters are recorded under the key the builder used, next to its step trace.
        LogCache.getInstance(context).recordParams(json.toString(), key);
        final String cacheKey = key;
        final UploadCallback uploadCallback = callback;
        final JSONObject params_ = json;

        // If the session lookup fails, the token stays empty and the header carries the encoding
        // of that empty value.
        String token = "";
        try {
            token = SdkSession.getInstance().config.token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is masked here in the same way as in the builder's trace.
        ConsoleLogger.debug("request: > " + event + " 事件开始上报\t" + reportUrl +"?" +
                "\n    token：" + (token == null || token.isEmpty() ? token : "******") +
                "\n    " + json.toString());

        ((PostRequest) ((PostRequest) OkGo.<String>post(reportUrl).tag(this))
                .upJson(json))
                .headers("token", HeaderTokenEncoder.encode(token, ""))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response counts as a failure: the caller gets code 203, the
                        // parameters are cached for a later retry, and the response is recorded
                        // with code 206.
                        if (response == null) {
                            ConsoleLogger.error("response: > " + event +
                                    " 事件上报结果\t" + reportUrl_ + "\n" +
                                    "   response为空");

                            uploadCallback.onFailure(203, "");// 回调
                            EventCache.getInstance(context).add(params_.toString());
                            LogCache.getInstance(context).recordResponse("", 206, cacheKey);
                        } else {
                            String resultContent = response.body();
                            ConsoleLogger.info("response: > " + event +
                                    " 事件上报结果\t" + reportUrl_ + "\n   " +
                                    JsonUtils2.formatJson(resultContent));

                            // Only HTTP 200 counts as success; ResponseParser turns the body into
                            // the UploadResult handed to the caller.
                            if (response.code() == 200) {
                                LogCache.getInstance(context).recordResponse(resultContent, 0, cacheKey);
                                uploadCallback.onSuccess2(ResponseParser.parse(resultContent));// 回调
                            } else {
                                // For other codes the message field is taken from a JSON body; a
                                // body that is not JSON leaves it empty, so the event is cached.
                                String message = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(resultContent);
                                    message = jsonObject.optString("message");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The callback fires before the cache decision. A 401 whose body
                                // says "Invalid Token" gives onFailure(401, "Invalid Token") and
                                // is not cached, while a 500 with a plain-text body gives
                                // onFailure(500, "") and is cached.
                                uploadCallback.onFailure(response.code(), message);// 回调
                                //未找到hio_app_id或者token无效时不缓存
                                if (!(message.contains("hio_app_id not found")
                                        || message.contains("Invalid Token"))) {
                                    EventCache.getInstance(context).add(params_.toString());
                                }

                                // The response is recorded whether or not the event was cached.
                                LogCache.getInstance(context).recordResponse(resultContent , response.code(), cacheKey);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // This path covers transport failures and error replies: the caller gets
                        // the code with an empty message, the parameters are always cached, and
                        // the exception text is recorded as the response.
                        ConsoleLogger.error("response: >  " + event +
                                " 事件上服失败  错误码：" + response.code() + "" + (String) response.body() + "\n   " +
                                response.getException().toString());

                        uploadCallback.onFailure(response.code(), "");// 回调
                        EventCache.getInstance(context).add(params_.toString());
                        LogCache.getInstance(context).recordResponse(response.getException().toString(), response.code(), cacheKey);
                    }

                });
    }

    /**
     * Each outcome branch in reportEvent calls exactly one of these two methods.
     */
    public interface UploadCallback {

        void onFailure(int code, String error);

        void onSuccess2(UploadResult result);
    }

    /**
     * 重传事件
     */
    public void retryEvent(String reportUrl, String cacheKey, JSONObject params) {

        final String reportUrl_ = reportUrl;
        // The parameters arrive as an already built JSONObject, and the same object is later given
        // to EventCache.remove.
        final String event = params.optString("event_type");
        final JSONObject json = params;
        final String key = cacheKey;

        ConsoleLogger.debug("request: >  " + event + "" + reportUrl +"?" +
                "\n    " + json.toString());
        LogCache.getInstance(context).recordParams(json.toString(), key);
        String token = "";
        try {
            token = SdkSession.getInstance().config.token;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PostRequest) ((PostRequest) OkGo.<String>post(reportUrl).tag(this))
                .upJson(json))
                .headers("token", HeaderTokenEncoder.encode(token, ""))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Retries have no caller callback and never add to EventCache, so on any
                        // failure the cached entry just stays where it is.
                        if (response == null) {
                            ConsoleLogger.error("response: >  " + event + " 事件重传失败 " + reportUrl_ + "\n" +
                                    "   response为空");
                            LogCache.getInstance(context).recordResponse("", 206, key);
                        } else {
                            String resultContent = response.body();

                            if (response.code() == 200) {
                                ConsoleLogger.info("response: >  " + event + " 事件重传成功 " + reportUrl_ +
                                        "\n   " + JsonUtils2.formatJson(resultContent));
                                // Removal happens only after a 200; whether the entry is found
                                // depends on how EventCache matches this object.
                                EventCache.getInstance(context).remove(json);
                                LogCache.getInstance(context).recordResponse(resultContent, 0, key);
                            } else {
                                ConsoleLogger.info("response: > " + event + " 事件重传结果\t" + reportUrl_ + "\n   " +
                                        JsonUtils2.formatJson(resultContent));
                                // Any code other than 200 is recorded, and the message is
                                // extracted only for the console error line.
                                LogCache.getInstance(context).recordResponse(resultContent, response.code(), key);

                                String message = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(resultContent);
                                    message = jsonObject.optString("message");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ConsoleLogger.error("response: >  " + event + "" + response.code()
                                +"" + message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the body and code are recorded; the entry stays cached for a later
                        // retry.
                        super.onError(response);
                        LogCache.getInstance(context).recordResponse(response.body(), response.code(), key);
                        ConsoleLogger.error("response: >  " + event + "" + response.code()
                                +  "" + (String) response.body() + "\n   " +
                                response.getException().toString());
                    }
                });

    }

    /**
     * 上传log日志包
     */
    public void uploadLog(JSONObject jsonObject) {
        // Log packages are posted without a token header, unlike event reports.
        DebugLog.logWarning("requestLog: > " + ReportChannel.getLogUrl() + "?" + "\n" + jsonObject.toString());
        ((PostRequest) OkGo.<String>post(ReportChannel.getLogUrl()).tag(this))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DebugLog.logError("responseLog: >  请求失败\t" + (String) response.body() + " code:" + response.code());

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            DebugLog.logError("responseLog: >  请求成功 但是返回的response为空");
                        } else if (response.code() == 200) {
                            DebugLog.logWarning("responseLog: >  请求成功\t" + response.message());
                            // The entry is removed using the same object that was sent, so a
                            // failed or non-200 upload leaves it in LogCache for another attempt.
                            LogCache.getInstance(context).removeEntry(jsonObject);
                        } else {
                            DebugLog.logError("responseLog:" + " >  请求成功 但是返回码不为200\t" + response.message() + "   code:" + response.code());
                        }
                    }
                });
    }

    /**
     * SSL初始化
     */
    private SSLContext createSslContext() {

        // This local shadows the field, which is why the assets are read through this.context. It
        // stays null if any step throws, and the constructor then keeps the default trust.
        SSLContext context = null;
        try {
            // Load CA_STORE
            CertificateFactory cf = CertificateFactory.getInstance("");
            InputStream inputstream = this.context.getAssets().open("");
            DebugLog.logInfo("" + inputstream.toString());
            // An empty keystore of the default type is loaded and given one certificate read from
            // the asset stream, under alias "0".
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry(Integer.toString(0), cf.generateCertificate(inputstream));

            context = SSLContext.getInstance("TLS");
            // The trust managers come from that keystore alone, so only chains that end at the
            // stored certificate are accepted.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // No key managers are passed, so no client certificate is presented.
            context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        } catch (CertificateException e) {
            // Each checked exception type is recorded with its own step number from 1 to 5; any
            // other exception is only printed.
            DebugLog.logError("" + e.getLocalizedMessage());
            logSslError("" + e.getLocalizedMessage(), 1);
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            DebugLog.logError("" + e.getLocalizedMessage());
            logSslError("" + e.getLocalizedMessage(), 2);
            e.printStackTrace();
        } catch (IOException e) {
            DebugLog.logError("" + e.getLocalizedMessage());
            logSslError("" + e.getLocalizedMessage(), 3);
            e.printStackTrace();
        } catch (KeyStoreException e) {
            DebugLog.logError("" + e.getLocalizedMessage());
            logSslError("" + e.getLocalizedMessage(), 4);
            e.printStackTrace();
        } catch (KeyManagementException e) {
            DebugLog.logError("" + e.getLocalizedMessage());
            logSslError("" + e.getLocalizedMessage(), 5);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }

    /**
     * cache ssl error
     * @param errorLog error message
     * @param step failing step
     */
    private void logSslError(String errorLog, int step) {
        // For step 3, an IOException such as a missing asset, the key is the formatted time
        // followed by "_getSLLContext==3". The trace is stored with true as its last argument,
        // whereas event traces use false.
        long currentTime = System.currentTimeMillis();
        String key = DeviceInfo.formatTime(currentTime) + "_getSLLContext==" + step;
        LogCache.getInstance(context).recordStep(currentTime, key, errorLog, true);
    }
}
