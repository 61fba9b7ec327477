/*
 * Performs one blocking HTTP request for a GlideUrl and gives Glide the body as a length-aware
 * stream. loadData builds the request from the URL and its headers and runs it. It keeps the
 * stream and the response body in fields so that cleanup can close them, so cleanup must follow
 * loadData to release the response.
 */
package com.weldeno.http.glide;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadStream(priority);
    }

    public InputStream loadStream(Priority priority) throws Exception {
        Request.Builder requestBuilder = new Request.Builder()
            .url(url.toStringUrl());
        // Copies every header carried by the GlideUrl onto the request; addHeader adds a value and
        // does not replace an earlier one with the same name.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response = client.newCall(request).execute();
        // Stored before the status check so that cleanup can still close the body when a
        // non-success response throws below.
        responseBody = response.body();
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // OkHttp reports -1 here when the response gives no length, and that value is passed on
        // unchanged to ContentLengthInputStream.
        long contentLength = responseBody.contentLength();
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        return stream;
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body, and an IOException from it is swallowed so that
        // the body still gets closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        // Glide's cache key for the URL serves as this fetcher's id.
        return url.getCacheKey();
    }

    @Override
    public void cancel() {
    }
}
