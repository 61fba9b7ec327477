/*
 * Adapts an OkHttp client to Glide's ModelLoader: each request for a GlideUrl yields a new stream
 * fetcher bound to the same client. Width and height are accepted but not used.
 */
package com.weldeno.http.glide;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return buildFetcher(model, width, height);
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl url, int width, int height) {
        return new OkHttpStreamFetcher(client, url);
    }
}
