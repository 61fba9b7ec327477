/*
 * Shows a small bottom-left popup in which the user picks one of three built-in skins or, when
 * skinInfo offers one, a game skin, numbered 0 to 3 and stored under the "skin" preference.
 * onCreate wires each tile to a click handler that calls back into highlightSkin with setBg true.
 * highlightSkin repaints the caller's backgroundView for 0 to 2 and runs the afterSkinSelected
 * task for 3. setOnSkinSelected must be called before a game-skin click for that task to run.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldeno.core.SessionState;
import com.weldeno.res.AnimRes;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.ViewUtil;

public class LandscapeSkinDialog extends Dialog {
    Activity activity;
    /**
     * backgroundView is passed in by the caller and is what highlightSkin repaints; the four theme
     * views are the tiles, found in onCreate.
     */
    View backgroundView, theme1View, theme2View, theme3View, theme4View;
    ImageView gameSkinView;
    UserCenterInfo skinInfo;
    Runnable afterSkinSelected;
    /**
     * Read from preferences once at construction; onCreate may reset it from 3 to 0.
     */
    int currentSkin;
    public LandscapeSkinDialog(@NonNull Activity context, View backgroundView, UserCenterInfo info) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = context;
        this.backgroundView = backgroundView;
        this.skinInfo = info;
        this.currentSkin = PluginPrefs.getInt(this.activity, "skin", 0);
    }

    public void setOnSkinSelected(Runnable task) {
        this.afterSkinSelected = task;
    }

    @Override
    protected void onCreate(Bundle save) {

        super.onCreate(save);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = View.inflate(activity, LayoutRes.getLayoutResId("ch_dialog_window_skin_l"), null);

        theme1View = (View) layout.findViewById(IdRes.getIdResId("theme1"));
        theme2View = (View) layout.findViewById(IdRes.getIdResId("theme2"));
        theme3View = (View) layout.findViewById(IdRes.getIdResId("theme3"));
        theme4View = (View) layout.findViewById(IdRes.getIdResId("theme4"));

        gameSkinView = (ImageView) layout.findViewById(IdRes.getIdResId("game_skin"));
        // Without a game skin the fourth tile is removed from the layout, and a stored choice of 3
        // falls back to 0 so neither the highlight nor the preference points at a hidden option.
        if (!skinInfo.hasSkin()) {
            theme4View.setVisibility(View.GONE);
            if (this.currentSkin == 3) {
                this.currentSkin = 0;
                PluginPrefs.putInt(this.activity, "skin", 0);
            }
        } else {
            theme4View.setVisibility(View.VISIBLE);
            int defaultImg = DrawableRes.getDrawableResId("ch_tab_default_pic");
            // The placeholder shows while the icon loads, and the same drawable replaces it if
            // loading fails.
            Glide.with(this.activity).load(skinInfo.skinIcon)
                    .placeholder(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(defaultImg)
                    .dontAnimate()
                    .into(gameSkinView);
        }

        theme1View.setOnClickListener(new LandscapeGreenClick(this));
        theme2View.setOnClickListener(new LandscapeBlackClick(this));
        theme3View.setOnClickListener(new LandscapeRedClick(this));
        theme4View.setOnClickListener(new LandscapeGameSkinClick(this));

        // setBg false only marks the current tile; the background and the afterSkinSelected task
        // are left alone when the dialog opens.
        highlightSkin(false, currentSkin);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Offset of 36 raw pixels up from the bottom edge, unlike x, width and height, which go
        // through dpToPx.
        params.y = 36;
        if (SessionState.getInstance().isAccountChanged()) {
            params.x = ViewUtil.dpToPx(this.activity, 60);
        } else {
            params.x = ViewUtil.dpToPx(this.activity, 40);
        }
        params.width = ViewUtil.dpToPx(this.activity, 150);
        params.height = ViewUtil.dpToPx(this.activity, 40);
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;

        setContentView(layout);



        Animation anim = AnimationUtils.loadAnimation(this.activity, AnimRes.floatDialogEnter);
        layout.setAnimation(anim);
    }

    /**
     * Marks tile which with the selected drawable; values outside 0 to 3 change nothing, and the
     * other tiles' backgrounds are not reset here.
     */
    final void highlightSkin(boolean setBg, int which) {
        int selectId = DrawableRes.getDrawableResId("ch_shape_skin_selected_bg");

        if (which == 0) {
            theme1View.setBackgroundResource(selectId);
            if (setBg) backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_green_bg_l"));
        }
        if (which == 1) {
            theme2View.setBackgroundResource(selectId);
            if (setBg) backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_black_bg_l"));
        }
        if (which == 2) {
            theme3View.setBackgroundResource(selectId);
            if (setBg) backgroundView.setBackgroundResource(DrawableRes.getDrawableResId("ch_skin_red_bg_l"));
        }
        if (which == 3) {
            theme4View.setBackgroundResource(selectId);
            if (setBg && afterSkinSelected != null) {
                afterSkinSelected.run();
            }
        }
    }

}
