/*
 * Drives one live-room viewing session. It opens and tears down the studio panel, keeps a single
 * current instance in a static weak reference, turns incoming room messages into danmaku, and
 * handles navigation and toolbar actions such as following, reporting, rankings, definition
 * switching and gift sending through the studio repository. Server callbacks and worker threads
 * feed a main-looper StudioHandler and a tag-filtered observer list, which update the panel. Three
 * threads run beside the UI: one uploads queued room events from a local SQLite table every 10
 * seconds, one refreshes the watch count every minute while the room is live, and one replays
 * fetched chat history as danmaku. open must run before the static UI helpers, because they use
 * the Activity it stores, and close or dismiss end the session by clearing the flags that let
 * those threads finish.
 */
package cn.teldero.livesdk.studio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.teldero.android.framework.JsonUtils;
import android.util.Base64;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.imsdk.imsdk.RoomMessage;
import cn.teldero.imsdk.imsdk.RoomMessageObserver;
import cn.teldero.livesdk.common.callback.PopDismissListenerAdapter;
import cn.teldero.livesdk.common.callback.PopDismissSysUiCallback;
import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.IssuanceUtils;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.SoundEffectHelper;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.RequestException;
import cn.teldero.livesdk.common.util.http.YZLiveHttpCallback;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.util.media.LivePlayerHolder;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.WMLiveDanmakuConfig;
import cn.teldero.livesdk.generic.model.Settings;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.model.HistoryData;
import cn.teldero.livesdk.home.model.PostData;
import cn.teldero.livesdk.home.model.PostExtraInfo;
import cn.teldero.livesdk.home.view.dialog.NetAlertDialog;
import cn.teldero.livesdk.home.view.popup.GiftPopup;
import cn.teldero.livesdk.home.view.widget.util.MyDBHelper;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.Danmaku;
import cn.teldero.livesdk.studio.model.ExtendInfo;
import cn.teldero.livesdk.studio.model.FansRankings;
import cn.teldero.livesdk.studio.model.GiftInfo;
import cn.teldero.livesdk.studio.model.GiftPresent;
import cn.teldero.livesdk.studio.model.GiftShelves;
import cn.teldero.livesdk.studio.model.Goods;
import cn.teldero.livesdk.studio.model.GossipState;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.model.StudioPlaybacks;
import cn.teldero.livesdk.studio.model.StudioWrapper;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.util.StudioObserver;
import cn.teldero.livesdk.studio.util.barrage.LiveDanmakuCache;
import cn.teldero.livesdk.studio.view.IStudioPage;
import cn.teldero.livesdk.studio.view.IYZLiveStudioComponent;
import cn.teldero.livesdk.studio.view.NavigationPanel;
import cn.teldero.livesdk.studio.view.ToolsBottomPanel;
import cn.teldero.livesdk.studio.view.dialog.AnchorDetailsPopup;
import cn.teldero.livesdk.studio.view.dialog.RechangeDialog;
import cn.teldero.livesdk.studio.view.dialog.ReportDialog;
import cn.teldero.livesdk.studio.view.dialog.StudioRankingsFragment;
import cn.teldero.livesdk.studio.view.floatingeditor.EditorCallback;
import cn.teldero.livesdk.studio.view.floatingeditor.EditorHolder;
import cn.teldero.livesdk.studio.view.floatingeditor.FloatEditorPopup;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Relies on inherited state such as studio, studioRepo, roomId, studioId, imUid, stateFlags and
 * moduleBridge, and on the superclass open/close/recycle lifecycle. This class adds the listeners
 * for room messages, danmaku output, navigation, toolbar and editor events.
 */
