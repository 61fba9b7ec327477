package cn.teldero.livesdk.studio.util.barrage.stuffer;

import android.graphics.Bitmap;

/**
 * live danmaku image filter.
 */
public interface ILiveDanmakuCacheStuffer {

    /**
     * content text size of barrage
     */
    float getDanmakuTextSize();

    /**
     * name text size of barrage
     */
    float getDanmakuTextNameSize();

    /**
     * avatar size of barrage
     */
    float getAvatarSize();

    /**
     * load image.
     *
     * @param url representing image filter address.
     * @param downloadAgain
     * @return bitmap of image filter.
     */
    Bitmap loadImage(String url, boolean downloadAgain);
}
