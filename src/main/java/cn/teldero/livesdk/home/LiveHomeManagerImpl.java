/*
 * Concrete manager that builds a LiveHomePage for each create call and inherits its repository
 * from IMPLSuper.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 直播首页具体实现类
 */
public class LiveHomeManagerImpl extends ILiveHomeManager.IMPLSuper
		implements ILiveHomeManager {

	private static LiveHomeManagerImpl sInstance;

	/**
	 * Returns the most recently constructed instance. If there is none, it builds a new one, whose
	 * constructor stores itself in sInstance.
	 */
	public static LiveHomeManagerImpl instance() {
		return (sInstance != null) ? sInstance : new LiveHomeManagerImpl();
	}

	public LiveHomeManagerImpl() {
		sInstance = this;
	}

	@Override
	public ILiveHome create(@NonNull Activity activity) {
		// 返回直播间实例
		return new LiveHomePage(activity);
	}
}
