/*
 * Holds four drawable resource values and is built only through fromDefaults. It fills the
 * portrait fields from the fbMainBg pair and the landscape fields from the fbMain pair, with
 * Normal in X and Selected in Y.
 */
package com.weldeno.moduel.flowball.settings;

import com.weldeno.res.DrawableRes;

public class FloatBallSettings {
    public int portraitX;
    public int portraitY;
    public int landscapeX;
    public int landscapeY;

    private FloatBallSettings() {
    }

    public static FloatBallSettings fromDefaults() {
        FloatBallSettings settings = new FloatBallSettings();
        settings.portraitX = DrawableRes.fbMainBgNormal;
        settings.portraitY = DrawableRes.fbMainBgSelected;

        settings.landscapeX = DrawableRes.fbMainNormal;
        settings.landscapeY = DrawableRes.fbMainSelected;

        return settings;
    }

}
