/*
 * Rebuilds a URL with one query parameter set to a new value, and tests whether text parses into a
 * URI with both scheme and host; both use android.net.Uri parsing.
 */
package cn.teldero.livesdk.common.util;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class UrlUtil {

    public static String appendParameter(@NonNull String url, @Nullable String key, @Nullable String value) {
        // An empty url or key, or a null value, returns url unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && value != null) {
            Uri originalUri = Uri.parse(url);
            if (originalUri != null) {
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(originalUri.getScheme())
                        .encodedAuthority(originalUri.getAuthority())
                        .path(originalUri.getPath());
                // Other keys are copied in order, taking only the first value of each; the
                // matching key is skipped so it appears once, last.
                for (String queryKey : originalUri.getQueryParameterNames()) {
                    if (!TextUtils.equals(queryKey, key)) {
                        builder.appendQueryParameter(queryKey, originalUri.getQueryParameter(queryKey));
                    }
                }
                builder.appendQueryParameter(key, value);
                builder.fragment(originalUri.getFragment());
                url = builder.build().toString();
            }
        }
        return url;
    }

    public static boolean isUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Uri uri = Uri.parse(content);
        // "example.com/live" fails here because it parses with no scheme.
        return !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

}
