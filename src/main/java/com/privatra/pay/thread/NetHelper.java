package com.privatra.pay.thread;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付网关请求: POST 表单参数(有 params 时)或 JSON, 返回 JSON
 */
public class NetHelper {

    private static final String TAG = "NetHelper";
    private static final int TIMEOUT_MS = 20000;

    private static NetHelper instance;

    public static synchronized NetHelper getInstance() {
        if (instance == null) {
            instance = new NetHelper();
        }
        return instance;
    }

    /**
     * @param json        JSON 请求体, params 为空时发送
     * @param headers     附加请求头, 可为空
     * @param contentType 请求体类型, 为空时按 params/json 决定
     * @param params      表单参数 a=1&amp;b=2, 可为空
     */
    public RequestResult httpsPost(String url, JSONObject json, Map<String, String> headers, String contentType, String params) {
        RequestResult result = new RequestResult();
        HttpURLConnection conn = null;
        try {
            byte[] body;
            String type;
            if (params != null) {
                body = params.getBytes("UTF-8");
                type = "application/x-www-form-urlencoded; charset=UTF-8";
            } else if (json != null) {
                body = json.toString().getBytes("UTF-8");
                type = "application/json; charset=UTF-8";
            } else {
                body = new byte[0];
                type = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType != null ? contentType : type);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                result.resultCode = status;
                return result;
            }
            String text = readAll(conn.getInputStream());
            result.data = new JSONObject(text);
            result.resultCode = RequestResult.RESULT_OK;
        } catch (UnknownHostException | NoRouteToHostException e) {
            result.resultCode = -1;
        } catch (ConnectException e) {
            result.resultCode = -3;
        } catch (SocketTimeoutException e) {
            result.resultCode = -4;
        } catch (JSONException e) {
            Log.e(TAG, "httpsPost bad response " + e.getMessage());
            result.resultCode = -2;
        } catch (Exception e) {
            Log.e(TAG, "httpsPost error " + e);
            result.resultCode = -3;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
