package cn.teldero.livesdk.home;

import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;

public interface ILiveHomeRepo {

    /**
     * 初始化混合项目
     *
     * @param appId        平台ID
     * @param userId       用户ID
     * @param token        用户签名
     * @param incrementId  增量ID
     * @param loadCallback 加载回调
     */
    void initialize(String appId, String userId, String token, String incrementId, YZLiveHttpCallback loadCallback);

    /**
     * 初始化图标
     *
     * @param loadCallback 加载回调
     */
    void initializeIcon(YZLiveHttpCallback loadCallback);

    /**
     * 获取所有直播
     *
     * @param appId        平台ID
     * @param page         页码
     * @param pageSize     每页大小
     * @param loadCallback 加载回调
     */
    void allLives(String appId, int page, int pageSize, YZLiveHttpCallback loadCallback);

    /**
     * 获取用户信息
     *
     * @param loadCallback 加载回调
     */
    void userInfo(YZLiveHttpCallback loadCallback);

    /**
     * 获取主播信息
     *
     * @param appId        平台ID
     * @param loadCallback 加载回调
     */
    void anchorInfo(String appId, YZLiveHttpCallback loadCallback);

    /**
     * 修改用户信息
     *
     * @param userId       用户ID
     * @param nickname     修改的用户名
     * @param sex          修改的性别
     * @param avatar       修改的头像
     * @param loadCallback 加载回调
     */
    void changeUserInfo(String userId, String nickname, int sex, String avatar, YZLiveHttpCallback loadCallback);

    /**
     * 获取直播间信息
     *
     * @param classId       直播间标识
     * @param loadCallback  加载回调
     */
    void getLiveInfo(String classId, YZLiveHttpCallback loadCallback);

    /**
     * 上报事件
     *
     * @param event    事件名称
     * @param callback 上报回调
     */
    void reportEvent(String event, YZLiveHttpCallback callback);
}
