/*
 * Singleton wrapper that forwards create and homeRepo to LiveHomeManagerImpl. It logs and returns
 * null from create when no delegate exists, and falls back to the shared LiveHomeRepo when the
 * delegate yields no repository.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.support.annotation.NonNull;

import cn.teldero.livesdk.common.util.Logger;

public class LiveHomeManagerProxy extends ILiveHomeManager.IMPLSuper implements ILiveHomeManager {

    private ILiveHomeManager managerImpl;

    /**
     * The delegate is fetched once, when SingletonHolder first loads. All later calls reuse it.
     */
    private LiveHomeManagerProxy() {
        managerImpl = LiveHomeManagerImpl.instance();
    }

    private static final class SingletonHolder {
        static LiveHomeManagerProxy INSTANCE = new LiveHomeManagerProxy();
    }

    /**
     * 获取单例
     */
    public static LiveHomeManagerProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public ILiveHome create(@NonNull Activity activity) {
        // The warning is only logged here. The null result comes from the ternary below.
        if (null == managerImpl) {
            Logger.w("LiveHomeManagerProxy => Create with room No : " +
                    "no manager instance available");
        }

        return (null != managerImpl) ?
                managerImpl.create(activity) : null;
    }

    @Override
    public ILiveHomeRepo homeRepo() {
        ILiveHomeRepo repo = (managerImpl != null) ? managerImpl.homeRepo() : null;
        // A null from the delegate, or a missing delegate, falls back to IMPLSuper's
        // LiveHomeRepo.instance().
        return (repo == null) ? super.homeRepo() : repo;
    }
}
