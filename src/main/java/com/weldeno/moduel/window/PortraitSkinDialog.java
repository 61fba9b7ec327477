/*
 * Portrait counterpart of the skin picker: a small popup placed next to an anchor view lets the
 * user choose skin 0 to 3, with 3 offered only when skinInfo has a game skin. Each tile's click
 * class calls back into highlightSkin with setBg true. That call repaints the caller's
 * backgroundView for 0 to 2, or runs the task from setOnSkinSelected for 3. The choice is kept
 * under the "skin" preference, which is read at construction.
 */
package com.weldeno.moduel.window;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.ViewUtil;

public class PortraitSkinDialog extends Dialog {
    Activity activity;
    /**
     * anchorView only positions the popup in onCreate; backgroundView is the caller's view that
     * highlightSkin repaints.
     */
    View backgroundView, anchorView, theme1View, theme2View, theme3View, theme4View;
    ImageView gameSkinView;
    UserCenterInfo skinInfo;
    Runnable afterSkinSelected;
    int currentSkin;
    public PortraitSkinDialog(@NonNull Activity context, View anchor, View backgroundView, UserCenterInfo info) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = context;
        this.anchorView = anchor;
        this.backgroundView = backgroundView;
        this.skinInfo = info;
        this.currentSkin = PluginPrefs.getInt(this.activity, "skin", 0);
    }

    public void setOnSkinSelected(Runnable afterSkinSelected) {
        this.afterSkinSelected = afterSkinSelected;
    }

    @Override
    protected void onCreate(Bundle save) {

        super.onCreate(save);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = View.inflate(activity, LayoutRes.getLayoutResId("ch_dialog_window_skin_p"), null);

        theme1View = (View) layout.findViewById(IdRes.getIdResId("theme1"));
        theme2View = (View) layout.findViewById(IdRes.getIdResId("theme2"));
        theme3View = (View) layout.findViewById(IdRes.getIdResId("theme3"));
        theme4View = (View) layout.findViewById(IdRes.getIdResId("theme4"));

        gameSkinView = (ImageView) layout.findViewById(IdRes.getIdResId("game_skin"));

        // INVISIBLE keeps the fourth tile's space in the layout; a stored 3 is reset to 0 so
        // nothing points at the hidden tile.
        if (!skinInfo.hasSkin()) {
            theme4View.setVisibility(View.INVISIBLE);
            if (this.currentSkin == 3) {
                this.currentSkin = 0;
                PluginPrefs.putInt(this.activity, "skin", 0);
            }
        } else {
            theme4View.setVisibility(View.VISIBLE);
            int defaultImg = DrawableRes.getDrawableResId("ch_tab_default_pic");
            Glide.with(this.activity).load(skinInfo.skinIcon)
                    .placeholder(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(defaultImg).dontAnimate()
                    .into(gameSkinView);
        }

        theme1View.setOnClickListener(new PortraitGreenClick(this));
        theme2View.setOnClickListener(new PortraitBlackClick(this));
        theme3View.setOnClickListener(new PortraitRedClick(this));
        theme4View.setOnClickListener(new PortraitGameSkinClick(this));

        // Only the current tile is marked on open; with setBg false there is no background change
        // and no callback.
        highlightSkin(false, currentSkin);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);
        // With the anchor at screen point (500, 300) and a density of 2, the popup's top-left
        // lands at (440, 330): 30 dp left of and 15 dp below the anchor's top-left corner.
        params.x = loc[0] - ViewUtil.dpToPx(this.activity, 30);
        params.y = loc[1] + ViewUtil.dpToPx(this.activity, 15);
        // TOP | LEFT makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = ViewUtil.dpToPx(this.activity, 80);
        params.height = ViewUtil.dpToPx(this.activity, 100);

        setContentView(layout);
    }

    /**
     * Marks the chosen tile; a value outside 0 to 3 does nothing, and previously marked tiles keep
     * their background.
     */
    final void highlightSkin(boolean setBg, int which) {
        int selectId = DrawableRes.getDrawableResId("ch_shape_skin_selected_bg");

        if (which == 0) {
            theme1View.setBackgroundResource(selectId);
            if (setBg) backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_green_bg_p"));
        }
        if (which == 1) {
            theme2View.setBackgroundResource(selectId);
            if (setBg) backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_black_bg_p"));
        }
        if (which == 2) {
            theme3View.setBackgroundResource(selectId);
            if (setBg) backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_red_bg_p"));
        }
        if (which == 3) {
            theme4View.setBackgroundResource(selectId);
            if (setBg && afterSkinSelected != null) {
                afterSkinSelected.run();
            }
        }
    }

}
