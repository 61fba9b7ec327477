/*
 * Turns the app's Danmaku model into the danmaku library's BaseDanmaku items. parse yields an
 * empty collection, so items arrive only through convert. convert picks a supported type and
 * decodes '<::>'-separated payloads into a data map, stored as the item's tag for later drawing.
 * It then copies size, colours, underline, flags, live state and priority onto the item. Text size
 * comes either from the source size times scaleRate or from one fixed size, chosen by which
 * constructor was used.
 */
package cn.teldero.livesdk.studio.util.barrage;

import android.text.TextUtils;

import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.studio.model.Danmaku;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

/**
 * 弹幕解析类、转换类
 */
public class YZDanmakuParser extends BaseDanmakuParser {

    private float scaleRate;

    private int size;

    /**
     * 0 scales each item's own size by scaleRate; 1 gives every item the fixed size.
     */
    private byte displayType;

    public YZDanmakuParser(float scaleRate) {
        this.displayType = 0;
        this.scaleRate = scaleRate;
    }

    public YZDanmakuParser(int size) {
        this.displayType = 1;
        this.size = size;
    }

    @Override protected IDanmakus parse() {
        return new Danmakus();
    }

    public BaseDanmaku convert(Danmaku danmaku) {
        int type = danmaku.getType();
        // Types 1 and 4 to 7 pass through; anything else, such as 2 or 9, is created as type 1.
        if (type > 7 || type < 4) {
            if (type != 1) {
                //默认滚动弹幕
                type = 1;
            }
        }
        // Relies on the context inherited from the base parser being set before convert runs; a
        // null from the factory is returned to the caller as is.
        BaseDanmaku modelBarrage = mContext.mDanmakuFactory.createDanmaku(type, mContext);
        if (modelBarrage == null) {
            return null;
        }

        // content type
        int contentType = danmaku.getContentType();

        // data info
        Map<String, Object> data = new HashMap<>();
        // The map becomes the item's tag, carrying content type, sender and gift fields for
        // whatever draws it.
        data.put("content_type", contentType);

        CharSequence content = danmaku.getContent();
        if (content instanceof String) {
            String contentStr = (String) content;
            if (contentStr.contains("<::>")) {
                String[] spl = contentStr.split("<::>");
                // split drops trailing empty segments, so 'Ann<::>a.png<::>' has only two parts
                // and keeps the raw content. 'Ann<::>a.png<::>hi' with content type 1 gives name
                // Ann, avatar a.png and text hi.
                if (spl.length >= 3) {
                    String name = StringUtils.value(spl[0]);
                    String avatar = StringUtils.value(spl[1]);
                    // data params
                    data.put("name", name);
                    data.put("avatar", avatar);
                    switch (contentType) {
                        case 2:
                            // Gift payloads need exactly five segments; any other count leaves the
                            // raw separated string as content.
                            if (spl.length == 5) {
                                int amount = 0;
                                // A non-numeric count falls back to 0 instead of throwing.
                                if (!TextUtils.isEmpty(spl[2]) && spl[2].matches("\\d+")) {
                                    amount = Integer.parseInt(spl[2]);
                                }
                                String extraName = StringUtils.value(spl[3]);
                                String extraPicUrl = StringUtils.value(spl[4]);
                                // data params
                                data.put("amount", amount);
                                data.put("extra_name", extraName);
                                data.put("extra_pic", extraPicUrl);
                                // content
                                content = String.format("送给主播%s X %s", extraName, amount);
                            }
                            break;
                        // Every content type other than 2 shows the third segment as its text.
                        default:
                        case 3:
                            content = spl[2];
                            break;
                    }
                }
            }
        }

        DanmakuUtils.fillText(modelBarrage, content);
        // With scaleRate 1.5, source size 20 becomes 30; the fixed-size constructor ignores the
        // source size.
        modelBarrage.textSize = displayType == 0 ?
                danmaku.getSize() * scaleRate :
                size;
        // 本来底层颜色值是无符号的，但是java不支持，这就会导致当颜色值大于0x7fffffff时，强制类型转换int会变成负数，因此在这里增加
        // 0xFF000000的Alpha值，去除透明颜色（java当作负数，c/c++无影响），此处也可以转成无符号long型
        modelBarrage.textColor = danmaku.getColor() | 0xFF000000;
        modelBarrage.textShadowColor = danmaku.getTextShadowColor() | 0xFF000000;
        // An underline value of 1 draws an opaque green underline; any other value draws none.
        modelBarrage.underlineColor = danmaku.getUnderline() == 1 ? 0xFF00FF00 : 0;
        modelBarrage.flags = mContext.mGlobalFlagValues;
        modelBarrage.isLive = danmaku.isLive();
        // Narrowed to byte, so priorities outside -128 to 127 wrap around.
        modelBarrage.priority = (byte) danmaku.getPriority();

        // tag
        modelBarrage.tag = data;
        return modelBarrage;
    }
}
