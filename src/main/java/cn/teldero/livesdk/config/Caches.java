package cn.teldero.livesdk.config;

/**
 * 直播SDK运行期缓存数据。
 */
public class Caches {

    /** 角标音频播放状态：1 播放，2 停止，3 暂停，4 关闭 */
    public int audioPlayStatus;
    /** 设备GUID */
    public String guid;
    /** 最近一次从角标进入直播的时间 */
    public long timeOpenLive;
    /** 打开直播间前宿主内容视图的 SystemUiVisibility */
    public int hostSysUIVisibility;

    private static class SingletonHolder {
        static final Caches INSTANCE = new Caches();
    }

    private Caches() {
    }

    public static Caches get() {
        return SingletonHolder.INSTANCE;
    }
}
