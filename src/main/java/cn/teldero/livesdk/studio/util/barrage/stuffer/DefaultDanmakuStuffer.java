/*
 * Measures and draws chat-comment entries for a flame danmaku view: a translucent rounded bubble
 * with an optional outline, white message text and, when props carry a name, a coloured name line
 * above it. setup supplies the Context and the ILiveDanmakuCacheStuffer that gives the text and
 * avatar sizes. A new context triggers calcDimens, which turns fixed dp values into the pixel
 * fields. measureDanmaku stores paintWidth and paintHeight on the entry and drawDanmaku reads them
 * back, so each entry must be measured before it is drawn.
 */
package cn.teldero.livesdk.studio.util.barrage.stuffer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.studio.util.barrage.DanmakuImageCache;
import cn.teldero.livesdk.studio.util.barrage.ILiveDanmakuStuffer;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * @description default user comment barrage implemented ILiveDanmakuStuffer.
 */
public class DefaultDanmakuStuffer extends SpannedCacheStuffer
        implements
        DanmakuImageCache.OnImageCacheChangeListener,
        ILiveDanmakuStuffer {

    // context
    protected Context context;

    // image filter
    protected ILiveDanmakuCacheStuffer cacheStuffer;

    /**
     * Set to true in the constructor; when true, entries without a name still reserve avatar space
     * and use the bubble layout.
     */
    protected boolean ignoreDanmakuSort;

    /**
     * One Paint reused by every drawDanmaku call; it is reset before each use, so no settings
     * carry over between entries.
     */
    protected Paint paint;

    /**
     * Holder idiom: the shared instance is created on first call with a null context, so setup
     * with a real context and cacheStuffer must run before any measure or draw.
     */
    public static DefaultDanmakuStuffer instance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Protected so subclasses such as FollowsDanmakuStuffer build through the same path, also with
     * a null context.
     */
    protected DefaultDanmakuStuffer() {
        this(null);
    }

    private static class SingletonHolder {
        static DefaultDanmakuStuffer INSTANCE = new DefaultDanmakuStuffer();
    }

    private DefaultDanmakuStuffer(Context context) {
        this.context = context;
        ignoreDanmakuSort = true;
        // With a null context or cacheStuffer, setup changes nothing, so the dimension fields stay
        // 0 until a later setup call.
        setup(context, null);
        paint = new Paint();
    }
    
    /**
     * {@link #DefaultDanmakuStuffer(Context)}
     *
     * @param context
     * @param cacheStuffer cacheStuffer
     */
    @Override
    public void setup(Context context, ILiveDanmakuCacheStuffer cacheStuffer) {
        // Dimensions are recomputed only when the context changes. Passing the same context again
        // skips calcDimens, but after recycle clears the context they are recomputed.
        if (context != null && this.context != context) {
            this.context = context;
            calcDimens();
        }
        
        // A null cacheStuffer keeps the previous one. measureDanmaku and drawDanmaku dereference
        // it, so one must have been set.
        if (cacheStuffer != null && this.cacheStuffer != cacheStuffer)
            this.cacheStuffer = cacheStuffer;
    }
    
    @Override
    public void measureDanmaku(BaseDanmaku danmaku,
                               Map<String, Object> props,
                               float scaleSize,
                               TextPaint paint,
                               boolean fromWorkerThread) {
        // With null props the name is empty, which selects the single-line layout below.
        final String name = null != props ? StringUtils.value((String) props.get("name")) : "";
        // String.valueOf turns a null text into the four characters "null".
        final String text = String.valueOf(danmaku.text);
        
        final boolean textHasName = !TextUtils.isEmpty(name);
        
        // content size
        final float scaleContentSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
        
        // name size
        final float scaleNameSize = cacheStuffer.getDanmakuTextNameSize() * scaleSize;
        
        // Stays 0 without a name, so the width then depends on the message text alone.
        float textNameWidth = 0;
        if (textHasName) {
            paint.setTextSize(scaleNameSize);
            textNameWidth = paint.measureText(name);
        }
        
        paint.setTextSize(scaleContentSize);
        final float textContentWidth = paint.measureText(text);
        
        // Height is the smaller of the avatar box (avatar plus a border on each side) and the two
        // stacked text lines with their offsets and gap.
        final float height = Math.min(cacheStuffer.getAvatarSize() + avatarBorder * 2,
                contentOffset + scaleContentSize + nameOffset + scaleNameSize + spaceTextLine);
        
        // The wider of the two lines sets the text width. For example, a name 60px wide and a
        // message 100px wide give 100.
        final float textWidth = Math.max(textNameWidth, textContentWidth);
        float width;
        // The avatar slot is as wide as the height, so the width is padding + height + end space +
        // text width. Without the avatar it is the end space plus the text width.
        if (textHasName || ignoreDanmakuSort)
            width = textPaddingStart + height + spaceContentEnd + textWidth;
        else
            width = spaceContentEnd + textWidth;
        
        // These values are read back by drawDanmaku to place the bubble and the text.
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
        final String name = null != props ? StringUtils.value((String) props.get("name")) : "";
        final String text = String.valueOf(danmaku.text);
        
        final boolean textHasName = !TextUtils.isEmpty(name);
        final boolean textHasAvatar = textHasName || ignoreDanmakuSort;
        
        // A non-zero underlineColor marks the entry for a coloured outline around the bubble.
        final boolean textFinal = danmaku.underlineColor != 0;
        
        float width = danmaku.paintWidth;
        float height = danmaku.paintHeight;
        
        // The avatar circle fills the full height. For example, a height of 40px gives a radius of
        // 20px and a size of 40px.
        final float avatarRadius = textHasAvatar ? (height / 2) : 0;
        final float avatarSize = avatarRadius * 2;
        
        final Paint tmpPaint = paint;
        
        // draw bubbles
        tmpPaint.reset();
        tmpPaint.setColor(textBgColor);
        
        // The bubble starts one radius to the right, so it begins at the avatar's centre. It is
        // inset vertically by spaceContentSink on each side when there is an avatar.
        float maskLeft = left + avatarRadius;
        float maskTop = top + (textHasAvatar ? spaceContentSink : 0);
        float maskRight = left + width;
        float maskBottom = textHasAvatar ? top + height - spaceContentSink : maskTop + height;
        
        tmpPaint.setAntiAlias(true);
        // The overload of drawRoundRect that takes coordinates exists only from API 21, so older
        // devices wrap the same bounds in a RectF.
        if (DeviceUtils.fitSysVersion(21)) {
            canvas.drawRoundRect(maskLeft, maskTop, maskRight, maskBottom,
                    textRectCorners, textRectCorners, tmpPaint);
        } else {
            RectF oval = new RectF(maskLeft, maskTop, maskRight, maskBottom);
            canvas.drawRoundRect(oval,
                    textRectCorners, textRectCorners, tmpPaint);
        }
        
        if (textFinal) {
            tmpPaint.setStyle(Paint.Style.STROKE); // boundary
            tmpPaint.setColor(danmaku.underlineColor);
            // The outline is a 3px stroke over the same rounded rectangle, drawn after the fill so
            // it stays on top.
            tmpPaint.setStrokeWidth(3f);
            if (DeviceUtils.fitSysVersion(21))
                canvas.drawRoundRect(maskLeft, maskTop, maskRight, maskBottom,
                        textRectCorners, textRectCorners, tmpPaint);
            else {
                RectF oval = new RectF(maskLeft, maskTop, maskRight, maskBottom);
                canvas.drawRoundRect(oval,
                        textRectCorners, textRectCorners, tmpPaint);
            }
        }
        
        tmpPaint.reset();
        
        // content size
        final float scaleContentSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
        
        // name size
        final float scaleNameSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
        
        float textLeft;
        if (textHasAvatar) {
            // Text starts two thirds of the avatar size in, plus padding. For example, a size of
            // 40px gives left + 26.67 + textPaddingStart.
            textLeft = left + avatarSize / 3 * 2 + textPaddingStart;
        } else {
            textLeft = left + spaceContentEnd / 2;
        }
        // With a name, the message baseline sits contentOffset above the bottom. Otherwise (height
        // + text size) / 2 centres a single line vertically.
        float textBaseBottom = textHasName ? top + height - contentOffset :
                top + (height + scaleContentSize) / 2;
        tmpPaint.setColor(Color.WHITE);
        tmpPaint.setTextSize(scaleContentSize);
        canvas.drawText(text, textLeft, textBaseBottom, tmpPaint);
        if (textHasName) {
            tmpPaint.reset();
            tmpPaint.setColor(0xFFFAB353);
            tmpPaint.setTextSize(scaleNameSize);
            // The name baseline sits above the message by one message line height plus
            // spaceTextLine.
            textBaseBottom = top + height - contentOffset - scaleContentSize - spaceTextLine;
            canvas.drawText(name, (float) textLeft, textBaseBottom, tmpPaint);
        }
    }
    
    @Override
    public void recycle() {
        // After recycle, setup must be called again with a context and a cacheStuffer before the
        // next measure or draw.
        context = null;
        cacheStuffer = null;
    }
    
    @Override
    public void onImageCached() {
        
    }
    
    /**
     * The size fields below are in pixels. They are set by calcDimens and remain 0 while there is
     * no context.
     */
    protected int avatarBorder;
    
    protected int textPaddingStart;
    
    protected float spaceContentEnd;
    protected float spaceContentSink;
    protected float spaceTextLine;
    
    protected int textBgColor;
    protected int avatarBorderColor;
    
    // roundRect's round corners value
    protected int textRectCorners;
    
    protected int contentOffset;
    protected int nameOffset;
    
    protected void calcDimens() {
        if (context != null) {
            avatarBorder = (int) ScreenUtil.fromDip(context, 2);
            textPaddingStart = (int) ScreenUtil.fromDip(context, 4);
            // Truncated to a whole pixel count, then stored in a float field.
            spaceContentEnd = (int) ScreenUtil.fromDip(context, 28);
            textBgColor = 0x7F2C747B;
            avatarBorderColor = 0xFFC0A057;
            
            textRectCorners = (int) ScreenUtil.fromDip(context, 15);
            
            spaceContentSink = ScreenUtil.fromDip(context, 4);
            spaceTextLine = ScreenUtil.fromDip(context, 3);
            
            contentOffset = (int) ScreenUtil.fromDip(context, 11);
            nameOffset = (int) ScreenUtil.fromDip(context, 9);
        }
    }
}
