/*
 * Plain record of update details, with helpers for the force flag and the URL.
 */
package com.weldeno.cache;

import android.text.TextUtils;

public class UpdateInfo  {
    public int forceUpdate;
    public String updateContent;
    public String updateUrl;
    public float versionCode;
    public int updateType;
    public long updateTime;

    public UpdateInfo() {
    }

    /**
     * Only the value 1 counts as forced; 0, 2 or any other value means optional.
     */
    public boolean isForceUpdate() {
        return this.forceUpdate == 1;
    }

    @Override
    public String toString() {
        return "updateUrl:" + this.updateUrl + "_forceUpdate:" + this.forceUpdate + "_versionCode" + this.versionCode;
    }

    public boolean hasUpdateUrl() {
        return !TextUtils.isEmpty(this.updateUrl);
    }
}
