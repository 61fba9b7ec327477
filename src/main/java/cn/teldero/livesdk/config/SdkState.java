package cn.teldero.livesdk.config;

/**
 * 直播SDK运行状态。
 */
public class SdkState {

    /** 是否联运（game/init 的 intermodal） */
    public boolean runIntermodal;
    /** 是否运行在真机上（非模拟器） */
    public boolean runOnDevice = true;
    /** 宿主是否隐藏了导航栏 */
    public boolean hideUiNavigation;
    /** 宿主运行环境，见 HostViewHelper 的 ENV_* */
    public int runtimeEnv;

    private static class SingletonHolder {
        static final SdkState INSTANCE = new SdkState();
    }

    private SdkState() {
    }

    public static SdkState instance() {
        return SingletonHolder.INSTANCE;
    }
}
