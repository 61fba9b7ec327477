package com.weldeno.moduel.window;

import android.view.View;

import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;

class PortraitGameSkinClick extends SafeClickListener {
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
