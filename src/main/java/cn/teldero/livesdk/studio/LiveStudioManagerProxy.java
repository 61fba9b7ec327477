/*
 * Fronts ILiveStudioManager with a singleton that wraps the manager returned by
 * LiveStudioManagerImpl.instance(), fetched once when the singleton is built. Each call forwards
 * to that delegate. If the delegate is null, queries return false or null and commands log a
 * warning instead.
 */
package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.studio.model.StudioDetails;

/**
 * Usage within the business refers to this class,
 * to handle the studio's(or channel's) working state,
 * to provide black list management on gossip.
 *
 */

public class LiveStudioManagerProxy extends ILiveStudioManager.IMPLSuper implements ILiveStudioManager {

    /**
     * Set once in the constructor; every method checks it for null before delegating.
     */
    private ILiveStudioManager managerImpl;

    private LiveStudioManagerProxy() {
        managerImpl = LiveStudioManagerImpl.instance();
    }

    public static LiveStudioManagerProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public boolean hasStudioPlayback() {
        return null != managerImpl && managerImpl.hasStudioPlayback();
    }

    @Override
    public ILiveStudio getCurrPlayback() {
        return null != managerImpl ? managerImpl.getCurrPlayback() : null;
    }

    @Override
    public void prohibitGossip(int room, boolean forbidden, long leftSec) {
        if (null != managerImpl)
            managerImpl.prohibitGossip(room, forbidden, leftSec);
        else
            Logger.w("LiveStudioManagerProxy => Handle prohibit gossipNo : no manager instance available");
    }

    @Override
    public ILiveStudio create(String liveRoomNo) {
        ILiveStudio studio = null;
        if (null == managerImpl)
            Logger.w("LiveStudioManagerProxy => Create with room No : no manager instance available");
        else studio = managerImpl.create(liveRoomNo);
        return studio;
    }

    @Override
    public ILiveStudio create(StudioDetails details) {
        ILiveStudio studio = null;
        if (null == managerImpl)
            Logger.w("LiveStudioManagerProxy => Create with studio details : no manager instance available");
        else studio = managerImpl.create(details);
        return studio;
    }

    @Override
    public ILiveStudioRepo studioRepo() {
        // Falls back to the superclass repo when there is no delegate or the delegate returns
        // null.
        ILiveStudioRepo repo = null != managerImpl ? managerImpl.studioRepo() : null;
        return null == repo ? super.studioRepo() : repo;
    }

    private static final class SingletonHolder {

        /**
         * Built on the first getInstance call, when the JVM initializes this holder class.
         */
        static LiveStudioManagerProxy INSTANCE = new LiveStudioManagerProxy();
    }
}
