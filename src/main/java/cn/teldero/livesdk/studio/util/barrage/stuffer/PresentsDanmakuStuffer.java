/*
 * Sizes and draws gift barrage items on top of the base barrage drawing. measureDanmaku stores a
 * width and height on the danmaku, and drawDanmaku then reads paintWidth and paintHeight back to
 * place a highlighted amount and a right-aligned gift image. Text sizes and images come from the
 * inherited cacheStuffer. The dp-based image dimensions stay zero until calcDimens runs with a
 * context.
 */
package cn.teldero.livesdk.studio.util.barrage.stuffer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.studio.util.barrage.ILiveDanmakuStuffer;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

/**
 * live present atmosphere of barrage
 */
public class PresentsDanmakuStuffer extends DefaultDanmakuStuffer implements ILiveDanmakuStuffer {
        
    // icon size width
    private float presentsImageWidth;
    /**
     * Gap between the image's right edge and the right edge of the measured width.
     */
    private float presentsImageEndMargin;
    /**
     * Inset applied to both the top and the bottom of the image rectangle.
     */
    private float presentsImageVerticalMargin;
    /**
     * Only added to the measured width; drawing never reads it.
     */
    private float presentsImageOffset;

    /**
     * Opaque ARGB colour used only for the amount text.
     */
    private int presentsHighlightColor;

    public PresentsDanmakuStuffer() {
        super();
        presentsHighlightColor = 0xFFFFF100;
    }

    /**
     * single pattern instance.
     *
     * @return the instance of {@link PresentsDanmakuStuffer}.
     */
    public static PresentsDanmakuStuffer instance() {
        // The holder class is loaded, and the instance built, on the first call here, and the JVM
        // makes that class initialisation thread-safe.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static PresentsDanmakuStuffer INSTANCE = new PresentsDanmakuStuffer();
    }

    @Override
    public void measureDanmaku(BaseDanmaku danmaku,
                               Map<String, Object> props,
                               float scaleSize,
                               TextPaint paint,
                               boolean fromWorkerThread) {
        // Null props mean no name, which drops the avatar and padding allowance below unless
        // ignoreDanmakuSort is set.
        final String name = null != props ? StringUtils.value((String) props.get("name")) : "";
        final String text = String.valueOf(danmaku.text);
        
        final boolean textHasName = !TextUtils.isEmpty(name);
        
        // content size
        final float scaleContentSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
        
        // name size
        final float scaleNameSize = cacheStuffer.getDanmakuTextNameSize() * scaleSize;
        
        float textNameWidth = 0;
        if (textHasName) {
            paint.setTextSize(scaleNameSize);
            textNameWidth = paint.measureText(name);
        }
        
        paint.setTextSize(scaleContentSize);
        final float textContentWidth = paint.measureText(text);
        
        // Takes the smaller of the bordered avatar height and the stacked height of the two text
        // lines with their offsets.
        final float height = Math.min(cacheStuffer.getAvatarSize() + avatarBorder * 2,
                contentOffset + scaleContentSize + nameOffset + scaleNameSize + spaceTextLine);
        
        // space taken by the present image
        float width = presentsImageWidth + presentsImageOffset + presentsImageEndMargin;
        
        // The wider of the two lines sets the text area. With image 34, offset 20, margin 17,
        // padding 8, height 40 and text 100 px, the width is 71 + 48 + 100 = 219.
        final float textWidth = Math.max(textNameWidth, textContentWidth);
        if (textHasName || ignoreDanmakuSort)
            width += textPaddingStart + height;
        width += textWidth;
        
        danmaku.paintWidth = width;
        danmaku.paintHeight = height;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku,
                            Map<String, Object> props,
                            float scaleSize,
                            Canvas canvas,
                            float left,
                            float top,
                            boolean fromWorkerThread,
                            AndroidDisplayer.DisplayerConfig config) {
        try {
            // draw the basic info
            super.drawDanmaku(danmaku, props, scaleSize, canvas, left, top, fromWorkerThread, config);
            
            // Reads the size stored by measureDanmaku, so that method must have run first.
            float width = danmaku.paintWidth;
            float height = danmaku.paintHeight;
            
            final String name = null != props ? StringUtils.value((String) props.get("name")) : "";
            final int times = null != props ? (Integer) props.get("amount") : 1;
            
            final boolean textHasName = !TextUtils.isEmpty(name);
            
            // The avatar is a square with sides equal to the item height, and it takes no room
            // when there is no name.
            final float avatarRadius = textHasName ? height : 0;
            final float avatarSize = avatarRadius;
            
            final float scaleContentSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
            
            final Paint tmpPaint = paint;
            tmpPaint.setTextSize(scaleContentSize);
            // The amount is placed after the width of the first three content characters.
            float imagePositionLeft = tmpPaint.measureText(String.valueOf(danmaku.text.subSequence(0, 3)));
            float textLeft = left + avatarSize + (textHasName ? textPaddingStart :
                    spaceContentEnd / 2);
            // Without a name the baseline centres the text: height 40 and size 14 give top + 27.
            float textBaseBottom = textHasName ? top + height - contentOffset :
                    top + (height + scaleContentSize) / 2;
            // draw times
            tmpPaint.setColor(presentsHighlightColor);
            canvas.drawText(String.valueOf(times), textLeft + imagePositionLeft, textBaseBottom, tmpPaint);

            // draw icon
            String imageUrl = props != null ? (String) props.get("extra_pic") : "";
            Bitmap img = cacheStuffer.loadImage(imageUrl, false);
            if (img != null) {
                // Clears the highlight colour and text size from the shared paint before the
                // bitmap is drawn.
                tmpPaint.reset();
                float crownRight = left + width - presentsImageEndMargin;
                float crownBottom = top + height - spaceContentSink - presentsImageVerticalMargin;
                // The image is right-aligned at the end margin, and its height shrinks by
                // spaceContentSink plus both vertical margins.
                RectF crownRect = new RectF(crownRight - presentsImageWidth,
                        top + presentsImageVerticalMargin, crownRight, (float) crownBottom);
                canvas.drawBitmap(img, null, crownRect, tmpPaint);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void calcDimens() {
        super.calcDimens();
        // Without a context the image dimensions keep their earlier values, which start at zero.
        if (context != null) {
            presentsImageWidth = ScreenUtil.fromDip(context, 34);
            presentsImageOffset = ScreenUtil.fromDip(context, 20);
            presentsImageEndMargin = ScreenUtil.fromDip(context, 17);
            presentsImageVerticalMargin = ScreenUtil.fromDip(context, 5);
        }
    }


}
