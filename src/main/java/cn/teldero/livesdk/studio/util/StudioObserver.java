/*
 * Base class for listeners that receive a StudioWrapper through onStudioChanged. Each subclass
 * fixes a set of tags and whether it must be called on the UI thread, and callers read both
 * through isUiThreadRequired and isObserveTags.
 */
package cn.teldero.livesdk.studio.util;

import android.text.TextUtils;

import cn.teldero.livesdk.studio.model.StudioWrapper;

public abstract class StudioObserver {
    private boolean observeOnUiThread = false;
    private String tags;

    protected StudioObserver(String... tags) {
        this(false, tags);
    }

    protected StudioObserver(boolean uiThread, String... tags) {
        this.observeOnUiThread = uiThread;
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            sb.append(tag).append('|');
        }
        // Joins the tags with '|' and drops the trailing bar, so ("gift", "zoom") becomes
        // "gift|zoom" and no tags give "".
        this.tags = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    public boolean isUiThreadRequired() {
        return observeOnUiThread;
    }

    public boolean isObserveTags(String... tags) {
        // Either an empty query or an observer without tags matches every query.
        if ((tags.length == 0) || TextUtils.isEmpty(this.tags)) {
            return true;
        }
        // Here just rule-out the case of not contains any target.
        for (String tag : tags) {
            // Matching tests substrings of the joined string, so the query "gift" matches
            // "gift|zoom".
            if (this.tags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public abstract void onStudioChanged(StudioWrapper studiosWrapper);
}
