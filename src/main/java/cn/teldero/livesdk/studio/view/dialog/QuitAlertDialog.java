/*
 * Shows a quit prompt that offers to leave, switch to audio mode or switch to play mode, and sends
 * the choice to an OnQuitListener. The Builder places the listener in the dialog's controller, and
 * initContentView binds the three buttons and the close icon to onClick. Every click that reaches
 * the end of onClick dismisses the dialog and sets LiveHomePage.exits to false. The audio choice
 * is the only path that can return early, which it does when there is no network.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.YZLiveDialog;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;

public class QuitAlertDialog extends YZLiveDialog implements View.OnClickListener {
    /**
     * Initialised with the field, before the constructor body runs, so build() can set the
     * listener right after construction.
     */
    private DialogController controller = new DialogController();

    private ImageView mConfirmButton;
    private ImageView mModeAudioButton;
    private ImageView mModePlayButton;

    public static class Builder {
        Context    context;
        OnQuitListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public QuitAlertDialog.Builder setOnQuitListener(OnQuitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Creates a new dialog on each call. This builder has no show() shortcut, so callers must
         * call show() on the returned dialog.
         */
        public QuitAlertDialog build() {
            QuitAlertDialog dialog = new QuitAlertDialog(context);
            dialog.controller.listener = listener;
            return dialog;
        }
    }

    private static class DialogController {
        OnQuitListener listener;
    }

    @Deprecated
    private void setupButtonEffect(View button, boolean multiState) {
        Context context = button.getContext();
        if (multiState) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[] { -android.R.attr.state_pressed },
                    ContextUtils.getDrawable(context, "wml_img_live_button_negative"));
            background.addState(new int[] { android.R.attr.state_pressed },
                    ContextUtils.getDrawable(context, "wml_img_live_button_positive"));
            ViewUtils.setBackground(button, background);
        } else {
            ViewUtils.setBackground(button, "wml_img_live_button_positive");
        }
        button.setOnClickListener(this);
    }

    QuitAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected int provideContentLayout() {
        return ResUtil.getLayoutId(getContext(), "wml_studio_dialog_quit_alert");
    }

    @Override
    protected void initContentView(Context context, View contentView) {
        super.initContentView(context, contentView);

        mConfirmButton = ViewUtils.findViewById(contentView, "wml_btn_confirm");
        mModeAudioButton = ViewUtils.findViewById(contentView, "wml_btn_mode_audio");
        mModePlayButton = ViewUtils.findViewById(contentView, "wml_btn_mode_play");

        mConfirmButton.setOnClickListener(this);
        mModeAudioButton.setOnClickListener(this);
        mModePlayButton.setOnClickListener(this);

        // The close icon is not kept in a field. Its clicks pass through every branch of onClick
        // and only dismiss the dialog.
        ViewUtils.findViewById(contentView, "wml_iv_close").setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch accepts a null listener, and the dialog still dismisses in that case.
        if (v == mConfirmButton) {
            if (controller.listener != null) {
                controller.listener.onQuit();
            }
        } else if (v == mModeAudioButton) {
            // When offline, audio mode is refused with a toast and the dialog stays open; play
            // mode has no such check.
            if(!NetworkUtil.isNetworkAvailable(getContext())){
                ToastUtil.show(getContext(),"暂无网络");
                return;
            }
            if (controller.listener != null) {
                // The audio button requests play mode 1, and the play button requests mode 2.
                controller.listener.onChangePlayMode(1);
            }
        } else if (v == mModePlayButton) {
            if (controller.listener != null) {
                controller.listener.onChangePlayMode(2);
            }
        }

        // Reached for confirm, close and both mode buttons after any listener call returns, so the
        // listener always runs before dismissal.
        this.dismiss();
        LiveHomePage.exits.set(false);
    }

    /**
     * onQuit serves the confirm button; onChangePlayMode receives 1 or 2 from the mode buttons.
     */
    public interface OnQuitListener {
        void onQuit();

        void onChangePlayMode(int playMode);
    }

}
