package com.weldeno.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.res.StyleRes2;

/**
 * 确认对话框（布局 ch_dialog_alert_dialog：内容 ch_dialog_alert_content、确定 ch_dialog_alert_ok、取消 ch_dialog_alert_cancel）。
 * 按钮没有监听时点击即关闭。
 */
public class ConfirmDialog extends Dialog {

    private final Activity activity;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;

    public ConfirmDialog(Activity activity) {
        super(activity, StyleRes2.noBgStyle);
        this.activity = activity;
        setContentView(LayoutRes.dialogAlertDialog);
        setCancelable(false);
        messageView = (TextView) findViewById(IdRes.dialogAlertContent);
        positiveButton = (TextView) findViewById(IdRes.dialogAlertOk);
        negativeButton = (TextView) findViewById(IdRes.dialogAlertCancel);
        setPositiveButton(null, null);
        setNegativeButton(null, null);
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        bind(positiveButton, text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bind(negativeButton, text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    private void bind(TextView button, String text, final View.OnClickListener listener) {
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
