package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import cn.teldero.livesdk.generic.view.IYZLiveModule;
import cn.teldero.livesdk.studio.model.StudioDetails;

/**
 * Describe and control the video studio or channel object,
 * it's the core part of the working features on live streaming.
 * <p/>
 * basic features :
 * <li/> provide live video streaming
 * <li/> provide interactive barrages while watching streaming
 * <li/> work for viewers to give gift to broadcasters
 *
 */

public interface ILiveStudio extends IYZLiveModule {

    String EXTRA_GIFT_PRESENT_GOODS = "_gift_present_goods";
    String EXTRA_GIFT_PRESENT_COUNT = "_gift_present_count";

    /**
     * Part of adapted messages after successful prompt to purchase gifts.
     */
    @Deprecated
    int STUDIO_PURCHASE_GIFT = 0x383;

    /**
     * Part of adapted messages after successful prompt to present gifts.
     */
    @Deprecated
    int STUDIO_PURCHASE_GIFT_PRESENT = 0x63;

    /**
     * Part of adapted message id to enable barrage submitting.
     */
    int STUDIO_GOSSIP_PROHIBIT = 0x97;

    int STUDIO_GIFT_PRESENT = 0x1DF;

    int STUDIO_GIFT_PRESENT1 = 0x1e9;

    int STUDIO_NAV_BACK = 0x3dc;

    void getAnchorAttrs(@NonNull String[] attrs);

    /**
     * Called given {@link Activity} back from any touch or navigation event,
     * being called on the main thread.
     *
     * @param context {@link Activity} to manipulate the live studio UI elements,
     *                ideally the param {@link Activity} who invoked this study object
     * @see ILiveStudio can't be reused in multiple processes,
     * once {@link #dismiss()} was invoked.
     * @see #dismiss()
     */
    void open(Activity context);

    /**
     * To {@link #dismiss()} this study object means to withdraw from the working flow
     * in terms of both action and business.
     *
     * @see ILiveStudio can't be reused in multiple processes,
     * once {@link #dismiss()} was invoked.
     * @see #open(Activity)
     */
    @UiThread
    void dismiss();

    /**
     * Introduce identifier of curr target live studio or
     * string room number of curr target channel.
     *
     * @return {@link String} room
     */
    String studioRoom();

    StudioDetails studioDetails();

    /**
     * UnBanned/Banned gossip in curr live studio by room No. This
     * method indicates means to synchronize
     * gossip prohibit status from the outside of curr study object
     *
     * @param on switcher of the gossip
     */
    void enableGossip(boolean on, long leftSec);
}
