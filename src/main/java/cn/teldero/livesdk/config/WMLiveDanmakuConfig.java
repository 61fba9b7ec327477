package cn.teldero.livesdk.config;

import cn.teldero.livesdk.studio.model.DanmakuPrefs;

/**
 * 当前直播间的弹幕设置（显示范围、透明度、字号）。
 */
public class WMLiveDanmakuConfig {

    private DanmakuPrefs prefs;

    private static class SingletonHolder {
        static final WMLiveDanmakuConfig INSTANCE = new WMLiveDanmakuConfig();
    }

    private WMLiveDanmakuConfig() {
    }

    public static WMLiveDanmakuConfig get() {
        return SingletonHolder.INSTANCE;
    }

    /** 清除当前的弹幕设置 */
    public synchronized void reset() {
        prefs = null;
    }

    /**
     * 载入弹幕设置：尚无设置时以给定设置为当前设置；已有设置时将其写入给定对象。
     *
     * @return 载入后的设置
     */
    public synchronized DanmakuPrefs loadPrefs(DanmakuPrefs target) {
        if (target == null) {
            return prefs;
        }
        if (prefs == null) {
            prefs = target;
        } else if (prefs != target) {
            target.setAlpha(prefs.getAlpha());
            target.setRange(prefs.getRange());
            target.setSizeRatio(prefs.getSizeRatio());
        }
        return target;
    }
}
