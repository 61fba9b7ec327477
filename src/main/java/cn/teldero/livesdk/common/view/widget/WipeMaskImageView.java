/*
 * Image view that builds its bitmap once, at construction, by erasing a source drawable with a
 * mask drawable, both named in XML attributes. init reads the two resource ids, decodes them and
 * composites them into a new bitmap that becomes the view's image. Any exception while reading or
 * drawing is caught, and the view keeps whatever image the ImageView constructor set.
 */
package cn.teldero.livesdk.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.teldero.livesdk.common.util.ResUtil;

/**
 * 【使用drawable来实现一个简单的遮罩】
 */
public class WipeMaskImageView extends ImageView {


    //内容图片
    private int sourceImageRes;
    //遮罩图片
    private int maskImageRes;


    public WipeMaskImageView(Context context) {
        this(context, null);
    }

    public WipeMaskImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WipeMaskImageView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }


    private void init(Context context, @Nullable AttributeSet attrs) {
        try {
            // The styleable array and attribute indices are resolved by name through ResUtil; a
            // missing attribute yields 0.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    ResUtil.getStyleableIntArray(context, "WipeMaskImageView"));
            sourceImageRes = ta.getResourceId(
                    ResUtil.getStyleableFieldId(context, "WipeMaskImageView", "wipe_src"),
                    0);
            maskImageRes = ta.getResourceId(
                    ResUtil.getStyleableFieldId(context, "WipeMaskImageView", "wipe_mask"),
                    0);
            ta.recycle();

            if (sourceImageRes != 0 && maskImageRes == 0) {
            }

            //内容图片
            final Bitmap sourceBp = BitmapFactory
                    .decodeResource(getResources(), sourceImageRes);

            //遮罩图片
            final Bitmap maskBp = BitmapFactory
                    .decodeResource(getResources(), maskImageRes);

            //原点是左上角，扩大的时候是向右和向下
            final Bitmap targetBp = Bitmap
                    .createBitmap(sourceBp.getWidth(), sourceBp.getHeight(),
                            Bitmap.Config.ARGB_8888);
            // The target bitmap has the source's size, so the mask is drawn from the top-left
            // corner and any part beyond the source bounds is clipped.
            final Canvas cacheCanvas = new Canvas(targetBp);
            final Paint cachePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cacheCanvas.drawBitmap(sourceBp, 0f, 0f, null);
            // DST_OUT keeps the already drawn source only where the mask is transparent. Result
            // alpha is source alpha times one minus mask alpha, so opaque mask pixels erase the
            // image and half-transparent ones fade it.
            cachePaint.setXfermode(
                    new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            cacheCanvas.drawBitmap(maskBp, 0f, 0f, cachePaint);
            // FIT_XY stretches the composed bitmap to the view bounds, ignoring aspect ratio.
            setScaleType(ScaleType.FIT_XY);
            setImageBitmap(targetBp);
        } catch (Exception e) {
        }
    }

}
