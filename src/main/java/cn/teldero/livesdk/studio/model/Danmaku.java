/*
 * Describes one on-screen comment (type, content, colours, text size, priority, underline, live
 * flag) as an object that is filled only through its nested Builder and read through getters
 * afterwards. Builder holds the defaults and the values set by its chained calls, and build()
 * copies them into a new instance. After that, setOffsetTrimming is the only method shown that
 * changes a Danmaku.
 */
package cn.teldero.livesdk.studio.model;

import android.graphics.Color;

import cn.teldero.livesdk.common.util.StringUtils;

public class Danmaku {
    private int type;
    private int contentType;
    private CharSequence content;
    private int color;
    private int colorStroke;
    private int colorTextShadow;
    private int size;
    private boolean isLive;
    private int priority;
    private int underline;
    private int offsetTrimming;

    public int getType() {
        return type;
    }

    public CharSequence getContent() {
        return content;
    }

    public int getColor() {
        return color;
    }

    public int getColorStroke() {
        return colorStroke;
    }

    public int getTextShadowColor() {
        return colorTextShadow;
    }

    public int getSize() {
        return size;
    }

    public boolean isLive() {
        return isLive;
    }

    public int getPriority() {
        return priority;
    }

    public int getUnderline() {
        return underline;
    }

    public int getOffsetTrimming() {
        return offsetTrimming;
    }

    /**
     * This is the only setter on Danmaku, so this value is not fixed at build time.
     */
    public void setOffsetTrimming(int offsetTrimming) {
        this.offsetTrimming = offsetTrimming;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Every setter returns this, so calls can be chained, and nothing is validated. Each build()
     * call makes a new Danmaku, so one Builder can produce several instances.
     */
    public static class Builder {
        /**
         * Unless overridden, a built Danmaku is live, has priority 0, no underline, type 1, size
         * 12, white text, stroke colour 0 and a black shadow.
         */
        boolean isLive = true;
        int priority = 0;
        int underline = 0;
        int type = 1;
        int contentType;
        CharSequence content;
        int size = 12;
        int color = Color.WHITE;
        int colorStroke;
        int colorTextShadow = Color.BLACK;
        int offsetTrimming;

        public Builder() {
        }

        public Builder content(CharSequence content) {
            // The content is also passed through StringUtils.value again in build(), so content
            // that was never set still goes through it.
            this.content = StringUtils.value(content);
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder contentType(int type) {
            this.contentType = type;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder isLive(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder underline(int underline) {
            this.underline = underline;
            return this;
        }

        public Builder textShadowColor(int color) {
            // Color.BLACK is 0xFF000000, so OR-ing it forces the alpha byte to 0xFF and the shadow
            // is always opaque. For example, 0x00FF0000 becomes 0xFFFF0000, and a half-transparent
            // 0x80FF0000 also becomes 0xFFFF0000.
            this.colorTextShadow = Color.BLACK | color;
            return this;
        }

        public Danmaku build() {
            Danmaku danmaku = new Danmaku();
            danmaku.type = type;
            danmaku.contentType = contentType;
            danmaku.content = StringUtils.value(content);
            danmaku.priority = priority;
            danmaku.isLive = isLive;
            danmaku.size = size;
            danmaku.color = color;
            danmaku.colorStroke = colorStroke;
            danmaku.colorTextShadow = colorTextShadow;
            danmaku.underline = underline;

            return danmaku;
        }
    }
}
