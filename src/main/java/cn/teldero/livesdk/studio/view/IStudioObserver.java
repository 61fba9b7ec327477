/*
 * Single callback that hands an implementer an ILiveStudioLand studio instance.
 */
package cn.teldero.livesdk.studio.view;

import cn.teldero.livesdk.studio.ILiveStudioLand;

public interface IStudioObserver {

    void subscribeLiveStudio(ILiveStudioLand studio);
}
