/*
 * Factory contract for the live home page: it builds an ILiveHome for an Activity and exposes a
 * data repository typed by REPO.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 直播首页
 */
public interface ILiveHomeManager<REPO extends ILiveHomeRepo> {

    /**
     * 在Activity下创建直播首页
     *
     * @param activity The activity
     */
    ILiveHome create(@NonNull Activity activity);

    /**
     * 获取直播间数据仓库
     */
    REPO homeRepo();

    /**
     * Raw-typed base whose homeRepo returns LiveHomeRepo.instance(), so subclasses only have to
     * implement create.
     */
    abstract class IMPLSuper implements ILiveHomeManager {

        @Override
        public ILiveHomeRepo homeRepo() {
            return LiveHomeRepo.instance();
        }
    }
}
