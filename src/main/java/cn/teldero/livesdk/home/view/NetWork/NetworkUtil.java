package cn.teldero.livesdk.home.view.NetWork;

/**
 * 网络状态工具：与直播间共用 {@link cn.teldero.livesdk.studio.util.NetWork.NetworkUtil}。
 */
public class NetworkUtil extends cn.teldero.livesdk.studio.util.NetWork.NetworkUtil {
}
