/*
 * Handles a click on the black skin tile (1) of LandscapeSkinDialog: unless 1 is already stored
 * under "skin", it highlights the tile, repaints the background, saves 1 and closes the dialog.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class LandscapeBlackClick extends ClickThrottleListener {
    final LandscapeSkinDialog dialog;

    LandscapeBlackClick(LandscapeSkinDialog d) {
        this.dialog = d;
    }

    @Override
    public void onSafeClick(View v) {
        if (PluginPrefs.getInt(this.dialog.activity, "skin", 0) != 1) {
            this.dialog.highlightSkin(true, 1);
            PluginPrefs.putInt(this.dialog.activity, "skin", 1);
            this.dialog.dismiss();
        }
    }
}
