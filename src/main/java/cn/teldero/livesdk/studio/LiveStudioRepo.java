/*
 * Builds each live-studio HTTP call through HttpHelper and hands it to the caller's
 * YZLiveHttpCallback without parsing anything here. Every method picks an HTTP verb, a path
 * resolved by pieceUrl and a flat list of name/value parameters. Several methods return early on
 * blank or invalid input; in that case no request is made and the callback never runs. The class
 * keeps no fields.
 */
package cn.teldero.livesdk.studio;

import android.text.TextUtils;

import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.YZLiveDateUtil;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;

public class LiveStudioRepo implements ILiveStudioRepo {
    /**
     * Returns a fresh instance on each call rather than a shared one; since the class holds no
     * state, instances behave the same.
     */
    public static LiveStudioRepo instance() {
        return new LiveStudioRepo();
    }

    LiveStudioRepo() {
        //NOP.
    }

    @Override
    public long enter(String roomId, YZLiveHttpCallback callback) {
        // The same UTC millisecond value is sent as the time parameter and returned, so the caller
        // holds exactly the timestamp sent with this enter request.
        long curtime = YZLiveDateUtil.getUTCTimeMillis();
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ingame/v1.1/api/room/enter"))
                .params("room_id", roomId, "time", String.valueOf(curtime)), callback);
        return curtime;
    }

    @Override
    public long leave(String roomId, YZLiveHttpCallback callback) {
        // As with enter, the returned value equals the time sent with the leave request.
        long curtime = YZLiveDateUtil.getUTCTimeMillis();
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ingame/v1.1/api/room/leave"))
                .params("room_id", roomId, "time", String.valueOf(curtime)), callback);
        return curtime;
    }

    @Override
    public void liveAnchor(String account, YZLiveHttpCallback callback) {
        // A null or empty account skips the request entirely and the callback is never invoked, so
        // a caller waiting on it gets no reply.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // No verb is given, so the request uses whatever default options() applies; cache(true) is
        // set here as for the room index and gift list.
        HttpHelper.request(HttpHelper.options().cache(true).url(HttpHelper.pieceUrl("/ingame/v1.1/api/anchor/info"))
                .params("anchor_user_id", account), callback);
    }

    @Override
    public void liveStudio(String roomId, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options("GET").cache(true).url(HttpHelper.pieceUrl("/ingame/v1.1/api/room/index"))
                .params("id", roomId), callback);
    }

    @Override
    public void follow(String account, String roomId, boolean attention, YZLiveHttpCallback callback) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(roomId)) {
            return;
        }
        // attention chooses the verb on one path: true sends POST to add the follow, false sends
        // DELETE to remove it, and both carry account and room_id.
        HttpHelper.request(HttpHelper.options(attention ? "POST" : "DELETE").url(
                HttpHelper.pieceUrl("/ingame/v1.1/api/game/attentionadd")).params("account", account, "room_id",
                roomId), callback);
    }

    @Override
    public void history(String roomId, String limit, YZLiveHttpCallback callback) {
        // A blank room id skips the request; limit is passed through as given, without any check.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        HttpHelper.request(HttpHelper.options("GET").url(HttpHelper.pieceUrl("/ingame/v1.1/api/im/history"))
                .params("room_id", roomId, "limit", limit), callback);
    }

    @Override
    public void report(String anchor, int reason, YZLiveHttpCallback callback) {
        // A blank anchor or a non-positive reason suppresses the request: reason 0 sends nothing,
        // while reason 3 is sent as type=3.
        if (TextUtils.isEmpty(anchor) || reason <= 0) {
            return;
        }
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ingame/v1.1/api/report/reportadd"))
                .params("anchor_user_id", anchor, "type", String.valueOf(reason)), callback);
    }

    @Override
    public void rankings(String anchor, int timeScope, int limitTop, YZLiveHttpCallback callback) {
        // timeScope is sent as date_length and limitTop as limit, both as decimal strings; no
        // input is checked here.
        HttpHelper.request(HttpHelper.options().cache(true).url(HttpHelper.pieceUrl("/ingame/v1.1/api/fire/rank"))
                .params("anchor_user_id", anchor, "date_length", String.valueOf(timeScope), "limit",
                String.valueOf(limitTop)), callback);
    }

    @Override
    public void playlist(String room, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options().url(HttpHelper.pieceUrl("/ingame/v1.1/api/live/playurl"))
                .params("room_id", room), callback);
    }

    @Override
    public void giftAvailable(YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options().cache(true).url(HttpHelper.pieceUrl("/ingame/v1.1/api/goods/giftslist")),
                callback);
    }

    @Override
    public void postData(String data, String type, YZLiveHttpCallback callback) {
        // Posts the data with its kind in the tt field to a path outside the /ingame API, still
        // resolved through pieceUrl.
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ws/api/datapoint/report"))
                .params("data", data, "tt", type), callback);
    }

    @Override
    public void presentGift(String anchor, String gift, int count, int room,
                            YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ingame/v1.1/api/goods/giveanchor"))
                .params("goods_sn", gift, "goods_number", String.valueOf(count), "room_id", String.valueOf(room),
                "anchor_user_id", anchor), callback);
    }

    @Override
    public void presentGiftDirectly(String anchor, String gift, int room, int count, int type,
                                    YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ingame/v1.1/api/goods/quicksend"))
                .params("goods_sn", gift, "goods_number", String.valueOf(count), "room_id", String.valueOf(room),
                "anchor_user_id", anchor, "pay_type", String.valueOf(type)), callback);
    }

    @Override
    public void validateGossipStat(YZLiveHttpCallback callback) {
        // Runs only for a logged-in user and uses the user id from the stored profile; when logged
        // out nothing is sent and the callback never fires.
        if (Config.get().isLogged()) {
            UserInfo userInfo = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
            HttpHelper.request(HttpHelper.options().url(HttpHelper.pieceUrl("/ingame/v1.1/api/live/mutevalid"))
                    .params("user_id", userInfo.getUserId()), callback);
        }
    }

    @Deprecated
    void giftPurchased(int page, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options().url(HttpHelper.pieceUrl("/ingame/v1.1/api/goods/usergoods"))
                .params("page", String.valueOf(page)), callback);
    }

    @Deprecated
    void purchaseGift(String gift, int count, YZLiveHttpCallback callback) {
        HttpHelper.request(HttpHelper.options("POST").url(HttpHelper.pieceUrl("/ingame/v1.1/api/goods/buy"))
                .params("goods_sn", gift, "goods_number", String.valueOf(count)), callback);
    }
}
