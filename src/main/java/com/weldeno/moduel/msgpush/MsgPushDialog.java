package com.weldeno.moduel.msgpush;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.weldeno.http.HttpClient2;
import com.weldeno.moduel.dialog.StatReporter;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.moduel.push.data.PushData;
import com.weldeno.moduel.push.ui.ReportQueue;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.act.WebActivity;
import com.weldeno.util.Logger2;

/**
 * 图片推送弹窗: 点击图片打开推送链接, 右上角关闭
 */
public class MsgPushDialog extends Dialog {
    private static final String TAG = "MsgPushDialog";
    final Activity activity;
    PushData item;
    Drawable image;
    int imageWidth;
    int imageHeight;

    public MsgPushDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    public void setImage(Drawable drawable, int width, int height) {
        this.image = drawable;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setData(PushData data) {
        this.item = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View root = View.inflate(activity, LayoutRes.dialogPicPush, null);
        ImageView imageView = (ImageView) root.findViewById(IdRes.dialogPicPushImg);
        View closeView = root.findViewById(IdRes.dialogPicPushClose);

        if (image != null) {
            // 宽高按图片比例, 最大为屏幕的 80%
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            float scale = 1f;
            if (imageWidth > 0 && imageHeight > 0) {
                scale = Math.min(screenWidth * 0.8f / imageWidth, screenHeight * 0.8f / imageHeight);
            }
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null && imageWidth > 0 && imageHeight > 0) {
                params.width = (int) (imageWidth * scale);
                params.height = (int) (imageHeight * scale);
                imageView.setLayoutParams(params);
            }
            imageView.setImageDrawable(image);
            if (image instanceof GifDrawable) {
                ((GifDrawable) image).start();
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "image click");
                dismiss(true);
                if (item != null) {
                    EventReporter.reportClick(item.promoteId, item.type, item.logId);
                    if (!TextUtils.isEmpty(item.link)) {
                        WebActivity.launch(activity, HttpClient2.buildSignedUrl(item.link));
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(TAG, "close click");
                dismiss(false);
                if (item != null) {
                    StatReporter.reportPromoteClose(item.logId);
                }
                ReportQueue.getInstance().onResume();
            }
        });
        setOnKeyListener(new BackKeyListener(this));
        setContentView(root);
    }

    /**
     * @param opened 是否已打开推送链接
     */
    public void dismiss(boolean opened) {
        Logger2.logDebug(TAG, "dismiss, opened", opened);
        dismiss();
    }
}
