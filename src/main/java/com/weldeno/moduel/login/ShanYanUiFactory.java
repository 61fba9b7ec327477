/*
 * Builds the two ShanYanUIConfig layouts used by the one-key login authorization page. Both
 * methods follow the same steps. They inflate a custom layout whose "other" button calls
 * OneKeyHelper.reset, load the shared drawables, and open a dialog theme with a dimmed background.
 * They then place the logo, number field, login button, privacy text and checkbox, and attach the
 * custom layout. The first layout is 310 by 280 with a hidden loading overlay and a click report.
 * The second is 440 by 220, anchors its custom layout to the bottom and sets horizontal offsets.
 */
package com.weldeno.moduel.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.weldeno.core.SessionState;
import com.weldeno.moduel.bury.LoginBuryReporter;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.ViewUtil;

public class ShanYanUiFactory {

    public static ShanYanUIConfig createFullPageConfig(final Context context) {
        SessionState.getInstance().getChannelId();
        RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.shanyanProgress, null);
        // -1 is MATCH_PARENT on both axes, so the loading overlay covers the whole page; it starts
        // GONE and is handed to setLoadingView below.
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        loadingLayout.setVisibility(View.GONE);

        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.shanyanLogin, null);

        customLayout.findViewById(IdRes.layoutImgOther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click with code 3 before resetting; the dialog variant resets
                // without any report.
                LoginBuryReporter.reportLoginClick(view.getContext(), 3);
                OneKeyHelper.reset();
            }
        });

        // -2 is WRAP_CONTENT and rule 14 is CENTER_HORIZONTAL; the 240dp top margin becomes 720px
        // at density 3.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(0, ViewUtil.dpToPx(context, 240), 0, 0);
        layoutParams.addRule(14);
        customLayout.setLayoutParams(layoutParams);

        Drawable dialogBg = context.getResources().getDrawable(DrawableRes.shapeNewDialogBg);
        context.getResources().getDrawable(DrawableRes.dialogPushClose);
        Drawable logoDrawable = context.getResources().getDrawable(DrawableRes.logo);
        Drawable normalDrawable = context.getResources().getDrawable(DrawableRes.selBtnNewLogin);
        Drawable checkNormal = context.getResources().getDrawable(DrawableRes.checkNormal);
        Drawable checkBlew = context.getResources().getDrawable(DrawableRes.checkPressed);

        // Dialog theme with true, the size pair 310 and 280, two zeros and false, drawn over a 0.6
        // dim.
        ShanYanUIConfig.Builder uiConfig = new ShanYanUIConfig.Builder()
            .setDialogTheme(true, 310, 280, 0, 0, false)
            .setAuthBGImgPath(dialogBg)
            .setDialogDimAmount(0.6f)

            ;

        // Vertical offsets place the logo at 15, the number at 74, the slogan at 104, the button
        // at 140 and the privacy line at 195.
        uiConfig
            .setShanYanSloganHidden(true)
            .setStatusBarHidden(true)
            //虚拟键盘变色
            .setVirtualKeyTransparent(true)
            //自定义标题
            .setAuthNavHidden(true)
            //授权页Icon
            .setLogoImgPath(logoDrawable)
            .setLogoWidth(115)
            .setLogoHeight(48)
            .setLogoOffsetY(15)
            .setLogoHidden(false)
            //授权页号码
            .setNumberColor(Color.parseColor("#000000"))
            .setNumFieldOffsetY(74)
            .setNumberSize(20)
            //自定义登录按钮
            .setLogBtnText("一键登录")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnImgPath(normalDrawable)
            .setLogBtnOffsetY(140)
            .setLogBtnTextSize(22)
            .setLogBtnWidth(230)
            .setLogBtnHeight(42)
            //协议
            .setPrivacyText("登录即同意", "和", "用户协议与隐私政策", "", "")
            .setAppPrivacyOne("用户协议与隐私政策", "https://passport.sdkvendor.example/wap/protocol")
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#02b3ab"))
            .setPrivacyOffsetY(195)
            .setPrivacyOffsetGravityLeft(true)
            //自定义checkbox
            .setUncheckedImgPath(checkNormal)
            .setCheckedImgPath(checkBlew)
            .setCheckBoxMargin(0, 0, 10, 0)
            //协议默认状态
            .setPrivacyState(true)
            .setSloganTextColor(Color.parseColor("#999999"))
            .setSloganOffsetY(104)
            .setSloganTextSize(12)
            //授权页自定义loading
            .setLoadingView(loadingLayout)
            .addCustomView(customLayout, true, false, null);

        return uiConfig.build();
    }

    /**
     * Wider, shorter variant of createFullPageConfig: it uses a different custom layout, adds no
     * loading view and no click report, and gives the logo and number field an x offset of 15.
     */
    public static ShanYanUIConfig createDialogConfig(final Context context) {
        SessionState.getInstance().getChannelId();
        RelativeLayout customLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.shanyanLoginL, null);

        customLayout.findViewById(IdRes.layoutImgOther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneKeyHelper.reset();
            }
        });

        // Rules 14 and 12 are CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM, so the custom layout sits
        // centered along the bottom edge instead of using a top margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        customLayout.setLayoutParams(layoutParams);

        Drawable dialogBg = context.getResources().getDrawable(DrawableRes.shapeNewDialogBg);
        context.getResources().getDrawable(DrawableRes.dialogPushClose);
        Drawable logoDrawable = context.getResources().getDrawable(DrawableRes.logo);
        Drawable normalDrawable = context.getResources().getDrawable(DrawableRes.selBtnNewLogin);
        Drawable checkNormal = context.getResources().getDrawable(DrawableRes.checkNormal);
        Drawable checkBlew = context.getResources().getDrawable(DrawableRes.checkPressed);

        // Same background and dim as the full-page variant, but the size pair is 440 and 220.
        ShanYanUIConfig.Builder uiConfig = new ShanYanUIConfig.Builder()
            .setDialogTheme(true, 440, 220, 0, 0, false)
            .setAuthBGImgPath(dialogBg)
            .setDialogDimAmount(0.6f);

        // Offsets here run from 15 for the logo through 73 for the button and 80 for the number to
        // 132 for privacy, all tighter than in the 280-high variant.
        uiConfig
            //自定义标题
            .setAuthNavHidden(true)
            //授权页Icon
            .setLogoImgPath(logoDrawable)
            .setLogoWidth(108)
            .setLogoHeight(36)
            .setLogoOffsetY(15)
            .setLogoOffsetX(15)
            .setLogoHidden(false)
            //授权页号码
            .setNumberColor(Color.parseColor("#000000"))
            .setNumFieldOffsetY(80)
            .setNumberSize(18)
            .setNumFieldWidth(120)
            .setNumFieldOffsetX(15)
            //自定义登录按钮
            .setLogBtnText("本机号码登录")
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnImgPath(normalDrawable)
            .setLogBtnOffsetY(73)
            .setLogBtnTextSize(15)
            .setLogBtnWidth(150)
            .setLogBtnHeight(45)
            //协议
            .setPrivacyText("同意", "和", "用户协议与隐私政策", "", "并授权星河sdk获取本机号码")
            .setAppPrivacyOne("用户协议与隐私政策", "https://passport.sdkvendor.example/wap/protocol")
            .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#02b3ab"))
            .setPrivacyOffsetY(132)
            //自定义checkbox
            .setUncheckedImgPath(checkNormal)
            .setCheckedImgPath(checkBlew)
            .setPrivacySmhHidden(true)
            .setSloganTextColor(Color.parseColor("#999999"))
            .setSloganOffsetY(40)
            .setSloganTextSize(9)
            .setSloganHidden(true)
            .setShanYanSloganHidden(true)
            .addCustomView(customLayout, true, false, null);

        return uiConfig.build();
    }

}
