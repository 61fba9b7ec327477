/*
 * Wraps the live-streaming backend calls behind ILiveHomeRepo. Each method builds a request with
 * HttpHelper.options(), sets its path through HttpHelper.pieceUrl along with the method, cache
 * flag and string parameters, then passes it with the caller's YZLiveHttpCallback to
 * HttpHelper.request. The class keeps no fields, so calls can be made in any order, and results
 * reach the caller only through the callback. The game id and host package name are read from
 * Config on each call.
 */
package cn.teldero.livesdk.home;

import android.text.TextUtils;

import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.config.Config;

public class LiveHomeRepo implements ILiveHomeRepo {

    /**
     * Protected, so callers go through instance() or a subclass; there is nothing to set up.
     */
    protected LiveHomeRepo() {

    }

    /**
     * Builds a new object on every call instead of sharing one, which costs nothing here because
     * the class holds no state.
     */
    public static LiveHomeRepo instance() {
        return new LiveHomeRepo();
    }

    /**
     * The key given to noSigned has to stay identical to the "extend_info" params key, since the
     * two are matched only by that name. role_id and package_name are sent as given, while token,
     * role_name and extend_info first go through StringUtils.value; sdk_version is fixed at "2.2".
     */
    @Override
    public void initialize(String token, String gameRoleId, String roleName, String extendsInfo, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper
                .options()
                .url(HttpHelper.pieceUrl("/ingame/v1.2/api/game/init"))
                .method("POST")
                .noSigned("extend_info")
                .params(
                        "token_data",   StringUtils.value(token),
                        "role_id", gameRoleId,
                        "sdk_version", "2.2",
                        "package_name", Config.get().value("cn.teldero.sdk.live.HOST_APP_PACKAGE"),
                        "role_name", StringUtils.value(roleName),
                        "extend_info", StringUtils.value(extendsInfo)
                ),
                callback);
    }

    /**
     * Only a URL is set, so the method, caching and parameters are whatever HttpHelper.options()
     * supplies by default.
     */
    @Override
    public void initializeIcon(YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options()
            .url(HttpHelper.pieceUrl("/ingame/v1.1/api/icon/config")),
        callback);
    }

    /**
     * Paging values are sent as decimal text, e.g. pageIndex 2 and perPage 20 become "2" and "20";
     * cate_id "0" and the empty keyword are fixed, and cache(false) asks for a fresh list on every
     * page.
     */
    @Override
    public void allLives(String serviceId, int pageIndex, int perPage, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper
                .options("POST")
                .url(HttpHelper.pieceUrl("/ingame/v1.1/api/game/livelist"))
                .cache(false)
                .params(
                        "game_id", Config.get().value("cn.teldero.sdk.live.CONF_GAME_ID"),
                        "cate_id", "0",
                        "new_server_id", serviceId,
                        "keyword", "",
                        "page_no", String.valueOf(pageIndex),
                        "page_size", String.valueOf(perPage)
                ),
        callback);
    }

    @Override
    public void getLiveInfo(String roomId, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options("GET")
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/room/index"))
                        .params(
                                "id", roomId
                        ),
                callback);
    }

    /**
     * A null or empty account skips the request entirely, and the callback is then never called,
     * so callers must not wait on it in that case.
     */
    @Override
    public void anchorInfo(String account, YZLiveHttpCallback callback) {
        if (!TextUtils.isEmpty(account)) {
            HttpHelper.request(HttpHelper
                            .options()
                            .cache(true)
                            .url(HttpHelper.pieceUrl("/ingame/v1.1/api/anchor/info"))
                            .params(
                                    "anchor_user_id", account
                            ),
                    callback);
        }
    }

    /**
     * Reads with GET and caching on; changeUserInfo posts to this same path.
     */
    @Override
    public void userInfo(YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper
                        .options("GET")
                        .cache(true)
                        .url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info")),
        callback);
    }

    /**
     * A negative sex is sent as an empty string instead of a number, e.g. -1 gives "" while 0
     * gives "0"; avatar and nickname pass through unchanged.
     */
    @Override
    public void changeUserInfo(String avatarUrl, String newName, int sex, String birthday, YZLiveHttpCallback callback) {
        HttpHelper.request(
                HttpHelper
                    .options("POST")
                    .url(HttpHelper.pieceUrl("/ingame/v1.1/api/user/info"))
                    .params(
                            "avatar", avatarUrl,
                            "nickname", newName,
                            "sex", sex >= 0 ? String.valueOf(sex) : "",
                            "birthday", StringUtils.value(birthday)
                            ),
                callback
        );
    }

    /**
     * Uses legacy() and a path with no version segment, unlike every other call here.
     */
    @Override
    public void reportEvent(String eventType, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options("GET")
                        .legacy()
                        .url(HttpHelper.pieceUrl("/ingame/api/user/events"))
                        .params(
                                "type", eventType
                        )
                ,
                callback);
    }

}
