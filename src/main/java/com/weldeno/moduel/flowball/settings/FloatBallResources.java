/*
 * Maps float-ball settings to drawable resource values, picking the Normal variant when
 * isLandscape is true and the Selected variant otherwise.
 */
package com.weldeno.moduel.flowball.settings;

import com.weldeno.res.DrawableRes;

public class FloatBallResources {

    // 获取悬浮球样式
    public static int getFloatTypeRes(int pushType, boolean isLandscape) {
        // Push types 1, 2 and 3 each have a drawable pair, and any other type returns 0; for
        // example, type 2 in landscape gives fbActNormal.
        int res = 0;
        if (pushType == 1) {
            res = isLandscape ? DrawableRes.fbGiftNormal : DrawableRes.fbGiftSelected;
        } else if (pushType == 2) {
            res = isLandscape ? DrawableRes.fbActNormal : DrawableRes.fbActSelected;
        } else if (pushType == 3) {
            res = isLandscape ? DrawableRes.fbAwardNormal : DrawableRes.fbAwardSelected;
        }
        return res;
    }

    // 获取滑块背景
    public static int getSlideRes(boolean isLandscape) {
        return isLandscape ? DrawableRes.fbEnvelopeBgNormal : DrawableRes.fbEnvelopeBgSelected;
    }

    // 获取滑块前景
    public static int getHandleRes(boolean isLandscape) {
        return isLandscape ? DrawableRes.fbEnvelopeFrontNormal : DrawableRes.fbEnvelopeFrontSelected;
    }

    public static int getArrowRes(boolean isLandscape) {
        return isLandscape ? DrawableRes.fbNewNormal : DrawableRes.fbNewSelected;
    }
}
