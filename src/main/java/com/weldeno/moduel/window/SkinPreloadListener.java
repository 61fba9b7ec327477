package com.weldeno.moduel.window;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

/**
 * 竖屏窗口的游戏皮肤加载: 成功后记为皮肤 3 并设为顶部背景
 */
class SkinPreloadListener implements RequestListener<String, GlideDrawable> {
    private static final String TAG = "PortraitWindow";
    final PortraitWindow window;

    SkinPreloadListener(PortraitWindow window) {
        this.window = window;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        Logger2.logException(e, TAG, "load skin onException", model);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        Logger2.logDebug(TAG, "load skin onResourceReady", resource);
        if (resource != null) {
            PluginPrefs.putInt(window.context, "skin", 3);
            if (window.isShowing()) {
                window.topLayout.setBackground(resource);
            } else {
                Logger2.logDebug(TAG, "load skin Drawable success, dialog not showing");
            }
        }
        return false;
    }
}
