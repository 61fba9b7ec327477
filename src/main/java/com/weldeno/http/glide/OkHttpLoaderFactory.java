/*
 * Supplies Glide with a loader factory that turns GlideUrl models into InputStreams fetched
 * through OkHttp. The no-argument constructor reuses one lazily created process-wide client, while
 * the other constructor takes a caller's client. Every loader this factory builds shares whichever
 * client the factory holds.
 */
package com.weldeno.http.glide;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    /**
     * volatile so that the double-checked locking in getSharedClient lets other threads see a
     * fully constructed client.
     */
    private static volatile OkHttpClient sharedClient;

    private static OkHttpClient getSharedClient() {
        // The outer check skips the lock once the client exists; the inner check stops two threads
        // that both passed the first test from each creating a client.
        if (sharedClient == null) {
            synchronized (OkHttpLoaderFactory.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();
                }
            }
        }
        return sharedClient;
    }

    private OkHttpClient client;

    public OkHttpLoaderFactory() {
        this(getSharedClient());
    }

    public OkHttpLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader<GlideUrl, InputStream> build(Context context, 
            GenericLoaderFactory factories) {
        return new OkHttpModelLoader(client);
    }

    @Override
    public void teardown() {
    }
}
