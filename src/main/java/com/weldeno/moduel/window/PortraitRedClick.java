/*
 * Handles a click on the red skin tile (2) of PortraitSkinDialog: unless 2 is already stored under
 * "skin", it highlights the tile, repaints the background, saves 2 and closes the dialog.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class PortraitRedClick extends ClickThrottleListener {
    final PortraitSkinDialog dialog;

    PortraitRedClick(PortraitSkinDialog d) {
        this.dialog = d;
    }

    @Override
    public void onSafeClick(View v) {
        if (PluginPrefs.getInt(this.dialog.activity, "skin", 0) != 2) {
            this.dialog.highlightSkin(true, 2);
            PluginPrefs.putInt(this.dialog.activity, "skin", 2);
            this.dialog.dismiss();
        }
    }
}
