/*
 * Stand-in for Shanyan (chuanglan) one-key login SDK's ShanYanUIConfig: the auth page look, built with a Builder
 * whose setters record each option by name; the caller's custom views are kept in order.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShanYanUIConfig {

    final Map<String, Object> options;
    final List<View> customViews;

    ShanYanUIConfig(Builder builder) {
        options = Collections.unmodifiableMap(new LinkedHashMap<>(builder.options));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public static final class Builder {
        final Map<String, Object> options = new LinkedHashMap<>();
        final List<View> customViews = new ArrayList<>();

        private Builder put(String setter, Object value) {
            options.put(setter, value);
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return put("setDialogTheme", new Object[]{dialog, width, height, offsetX, offsetY, bottom});
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return put("setAuthBGImgPath", drawable);
        }

        public Builder setDialogDimAmount(float amount) {
            return put("setDialogDimAmount", amount);
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            return put("setShanYanSloganHidden", hidden);
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return put("setStatusBarHidden", hidden);
        }

        public Builder setVirtualKeyTransparent(boolean transparent) {
            return put("setVirtualKeyTransparent", transparent);
        }

        public Builder setAuthNavHidden(boolean hidden) {
            return put("setAuthNavHidden", hidden);
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return put("setLogoImgPath", drawable);
        }

        public Builder setLogoWidth(int width) {
            return put("setLogoWidth", width);
        }

        public Builder setLogoHeight(int height) {
            return put("setLogoHeight", height);
        }

        public Builder setLogoOffsetX(int offset) {
            return put("setLogoOffsetX", offset);
        }

        public Builder setLogoOffsetY(int offset) {
            return put("setLogoOffsetY", offset);
        }

        public Builder setLogoHidden(boolean hidden) {
            return put("setLogoHidden", hidden);
        }

        public Builder setNumberColor(int color) {
            return put("setNumberColor", color);
        }

        public Builder setNumberSize(int size) {
            return put("setNumberSize", size);
        }

        public Builder setNumFieldWidth(int width) {
            return put("setNumFieldWidth", width);
        }

        public Builder setNumFieldOffsetX(int offset) {
            return put("setNumFieldOffsetX", offset);
        }

        public Builder setNumFieldOffsetY(int offset) {
            return put("setNumFieldOffsetY", offset);
        }

        public Builder setLogBtnText(String text) {
            return put("setLogBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return put("setLogBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return put("setLogBtnImgPath", drawable);
        }

        public Builder setLogBtnOffsetY(int offset) {
            return put("setLogBtnOffsetY", offset);
        }

        public Builder setLogBtnTextSize(int size) {
            return put("setLogBtnTextSize", size);
        }

        public Builder setLogBtnWidth(int width) {
            return put("setLogBtnWidth", width);
        }

        public Builder setLogBtnHeight(int height) {
            return put("setLogBtnHeight", height);
        }

        public Builder setPrivacyText(String before, String and, String name, String separator, String after) {
            return put("setPrivacyText", new String[]{before, and, name, separator, after});
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("setAppPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int textColor, int linkColor) {
            return put("setAppPrivacyColor", new int[]{textColor, linkColor});
        }

        public Builder setPrivacyOffsetY(int offset) {
            return put("setPrivacyOffsetY", offset);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return put("setPrivacyOffsetGravityLeft", left);
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            return put("setPrivacySmhHidden", hidden);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return put("setUncheckedImgPath", drawable);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return put("setCheckedImgPath", drawable);
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return put("setCheckBoxMargin", new int[]{left, top, right, bottom});
        }

        public Builder setPrivacyState(boolean checked) {
            return put("setPrivacyState", checked);
        }

        public Builder setSloganTextColor(int color) {
            return put("setSloganTextColor", color);
        }

        public Builder setSloganOffsetY(int offset) {
            return put("setSloganOffsetY", offset);
        }

        public Builder setSloganTextSize(int size) {
            return put("setSloganTextSize", size);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("setSloganHidden", hidden);
        }

        public Builder setLoadingView(View view) {
            return put("setLoadingView", view);
        }

        /** Adds a view of the caller's over the auth page. */
        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, View.OnClickListener listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
