package cn.teldero.livesdk.studio;

import cn.teldero.livesdk.studio.util.StudioObserver;

/**
 * Describe and control the video studio or channel object,
 * it's the core part of the working features on live streaming.
 * <p/>
 * basic features :
 * <li/> provide live video streaming in orientation landscape.
 * <li/> interactive barrages while watching streaming.
 * <li/> work for viewers to give gift to broadcasters.
 *
 */
public interface ILiveStudioLand extends ILiveStudio {

    void showBarrage();

    void closeBarrage();

    /**
     * Push a message to listener with touch event
     * about adapt to the orientation change.
     *
     * @param listener {@link StudioObserver} used to inspect @{@link android.content.res.Configuration}
     */
    void subscribe(StudioObserver listener);
}
