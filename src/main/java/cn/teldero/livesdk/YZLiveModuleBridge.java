/*
 * Routes integer message codes from attached live modules to the embedded SDK interface, either at
 * once or after a delay. A module is attached with attachLiveModule, which injects this bridge
 * into it, so the module can later call sendMessage. sendMessage asks buildAction to turn a code
 * and its Bundle into a Runnable. Delayed runnables are posted to a Handler on the main looper,
 * and the rest run on the caller's thread. The SDK interface set through bindSdkInterface is
 * shared by every runnable, so messages sent before binding do nothing.
 */
package cn.teldero.livesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.generic.view.IYZLiveModule;
import cn.teldero.livesdk.studio.model.StudioDetails;

/**
 * 该类负责管理所有直播子模块功能。
 * <br/>
 * 当前所支持的功能模块为：
 * <ul>
 * <li>直播主页</li>
 * <li>直播间</li>
 * </ul>
 */
public class YZLiveModuleBridge implements ILiveModuleBridge {
    /**
     * Set by bindSdkInterface and null until then; while it is null, the actions below either do
     * nothing or are never built.
     */
    private IYZLiveEmbedded sdkInterface;
    /**
     * Bound to the main looper in the constructor, so delayed actions run on the UI thread
     * whichever thread sent them.
     */
    private Handler actionHandler;

    private YZLiveModuleBridge() {
        actionHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The instance is created once, when SingletonHolder is first loaded by this call.
     */
    static YZLiveModuleBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void attachLiveModule(IYZLiveModule liveModule) {
        // Null modules are ignored; any other module receives this bridge so it can send messages
        // back through it.
        if (liveModule != null) {
            liveModule.injectModuleBridge(this);
        }
    }

    @Override
    public void sendMessage(int what, @Nullable Bundle data) {
        // A zero delay means the action runs synchronously on the calling thread.
        sendMessage(what, 0, data);
    }

    @Override
    public void sendMessage(int what, long delay, @Nullable Bundle data) {
        // Zero or negative delays count as immediate. For example, a delay of 500 posts the action
        // to the main thread about 500 ms later, while a delay of -1 runs it now.
        boolean sendDelay = delay > 0;

        Runnable runnable = buildAction(what, data);
        // Unknown codes, and codes whose required data is missing, yield null and are dropped
        // silently.
        if (runnable != null) {
            if (sendDelay) {
                actionHandler.postDelayed(runnable, delay);
            } else {
                // Run immediately on the calling thread.
                runnable.run();
            }
        }
    }

    /* package */ YZLiveModuleBridge bindSdkInterface(IYZLiveEmbedded sdk) {
        // Returns this so binding can be chained with further calls on the bridge.
        sdkInterface = sdk;
        return this;
    }

    private static class SingletonHolder {
        static final YZLiveModuleBridge INSTANCE = new YZLiveModuleBridge();
    }

    /**
     * Maps a message code to the SDK call it triggers and returns null when the code is unknown or
     * its inputs are missing. Values from the Bundle are read now, not when a delayed action runs.
     */
    private Runnable buildAction(final int what, @Nullable final Bundle data) {
        Runnable runnable = null;
        switch (what) {
            case 32: // 打开直播主页
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (sdkInterface != null) {
                            // Uses whichever activity the SDK reports as attached when the action
                            // runs, and passes empty strings for both extra arguments.
                            sdkInterface.openHome(sdkInterface.curAttachedActivity(), "", "");
                        }
                    }
                };
                break;
            case 570: // 打开直播间
                // Without a Bundle no runnable is built; a Bundle lacking "studio" still yields
                // one that does nothing.
                if (data != null) {
                    final StudioDetails studio = data.getParcelable("studio");
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (studio != null && sdkInterface != null) {
                                sdkInterface.openStudio(sdkInterface.curAttachedActivity(), studio);
                            }
                        }
                    };
                }
                break;
            case 285: // 更新角标所对应的直播间
                if (data != null) {
                    final StudioDetails studio = data.getParcelable("studio");
                    // A Bundle with no studio clears the stashed room and resumes the entrance
                    // with empty audio and avatar.
                    if (studio == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (sdkInterface != null) {
                                    sdkInterface.stashStudioRoom(null);
                                    sdkInterface.resumeEntrance("", "");
                                }
                            }
                        };
                        break;
                    }

                    // The avatar falls back to an empty string when the studio has no anchor.
                    final String anchorAvatar = studio.getAnchor() == null ? "" : studio.getAvatar();
                    final String audio = studio.getPlaybackAudio();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (sdkInterface != null) {
                                sdkInterface.stashStudioRoom(studio);
                                sdkInterface.resumeEntrance(audio, anchorAvatar);
                            }
                        }
                    };
                }
                break;
            // Has the same effect as code 32, but is built only when a Bundle is given; the
            // Bundle's contents are not read.
            case 577:
                if (data != null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (sdkInterface != null) {
                                sdkInterface.openHome(sdkInterface.curAttachedActivity(), "", "");
                            }
                        }
                    };
                }
                break;
            case 921: // 注册网络状态监听
            case 622: // 注销网络状态监听
                NetStateChangeListener observer = null;
                if (data != null) {
                    // Only a NetStateChangeListener stored under "conn_observer" is accepted;
                    // anything else leaves observer null, and no action is built.
                    if (data.getSerializable("conn_observer") != null  && data.getSerializable("conn_observer") instanceof NetStateChangeListener) {
                        observer = (NetStateChangeListener) data.getSerializable("conn_observer");
                    }
                }
                if (observer != null) {
                    final NetStateChangeListener listener = observer;
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (sdkInterface != null) {
                                // One runnable serves both codes; the captured what selects
                                // subscribe for 921 and unsubscribe for 622.
                                if (what == 921) {
                                    sdkInterface.subscribeNetworkChange(listener);
                                } else {
                                    sdkInterface.unSubscribeNetworkChange(listener);
                                }
                            }
                        }
                    };
                }
                break;
            case 909: // 直播状态变化
                // Unlike most codes, the SDK interface is checked when the action is built, so an
                // unbound bridge drops this message even if binding happens before a delayed run.
                if (data != null && sdkInterface != null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The whole Bundle is passed through unchanged.
                            sdkInterface.notifyStateChanged(data);
                        }
                    };
                }
                break;
            case 1002:
                // Also checked at build time; with no SDK interface bound, this code is dropped.
                if (sdkInterface != null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            sdkInterface.clickRechange();
                        }
                    };
                }
            default:
                break;
        }

        return runnable;
    }
}
