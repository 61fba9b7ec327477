package cn.teldero.livesdk.common.util.http;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import cn.teldero.livesdk.common.util.PicassoUtils;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Picasso 的图片下载器：OkHttp 加磁盘缓存（应用缓存目录下的 picasso-cache）。
 */
public class ImageDownloader implements Downloader {

    private final OkHttpClient client;
    private final Cache cache;

    public ImageDownloader(Context context) {
        File dir = PicassoUtils.createDefaultCacheDir(context);
        this.cache = new Cache(dir, PicassoUtils.calculateDiskCacheSize(dir));
        this.client = new OkHttpClient.Builder().cache(cache).build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            request.cacheControl(cacheControl);
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        int code = response.code();
        if (code >= 300) {
            response.close();
            throw new ResponseException(code + " " + response.message(), networkPolicy, code);
        }
        boolean fromCache = response.cacheResponse() != null
                || PicassoUtils.parseResponseSourceHeader(response.header("X-Android-Response-Source"));
        ResponseBody body = response.body();
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        try {
            cache.close();
        } catch (IOException ignored) {
        }
    }
}
