/*
 * Empty-state placeholder that stacks an image above a short tip text, centred in a vertical
 * LinearLayout. Every constructor ends in initContent, which builds both children once with
 * default colour, size, text and spacing. The public setters then change the image, the text and
 * their layout params in place. A tap on the tip text is passed to the registered
 * EmptyHolderClickListener, and toggle shows or hides the whole holder.
 */
package cn.teldero.livesdk.common.view.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;

/**
 * The class is its own click listener so that the tip text can send taps through onClick to the
 * external listener.
 */
public class YZLiveEmptyHolder extends LinearLayout implements View.OnClickListener {

    private ImageView mEmptyImage;
    private TextView mEmptyTipsText;

    /**
     * Null until setEmptyHolderClickListener is called; while it is null, taps on the text do
     * nothing.
     */
    private EmptyHolderClickListener holderListener;

    public YZLiveEmptyHolder(Context context) {
        this(context, null);
    }

    public YZLiveEmptyHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YZLiveEmptyHolder(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three constructors all end here, so the children are built once whether the view is
        // inflated or created in code.
        initContent(context);
    }

    private void initContent(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The image is added first, which puts it above the text in the vertical layout; it wraps
        // its content until setEmptyImageSize replaces the params.
        mEmptyImage = new ImageView(context);
        this.addView(mEmptyImage, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        mEmptyTipsText = new TextView(context);
        mEmptyTipsText.setTextColor(
                ContextUtils.getColor(context, "wml_home_empty_text"));
        mEmptyTipsText.setTextSize(13.f);
        mEmptyTipsText
                .setText(ContextUtils.getString(context, "wml_live_blank_content"));
        // The text gets weight 1.0f and a 10dip top margin, converted to pixels through
        // ScreenUtil.fromDip, to separate it from the image.
        LayoutParams txtAttrs = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1.0f);
        txtAttrs.topMargin = (int) ScreenUtil.fromDip(context, 10.0f);
        // Only the text takes the click listener, so taps on the image are not forwarded.
        mEmptyTipsText.setOnClickListener(this);
        this.addView(mEmptyTipsText, txtAttrs);
    }

    /**************************
     * View props
     **************************/

    @Override
    public void onClick(View v) {
        if (holderListener != null) {
            holderListener.onClick();
        }
    }

    public void setEmptyHolderClickListener(EmptyHolderClickListener listener) {
        this.holderListener = listener;
    }

    /**
     * 设置emptyView 的图片
     */
    public void setEmptyImage(String url) {
        // A null or empty URL leaves the current image unchanged instead of clearing it.
        if (!TextUtils.isEmpty(url)) {
            ViewUtils.setImageDrawable(mEmptyImage, url);
        }
    }

    /**
     * 设置emptyView 的图片大小
     */
    public void setEmptyImageSize(int width, int height) {
        LinearLayout.LayoutParams attrs = (LinearLayout.LayoutParams) mEmptyImage
                .getLayoutParams();
        // The params normally exist because initContent added the image with params, so the
        // existing object is edited; setLayoutParams is still called so the new size is applied.
        if (attrs != null) {
            attrs.width = width;
            attrs.height = height;
        } else {
            attrs = new LinearLayout.LayoutParams(width, height, Gravity.CENTER);
        }
        mEmptyImage.setLayoutParams(attrs);
    }

    /**
     * 设置emptyView 的图片距离外部边界
     */
    public void setEmptyImageMargin(int dpMargin) {
        LinearLayout.LayoutParams attrs = (LinearLayout.LayoutParams) mEmptyImage
                .getLayoutParams();
        if (attrs == null) {
            attrs = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
        }
        // The same converted margin is applied to all four sides, replacing the margins the image
        // had before.
        int margin = (int) ScreenUtil.fromDip(getContext(), dpMargin);
        attrs.setMargins(margin, margin, margin, margin);
        mEmptyImage.setLayoutParams(attrs);
    }

    /**
     * 设置emptyView 显示文字
     */
    public void setEmptyMessage(String message) {
        // The text is made visible again on every call in case it was hidden earlier.
        mEmptyTipsText.setText(StringUtils.value(message));
        ViewUtils.visible(mEmptyTipsText, true);
    }

    /**
     * 设置emptyView 显示文字颜色
     */
    public void setEmptyTextColor(@ColorInt int color) {
        mEmptyTipsText.setTextColor(color);
    }

    /**
     * 设置emptyView 显示文字大小
     */
    public void setEmptyTextSize(float size) {
        mEmptyTipsText.setTextSize(size);
    }

    /**
     * 设置emptyView 显示文字位置
     */
    public void setEmptyTextContentGravity(int gravity) {
        mEmptyTipsText.setGravity(gravity);
    }

    /**
     * 设置emptyView 显示文字边界
     */
    public void setEmptyTextMargin(int topMargin) {
        LinearLayout.LayoutParams attrs = (LinearLayout.LayoutParams) mEmptyTipsText
                .getLayoutParams();
        if (attrs == null) {
            attrs = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
        }
        // Only the top margin is replaced, so other margins and the weight on the existing params
        // are kept.
        int margin = (int) ScreenUtil.fromDip(getContext(), topMargin);
        attrs.topMargin = margin;
        mEmptyTipsText.setLayoutParams(attrs);
    }

    public void toggle(boolean show) {
        ViewUtils.visible(this, show, true);
    }

    public interface EmptyHolderClickListener {

        void onClick();
    }
}
