/*
 * Holds the one LiveStudioView attached to an activity's content frame and routes static calls
 * from the studio package to it through a holder-class singleton. showStudioPanel creates or
 * re-shows that view and wires a LiveStudio to it as listener and handler. Later calls for
 * danmaku, gifts, studio info, playback, UI mode and toolbar pinning forward to the view and do
 * nothing while none exists. closeStudioPanel stops playback, then dismisses and drops the view,
 * so the next show builds a new one. Show and close post their work to the UI thread, as do stop
 * and resume; the other forwards run on the caller's thread.
 */
package cn.teldero.livesdk.studio;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.config.Caches;
import cn.teldero.livesdk.studio.model.Danmaku;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.model.PlaybackInfo;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.view.IStudioPage;
import cn.teldero.livesdk.studio.view.LiveStudioView;
import cn.teldero.livesdk.studio.view.LiveVideoPanel;

import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Adapted factories to instantiate & hint & handle anything about audience frame.
 */

public class LiveStudioHelper {

    /**
     * The only studio view; null means no panel, and only toggleStudioUI sets or clears it.
     */
    private LiveStudioView studioViewExist;
    /**
     * Target scale for the video panel when it is not scaled; scaleStudioStreamVideo toggles
     * between this and 1.
     */
    private static final float VIDEO_SCALE_RATIO = 0.5f;

    static boolean hasExistStudioView() {
        return SingletonHolder.INSTANCE.isStudioViewExist();
    }

    static LiveStudioView curStudioViewShown() {
        return SingletonHolder.INSTANCE.studioViewExist;
    }

