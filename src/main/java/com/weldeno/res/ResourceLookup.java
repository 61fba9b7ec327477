/*
 * Resolves resource IDs by type and name for the resource holder classes. It tries the app lookup
 * first and switches permanently to a fallback lookup after the first miss. reportLoadTime forces
 * the holder classes it reads to initialize and logs how long that took.
 */
package com.weldeno.res;

import android.content.Context;

import com.weldeno.context.AppContext;
import com.weldeno.util.Logger2;
import com.weldeno.util.ViewUtil;

public class ResourceLookup {
    /**
     * Shared by every lookup; once set true, nothing in this class clears it.
     */
    static boolean fallbackActive = false;

    private ResourceLookup() {
    }

    /**
     * 自主统计资源加载时长
     */
    public static void reportLoadTime() {
        // Only measures real lookups if the classes read below have not initialized yet; otherwise
        // these reads are plain field loads.
        long start = System.currentTimeMillis();
        // 读取各资源类的字段以触发其静态初始化
        int activityWeb = LayoutRes.activityWeb;
        int dialogAutoImg = IdRes.dialogAutoImg;
        int dialogCouponSelect = DrawableRes.dialogCouponSelect;
        int floatDialogEnter = AnimRes.floatDialogEnter;
        int white = ColorRes.white;
        int animToast = StyleRes2.animToast;
        long time = System.currentTimeMillis() - start;
        Logger2.log("RR", "time", time, activityWeb, dialogAutoImg, dialogCouponSelect, floatDialogEnter, white, animToast);
    }

    public static int lookupResId(String typeName, String resName) {
        Context context = AppContext.getContext();
        int resId;
        if (fallbackActive) {
            // 已切换至备用查找方式
            resId = ViewUtil.getResourceId(context, typeName, resName);
        } else {
            // 优先使用应用资源查找
            resId = ViewUtil.getAppResourceId(context, typeName, resName);
            if (resId == -1) {
                // 找不到资源ID，直接切至备用查找方式
                fallbackActive = true;
                resId = ViewUtil.getResourceId(context, typeName, resName);
            }
        }
        return resId;
    }
}
