/*
 * Extends TextView so compound drawables can be drawn at fixed per-side sizes, and so the text can
 * carry an outline in its own color. Sizes and stroke settings come from styled attributes in init
 * or from the size setters. Every path that sets compound drawables applies those sizes through
 * setCompoundDrawables or updateCompoundDrawable. onDraw draws the text twice, first as a thick
 * stroke in strokeColor and then normally on top, and restores the paint between the two passes.
 */
package cn.teldero.livesdk.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;

import java.lang.reflect.Field;

/**
 *
 * 系统提供的TextView 不能改变字体的颜色
 * 如果有多个图标，左右都会使用同一个给定的尺寸
 * 此TextView 简单封装了下TextView 解决上述两个问题
 */
public class YZLiveRichTextView extends TextView {

    // 索引顺序与 getCompoundDrawables() 返回的数组一致
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    /**
     * Zero means no outline; see isStrokeEnable.
     */
    private int strokeColor;
    private int strokeWidth;
    private Paint textPaint;

    /**
     * Only left and right are filled from attributes or setters; a side whose width or height is
     * not above 0 keeps the drawable's own bounds.
     */
    private Rect compoundWidth = new Rect();
    private Rect compoundHeight = new Rect();

    public YZLiveRichTextView(Context context) {
        this(context, null);
    }

