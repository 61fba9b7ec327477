package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;

/**
 * Interface definition for network &
 * application interface middle layer.
 *
 */

public interface ILiveStudioRepo {

    void giftAvailable(YZLiveHttpCallback callback);

    /**
     * to fetch the latest presents ranking from any ongoing living room,
     * being aggregated both gift id amount & corresponding conversion to coin,
     * once success, following callback be invoked with all gifts,
     * null meaning nothing catch, otherwise the fetched list.
     * <p>
     * callback from successful transaction.
     *
     * @param liveId the term identifier of given livestream
     * @param type   time scope state while ranking calculated
     * @param offset the term sequence most ranking being calculated
     */
    void rankings(String liveId, int type, int offset, YZLiveHttpCallback callback);

    /**
     * A network transaction to follow anchor or unfollow anchor.
     *
     * @param anchor   the attribute describe which identifier binding present anchor account
     * @param liveId   the identifier used as presentation of present living
     * @param isFollow true for follow and false vice
     */
    void follow(String anchor, String liveId, boolean isFollow, YZLiveHttpCallback callback);

    /**
     * Present gifts payment consume request
     *
     * @param anchor  another key to binding anchor account
     * @param giftId  key to presented gift id
     * @param amount  the count value amount of given gifts
     * @param channel the tag key to indicates origin from which channel of living stream
     */
    void presentGift(String anchor, String giftId, int amount, int channel, YZLiveHttpCallback callback);

    void presentGiftDirectly(String anchor, String giftId, int amount, int channel,int source, YZLiveHttpCallback callback);

    long enter(String liveId, YZLiveHttpCallback callback);

    long leave(String liveId, YZLiveHttpCallback callback);

    void report(String liveId, int reason, YZLiveHttpCallback callback);

    void playlist(String liveId, YZLiveHttpCallback callback);

    void history(String initPage, String limit, YZLiveHttpCallback callback);

    void liveAnchor(String liveId, YZLiveHttpCallback callback);

    void liveStudio(String liveId, YZLiveHttpCallback callback);

    void postData(String liveId, String status, YZLiveHttpCallback callback);

    void validateGossipStat(YZLiveHttpCallback callback);
}
