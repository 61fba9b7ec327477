package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.moduel.dialog.InviteCallback;

/**
 * web 弹窗的标题栏: 后退按钮(页面能后退时显示)、页面标题、刷新按钮(加载中隐藏)
 */
public class TitleView extends LinearLayout implements InviteCallback {
    private final TextView backView;
    private final TextView titleText;
    private final TextView refreshView;
    private WebNavigation navigation;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backView = createButton(context, "<");
        backView.setVisibility(INVISIBLE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigation != null) {
                    navigation.canGoBack();
                }
            }
        });

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        refreshView = createButton(context, "\u21bb");
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigation != null) {
                    navigation.refresh();
                }
            }
        });

        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(titleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        addView(refreshView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.DKGRAY);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    public void setWebController(WebNavigation navigation) {
        this.navigation = navigation;
    }

    public void showTitle(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 页面标题
     */
    @Override
    public void onSuccess(String title) {
        titleText.setText(title == null ? "" : title);
    }

    /**
     * 页面能否后退
     */
    @Override
    public void onToggle(boolean canGoBack) {
        backView.setVisibility(canGoBack ? VISIBLE : INVISIBLE);
    }

    /**
     * 加载进度: 加载中隐藏刷新按钮
     */
    @Override
    public void onError(int progress, String url) {
        refreshView.setVisibility(progress >= 100 ? VISIBLE : INVISIBLE);
    }
}