    public YZLiveRichTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public YZLiveRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Missing attributes default to 0, so sizes and stroke stay off unless given; if the lookup
     * throws, all six values stay 0 as well.
     */
    private void init(Context context, AttributeSet attrs) {
        try{
            TypedArray ta = context.obtainStyledAttributes(attrs, ResUtil.getStyleableIntArray(context, "YZLiveRichTextView"));
            compoundWidth.left = ta.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "YZLiveRichTextView", "text_compoundLeftWidth"), 0);
            compoundHeight.left = ta.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "YZLiveRichTextView", "text_compoundLeftHeight"), 0);
            compoundWidth.right = ta.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "YZLiveRichTextView", "text_compoundRightWidth"), 0);
            compoundHeight.right = ta.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "YZLiveRichTextView", "text_compoundRightHeight"), 0);
            strokeColor = ta.getColor(ResUtil.getStyleableFieldId(context, "YZLiveRichTextView", "text_strokeColor"), 0);
            strokeWidth = ta.getDimensionPixelSize(ResUtil.getStyleableFieldId(context, "YZLiveRichTextView", "text_strokeWidth"), 0);
            ta.recycle();
        }catch (Exception ignore){
            ignore.printStackTrace();
        }
        textPaint = getPaint();
        // OR-ing keeps any horizontal gravity already set while forcing vertical centering.
        setGravity(getGravity()|Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resizes drawables that were supplied during inflation, once the attribute sizes are
        // known.
        updateCompoundDrawable();
    }

    /**
     * 当调用任何set
     * {@link TextView#setCompoundDrawables(Drawable, Drawable, Drawable, Drawable)} ,
     * {@link TextView#setCompoundDrawables(Drawable, Drawable, Drawable, Drawable)}
     * 时，此方法会调用 道{@link TextView#setCompoundDrawables(Drawable, Drawable, Drawable, Drawable)}
     * 所以此方法只用处理此函数改设置的情况。
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // If this runs from inside TextView's constructor, this class's field initializers have
        // not run yet and both Rects are still null, so the drawables pass through unchanged.
        if(compoundWidth != null && compoundHeight != null) {
            if (left != null && compoundWidth.left > 0 && compoundHeight.left > 0) {
                left.setBounds(0, 0, compoundWidth.left, compoundHeight.left);
            }
            if (right != null && compoundWidth.right > 0 && compoundHeight.right > 0) {
                right.setBounds(0, 0, compoundWidth.right, compoundHeight.right);
            }

            if(top != null && compoundWidth.top > 0 && compoundHeight.top > 0){
                top.setBounds(0, 0, compoundWidth.top, compoundHeight.top);
            }

            if(bottom != null && compoundWidth.bottom > 0 && compoundHeight.bottom > 0){
                bottom.setBounds(0, 0, compoundWidth.bottom, compoundHeight.bottom);
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // The superclass first assigns intrinsic bounds; the call below then replaces them with
        // the configured sizes where those are set.
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        updateCompoundDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try{
            // With no outline configured, only one plain pass is drawn.
            if(!isStrokeEnable()) { super.onDraw(canvas); return; }
            int originColor = getCurrentTextColor();
            Paint.Style originStyle = getPaint().getStyle();
            // The color is written into TextView's field because TextView's drawing takes its text
            // color from there; changing the paint alone would not be used.
            setTextColorUseReflection(strokeColor);  //设置边框颜色
            // FILL_AND_STROKE with width 4 widens each glyph by about 2 pixels on every side, so
            // the later normal pass leaves that rim visible in strokeColor.
            textPaint.setStrokeWidth(strokeWidth);  //设置画笔宽度
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);  //设置样式为描边
            textPaint.setFakeBoldText(true);  //设置为粗体
            //绘制边框
            super.onDraw(canvas);
            //还原原始状态
            setTextColorUseReflection(originColor);
            // Every paint change from the stroke pass is undone before the second pass so the fill
            // draws at normal weight in the original color.
            textPaint.setStrokeWidth(0);
            textPaint.setStyle(originStyle);
            //关闭粗体
            textPaint.setFakeBoldText(false);
            // Second pass draws the regular text over the thickened outline.
            super.onDraw(canvas);

        }catch (Exception ignore){
        }
    }

    /**
     * Sets only the left size and reapplies it at once to the current drawables.
     */
    public void setStartDrawableSize(int width,int height){
        compoundWidth.left = width;
        compoundHeight.left = height;
        updateCompoundDrawable();
    }

    /**
     * Only stores the sizes; they reach the drawables at the next setCompoundDrawables or
     * setCompoundDrawablesWithIntrinsicBounds call.
     */
    public void setHorizDrawableSize(int compoundLeftWidth, int compoundLeftHeight, int compoundRightWidth, int compoundRightHeight){
        compoundWidth.left = compoundLeftWidth;
        compoundHeight.left = compoundLeftHeight;
        compoundWidth.right = compoundRightWidth;
        compoundHeight.right = compoundRightHeight;
    }

    /**
     * Resizes the drawables already attached, under the same per-side rule as
     * setCompoundDrawables.
     */
    private void updateCompoundDrawable() {
        if(compoundWidth != null && compoundHeight != null) {
            Drawable[] drawables = getCompoundDrawables();
            Drawable left = drawables[LEFT];
            if (left != null && compoundWidth.left > 0 && compoundHeight.left > 0) {
                // mutate gives this view its own drawable state, so new bounds do not spread to
                // other users of the same resource.
                left = left.mutate();
                left.setBounds(0, 0, compoundWidth.left, compoundHeight.left);
                drawables[LEFT] = left;
            }
            Drawable right = drawables[RIGHT];
            if (right != null && compoundWidth.right > 0 && compoundHeight.right > 0) {
                right = right.mutate();
                right.setBounds(0, 0, compoundWidth.right, compoundHeight.right);
                drawables[RIGHT] = right;
            }

            Drawable top = drawables[TOP];
            if(top != null && compoundWidth.top > 0 && compoundHeight.top > 0){
                top = top.mutate();
                top.setBounds(0, 0, compoundWidth.top, compoundHeight.top);
                drawables[TOP] = top;
            }

            Drawable bottom = drawables[BOTTOM];
            if(bottom != null && compoundWidth.bottom > 0 && compoundHeight.bottom > 0){
                bottom = bottom.mutate();
                bottom.setBounds(0, 0, compoundWidth.bottom, compoundHeight.bottom);
                drawables[BOTTOM] = bottom;
            }
            // Calls the superclass directly, skipping the override, since the bounds are already
            // set.
            super.setCompoundDrawables(drawables[LEFT],drawables[TOP],drawables[RIGHT],drawables[BOTTOM]);
        }
    }

    private boolean isStrokeEnable(){
        // Both must be set: for example strokeColor 0 with width 3, or a color with width 0,
        // leaves the outline off.
        return strokeColor != 0 && strokeWidth > 0;
    }

    /**
     * 使用反射改变颜色
     * @param color
     */
    private void setTextColorUseReflection(int color) {
        if (textPaint != null) {
            Field textColor = null;
            try {
                // Reflection lets the color change without calling setTextColor, which would
                // request another draw from inside onDraw.
                textColor = TextView.class.getDeclaredField("mCurTextColor");
                textColor.setAccessible(true);
                textColor.set(this, color);
                textColor.setAccessible(false);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // The paint is set too, so the paint already holds the color for the pass that
            // follows.
            textPaint.setColor(color);
        }
    }

    public void insertDrawable(int resourceId) {
        // The span replaces these placeholder characters, so the visible result is just the image.
        CharSequence emotionStr = "image";
        SpannableString spannableString = new SpannableString(emotionStr);
        Drawable drawable = getResources().getDrawable(resourceId);
        // Bounds come from the right-side compound size; with both right values left at 0, the
        // image has zero size.
        drawable.setBounds(0, 0, compoundWidth.right, compoundHeight.right);
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, 0, emotionStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Adds the image after any text already present instead of replacing it.
        this.append(spannableString);
    }
}
