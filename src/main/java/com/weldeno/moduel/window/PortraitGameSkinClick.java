/*
 * Handles a click on the game skin tile (3) of PortraitSkinDialog: unless 3 is already stored, it
 * marks the tile, runs the dialog's afterSkinSelected task and closes the dialog.
 */
package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.PluginPrefs;
import com.weldeno.moduel.floatball3.ClickThrottleListener;

class PortraitGameSkinClick extends ClickThrottleListener {
    final PortraitSkinDialog dialog;

    PortraitGameSkinClick(PortraitSkinDialog d) {
        this.dialog = d;
    }

    @Override
    public void onSafeClick(View v) {
        if (PluginPrefs.getInt(this.dialog.activity, "skin", 0) != 3) {
            this.dialog.highlightSkin(true, 3);
            this.dialog.dismiss();
        }
    }
}
