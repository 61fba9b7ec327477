package cn.teldero.livesdk.studio;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.teldero.livesdk.studio.model.StudioDetails;

/**
 * This type should be used only by platform business to handle studio correlative affairs,
 * e.g. inspect the manager state and handle prohibited gossips for living logic.
 * For the objects who should keep singleton in whole life-cycle,
 * this type is one of them without change.
 * <p/>
 * Take cases into accounting with living streaming session, create instance &
 * invoking public method both must be on the main thread,
 * such as {@link #create(StudioDetails)}&{@link ILiveStudio#open(android.app.Activity)}.
 *
 * @see #prohibitGossip(int, boolean, long)
 */

public interface ILiveStudioManager<R extends ILiveStudioRepo> {

    /**
     * Inspect whether EXISTS any working playback,
     * invoked from whatever thread.
     *
     * @return true if work, false otherwise
     */
    boolean hasStudioPlayback();

    /**
     * Nonnull means at least one playback is working,
     * invoked from whatever thread.
     *
     * @return any working playback or null
     */
    @Nullable
    ILiveStudio getCurrPlayback();

    /**
     * Negotiate studio data repository object.
     */
    R studioRepo();

    /**
     * Control any working playback by room key to handle views with(out) prohibited gossip,
     * being supported only on the main thread.
     *
     * @param room  number room ID
     * @param ban   true if ban, false otherwise
     * @param leftS time remaining to show prohibited gossip state,
     *              time unit by second
     */
    void prohibitGossip(int room, boolean ban, long leftS);

    /**
     * Create a study object from room No. to
     * provide centralized working flow on living platform.
     *
     * @return never null, OR something wrong if null.
     */
    ILiveStudio create(String liveRoomNo);

    /**
     * Create a study object from studio details to
     * provide centralized working flow on living platform.
     *
     * @return never null, OR something wrong if null.
     */
    ILiveStudio create(StudioDetails details);

    abstract class IMPLSuper implements ILiveStudioManager {

        @Override
        public void prohibitGossip(int room, boolean ban, long leftS) {
            if (hasStudioPlayback()) {
                ILiveStudio playback = getCurrPlayback();
                if (playback != null)
                    if (TextUtils.equals(playback.studioRoom(), String.valueOf(room)))
                        playback.enableGossip(!ban, leftS);
            }
        }

        @Override
        public ILiveStudioRepo studioRepo() {
            return new LiveStudioRepo();
        }
    }
}
