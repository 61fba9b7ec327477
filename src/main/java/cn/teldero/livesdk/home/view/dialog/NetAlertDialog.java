/*
 * Shows the home-page alert that playback is on a non-Wi-Fi network and records the user's choice.
 * The stop button saves 0 under the play-without-Wi-Fi config key, and the play button or close
 * icon save 1. The matching ConnChangeAlertCallback method then runs and the dialog is dismissed.
 * Instances come only from Builder, which passes the callback through a Controller. The most
 * recently constructed dialog is tracked in a static weak reference, so hasAlertShowing and
 * dismissAlert can reach it without holding it strongly.
 */
package cn.teldero.livesdk.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.view.controller.ConnChangeAlertCallback;

import java.lang.ref.WeakReference;

public class NetAlertDialog extends BaseHomeDialog implements Dialog.OnDismissListener, View.OnClickListener {

    /**
     * Holds the listener that callers set. During the base constructor the overridden setter is
     * already in effect, so this field receives the base class's listener that notifies the home
     * handler, and it keeps it because the field has no initializer.
     */
    private DialogInterface.OnDismissListener dismissListenerDelegate;

    private static WeakReference<Dialog> sDialog;
    private Button mStopBtn, mPlayBtn;
    private ImageView mCloseIv;
    private Controller controller;

    private NetAlertDialog(Context context) {
        super(context);
        // Installs this dialog as the real dismiss listener through the inherited setter, since
        // the override here only stores a delegate.
        super.setOnDismissListener(this);

        controller = new Controller();

        // Each new instance replaces the tracked dialog, so the static helpers see only the latest
        // one.
        sDialog = new WeakReference<Dialog>(this);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Setting a listener replaces the delegate stored during construction, including the base
        // class's home-page notification.
        this.dismissListenerDelegate = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The delegate runs first, then the tracked reference is cleared, whichever dialog it
        // points to at that moment.
        if (dismissListenerDelegate != null) dismissListenerDelegate.onDismiss(this);
        if (sDialog != null) sDialog.clear();
    }

    @Override
    public void onClick(View v) {
        if (v == mStopBtn) {
            // 0 records the choice to stop playing off Wi-Fi; the play button and the close icon
            // both save 1 and both call onKeepPlaying.
            Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", String.valueOf(0));
            if (controller.listener != null)
                controller.listener.onStopPlayVideo();
        } else if (v == mPlayBtn) {
            Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", String.valueOf(1));
            if (controller.listener != null)
                controller.listener.onKeepPlaying();
        } else if (v == mCloseIv) {
            Config.get().deploy("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI", String.valueOf(1));
            if (controller.listener != null)
                controller.listener.onKeepPlaying();
        }
        // Each of the three clicks dismisses the dialog, which in turn runs onDismiss.
        dismiss();
    }

    public static boolean hasAlertShowing() {
        Dialog dialog = null;
        if (sDialog !=  null) {
            dialog = sDialog.get();
        }
        boolean showing = dialog != null && dialog.isShowing();
        // A tracked dialog that is no longer showing is cleared here, so later checks skip it.
        if (!showing && dialog != null) sDialog.clear();
        return showing;
    }

    public static void dismissAlert() {
        // Does nothing when no dialog is tracked or the tracked one has been collected.
        if (sDialog != null && sDialog.get() != null) {
            sDialog.get().dismiss();
        }
    }


    @Override
    protected int provideContentLayout() {
        return ResUtil.getLayoutId(getContext(), "wml_home_dialog_net_alert");
    }

    @Override
    protected void initContentView(Context context, View view) {
        super.initContentView(context, view);
        TextView textView = (TextView) findViewById(getViewId("wml_text_content"));
        mStopBtn = (Button) findViewById(getViewId("wml_btn_home_alert_net_stop"));
        mPlayBtn = (Button) findViewById(getViewId("wml_btn_home_alert_net_play"));
        mCloseIv = (ImageView) findViewById(getViewId("wml_lv_home_net_close"));

        mStopBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        // Spans: chars from index 4 up to 环, that is "非Wi-Fi", get the given color, and the first
        // line up to the newline (char 10) is set to 14dp.
        String str = "发现您在非Wi-Fi环境下\n继续观看将会产生流量费用\n建议使用Wi-Fi观看";
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(0xFFE76A10);
        ss.setSpan(foregroundSpan, 4, str.indexOf("环"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        ss.setSpan(sizeSpan, 0, str.indexOf((char) 10), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Size in dp converted to pixels, 326 wide by 243 high, written into the window's
            // attributes object.
            attributes.width = (int) ScreenUtil.fromDip(context, 326);
            attributes.height = (int) ScreenUtil.fromDip(context, 243);
        }
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Carries the callback from Builder into the dialog. When none was set it stays null, and
     * clicks then only save the choice and dismiss.
     */
    static class Controller {
        ConnChangeAlertCallback listener;
    }
    /* public 接口 */
    public static class Builder {
        Context context;
        ConnChangeAlertCallback listener;
        public Builder(Context context) {
            this.context = context;
        }
        public Builder setOnNetAlertListener(ConnChangeAlertCallback listener) {
            this.listener = listener;
            return this;
        }
        /**
         * Each build makes a new dialog, which also becomes the one the static helpers track.
         */
        public NetAlertDialog build() {
            NetAlertDialog dialog = new NetAlertDialog(context);
            dialog.controller.listener = listener;
            return dialog;
        }
        public void show() {
            build().show();
        }
    }
}
