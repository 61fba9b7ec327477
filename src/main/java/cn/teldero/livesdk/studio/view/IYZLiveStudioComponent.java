/*
 * Single method through which a studio component receives a Handler to bind.
 */
package cn.teldero.livesdk.studio.view;

import android.os.Handler;

public interface IYZLiveStudioComponent {

    public void bindStudioHandler(Handler handler);
}
