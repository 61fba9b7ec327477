/*
 * Handles a click on the green skin tile (0) of LandscapeSkinDialog: unless 0 is already stored
 * under "skin", it highlights the tile, repaints the background, saves 0 and closes the dialog.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class LandscapeGreenClick extends ClickThrottleListener {
    final LandscapeSkinDialog dialog;

    LandscapeGreenClick(LandscapeSkinDialog d) {
        this.dialog = d;
    }

    @Override
    public void onSafeClick(View v) {
        if (PluginPrefs.getInt(this.dialog.activity, "skin", 0) != 0) {
            this.dialog.highlightSkin(true, 0);
            PluginPrefs.putInt(this.dialog.activity, "skin", 0);
            this.dialog.dismiss();
        }
    }
}
