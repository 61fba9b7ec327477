/*
 * Implements ILiveStudioManager by forwarding each operation to static methods of LiveStudio. The
 * static initializer registers GiftAnimProviderImpl with GiftAnimationProvider when this class is
 * first initialized, before any instance exists. Each constructor call records itself in
 * sInstance, which instance() returns or fills.
 */
package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.util.anim.GiftAnimProviderImpl;
import cn.teldero.livesdk.studio.util.anim.GiftAnimationProvider;

/**
 * Usage within the business refers to this class,
 * to handle the studio's(or channel's) working state,
 * to provide black list management on gossip.
 *
 */

public class LiveStudioManagerImpl extends ILiveStudioManager.IMPLSuper
        implements ILiveStudioManager {

    static {
        GiftAnimationProvider.registerProvider(GiftAnimProviderImpl.class);
    }

    private static LiveStudioManagerImpl sInstance;

    public LiveStudioManagerImpl() {
        sInstance = this;
    }

    public static LiveStudioManagerImpl instance() {
        // The first call builds an instance whose constructor stores itself, so later calls return
        // that same object.
        return null == sInstance ? new LiveStudioManagerImpl() : sInstance;
    }

    @Override
    public boolean hasStudioPlayback() {
        return LiveStudio.hasStudioPlayback();
    }

    @Override
    public ILiveStudio getCurrPlayback() {
        // Returns null when LiveStudio reports no active playback.
        ILiveStudio playback = null;
        if (LiveStudio.hasStudioPlayback())
            playback = LiveStudio.getCurrPlayback();
        return playback;
    }

    @Override
    public void prohibitGossip(int room, boolean forbidden, long leftSec) {
        LiveStudio.prohibitGossip(room, forbidden, leftSec);
    }

    @Override
    public ILiveStudio create(String liveRoomNo) {
        return LiveStudio.instantiate(liveRoomNo);
    }

    @Override
    public ILiveStudio create(StudioDetails details) {
        return LiveStudio.instantiate(details);
    }
}
