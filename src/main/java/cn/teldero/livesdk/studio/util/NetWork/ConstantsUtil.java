/*
 * Keeps a global mutable network status string, starting empty, plus labels and integer codes for
 * network types, reachable as ConstantsUtil.NetWork constants.
 */
package cn.teldero.livesdk.studio.util.NetWork;

public class ConstantsUtil {
    //判断网络状态
    public static String netStatue = "";

    public class NetWork {
        public static final String MOBLIE = "Moblie";// mobile
        public static final String WIFI = "Wifi";//wifi

        public static final int IS_WIFI = 1;
        public static final int IS_MOBILE = 2;
        public static final int NO_CONNECTION = 3;
    }
}
