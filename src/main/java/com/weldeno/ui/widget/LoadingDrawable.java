package com.weldeno.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转的圆弧加载图（自动登录框的等待图标）：一段从 trimStart 到 trimEnd 的圆弧，按 rotation 起始角不停旋转。
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private final View parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator animator;

    private int mode;
    private int[] colors = new int[]{0xFF000000};
    private int width;
    private int height;
    private float arcRadius;
    private float strokeWidth;
    /** 起始角，单位为圈（0.25 = 90°）。 */
    private float rotation;
    private float trimStart;
    private float trimEnd = 0.8f;
    private float spin;

    public LoadingDrawable(Context context, View parent) {
        this.parent = parent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float density = context.getResources().getDisplayMetrics().density;
        setSize((int) (40 * density), (int) (40 * density), 20 * density, 2 * density);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidateSelf();
        }
    }

    public void setSize(float width, float height, float arcRadius, float strokeWidth) {
        this.width = (int) width;
        this.height = (int) height;
        this.arcRadius = arcRadius;
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    public void setTrim(float start, float end) {
        this.trimStart = start;
        this.trimEnd = end;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float r = Math.max(0, arcRadius - strokeWidth / 2);
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(colors[(int) spin % colors.length]);
        float startAngle = (rotation + trimStart + spin) * 360f;
        float sweep = (trimEnd - trimStart) * 360f;
        canvas.drawArc(arcBounds, startAngle, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1333);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spin = (Float) animation.getAnimatedValue();
                invalidateSelf();
                if (parent != null) {
                    parent.invalidate();
                }
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        spin = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
