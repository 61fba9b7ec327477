package cn.teldero.livesdk.common.util;

import cn.teldero.livesdk.BuildConfig;

/**
 * 发行版本（flavor）相关的设定。
 */
public class IssuanceUtils {

    /** 横屏嵌入发行版 */
    private static final String FLAVOR_LAND = "land";

    /** 当前发行版是否启用直播角标（入口悬浮窗）；横屏嵌入版由宿主提供入口，不带角标 */
    public static boolean isLauncherEnable() {
        return !FLAVOR_LAND.equals(BuildConfig.FLAVOR);
    }

    /** 游戏积分的名称 */
    public static String getGamePointTitle() {
        return "游币";
    }
}
