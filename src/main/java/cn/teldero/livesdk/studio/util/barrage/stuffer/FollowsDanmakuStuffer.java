/*
 * Draws a plain comment bubble, with no avatar, name or outline, using the parent's background
 * colour, corner radius, Paint and cacheStuffer. It pads the text by spaceHoriz on the left and
 * right and by spaceVertical above and below. Its own singleton is built through the parent's
 * null-context constructor. The overridden calcDimens therefore runs only once setup supplies a
 * context, and then it fills both the parent dimensions and the padding.
 */
package cn.teldero.livesdk.studio.util.barrage.stuffer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextPaint;

import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.studio.util.barrage.ILiveDanmakuStuffer;

import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

/**
 * @description follow user's barrage implemented ILiveDanmakuStuffer.
 */
public class FollowsDanmakuStuffer extends DefaultDanmakuStuffer implements ILiveDanmakuStuffer {
        
    private float spaceHoriz;
    private float spaceVertical;

    /**
     * single pattern instance.
     *
     * @return the instance of {@link FollowsDanmakuStuffer}.
     */
    public static FollowsDanmakuStuffer instance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static FollowsDanmakuStuffer INSTANCE = new FollowsDanmakuStuffer();
    }

    @Override
    public void measureDanmaku(BaseDanmaku danmaku,
                               Map<String, Object> props,
                               float scaleSize,
                               TextPaint paint,
                               boolean fromWorkerThread) {
        final float scaleContentSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
        paint.setTextSize(scaleContentSize);

        final String text = String.valueOf(danmaku.text);
        float textWidth = paint.measureText(text);
        
        // For example, with spaceHoriz at 40px and text 100px wide, the width is 180px. The props,
        // including any name, are ignored.
        danmaku.paintWidth = spaceHoriz * 2 + textWidth;
        danmaku.paintHeight = spaceVertical * 2 + scaleContentSize;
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
        float width = danmaku.paintWidth;
        float height = danmaku.paintHeight;
        
        paint.reset();
        paint.setColor(textBgColor);
        
        // The box fills the whole measured area from the given left and top.
        float maskRight = left + width;
        float maskBottom = top + height;
        
        paint.setAntiAlias(true);
        if (DeviceUtils.fitSysVersion(21)) {
            canvas.drawRoundRect(left, top, maskRight, maskBottom,
                    textRectCorners, textRectCorners, paint);
        } else {
            RectF oval = new RectF(left, top, maskRight, maskBottom);
            canvas.drawRoundRect(oval,
                    textRectCorners, textRectCorners, paint);
        }

        final float scaleContentSize = cacheStuffer.getDanmakuTextSize() * scaleSize;
        // Text positions are truncated to whole pixels. The baseline is one text size below the
        // top padding.
        float textLeft = (int) (left + spaceHoriz);
        float textBottom = (int) (top + spaceVertical + scaleContentSize);

        final String text = String.valueOf(danmaku.text);
        paint.setColor(Color.WHITE);
        paint.setTextSize(scaleContentSize);
        canvas.drawText(text, textLeft, textBottom, paint);
    }

    @Override
    protected void calcDimens() {
        super.calcDimens();
        // Without a context the padding stays 0, and the box shrinks to the text itself.
        if (context != null) {
            spaceHoriz = ScreenUtil.fromDip(context, 20);
            spaceVertical = ScreenUtil.fromDip(context, 12);
        }
    }
}