public class LiveStudio extends LiveStudioSuper implements RoomMessageObserver, ILiveStudioLand,
        LiveDanmakuCache.DanmakuPipe, NavigationPanel.NavigationListener, ToolsBottomPanel.ToolbarListener,EditorCallback {

    private static final String TAG = "LiveStudio";
    /**
     * Holds the one current session. instantiate and onStudioOpen read it to reuse or close a
     * previous room, and onStudioClose clears it. Because it is a weak reference, it does not by
     * itself keep a closed studio in memory.
     */
    private static WeakReference<ILiveStudio> sCurPlayback;
    /**
     * Created in initStudio as a StudioHandler. Gossip, gift-alert and offline messages go through
     * it, and it is also handed to GiftPopup and, via presentHandler, to the desktop component.
     */
    private Handler handler; // only main thread.
    private StudioSubscriber studioSubscriber;
    /**
     * Static, so the last gift picker stays referenced across instances; each popupGiftPicker call
     * replaces it.
     */
    private static GiftPopup presentPopup;
    /**
     * Stays true while the session is open. close sets it to false, which makes the upload thread
     * stop after the next batch it sends.
     */
    private boolean exitSDK = true;
    /**
     * Loop condition of the upload thread. Only that thread clears it, and only once exitSDK is
     * false.
     */
    private boolean isPostData = true;
    /**
     * Set in open from details status 2. The view-count thread loops only while this is true, and
     * stop and dismiss clear it.
     */
    private boolean isLive = false;
    /**
     * Tracks whether the video is zoomed to half size, so the scale tool knows which way to
     * toggle.
     */
    private boolean isMiniMode = false;
    private AnchorDetailsPopup anchorDetailsPopup;
    private Dialog reportDialog;
    private NetStateChangeListener connChangedObserver;
    private LiveDanmakuCache danmakuCache;
    private LivePlayerHolder livePlayerHolder;

    /**
     * Static start time of the latest open, set in onStudioOpen; zero means no session has been
     * opened yet.
     */
    private static long enterTime = 0;

    /**
     * Non-null while a rankings sheet is shown. loadRankings checks it so that a second sheet is
     * not opened, and the sheet's dismiss listener clears it.
     */
    private StudioRankingsFragment rankingsFragment;
    /**
     * Current countdown toward lifting a chat prohibition. scheduleEnableGossip cancels it before
     * starting a new one.
     */
    private CountDownTimer gossipTimer;

    /**
     * Static flag that other components can read. It is true from initStudio or resume until
     * dismiss, close or stop clears it.
     */
    public static boolean isInLiveStudio = true;

    /**
     * Main-looper handler that holds the studio only weakly, so pending messages do not keep a
     * closed studio in memory. The gift alerts work even after the studio is gone, while the chat
     * and offline cases need a live studio.
     */
    public static class StudioHandler extends Handler {
        private WeakReference<LiveStudio> studioRef;

        StudioHandler(@NonNull LiveStudio studio) {
            super(Looper.getMainLooper());
            studioRef = new WeakReference<>(studio);
        }

        @Override
        public void handleMessage(Message msg) {
            final LiveStudio studio = studioRef.get();

            switch (msg.what) {
                // Gift animation for a gift from another viewer, posted by onReceiveRoomMsg. It is
                // skipped when no studio view exists or the payload is not a GiftInfo.
                case 479:
                    if (LiveStudioHelper.hasExistStudioView() && msg.obj instanceof GiftInfo) {
                        LiveStudioHelper.alertGiftPresent((GiftInfo) msg.obj);
                    }
                    break;
                // Same alert with an extra argument of 1, posted by the gift popup's batter
                // callback for combo sends.
                case 489:
                    if (LiveStudioHelper.hasExistStudioView() && msg.obj instanceof GiftInfo) {
                        LiveStudioHelper.alertGiftPresent((GiftInfo) msg.obj, 1);
                    }
                    break;
                // arg1 carries the state: 0 or more means prohibited (from enableGossip(false)),
                // and a negative value means allowed (from validation or the countdown). arg2 is
                // the prohibition length in seconds.
                case 151:
                    int state = msg.arg1;
                    int duration = msg.arg2;
                    if (studio != null) { // chat shut up
                        final boolean curGossipEnable = studio.studio.state().isGossipEnable();
                        // Acts only on a real change: it prohibits when chat is currently enabled
                        // and allows when chat is currently disabled. For example, arg1 0 with
                        // chat enabled disables chat and starts the countdown, and a repeated arg1
                        // 0 is ignored, so the countdown is not restarted.
                        if (state >= 0 == curGossipEnable) {
                            studio.studio.state().enableGossip(state < 0, duration);
                            studio.notifyStudioChanged("tools");
                            if (state >= 0) {
                                // schedule to release gossip prohibit
                                studio.scheduleEnableGossip(duration);
                            }
                        }
                    }
                    break;
                case 988: // offline
                    if (studio != null) {
                        // Reached from an offline room message. navBack(true) sends the home
                        // message and closes the whole session.
                        studio.navBack(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps registered observers in insertion order and fans a StudioWrapper out to those whose
     * tags match. It hops to the UI thread when an observer asks for that.
     */
    private static class StudioSubscriber {
        List<StudioObserver> observers = new ArrayList<>();

        void subscribe(StudioObserver observer) {
            if (observer != null) {
                // Duplicates by equals are ignored, so an observer registered twice is notified
                // once.
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }

        /**
         * notifyStudioChanged() calls this with no tags; whether an empty tag list matches is
         * decided by each observer's isObserveTags.
         */
        void publish(@NonNull final StudioWrapper studio, String... tag) {
            if (!observers.isEmpty()) {
                for (final StudioObserver observer : observers) {
                    if (observer.isObserveTags(tag)) {
                        // Observers that need the UI thread are posted with runOnUiThread. All
                        // others run synchronously on the caller's thread.
                        if (observer.isUiThreadRequired()) {
                            ViewUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    observer.onStudioChanged(studio);
                                }
                            });
                        } else {
                            observer.onStudioChanged(studio);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both constructors finish with initStudio, so every instance starts with fresh flags,
     * handler, repository and danmaku cache.
     */
    private LiveStudio(StudioDetails details) {
        super(details);
        initStudio();
    }

    private LiveStudio(String studioRoom) {
        super(studioRoom);
        initStudio();
    }

    /**
     * Reuses the current session when it is for the same room id. Otherwise it closes the current
     * one before building a new instance. For example, with room A open, instantiate("A") returns
     * that same studio, while instantiate("B") closes A and returns a new one. A null or empty id
     * throws before any lookup.
     */
    @NonNull
    static ILiveStudio instantiate(@NonNull String studioRoom) {
        if (TextUtils.isEmpty(studioRoom)) {
            throw new IllegalArgumentException("Studio room id could not be empty.");
        }
        ILiveStudio studio = null;
        if (sCurPlayback != null) {
            studio = sCurPlayback.get();
        }
        if (studio != null) {
            if (TextUtils.equals(studio.studioRoom(), studioRoom)) {
                return studio;
            } else {
                ((LiveStudio) studio).close();
            }
        }
        return new LiveStudio(studioRoom);
    }

    /**
     * Always builds a new instance without checking the current one. Any other registered session
     * is closed later, in onStudioOpen, when this one opens.
     */
    @NonNull
    static ILiveStudio instantiate(StudioDetails details) {
        return new LiveStudio(details);
    }

    /**
     * True only while a session is registered and its reference has been neither cleared nor
     * collected.
     */
    public static boolean hasStudioPlayback() {
        return sCurPlayback != null && sCurPlayback.get() != null;
    }

    /**
     * After the superclass has prepared the studio, the helper links the anchor with the studio
     * details.
     */
    @Override
    protected void onStudioPrepared() {
        LiveStudioHelper.bindAnchorAndStudio(studio.details());
    }

    @Nullable
    public static ILiveStudio getCurrPlayback() {
        return sCurPlayback != null ? sCurPlayback.get() : null;
    }

    /**
     * Entry point for prohibition notices from outside. A studioRoom of -1 applies the change to
     * whatever room is current; any other value applies only to a matching roomId. disable is
     * inverted because enableGossip takes the enabled state.
     */
    public static void prohibitGossip(int studioRoom, boolean disable, long duration) {
        if (LiveStudio.hasStudioPlayback()) {
            Logger.d(TAG, String.format("Studio prohibit >>>>> %s %s %s", studioRoom, disable, duration));
            final ILiveStudio studio = LiveStudio.sCurPlayback.get();
            if (studioRoom == -1 || studioRoom == ((LiveStudio) studio).roomId) {
                studio.enableGossip(!disable, duration);
            }
        }
    }

    /**
     * Resets the static flag and the session flags, because a new instance may follow a closed one
     * that cleared them.
     */
    private void initStudio() {
        isInLiveStudio = true;
        exitSDK = true;
        isPostData = true;
        handler = new StudioHandler(this);
        studioRepo = LiveStudioManagerImpl.instance().studioRepo();
        danmakuCache = new LiveDanmakuCache(this);
        // Caps the danmaku cache window at 10. The cache was given this studio as its DanmakuPipe,
        // so it hands batches back through onDanmakuOutflow.
        danmakuCache.setWindowSizeLimit(10);
    }

    /**
     * Fetches the anchor's info for the studio account and shows the watch count in the navigation
     * panel. The view-count thread calls this once a minute.
     */
    private void getViewCount() {

        LiveHomeManagerImpl.instance().homeRepo().anchorInfo(studio.details().getAccount(), new HttpHelper.HttpCallbackAdapter<AnchorInfo>() {
            @Override
            protected YZLiveHttpParser<AnchorInfo> provideContentParser() {
                return new YZLiveHttpParser<AnchorInfo>() {
                    @Override
                    public BaseResp<AnchorInfo> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<AnchorInfo>>() {
                        }.getType());
                    }
                };
            }

            @Override
            public void onSucceed(AnchorInfo anchorInfo) {
                String watchNum;
                // Counts below 10000 are shown as they are. Larger ones are shown in units of 万
                // with one truncated decimal digit: 123456 becomes "12" + "." + "3" + "万", that is
                // 12.3万, and 10999 becomes 1.0万.
                if (anchorInfo.getWatchNum() < 10000) {
                    watchNum = "" + anchorInfo.getWatchNum();
                } else {
                    watchNum = "" + anchorInfo.getWatchNum();
                    watchNum = watchNum.substring(0, watchNum.length() - 4) + "." + watchNum.substring(watchNum.length() - 4, watchNum.length() - 3) + "万";

                }
                NavigationPanel.showViewCount(watchNum);
            }

            // Failures only get the adapter's default handling, so the panel keeps showing the
            // last count.
            @Override
            public void onFailure(String message, Exception error) {
                super.onFailure(message, error);
                if (error instanceof RequestException) {
                    final RequestException re = (RequestException) error;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });


    }

    /**
     * Sends a Base64 batch built by the upload thread. Only a successful answer deletes the rows
     * of postdatabase, so after a failure the rows stay queued and the next tick reads and sends
     * them again.
     */
    private void postData(String account, String recordId) {
        studioRepo.postData(account, recordId, new HttpHelper.HttpCallbackAdapter<GiftShelves>() {
            @Override
            protected YZLiveHttpParser<GiftShelves> provideContentParser() {
                return new YZLiveHttpParser<GiftShelves>() {
                    @Override
                    public BaseResp<GiftShelves> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<GiftShelves>>() {
                        }.getType());
                    }
                };
            }

            @Override
            public void onSucceed(GiftShelves giftShelves) {
                db.execSQL("delete from postdatabase"); //清空数据库
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Created once, in open, for database file WisePostData1.db at schema version 3;
     * insertPostData appends event rows to it.
     */
    private MyDBHelper dbHelper;
    /**
     * Writable handle shared by open, close, the upload thread and the postData callback.
     */
    private SQLiteDatabase db;
    /**
     * open starts a new upload or view-count thread only when none is alive, so reopening does not
     * stack duplicate loops.
     */
    private MyThread postThread;
    private MyThread1 viewCountThread;
    /**
     * Toggled by the effects tool. true means the danmaku layer has been hidden by setting its
     * alpha to 0.
     */
    public boolean isShowDunmu = false;

    /**
     * The order of steps matters. Danmaku prefs are reset before this studio's prefs are loaded,
     * and the panel is shown before the visible state is synced. isLive must be set before the
     * view-count thread starts, because that thread checks it before its first sleep and exits at
     * once if it is false.
     */
    @Override
    public void open(Activity activity) {
        super.open(activity);
        // Stored in a static field, so the static helpers and every instance use the activity of
        // the most recent open.
        mActivity = activity;
        WMLiveDanmakuConfig.get().reset();
        if (studio != null) {
            WMLiveDanmakuConfig.get().loadPrefs(studio.danmakuPrefs());
        }
        if (dbHelper == null) {
            dbHelper = new MyDBHelper(activity, "WisePostData1.db", null, 3);
            db = dbHelper.getWritableDatabase();
        }
        LiveStudioHelper.showStudioPanel(activity, this);
        syncStudioVisibleStat(true);
        final View contentRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Runs prepareStudio about 300 ms later through the content view's message queue, after
        // showStudioPanel has run.
        contentRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareStudio(contentRoot);
            }
        }, 300);
        onStudioOpen();

        StudioDetails details = null;
        if (studio != null) {
            details = studio.details();
        }
        if (details != null) {
            // Only status 2 sets isLive, which is the view-count thread's loop condition.
            if (details.getStatus() == 2) {
                isLive = true;
            } else {
                isLive = false;
            }
            // Queues an event row with table_type 1, which the upload thread maps to
            // liveroomenter.
            dbHelper.insertPostData(db, 1, details.getAccount(), studioId);
        }
        // Re-armed here because dismiss clears it. getHistory's callback then starts the replay
        // thread.
        isStartGetHistory = true;
        if (postThread == null || !postThread.isAlive()) {
            postThread = new MyThread();
            postThread.start();
        }
        if (viewCountThread == null || !viewCountThread.isAlive()) {
            viewCountThread = new MyThread1();
            viewCountThread.start();
        }
        getHistory();
    }

    /**
     * Upload loop: every 10 seconds it reads every queued row, turns each row into one JSON
     * object, and sends the whole array Base64-encoded through postData. It runs while isPostData
     * is true. Any exception outside the inner encode block, for example from the cursor or JSON
     * parsing, ends the thread.
     */
    public class MyThread extends Thread { // 线程
        @TargetApi(26)
        @Override
        public void run() {// 重写run方法
            try {
                while (isPostData) {
                    sleep(10000);
                    JSONArray mJsonArray = new JSONArray();

                    Cursor cursor = db.rawQuery("select * from postdatabase", null);
                    while (cursor.moveToNext()) {
                        // PostData
                        String time = cursor.getString(cursor.getColumnIndex("time"));
                        String description = "";
                        String table_type = cursor.getString(cursor.getColumnIndex("table_type"));
                        String eventid = "";
                        // table_type values 1 to 5 map to the five event ids, and any other value
                        // leaves eventid empty. The raw table_type is also sent as the event label
                        // and as event_type.
                        if (table_type.equals("1")) {
                            eventid = "liveroomenter";
                        } else if (table_type.equals("2")) {
                            eventid = "liveroomleave";
                        } else if (table_type.equals("3")) {
                            eventid = "liveroomreturngame";
                        } else if (table_type.equals("4")) {
                            eventid = "liveroomreenter";
                        } else if (table_type.equals("5")) {
                            eventid = "liveroomclose";
                        }
                        String event_label = cursor.getString(cursor.getColumnIndex("table_type"));
                        String extname = "";
                        String stack = "";

                        PostData mPostData = new PostData(time, description, eventid, event_label, extname, stack);
                        //PostExtraInfo
                        String account = cursor.getString(cursor.getColumnIndex("account"));
                        String op_id = cursor.getString(cursor.getColumnIndex("op_id"));
                        String game_id = cursor.getString(cursor.getColumnIndex("game_id"));
                        String app_id = cursor.getString(cursor.getColumnIndex("app_id"));
                        String server_id = cursor.getString(cursor.getColumnIndex("server_id"));
                        String role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                        String platform = cursor.getString(cursor.getColumnIndex("platform"));
                        String system_date = cursor.getString(cursor.getColumnIndex("time"));
                        String view_time = cursor.getString(cursor.getColumnIndex("view_time"));
                        String room_type = cursor.getString(cursor.getColumnIndex("room_type"));
                        String anchor_account = cursor.getString(cursor.getColumnIndex("anchor_account"));
                        String room_id = cursor.getString(cursor.getColumnIndex("room_id"));
                        String event_type = cursor.getString(cursor.getColumnIndex("table_type"));
                        String sdk_version = cursor.getString(cursor.getColumnIndex("sdk_version"));
                        String platform_type = cursor.getString(cursor.getColumnIndex("platform_type"));
                        String receive_time = cursor.getString(cursor.getColumnIndex("receive_time"));

                        PostExtraInfo mPostExtraInfo = new PostExtraInfo(account, op_id, game_id, app_id, server_id, role_id, platform, system_date, view_time, room_type, anchor_account, room_id, event_type, sdk_version, platform_type, receive_time);

                        // Both models become JSON by parsing their toString output, so that output
                        // must be valid JSON or the thread stops.
                        org.json.JSONObject mPostDataJsonObject = new org.json.JSONObject(mPostData.toString());
                        org.json.JSONObject mPostDataInfoJsonObject = new org.json.JSONObject(mPostExtraInfo.toString());
                        // The extra info is embedded as a string rather than a nested object, and
                        // every backslash is removed from it. This includes escapes that org.json
                        // adds, such as the one before a slash.
                        mPostDataJsonObject.put("extra", mPostDataInfoJsonObject.toString().replace("\\", ""));
                        mJsonArray.put(mPostDataJsonObject);
                    }
                    cursor.close();
                    // Nothing is sent while the table is empty, and in that case isPostData is not
                    // cleared, so the loop keeps polling.
                    if (mJsonArray.length() != 0) {

                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        String midData = "";
                        try {
                            // Encodes the UTF-8 bytes without line breaks (NO_WRAP), then passes
                            // the text to postData as its first argument with an empty second
                            // argument.
                            midData = Base64.encodeToString(mJsonArray.toString().getBytes("UTF-8"), Base64.NO_WRAP);
                            postData(midData, "");
                            // Once close has set exitSDK to false, the first batch handed to
                            // postData ends the loop.
                            if (!exitSDK) {
                                isPostData = false;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes the watch count once a minute while isLive is true. The first refresh comes 60
     * seconds after start, and clearing isLive ends the loop only after the current sleep.
     */
    public class MyThread1 extends Thread { // 线程
        @TargetApi(26)
        @Override
        public void run() {// 重写run方法
            try {
                while (isLive) {
                    sleep(60000);
                    getViewCount();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replay loop condition. open sets it true before getHistory; dismiss or the replay thread
     * clears it.
     */
    private boolean isStartGetHistory = true;

    /**
     * Replays fetched history as danmaku, one item every 2 seconds. For three items, items 0, 1
     * and 2 are handled at about 2, 4 and 6 seconds, and the thread ends at about 8 seconds when
     * index reaches 3.
     */
    public class MyThread2 extends Thread { // 线程
        @TargetApi(26)
        @Override
        public void run() {// 重写run方法
            try {
                // Without history data the loop is skipped entirely.
                if (mHistoryData == null) {
                    isStartGetHistory = false;
                }
                int index = 0;
                while (isStartGetHistory) {
                    sleep(2000);
                    // An empty or missing item list also ends the replay.
                    if (mHistoryData.getItems() != null && mHistoryData.getItems().size() > 0) {

                        if (index >= mHistoryData.getItems().size()) {
                            isStartGetHistory = false;
                        } else {
                            try {
                                // Only items of type message that have user info, text and a user
                                // name become danmaku, built in the same sender<::>avatar<::>text
                                // form as live chat. Any other item still uses up a 2-second tick.
                                if (mHistoryData.getItems().get(index).getType().equals("message")) {
                                    if (mHistoryData.getItems().get(index).getUserInfo() != null && mHistoryData.getItems().get(index).getText() != null && mHistoryData.getItems().get(index).getUserInfo().getName() != null) {
                                        String text = "" + mHistoryData.getItems().get(index).getText();
                                        String userName = "" + mHistoryData.getItems().get(index).getUserInfo().getName();
                                        String userAvatar = "" + mHistoryData.getItems().get(index).getUserInfo().getAvatar();
                                        CharSequence content = String.format("%s<::>%s<::>%s", userName, userAvatar, text);
                                        // Replayed items are never marked as the user's own.
                                        addDanmaku(0, content, false);
                                    }
                                    index++;
                                } else {
                                    index++;
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        isStartGetHistory = false;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides the studio and can keep its audio playing. It stops the history replay and the
     * view-count loop, closes the panel and clears the danmaku cache. If the keep-audio flag is
     * set it plays the playback audio in a LivePlayerHolder. It then clears the visible flag,
     * sends the network observer with message 622 (paired with 921 in onStudioOpen), resets
     * brightness and calls recycle. close calls this when the studio is still visible, and
     * navBack(false) calls it directly.
     */
    @Override
    @UiThread
    public void dismiss() {
        isInLiveStudio = false;
        isStartGetHistory = false;
        isLive = false;
        LiveStudioHelper.closeStudioPanel();
        danmakuCache.clear();
        // The keep-audio flag is set by navigation mode 1 in onNavigation, just before
        // navBack(false).
        if ((stateFlags & FLAGS_MASK_KEEP_AUDIO) == FLAGS_MASK_KEEP_AUDIO) {
            Context context = isContextAvailable() ? getContext() : null;
            // The player is built only once per instance and only while a context is available.
            // onStudioOpen and close recycle it.
            if (livePlayerHolder == null && context != null) {
                AVOptions options = new AVOptions();
                // the unit of timeout is ms
                options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
                options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_SW_DECODE);
                // Plays once without looping and holds a partial wake lock, which keeps the CPU
                // running for audio while the screen is off.
                PLMediaPlayer player = new PLMediaPlayer(context, options);
                player.setLooping(false);
                player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

                livePlayerHolder = new LivePlayerHolder(context);
                livePlayerHolder.mountMediaController(player);
            }
            if (livePlayerHolder != null) {
                // Sets the playback audio path on every dismiss, so a player kept from an earlier
                // dismiss restarts with the current details.
                livePlayerHolder.setMediaPath(studio.details().getPlaybackAudio());
                livePlayerHolder.start();
            }
        }
        stateFlags &= ~FLAGS_MASK_VISIBLE;
        syncStudioVisibleStat(false);

        if (connChangedObserver != null) {
            Bundle data = new Bundle();
            data.putSerializable("conn_observer", connChangedObserver);
            moduleBridge.sendMessage(622, data);
        }

        if (isContextAvailable()) {
            final Context context = getContext();
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes -1 to ScreenUtil on the UI thread. The cast requires the context to
                    // be an Activity.
                    ScreenUtil.updateBrightness((Activity) context, -1);
                }
            });
        }
        recycle();
    }

    /**
     * Ends the session. It records a leave event (table_type 2), lets the upload thread stop,
     * dismisses the studio if it is still visible, and recycles the danmaku cache and any
     * background audio player. Last it runs onStudioClose. dbHelper is only created in open, so
     * when details exist, open must have run first.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void close() {
        super.close();
        StudioDetails details = null;
        if (studio != null) {
            details = studio.details();
        }
        if (details != null) {
            dbHelper.insertPostData(db, 2, details.getAccount(), studioId);
        }
        exitSDK = false;
        isInLiveStudio = false;
        if ((stateFlags & FLAGS_MASK_VISIBLE) == FLAGS_MASK_VISIBLE) {
            dismiss();
        }
        danmakuCache.recycle();
        if (livePlayerHolder != null) {
            livePlayerHolder.recycle();
            livePlayerHolder = null;

            // Only when background audio was running is the keep-audio flag dropped and the
            // visible state synced again.
            stateFlags &= ~FLAGS_MASK_KEEP_AUDIO;
            syncStudioVisibleStat(false);
        }
        onStudioClose();
    }

    /**
     * Hides the danmaku layer with alpha 0 (fully transparent); showBarrage restores 255 (fully
     * opaque).
     */
    @Override
    public void closeBarrage() {
        studio.danmakuPrefs().setAlpha(0);
    }

    @Override
    public void showBarrage() {
        studio.danmakuPrefs().setAlpha(255);
    }

    /**
     * The subscriber list is created on the first subscription; until then notifyStudioChanged
     * does nothing.
     */
    @Override
    public void subscribe(StudioObserver observer) {
        if (studioSubscriber == null) {
            studioSubscriber = new StudioSubscriber();
        }
        studioSubscriber.subscribe(observer);
    }

    /**
     * Disabling goes through handler message 151 with arg1 0 and the duration in arg2, so the
     * change always lands on the main thread; the long duration is narrowed to int. Enabling asks
     * the superclass to validate the prohibition again.
     */
    @Override
    public void enableGossip(boolean enable, long duration) {
        Logger.i(TAG, String.format("Gossip enable: %s, %s", enable, duration));
        if (enable) {
            validateGossipProhibit();
        } else {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(151, 0, (int) duration));
            }
        }
    }

    /**
     * Only marks the studio as current again; playback is not restarted here.
     */
    @Override
    public void resume() {
        isInLiveStudio = true;

        Log.i(TAG, "Resume live studio >>>>>");
    }

    /**
     * Stops the view-count loop and playback, and stops background audio if it is being kept. The
     * session itself stays open, and close is still needed to end it.
     */
    @Override
    public void stop() {
        isInLiveStudio = false;
        isLive = false;
        LiveStudioHelper.stopPlayback();

        if ((stateFlags & FLAGS_MASK_KEEP_AUDIO) == FLAGS_MASK_KEEP_AUDIO) {
            if (livePlayerHolder != null) {
                livePlayerHolder.stop();
            }
        }
    }

    /**
     * Receives the result of a prohibition check. A prohibited state goes through
     * enableGossip(false, duration); an allowed state posts 151 with arg1 -1, which re-enables
     * chat only if it was disabled.
     */
    @Override
    protected void onGossipStateValidate(GossipState state) {
        final boolean prohibit = state.isProhibited();
        if (prohibit) {
            enableGossip(false, state.getDuration());
        } else {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(151, -1, 0));
            }
        }
    }

    /**
     * Turns one room message into danmaku or an action. Messages with an empty body, or arriving
     * while no studio view exists, are dropped. The type field defaults to message, income carries
     * the payload text and user_info describes the sender.
     */
    @Override
    protected void onReceiveRoomMsg(RoomMessage message, JSONObject msgObj, String income, boolean emptyBody) {
        Logger.d("Receive room msg => " + message);
        if (emptyBody || !LiveStudioHelper.hasExistStudioView()) {
            return;
        }
        // others is false when the sender equals this client's imUid, that is, for the user's own
        // echoed messages.
        final boolean others = message.sender != imUid;
        String type = StringUtils.value(msgObj.getString("type"), "message");
        JSONObject from = msgObj.getJSONObject("user_info");
        switch (type) {
            case "income":
                break;
            case "message":
                // Chat appears only when effects are on, the studio is visible to the user and the
                // text is not empty.
                if (!studio.state().isEffectEnable() || !isVisibleToUser() || TextUtils.isEmpty(income)) {
                    break;
                }
                // In this branch type is always message, so danmakuType is 0 and the sender prefix
                // is added whenever a name exists. For sender u1, avatar a.png and text hi, the
                // content becomes u1<::>a.png<::>hi.
                final int danmakuType = TextUtils.equals("message", type) ? 0 : 1;
                CharSequence content = income;
                String sender = from != null ? from.getString("name") : "";
                String avatar = from != null ? from.getString("avatar") : "";
                if (danmakuType == 0 && !TextUtils.isEmpty(sender)) {
                    // e.g. sender<::>avatar<::>content
                    content = String.format("%s<::>%s<::>%s", sender, avatar, income);
                }
                // Add danmaku text
                addDanmaku(danmakuType, content, !others);
                break;
            // Follow notices come only from other users. income is parsed as a UserInfo, and the
            // text names both the follower and the anchor. Type 3 lets addDanmaku pin the notice
            // to the center when the easter-egg switch is on.
            case "liked":
                if (!others || TextUtils.isEmpty(income)) {
                    break;
                }
                UserInfo follower = JsonUtils.parseObject(income, new TypeReference<UserInfo>() {}.getType());
                if (follower == null) {
                    break;
                }
                // Add danmaku text
                String name_follow = follower.getNickname();
                String avatar_follow = follower.getAvatar();
                String anchor = studio.details().getNickname();
                CharSequence content_follow = String.format("%s<::>%s<::>%s", name_follow, avatar_follow,
                        String.format("%s 关注了 %s 主播", name_follow, anchor));
                addDanmaku(3, content_follow, false);
                break;
            // A gift message becomes a chat-style danmaku with the gift name and count. Only gifts
            // from others also post the 479 popup animation.
            case "gift":
                try {
                    if (!studio.state().isEffectEnable() || !isVisibleToUser()) {
                        break;
                    }
                    final GiftInfo gift = JsonUtils.parseObject(income, GiftInfo.class);
                    if (gift != null) {
                        // Add danmaku text
                        String content_txt = String.format("送给主播%s X %s", StringUtils.value(gift.getName()), gift.getCount() + "");
                        CharSequence content_gift = String.format("%s<::>%s<::>%s", StringUtils.value(gift.getUserName()), StringUtils.value(gift.getUserAvatar()), content_txt);
                        addDanmaku(0, content_gift, false);
                        if (others) {
                            // popup animation
                            handler.sendMessage(handler.obtainMessage(479, gift));
                        }
                    }
                } catch (Exception e) {
                    // A parse failure drops the gift message.
                    break;
                }
                break;
            // An offline notice posts 988; the handler then navigates home and closes the session.
            case "offline":
                handler.sendEmptyMessage(988);
                break;
            default:
                break;
        }
    }

    /**
     * Current floating input popup. showFloatEditorPopup replaces it each time, and
     * editorCallback2 closes it.
     */
    FloatEditorPopup mFloatEditorPopup;

    /**
     * The class-level EditorCallback methods do nothing; the popup is given editorCallback2
     * instead.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onSubmit(String content) {

    }

    @Override
    public void onAttached(ViewGroup rootView) {

    }

    /**
     * Callback given to the floating editor. Cancel and a completed submit both restore the
     * immersive UI flags, close the popup and clear LiveHomePage.exits.
     */
    EditorCallback editorCallback2 = new EditorCallback() {
        @Override
        public void onCancel() {
            hideBoard();
            mFloatEditorPopup.close();
            LiveHomePage.exits.set(false);
        }

        @Override
        public void onSubmit(String content) {
            // With no network only a toast is shown and the popup stays open. Empty text is also
            // ignored without closing.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtil.show(getContext(), "暂无网络");
            } else {
                if (!content.equals("")) {
                    // The text is trimmed and read back from a Bundle before sending. Text that
                    // trims to nothing is therefore not sent, yet the popup still closes.
                    final Bundle extras = new Bundle();
                    extras.putString("cn.teldero.livesdk.studio.EXT_DANMAKU", content.trim());
                    if (extras != null) {
                        String danmaku = extras.getString("cn.teldero.livesdk.studio.EXT_DANMAKU", "");
                        if (!TextUtils.isEmpty(danmaku)) {
                            sendTextMessage(danmaku);
                        }
                    }
                    hideBoard();
                    mFloatEditorPopup.close();
                    LiveHomePage.exits.set(false);
                }
            }
        }

        @Override
        public void onAttached(ViewGroup rootView) {

        }
    };

    /**
     * Builds a new popup on each call, from layout and view ids looked up by name, and shows it on
     * the stored activity.
     */
    public void showFloatEditorPopup() {
        mFloatEditorPopup = new FloatEditorPopup(mActivity, editorCallback2,
                new EditorHolder(ResUtil.getLayoutId(mActivity, "fast_reply_floating_layout_1"),
                        ResUtil.getViewId(mActivity, "wml_port_input_layout"),
                        ResUtil.getViewId(mActivity, "tv_submit"),
                        ResUtil.getViewId(mActivity, "et_content")));
        mFloatEditorPopup.show(mActivity);
    }

    /**
     * Checks connectivity with the home module's NetworkUtil before fetching the shelves; the
     * picker opens only from the fetch callback.
     */
    public void showGiftPopup() {
        if (!cn.teldero.livesdk.home.view.NetWork.NetworkUtil.isNetworkAvailable(mActivity)) {
            ToastUtil.show(mActivity, "暂无网络");
        } else {
            fetchGiftAvailable();
        }
    }

    /**
     * Loads the gift shelves, orders them and opens the picker on the UI thread. It also copies
     * the coin, point and ingot balances from the response into the logged-in user's profile.
     */
    private void fetchGiftAvailable() {
        studioRepo.giftAvailable(new HttpHelper.HttpCallbackAdapter<cn.teldero.livesdk.studio.model.GiftShelves>() {
            @Override
            protected YZLiveHttpParser<cn.teldero.livesdk.studio.model.GiftShelves> provideContentParser() {
                return new YZLiveHttpParser<cn.teldero.livesdk.studio.model.GiftShelves>() {
                    @Override
                    public BaseResp<cn.teldero.livesdk.studio.model.GiftShelves> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<cn.teldero.livesdk.studio.model.GiftShelves>>() {
                        }.getType());
                    }
                };
            }

            @Override
            public void onSucceed(final cn.teldero.livesdk.studio.model.GiftShelves giftShelves) {
                final UserInfo attrs = giftShelves.getProfile();
                final List<Goods> shelves = giftShelves.getShelves();
                if (shelves != null && !shelves.isEmpty()) {
                    // GiftPopup reverses the list again: it shows the server's order, type 4 last
                    Collections.reverse(shelves);
                    // Collections.sort is stable, so the comparator only moves type 4 goods ahead
                    // of all others and keeps the reversed order within each group. Server order
                    // A(1), B(4), C(2) becomes C, B, A after the reverse and B, C, A after
                    // sorting.
                    Collections.sort(shelves, new Comparator<Goods>() {
                        @Override
                        public int compare(Goods o1, Goods o2) {
                            int typeFst = o1.getType();
                            int typeSec = o2.getType();
                            if (typeFst != 4 && typeSec == 4) {
                                return 1;
                            } else if (typeFst == 4 && typeSec != 4) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupGiftPicker(shelves, attrs);
                        }
                    });
                }

                // Only for logged-in users. It changes the profile object returned by Config in
                // place.
                if (attrs != null && Config.get().isLogged()) {
                    UserInfo profile = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                    profile.setCoin(attrs.getCoin());
                    profile.setPoint(attrs.getPoint());
                    profile.setGameCoinIngot(attrs.getGameCoinIngot());
                }
            }

            @Override
            public void onFailure(String message, Exception error) {
                super.onFailure(message, error);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    /**
     * Static; it uses the activity stored by the latest open, so it must not run before open.
     */
    public static void hideNavigationBar() {
        View decorView = mActivity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 隐藏软键盘
     */
    public static void hidesoftkeyboard() {
        // Hides the keyboard only when the input manager is active and a view in the stored
        // activity has focus. onStudioClose calls it.
        InputMethodManager imm = (InputMethodManager) mActivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = mActivity.getCurrentFocus();
        if (imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Puts the stored activity into full-screen immersive mode, with the layout extending under
     * the hidden system bars. The editor callbacks call it when the floating editor closes.
     */
    public static void hideBoard() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        uiFlags |= 0x00001000; // SYSTEM_UI_FLAG_IMMERSIVE_STICKY


        mActivity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);

    }

    /**
     * Builds and shows a gift picker for the given goods; a null list does nothing. The popup
     * receives the main-looper handler and the user's ingot count, which is 0 when there are no
     * user attributes.
     */
    public void popupGiftPicker(List<Goods> giftGoods, UserInfo userAttrs) {
        if (giftGoods != null) {
            presentPopup = new GiftPopup(handler, giftGoods, userAttrs != null ? userAttrs.getGameCoinIngot() : 0).setUserAttrs(userAttrs)
                    .setGiftPresentPopupListener(new GiftPopup.GiftPresentPopupListener() {
                        @Override
                        public void onGiftPresent(Goods giftGoods, int amount, boolean batter) {
                            final Bundle extras = new Bundle();
                            extras.putInt("cn.teldero.livesdk.studio.EXT_GIFT_GOODS_AMOUNT", amount);
                            extras.putParcelable("cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_GOODS", giftGoods);
                            extras.putBoolean("cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_CUSTOM", batter);
                            if (extras != null) {
                                Parcelable gift = extras.getParcelable("cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_GOODS");
                                if (gift != null && gift instanceof Goods) {
                                    presentGifts((Goods) gift, extras.getInt("cn.teldero.livesdk.studio.EXT_GIFT_GOODS_AMOUNT")
                                            , extras.getBoolean("cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_CUSTOM"));
                                }
                            }
                        }

                        @Override
                        public void onPresentBatter(Goods giftGoods, int amount) {
                            if (giftGoods != null) {
                                if (amount > 0) {
                                    Goods copy = giftGoods.copy(); // copy one instance
                                    copy.setAmount(amount);
                                    if (Config.get().isLogged()) {
                                        GiftInfo gift = new GiftInfo(copy);
                                        gift.setUserAttrs((UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE"));
                                        handler.sendMessage(handler.obtainMessage(489, gift));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onClickRechange() {
                            moduleBridge.sendMessage(1002, null);
                        }
                    });
            presentPopup.show(mActivity);
        }
    }

    /**
     * Gift send used by the gift popup. It needs a logged-in user, a non-empty goods number and a
     * positive amount. consum is the total cost, amount times the shop price: 3 items at 10 give
     * 30, which appears in the thanks toast. The network is checked before each request, and
     * exceptions while setting up the request are swallowed.
     */
    private void presentGifts(final Goods giftGoods, final int amount, boolean once) {
        if (Config.get().isLogged()) {
            final String giftNo = giftGoods.getGoodsSn();
            if (!TextUtils.isEmpty(giftNo) && amount > 0) {
                UserInfo profile = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                final int consum = amount * giftGoods.getPriceShopping();
                final int uCoinHeld = profile.getCoin();
                try {

                    YZLiveHttpCallback<GiftPresent> callback = new HttpHelper.HttpCallbackAdapter<GiftPresent>() {

                        @Override
                        protected YZLiveHttpParser<GiftPresent> provideContentParser() {
                            return new YZLiveHttpParser<GiftPresent>() {
                                @Override
                                public BaseResp<GiftPresent> parse(String content) {
                                    return JsonUtils.parseObject(content, new TypeReference<BaseResp<GiftPresent>>() {
                                    }.getType());
                                }
                            };
                        }

                        @Override
                        public void onSucceed(GiftPresent giftPresent) {
                            // The thanks toast and the GIFT_PRESENT broadcast happen only for
                            // goods with extend info. The broadcast carries the stored profile and
                            // the game-coin value from the response.
                            ExtendInfo giftExtends = giftGoods.getExtendInfo();
                            if (giftExtends != null) {
                                StringBuilder awardToast = new StringBuilder("感谢赠送的礼物，贡献值已增加" + consum);

                                ToastUtil.show(mActivity, awardToast.toString());

                                // Sync user profile
                                Intent intent = new Intent();
                                intent.setAction("cn.teldero.sdk.live.action.GIFT_PRESENT");
                                intent.putExtra("_extra_user_profile", (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE"));
                                int giftPoint = giftPresent.getUserInfo().getGameCoinIngot();
                                intent.putExtra("_extra_user_gamecoin", giftPresent.getUserInfo().getGameCoinIngot());
                                InnerBroadcastManager.broadcast(mActivity, intent);
                            }
                        }

                        @Override
                        public void onFailure(String message, Exception error) {
                            super.onFailure(message, error);
                            if (error instanceof RequestException) {
                                final RequestException re = (RequestException) error;
                                // Code 507 opens the RechangeDialog, whose dismissal clears
                                // GiftPopup.exits, and code 508 shows an out-of-stock toast. Other
                                // codes only get the adapter's default handling.
                                switch (re.getRespCode()) {
                                    case 507:
                                        RechangeDialog dialog = new RechangeDialog.Builder(getContext()).setOnRechangeListener(new RechangeDialog.OnRechangeListener() {
                                            @Override
                                            public void onClickRechange() {
                                                moduleBridge.sendMessage(1002, null);
                                            }
                                        }).build();
                                        dialog.setOnDismissListener(new PopDismissSysUiCallback() {
                                            @Override
                                            protected View mountView() {
                                                GiftPopup.exits.set(false);
                                                return null;
                                            }
                                        });
                                        dialog.show();
                                        break;
                                    case 508:
                                        ToastUtil.show(mActivity, "该商品库存不足");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    };
                    // once selects the direct send, which also passes the payment type. Otherwise
                    // the plain gift call is used, which takes amount and roomId in the opposite
                    // order.
                    if (once) {
                        if (!cn.teldero.livesdk.home.view.NetWork.NetworkUtil.isNetworkAvailable(mActivity)) {
                            ToastUtil.show(mActivity, "暂无网络");
                        } else {
                            studioRepo.presentGiftDirectly(studio.details().getAccount(), giftNo, roomId, amount, giftGoods.getPaymentType(), callback);
                        }
                    } else {
                        if (!cn.teldero.livesdk.home.view.NetWork.NetworkUtil.isNetworkAvailable(mActivity)) {
                            ToastUtil.show(mActivity, "暂无网络");
                        } else {
                            studioRepo.presentGift(studio.details().getAccount(), giftNo, amount, roomId, callback);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Final cleanup run at the end of close. It dismisses any report dialog and anchor popup,
     * reports the leave for studioId, clears the current-session reference and hides the keyboard.
     */
    @Override
    protected void onStudioClose() {
        super.onStudioClose();
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (anchorDetailsPopup != null && anchorDetailsPopup.isShowing()) {
            anchorDetailsPopup.dismiss();
        }
        studioRepo.leave(studioId, new HttpHelper.SimpleHttpCallback());
        // Clears the reference's target, so hasStudioPlayback becomes false even though
        // sCurPlayback itself stays non-null.
        if (sCurPlayback != null) {
            sCurPlayback.clear();
        }
        hidesoftkeyboard();
    }

    /**
     * Dispatches navigation-panel actions by their action string. The close and mode actions read
     * STUDIO_NAV_MODE from extras and default to 0, which closes the session fully.
     */
    @Override
    public void onNavigation(final NavigationPanel navigation, String action, Bundle extras) {
        switch (action) {
            case "cn.teldero.livdsdk.studio.OPERATION_TRIGGER_FOLLOW":
                triggerFollowChange(navigation);
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_VIEW_ANCHOR":
                if (!isContextAvailable()) {
                    return;
                }
                // A new anchor popup is built only when none is showing. Its follow and report
                // actions reuse the same handlers as the panel.
                if (anchorDetailsPopup == null || !anchorDetailsPopup.isShowing()) {
                    anchorDetailsPopup = new AnchorDetailsPopup.Builder(getContext()).bindAnchor(studio
                            .details().getAnchor()).setOnAnchorOperateListener(new AnchorDetailsPopup.OnAnchorOperateListener() {
                        @Override
                        public void onAnchorOperate(String action) {
                            switch (action) {
                                case "cn.teldero.livesdk.live.ANCHOR_FOLLOW":
                                    triggerFollowChange(navigation);
                                    break;
                                case "cn.teldero.livesdk.live.ANCHOR_REPORT":
                                    showReportDialog();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
                    anchorDetailsPopup.setCanceledOnTouchOutside(false);
                    anchorDetailsPopup.show();
                    LiveStudioHelper.requestStudioToolbarPinned(true);
                }
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_VIEW_RANKINGS":
                loadRankings(navigation);
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_PICK_DEFINITION":
                // Without extras the definition change is skipped, and reloadPlaylist also ignores
                // an empty definition.
                if (extras != null) {
                    String definition = extras.getString("cn.teldero.livesdk.studio.EXT_DEFINITION");
                    reloadPlaylist(navigation, definition);
                }
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_NAV_CLOSE":
            case "cn.teldero.livdsdk.studio.OPERATION_NAV_MODE":
                int navMode = 0;
                if (extras != null) {
                    navMode = extras.getInt("cn.teldero.sdk.live.STUDIO_NAV_MODE");
                }

                // Mode 1 sets the keep-audio flag. Because action here is NAV_CLOSE or NAV_MODE,
                // navBack(false) then dismisses rather than closes, so audio continues in the
                // background. Mode 2 switches to mini mode. Any other non-zero mode navigates back
                // without keeping audio.
                switch (navMode) {
                    case 0:
                        close();
                        break;
                    case 1:
                        stateFlags |= FLAGS_MASK_KEEP_AUDIO;
                        navBack(TextUtils.equals("cn.teldero.livdsdk.studio.OPERATION_NAV_BACK", action));
                        break;
                    case 2:
                        isMiniMode = true;
                        final StudioDetails details = studio != null ? studio.details() : null;
                        // Zoom and notification happen only when effects are enabled; isMiniMode
                        // and the UI-mode switch change in either case.
                        if (studio != null && studio.state().isEffectEnable()) {
                            studio.state().setZoomedOut(0.5F);
                            notifyStudioChanged();
                        }
                        LiveStudioHelper.applyUiMode(true, new IStudioPage.IUiModeCallback() {
                            @Override
                            public void onResumeToFullMode() {
                                if (studio != null && !studio.state().isEffectEnable()) {
                                }
                            }
                        });
                        break;
                    default:
                        navBack(TextUtils.equals("cn.teldero.livdsdk.studio.OPERATION_NAV_BACK", action));
                        break;
                }
                break;
            // An explicit back action always navigates home, which closes the session.
            case "cn.teldero.livdsdk.studio.OPERATION_NAV_BACK":
                navBack(TextUtils.equals("cn.teldero.livdsdk.studio.OPERATION_NAV_BACK", action));
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches toolbar actions. Only the scale and effect toggles set refresh, which publishes a
     * tools change at the end.
     */
    @Override
    public void onToolsSelected(ToolsBottomPanel toolbar, String action, Bundle extras) {
        boolean refresh = false;
        switch (action) {
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_SCALE_VIDEO":
                // Toggles between half zoom (0.5) with the mini UI mode and -1.0 with the normal
                // UI mode, flipping isMiniMode each time.
                if (!isMiniMode) {
                    isMiniMode = true;
                    final StudioDetails details = studio != null ? studio.details() : null;
                    studio.state().setZoomedOut(0.5F);
                    LiveStudioHelper.applyUiMode(true, new IStudioPage.IUiModeCallback() {
                        @Override
                        public void onResumeToFullMode() {
                        }
                    });

                } else {
                    isMiniMode = false;
                    studio.state().setZoomedOut(-1.0F);
                    LiveStudioHelper.applyUiMode(false, new IStudioPage.IUiModeCallback() {
                        @Override
                        public void onResumeToFullMode() {
                        }
                    });
                }
                refresh = true;
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_SEND_DANMAKU":
                // Unlike the floating editor, this path neither checks the network nor trims the
                // text.
                if (extras != null) {
                    String danmaku = extras.getString("cn.teldero.livesdk.studio.EXT_DANMAKU", "");
                    if (!TextUtils.isEmpty(danmaku)) {
                        sendTextMessage(danmaku);
                    }
                }
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_SHOW_INPUTPOPUP":
                showFloatEditorPopup();
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_TOGGLE_EFFECTS":
                // When isShowDunmu becomes true, closeBarrage hides the layer. The studio's
                // effects state is toggled as well, and observers are notified twice: once with no
                // tags, then with tools.
                isShowDunmu = !isShowDunmu;
                if (isShowDunmu) {
                    closeBarrage();
                } else {
                    showBarrage();
                }
                studio.state().toggleEffects();
                notifyStudioChanged();
                refresh = true;
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_GIFT_PICK":
                showGiftPopup();
                break;
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_RECHANGE":
                // Forwards the toolbar's extras to the host as message 1002.
                moduleBridge.sendMessage(1002, extras);
                break;
            // Toolbar gift sends use presentGift, which updates the coin balance and notifies the
            // studio page, unlike the popup path through presentGifts.
            case "cn.teldero.livdsdk.studio.OPERATION_TOOLS_PRESENT_GIFT":
                if (extras != null) {
                    Parcelable gift = extras.getParcelable("cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_GOODS");
                    if (gift != null && gift instanceof Goods) {
                        presentGift((Goods) gift, extras.getInt("cn.teldero.livesdk.studio.EXT_GIFT_GOODS_AMOUNT")
                                , extras.getBoolean("cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_CUSTOM"));
                    }
                }
                break;
        }
        if (refresh) {
            notifyStudioChanged("tools");
        }
    }

    /**
     * Latest history fetched by getHistory, read by the replay thread.
     */
    private HistoryData mHistoryData = null;

    /**
     * Requests room history with roomId as text and "10" as the second argument. On success the
     * result is stored on the UI thread and a new replay thread starts there, one thread per
     * successful call.
     */
    private void getHistory() {
        studioRepo.history(roomId + "", "10", new HttpHelper.HttpCallbackAdapter<HistoryData>() {
            @Override
            protected YZLiveHttpParser<HistoryData> provideContentParser() {
                return new YZLiveHttpParser<HistoryData>() {
                    @Override
                    public BaseResp<HistoryData> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<HistoryData>>() {
                        }.getType());
                    }
                };
            }

            @Override
            public void onSucceed(final HistoryData mHistoryData) {
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHistoryData != null) {
                            LiveStudio.this.mHistoryData = mHistoryData;
                            new MyThread2().start();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message, Exception error) {
                super.onFailure(message, error);
                if (error instanceof RequestException) {
                    final RequestException re = (RequestException) error;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Receives danmaku batches from the cache and adds them to the view only while it is visible.
     * Each item gets an offset that grows in steps of 50, so a batch of three gets 50, 100 and
     * 150.
     */
    @Override
    public void onDanmakuOutflow(List<Danmaku> danmaks) {
        if (isVisibleToUser() && LiveStudioHelper.hasExistStudioView() && danmaks != null && !danmaks.isEmpty()) {
            int delay = 0;
            for (Danmaku danmaku : danmaks) {
                delay += 50;
                // Compensation strategy
                danmaku.setOffsetTrimming(delay);
                LiveStudioHelper.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Gives the desktop component the main-looper handler so it can post the same messages; a null
     * component is ignored.
     */
    void presentHandler(IYZLiveStudioComponent desktop) {
        if (desktop != null) {
            desktop.bindStudioHandler(handler);
        }
    }

    /**
     * Starts the session. It records the time, clears keep-audio, closes any other current studio
     * before registering this one, marks the studio visible, releases a background audio player
     * and calls enterIMRoom(200). Then it sends a network observer to the host as message 921. The
     * observer is created once per instance and reused on later opens and in dismiss.
     */
    private void onStudioOpen() {
        enterTime = System.currentTimeMillis();
        stateFlags &= ~FLAGS_MASK_KEEP_AUDIO;
        if (LiveStudio.hasStudioPlayback()) {
            ILiveStudio studioExist = LiveStudio.getCurrPlayback();
            if (studioExist != null && studioExist != this) {
                studioExist.close();
            }
        }
        registerPlayback(this);
        stateFlags |= FLAGS_MASK_VISIBLE;

        // Closing background playback
        if (livePlayerHolder != null) {
            livePlayerHolder.recycle();
            livePlayerHolder = null;
        }

        enterIMRoom(200);
        // bind net state observer
        if (connChangedObserver == null) {
            connChangedObserver = new NetStateChangeListener() {
                @Override
                public void onNetStateChange(boolean isWifi) {
                    // On Wi-Fi, any network alert is closed and playback resumes; on other
                    // networks the play policy is checked.
                    if (LiveStudio.hasStudioPlayback()) {
                        if (isWifi) {
                            if (NetAlertDialog.hasAlertShowing()) {
                                NetAlertDialog.dismissAlert();
                            }
                            LiveStudioHelper.resumePlayback();
                        } else {
                            checkPlayEnableCurConnectivity();
                        }
                    }
                }
            };
        }
        Bundle data = new Bundle();
        data.putSerializable("conn_observer", connChangedObserver);
        moduleBridge.sendMessage(921, data);
    }

    /**
     * Replaces the single registered session, clearing the old reference first.
     */
    private void registerPlayback(@NonNull ILiveStudio live) {
        if (sCurPlayback != null) {
            sCurPlayback.clear();
        }
        sCurPlayback = new WeakReference<>(live);
    }

    /**
     * Returns false only when auto-play without WLAN is off, the play-without-Wi-Fi config is not
     * 1, a context exists, and the active network is missing, unavailable or not Wi-Fi. Every
     * other case, including a missing ConnectivityManager, returns true.
     */
    private boolean checkPlayEnableCurConnectivity() {
        boolean nonWifi = false;
        Settings setting = (Settings) Config.get().configuration("cn.teldero.sdk.live.CONF_SETTING");
        boolean autoPlay = setting != null && setting.isAutoPlayNoWlan();
        if (!autoPlay && Config.get().valueInt("cn.teldero.sdk.live.CONF_IS_PLAY_WITHOUT_WIFI") != 1 && isContextAvailable()) {
            Context context = getContext();
            assert context != null;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                nonWifi = info == null || !info.isAvailable() || info.getType() != ConnectivityManager.TYPE_WIFI;
            }
        }
        return !nonWifi;
    }

    /**
     * Queues a danmaku in the cache with priority 1 and no underline. The display type is 1 for
     * chat (type 0), and also for every type while the switch is off; with the switch at 1, other
     * types use display type 4. contentType keeps the original type, for example 3 for follow
     * notices.
     */
    private void addDanmaku(int type, CharSequence content, boolean self) {
        // Non-message danmaku stick in the center when the easter egg switch is on
        danmakuCache.append(new Danmaku.Builder()
                .type(type == 0 || Config.get().valueInt("cn.teldero.sdk.live.easteregg.STUDIO_INCOME_STICK") != 1
                        ? 1 : 4)
                .contentType(type)
                .content(content)
                .priority(1)
                .underline(0)
                .build());
    }

    /**
     * Toggles the follow state for the anchor. The loading indicator is shown right after the
     * request is issued and hidden in onFinished, which also refreshes the navigation observers.
     */
    private void triggerFollowChange(final View view) {
        if (studio != null && studio.details().getAnchor() != null) {
            final AnchorInfo anchor = studio.details().getAnchor();
            final boolean followed = anchor.isFollowing();
            studioRepo.follow(studio.details().getAccount(), studioId, !followed, new HttpHelper.SimpleHttpCallback() {
                @Override
                public void onSucceed(Object data) {
                    anchor.setFollowing(!followed);
                    // Local state changes only after success. Following adds 1 to follows and
                    // unfollowing subtracts 1, so 10 followers become 11 after a follow.
                    anchor.setFollows(anchor.getFollows() + (followed ? -1 : 1));
                    if (isContextAvailable()) {
                        ToastUtil.show(getContext(), anchor.isFollowing() ? "关注成功" : "取消关注");
                    }
                    if (!followed) {
                        // A sound plays only when the user has just followed.
                        SoundEffectHelper.play("cn.teldero.sdk.live.effect.VOICE_SPOILED");
                    }
                }

                @Override
                public void onFailure(String message, Exception error) {
                    super.onFailure(message, error);
                    // Host-lookup and connection failures, recognized by the exception names
                    // inside the message texts, show a no-network toast; any other failure shows
                    // the server message.
                    if (message.contains("UnknownHostException")) {
                        ToastUtil.show(getContext(), "暂无网络");
                    } else if (error.getMessage().contains("HttpHostConnectException")) {
                        ToastUtil.show(getContext(), "暂无网络");
                    } else {
                        ToastUtil.show(getContext(), message);
                    }
                }

                @Override
                public void onFinished() {
                    YZLiveLoadingProgress.dismiss();
                    notifyStudioChanged("navigation");
                }
            });
            YZLiveLoadingProgress.show(view);
        }
    }

    /**
     * Opens a report dialog naming the anchor unless one is already showing. Confirming sends a
     * reason code, and onFinished dismisses the dialog and drops the reference so that a new one
     * can be built.
     */
    private void showReportDialog() {
        if (reportDialog == null || !reportDialog.isShowing()) {
            final StudioDetails details = studio.details();
            if (details != null) {
                reportDialog = new ReportDialog.Builder(getContext()).reportTarget(details.getNickname())
                        .setOnReportConfirmListener(new ReportDialog.OnReportConfirmListener() {
                            @Override
                            public void onReportConfirm(Dialog dialog, View view, String content) {
                                if (studio != null && studio.details().getAnchor() != null) {
                                    int type = 0;
                                    // The known reason labels map to codes 1 to 4; any other text
                                    // is sent as 0.
                                    switch (content) {
                                        case "暴力反动":
                                            type = 1;
                                            break;
                                        case "色情低俗":
                                            type = 2;
                                            break;
                                        case "私服外挂":
                                            type = 3;
                                            break;
                                        case "非法行为":
                                            type = 4;
                                            break;
                                        default:
                                            break;
                                    }
                                    final StudioDetails details = studio.details();
                                    studioRepo.report(details.getAccount(), type, new HttpHelper.SimpleHttpCallback() {
                                        @Override
                                        public void onSucceed(Object data) {
                                            ToastUtil.show(getContext(), "举报成功");
                                        }

                                        @Override
                                        public void onFailure(String message, Exception error) {
                                            super.onFailure(message, error);
                                            if (error instanceof RequestException) {
                                                final RequestException re = (RequestException) error;
                                                // Code 518 shows the already-submitted toast; any
                                                // other request error shows a generic failure toast.
                                                switch (re.getRespCode()) {
                                                    case 518:
                                                        ToastUtil.show(getContext(), "已提交过，禁止重复提交");
                                                        break;
                                                    default:
                                                        ToastUtil.show(getContext(), "举报失败");
                                                        break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFinished() {
                                            super.onFinished();
                                            if (reportDialog != null) {
                                                if (reportDialog.isShowing()) {
                                                    reportDialog.dismiss();
                                                }
                                                reportDialog = null;
                                            }
                                        }
                                    });
                                }
                            }
                        }).build();
                reportDialog.setCanceledOnTouchOutside(false);
                reportDialog.show();
            }
        }
    }

    /**
     * Fetches fan rankings for the studio account with arguments 0 and 10 and shows them in a
     * StudioRankingsFragment while the loading indicator runs.
     */
    private void loadRankings(final NavigationPanel navigation) {
        studioRepo.rankings(studio.details().getAccount(),0,10,
                new HttpHelper.HttpCallbackAdapter<FansRankings>() {
                    @Override
                    protected YZLiveHttpParser<FansRankings> provideContentParser() {
                        return new YZLiveHttpParser<FansRankings>() {
                            @Override
                            public BaseResp<FansRankings> parse(String content) {
                                return JsonUtils.parseObject(content, new TypeReference<BaseResp<FansRankings>>() {
                                }.getType());
                            }
                        };
                    }

                    @Override
                    public void onSucceed(final FansRankings data) {
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No sheet is opened without a context or while one is already
                                // shown; the sheet's dismiss listener clears the field again.
                                if (!isContextAvailable() || rankingsFragment != null) {
                                    return;
                                }
                                final Context context = getContext();
                                if (context instanceof Activity) {
                                    final AnchorInfo anchor = studio.details().getAnchor();
                                    rankingsFragment = StudioRankingsFragment.instantiate(anchor, data,studio.details().getAccount())
                                            .setOnDismissListener(new PopDismissListenerAdapter() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    super.onDismiss(dialog);
                                                    rankingsFragment = null;
                                                }
                                            });
                                    rankingsFragment.setCancelable(false);
                                    rankingsFragment.show(((Activity) context).getFragmentManager(), "rankings");
                                    LiveStudioHelper.requestStudioToolbarPinned(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, Exception error) {
                        super.onFailure(message, error);
                        // The server's no-data message becomes a toast saying nobody has sent the
                        // anchor a gift yet. Network errors and other failures get their own
                        // toasts, and LiveHomePage.exits is cleared in every case.
                        if("没有数据".equals(message)){
                            ToastUtil.show(getContext(), "还没有人给主播送过礼物");
                        } else if (message != null && message.contains("UnknownHostException")) {
                            ToastUtil.show(getContext(), "暂无网络");
                        } else if (error.getMessage().contains("HttpHostConnectException")) {
                            ToastUtil.show(getContext(), "暂无网络");
                        } else {
                            ToastUtil.show(getContext(), "后台数据正在抢修中，请稍后");
                        }
                        LiveHomePage.exits.set(false);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        YZLiveLoadingProgress.dismiss();
                    }
                });
        YZLiveLoadingProgress.show(navigation);
    }


    /**
     * Switches the video definition. It fetches the playlist for studioId again, replaces the
     * details' playbacks, picks the entry keyed by definition as the current playback, and
     * notifies the video and navigation observers. An empty definition does nothing.
     */
    private void reloadPlaylist(final View view, final String definition) {
        if (TextUtils.isEmpty(definition)) {
            return;
        }

        studioRepo.playlist(studioId, new HttpHelper.HttpCallbackAdapter<StudioPlaybacks>() {
            @Override
            protected YZLiveHttpParser<StudioPlaybacks> provideContentParser() {
                return new YZLiveHttpParser<StudioPlaybacks>() {
                    @Override
                    public BaseResp<StudioPlaybacks> parse(String content) {
                        return JsonUtils.parseObject(content, new TypeReference<BaseResp<StudioPlaybacks>>() {
                        }.getType());
                    }
                };
            }

            @Override
            public void onSucceed(StudioPlaybacks data) {
                studio.details().setPlaybacks(data.getPlaybacks());
                studio.state().setCurDefinition(definition);
                studio.state().setCurPlayback(studio.details().getPlaybackVideos().get(definition));
                notifyStudioChanged("video", "navigation");
            }

            @Override
            public void onFinished() {
                YZLiveLoadingProgress.dismiss();
            }
        });
        YZLiveLoadingProgress.show(view);
    }

    /**
     * Toolbar gift send with the same preconditions as presentGifts but no network checks. On
     * success it passes the result to the studio page as message 169 and updates the coin balance
     * for type 3 goods. While a session is current it also shows an award toast and broadcasts the
     * profile.
     */
    private void presentGift(final Goods giftGoods, final int amount, boolean once) {
        if (Config.get().isLogged()) {
            final String giftNo = giftGoods.getGoodsSn();
            if (!TextUtils.isEmpty(giftNo) && amount > 0) {
                final UserInfo profile = (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                final int consum = amount * giftGoods.getPriceShopping();
                final int uCoinHeld = profile.getCoin();
                try {
                    YZLiveHttpCallback<GiftPresent> callback = new HttpHelper.HttpCallbackAdapter<GiftPresent>() {

                        @Override
                        protected YZLiveHttpParser<GiftPresent> provideContentParser() {
                            return new YZLiveHttpParser<GiftPresent>() {
                                @Override
                                public BaseResp<GiftPresent> parse(String content) {
                                    return JsonUtils.parseObject(content, new TypeReference<BaseResp<GiftPresent>>() {
                                    }.getType());
                                }
                            };
                        }

                        @Override
                        public void onSucceed(GiftPresent giftPresent) {
                            if (LiveStudioHelper.hasExistStudioView()) {
                                Message message = new Message();
                                message.what = 169;
                                message.obj = giftPresent;
                                LiveStudioHelper.curStudioViewShown().studioPageHandler()
                                        .sendMessage(message);
                            }
                            if (giftGoods.getType() == 3) { // coin
                                UserInfo yzProfile  = giftPresent.getUserInfo();
                                // Prefers the coin balance from the server. Without user info it
                                // subtracts the cost locally: 100 coins minus 3 gifts at 10 leaves
                                // 70. The profile is then stored back in Config.
                                profile.setCoin(yzProfile != null ? yzProfile.getCoin() : uCoinHeld - consum);
                                Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE", profile);
                            }
                            if (LiveStudio.hasStudioPlayback()) {
                                ExtendInfo giftExtends = giftGoods.getExtendInfo();
                                if (giftExtends != null) {
                                    StringBuilder awardToast = new StringBuilder("感谢赠送的礼物");
                                    int uRice = giftExtends.getUrice();
                                    // Award parts appear only for positive values and scale with
                                    // amount: 3 gifts worth 5 rice each add 15.
                                    if (uRice > 0) {
                                        awardToast.append(String.format("，获得%s米粒", amount * uRice));
                                    }
                                    int gamePoint = giftExtends.getGamepoints();
                                    if (gamePoint > 0) {
                                        awardToast.append(String.format("，获得%s%s", amount * gamePoint, IssuanceUtils.getGamePointTitle()));
                                    }
                                    ToastUtil.show(getContext(), awardToast.toString());
                                }
                                Intent intent = new Intent();
                                intent.setAction("cn.teldero.sdk.live.action.GIFT_PRESENT");
                                intent.putExtra("_extra_user_profile", (UserInfo) Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE"));
                                InnerBroadcastManager.broadcast(getContext(), intent);
                            }
                        }

                        @Override
                        public void onFailure(String message, Exception error) {
                            super.onFailure(message, error);
                            if (error instanceof RequestException) {
                                final RequestException re = (RequestException) error;
                                if (isContextAvailable()) {
                                    final Context context = getContext();
                                    // Code 507 opens the RechangeDialog and code 501 shows the
                                    // out-of-stock toast; nothing is shown when no context is
                                    // available.
                                    switch (re.getRespCode()) {
                                        case 507:
                                            RechangeDialog dialog = new RechangeDialog.Builder(getContext()).setOnRechangeListener(new RechangeDialog.OnRechangeListener() {
                                                @Override
                                                public void onClickRechange() {
                                                    moduleBridge.sendMessage(1002, null);
                                                }
                                            }).build();
                                            dialog.setOnDismissListener(new PopDismissSysUiCallback() {
                                                @Override
                                                protected View mountView() {
                                                    GiftPopup.exits.set(false);
                                                    return null;
                                                }
                                            });
                                            dialog.show();
                                            break;
                                        case 501: // 库存不足
                                            ToastUtil.show(context, "该商品库存不足");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    };
                    if (once) {
                        studioRepo.presentGiftDirectly(studio.details().getAccount(), giftNo, roomId, amount, giftGoods.getPaymentType(), callback);
                    } else {
                        studioRepo.presentGift(studio.details().getAccount(), giftNo, amount, roomId, callback);
                    }
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Publishes the current studio to the matching observers; does nothing before the first
     * subscribe.
     */
    private void notifyStudioChanged(String... tags) {
        if (studioSubscriber != null) {
            studioSubscriber.publish(studio, tags);
        }
    }

    /**
     * Counts a prohibition down in chunks of at most 30 seconds, then posts 151 with arg1 -1 to
     * re-enable chat. For 75 seconds the chunks are 30, 30 and 15. Cancelling first means a new
     * prohibition replaces any running countdown, and a duration of zero or less only cancels.
     */
    private void scheduleEnableGossip(int duration) {
        if (gossipTimer != null) {
            gossipTimer.cancel();
            gossipTimer = null;
        }
        if (duration > 0) {
            // count down in steps of at most 30 seconds
            final int second = duration > 30 ? 30 : duration;
            final int remaingd = duration - second;
            // The tick interval equals the whole chunk, so only onFinish acts.
            gossipTimer = new CountDownTimer(second * 1000L, second * 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (remaingd > 0) {
                        scheduleEnableGossip(remaingd);
                    } else {
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(151, -1, 0));
                        }
                    }
                }
            };
            gossipTimer.start();
        }
    }

    /**
     * Static, shared by every instance and by the static helpers; set in open.
     */
    private static Activity mActivity;

    /**
     * Leaves the studio. With home true it sends 577 with code 350 and closes the session.
     * Otherwise it sends 285 with the details under "studio" and only dismisses, which leaves the
     * instance registered.
     */
    private void navBack(boolean home) {
        final Bundle data = new Bundle();
        final int code = 350;
        StudioDetails details = null;
        if (studio != null) {
            details = studio.details();
        }
        if (enterTime != 0) {
            long useTimE = (System.currentTimeMillis() - enterTime) / 1000;
        }

        if (home) {
            moduleBridge.sendMessage(577, code, data);
            close();
        } else {
            data.putParcelable("studio", details);
            moduleBridge.sendMessage(285, code, data);

            dismiss();
        }
    }
}
