/*
 * Checks a url against a static keyword list and holds a fixed timeout value.
 */
package com.weldeno.moduel.dialog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KeywordFilter {
    /**
     * 2 × 60 × 1000 = 120000 ms, which is two minutes.
     */
    private static final Long TIMEOUT_MS = 2L * 60 * 1000L;

    private static List<String> keywords = new ArrayList<>(1);

    /**
     * Returns false for a null or empty url. Otherwise returns true at the first keyword that
     * appears anywhere in the url as a substring.
     */
    public static boolean containsKeyword(String url) {
        if (!TextUtils.isEmpty(url)) {
            Iterator<String> iterator = keywords.iterator();
            while (iterator.hasNext()) {
                if (url.contains(iterator.next())) return true;
            }
        }
        return false;
    }

    public static Long getTimeoutMs() {
        return TIMEOUT_MS;
    }
}