    /**
     * Both steps run in one runnable, so binding sees the view that toggleStudioUI has just
     * created or re-shown.
     */
    static void showStudioPanel(final Activity activity, final LiveStudio liveStudio) {
        final LiveStudioHelper singleton = SingletonHolder.INSTANCE;
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                singleton.toggleStudioUI(activity, 0);
                singleton.bindStudioUIListener(liveStudio);
            }
        });
    }

    /**
     * Option 2 takes the dismiss branch of toggleStudioUI, which uses only the existing view, so
     * no host activity is needed.
     */
    static void closeStudioPanel() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SingletonHolder.INSTANCE.terminateStudioPlayback();
                SingletonHolder.INSTANCE.toggleStudioUI(null, 2);
            }
        });
    }

    static void addDanmaku(Danmaku danmaku) {
        SingletonHolder.INSTANCE.appendNewBarrage(danmaku);
    }


    static void alertGiftPresent(GiftInfo giftInfo) {
        SingletonHolder.INSTANCE.notifyGiftPresent(giftInfo);
    }

    static void alertGiftPresent(GiftInfo giftInfo, int arg) {
        SingletonHolder.INSTANCE.notifyGiftPresent(giftInfo,1);
    }

    static void bindAnchorAndStudio(StudioDetails studio) {
        SingletonHolder.INSTANCE.bindStudioInfo(studio);
    }


    public static void stopPlayback() {
        SingletonHolder.INSTANCE.terminateStudioPlayback();
    }


    public static void resumePlayback() {
        SingletonHolder.INSTANCE.resumeStudioPlayback();
    }

    static void requestStudioToolbarPinned(boolean pinned) {
        SingletonHolder.INSTANCE.updateStudioPageToolbarPinnedState(pinned);
    }

    static void applyUiMode(boolean miniSize, IStudioPage.IUiModeCallback callback) {
        if (hasExistStudioView())
            SingletonHolder.INSTANCE.changeStudioUiMOde(miniSize, callback);
    }

    /**
     * opt 0 shows the panel and any other value dismisses it. With opt 0, a detached view (null
     * parent) is added back to the content frame and shown, while an attached one is only made
     * VISIBLE. Without a view, only opt 0 with a non-null host creates one.
     */
    private void toggleStudioUI(Activity host, int opt) {
        if (isStudioViewExist()) {
            ViewParent contentView = studioViewExist.getParent();
            if (0 == opt)
                if (null == contentView) {
                    // The cast assumes the android.R.id.content container is a FrameLayout.
                    View contentParent = host.getWindow().getDecorView().findViewById(android.R.id.content);
                    ((FrameLayout) contentParent).addView(studioViewExist);
                    studioViewExist.show();
                } else studioViewExist.setVisibility(View.VISIBLE);
            else {
                studioViewExist.dismiss(false);
                // Clearing the field makes every forwarding call a no-op until the next show.
                studioViewExist = null;
            }
        }
        // Lazy initialization.
        else if (0 == opt && null != host) {
            Window mWindow = host.getWindow();
            View contentParent = mWindow.getDecorView().findViewById(android.R.id.content);
            // The host's system UI flags are saved to Caches before the studio view is added, so
            // they reflect the host's own state.
            Caches.get().hostSysUIVisibility = contentParent.getSystemUiVisibility();
            studioViewExist = new LiveStudioView(host);
            ((FrameLayout) contentParent).addView(studioViewExist);
            studioViewExist.show();
        }
    }

    /**
     * Wires both directions: the LiveStudio listens to the navigation and bottom tool panels, and
     * receives the view and tool panel as handlers through presentHandler.
     */
    private void bindStudioUIListener(LiveStudio studio) {
        if (isStudioViewExist()) {
            studioViewExist.subscribeLiveStudio(studio);
            studioViewExist.navigationPanel().setNavigationListener(studio);
            studioViewExist.bottomToolsPanel().setToolbarListener(studio);
            studio.presentHandler(studioViewExist);
            studio.presentHandler(studioViewExist.bottomToolsPanel());
        }
    }

    @Deprecated
    private void toggleFuncBarrage(boolean show) {
        if (isStudioViewExist()) {
            IDanmakuView barrageView = studioViewExist.danmakuPanel();
            // show is always called, but hide only when the view is currently shown.
            if (show) barrageView.show();
            else if (barrageView.isShown()) barrageView.hide();
        }
    }

    private void appendNewBarrage(Danmaku danmaku) {
        if (isStudioViewExist()) studioViewExist.addDanmaku(danmaku);
    }

    private void notifyGiftPresent(GiftInfo gift) {
        if (isStudioViewExist()) studioViewExist.addGiftPresent(gift);
    }

    private void notifyGiftPresent(GiftInfo gift, int arg) {
        if (isStudioViewExist()) studioViewExist.addGiftPresent(gift,1);
    }

    /**
     * Navigation info is bound even when no usable stream URL is found.
     */
    private void bindStudioInfo(StudioDetails studio) {
        if (isStudioViewExist()) {
            studioViewExist.navigationPanel().bindStudioInfo(studio);
            // Keeps the first playback whose label is not "audio" and whose URL is non-empty; for
            // [audio:a, hd:"", sd:b] the result is b, and it stays empty when none matches.
            String url = "";
            List<PlaybackInfo> playbackInfos = studio.getPlaybacks();
            if (null != playbackInfos && !playbackInfos.isEmpty()) {
                for (PlaybackInfo i : playbackInfos) {
                    String playUrl = i.getUrl();
                    String label = i.getLabel();
                    if (TextUtils.isEmpty(url) && !TextUtils.equals("audio", label)
                            && !TextUtils.isEmpty(playUrl)) url = playUrl;
                }
            }
            // The URL passed here may be empty, for example when the list is null or empty.
            studioViewExist.preparePlayback(studio.getStatus(), studio.getThumbnail(), url);
        }
    }

    /**
     * Returns the ratio applied: 1 if the panel was already scaled, otherwise 0.5, and 0 when
     * there is no view or no video panel.
     */
    private float scaleStudioStreamVideo() {
        if (isStudioViewExist()) {
            LiveVideoPanel streamPanel = studioViewExist.liveVideoPanel();
            if (null != streamPanel) {
                float ratio = streamPanel.isScaled() ? 1f : VIDEO_SCALE_RATIO;
                streamPanel.scale(ratio, false);
                return ratio;
            }
        }
        return 0f;
    }

    private void changeStudioUiMOde(boolean miniSize, IStudioPage.IUiModeCallback callback) {
        if (isStudioViewExist())
            studioViewExist.changeUiModeMini(miniSize, callback);
    }

    /**
     * The first check runs on the caller's thread; the posted runnable checks again because a
     * close may clear the field before it runs.
     */
    private void terminateStudioPlayback() {
        if (isStudioViewExist()) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //防止过快回退，View已经Detach
                    if (studioViewExist != null) {
                        studioViewExist.stop();
                    }
                }
            });
        }
    }

    private void resumeStudioPlayback() {
        if (isStudioViewExist()) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //防止过快回退，View已经Detach
                    if (studioViewExist != null) {
                        studioViewExist.resume();
                    }
                }
            });
        }
    }

    /**
     * The handler receives pinned autoboxed as a Boolean in obj.
     */
    private void updateStudioPageToolbarPinnedState(boolean pinned) {
        if (isStudioViewExist()) {
            Message message = new Message();
            // toolbar pin message id
            message.what = 750;
            message.obj = pinned;
            studioViewExist.studioPageHandler().sendMessage(message);
        }
    }

    private boolean isStudioViewExist() {
        return null != studioViewExist;
    }

    /**
     * The JVM initializes this class on first access to INSTANCE, which creates the singleton
     * lazily and exactly once.
     */
    private static class SingletonHolder {

        static final LiveStudioHelper INSTANCE = new LiveStudioHelper();
    }
}
