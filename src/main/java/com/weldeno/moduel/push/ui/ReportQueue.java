/*
 * Coordinates push popups for the session as a lazily created singleton. start() schedules a
 * PollTask and makes the first push request, or starts the live popup instead. handleList and
 * handleTaskPush choose what to show and pass each PromoteInfo to showPush, which builds PushData
 * for a cached PushUi or hands it to float-ball helpers by promoteMode. One push can be held in
 * pendingPush until the next onResume or onPause; reset() dismisses cached views, cancels polling
 * and drops the instance.
 */
package com.weldeno.moduel.push.ui;

import android.app.Activity;
import android.util.SparseArray;

import com.weldeno.core.Resettable;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.moduel.auth.LoginAuthData;
import com.weldeno.moduel.bindphone.PhoneBoundMgr;
import com.weldeno.moduel.floatball.FloatBallManager;
import com.weldeno.moduel.live.LiveManager;
import com.weldeno.moduel.floatball3.ActImgFloatView;
import com.weldeno.moduel.floatball3.PromoteInfo;
import com.weldeno.moduel.floatball2.FloatBallHelper;
import com.weldeno.moduel.push.data.EventReporter;
import com.weldeno.moduel.push.data.PushData;
import com.weldeno.moduel.push.data.TaskPushData;
import com.weldeno.util.Logger2;
import com.weldeno.util.PluginPrefs;

import java.util.List;

public class ReportQueue implements Resettable {

    private static final String TAG = "PushHelper";
    private static ReportQueue instance;

    private static final String PREF_TASK_PUSH_TIME = "task_push_time";
    private static final String PREF_TASK_PUSH_COUNT = "task_push_count";

    private PollTask pollTask;
    private SparseArray<PushUi> views;
    /**
     * At most one deferred push; a later handleList overwrites it.
     */
    private PromoteInfo pendingPush;

    private ReportQueue() {
        SdkLifeCycle.getInstance().addLoginDisposable(this);
        views = new SparseArray<>();
    }

    public static ReportQueue getInstance() {
        if (instance == null) {
            instance = new ReportQueue();
        }
        return instance;
    }

    public void start() {
        LoginAuthData loginAuth = SessionStore.getInstance().getLoginAuthData();
        boolean isNewUser = loginAuth != null && loginAuth.newUser;
        Logger2.logDebug(TAG, "start, isNewUser", isNewUser);

        // A new PollTask on each start means its first run sends the first-poll request again.
        pollTask = new PollTask(this);
        pollTask.schedule();

        Activity activity = SdkLifeCycle.getInstance().getActivity();
        // With the live popup flagged and an activity present, starting live replaces the initial
        // push request and its float-ball start callback.
        if (activity != null && LiveManager.getInstance().isLivePopupShown()) {
            LiveManager.getInstance().startLive(activity);
        } else {
            EventReporter.requestPush(isNewUser, true, 1, new Runnable() {
                @Override
                public void run() {
                    FloatBallManager.getInstance().start();
                }
            });
        }
    }

    private boolean isEnabled() {
        return false;
    }

    //弹窗，图片弹窗
    private void showView(int pushType, final PushData data) {
        Activity activity = SdkLifeCycle.getInstance().getActivity();
        if (activity == null) {
            Logger2.logError(TAG, "show error: activity null, type", pushType);
            return;
        }

        // The cached view for this type is reused, so a new push replaces the data of the one
        // already held.
        PushUi pushUi = getView(pushType);
        pushUi.setData(data);
        pushUi.show(activity);

        pushUi.setListener(new PushUiListener() {
            @Override
            public void onDismissed(PushUi pushUi, int closeType) {
            }
        });
    }

    public void handleTaskPush(boolean pollUp, boolean hasTask, List<PromoteInfo> array, TaskPushData taskPush) {
        // 有推送数据则直接展示
        if (array != null && array.size() > 0) {
            // A non-empty list wins; the task push is only considered when the list is null or
            // empty.
            handleList(array, pollUp);
        } else if (taskPush != null) {
            // 任务推送
            Activity activity = SdkLifeCycle.getInstance().getActivity();
            if (activity == null) {
                Logger2.logError(TAG, "activity null");
                return;
            }
            // Both preference keys carry the access token as suffix, so the daily count is kept
            // per token.
            String tokenKey = SessionStore.getInstance().getAccessToken();
            // 判断是否是当天推送
            long time = PluginPrefs.getLong(activity, PREF_TASK_PUSH_TIME + tokenKey, 0L);
            // With maxCountPerDay 3: the first call stores now and count 1 and shows; same-day
            // calls see 1 and 2, show and store 2 and 3; at 3 nothing shows; another day resets to
            // 1 and shows.
            if (time == 0) {
                // 第一次，直接进入逻辑
                PluginPrefs.putLong(activity, PREF_TASK_PUSH_TIME + tokenKey, System.currentTimeMillis());
                PluginPrefs.putLong(activity, PREF_TASK_PUSH_COUNT + tokenKey, 1L);
                showTaskPush(taskPush);
            } else {
                int dayDelta = PhoneBoundMgr.calendarDaysBetween(time, System.currentTimeMillis());
                // The stored time is rewritten only at a day's first show; a limit of zero or less
                // still allows that first show each day.
                if (dayDelta == 0) {
                    long count = PluginPrefs.getLong(activity, PREF_TASK_PUSH_COUNT + tokenKey, 0L);
                    //判断当天的次数是否已达上限
                    if (count < taskPush.maxCountPerDay) {
                        PluginPrefs.putLong(activity, PREF_TASK_PUSH_COUNT + tokenKey, count + 1);
                        showTaskPush(taskPush);
                    }
                } else {
                    PluginPrefs.putLong(activity, PREF_TASK_PUSH_TIME + tokenKey, System.currentTimeMillis());
                    PluginPrefs.putLong(activity, PREF_TASK_PUSH_COUNT + tokenKey, 1L);
                    showTaskPush(taskPush);
                }
            }
        }
    }

    /**
     * Builds a mode 4 PromoteInfo with the action:task link, sent down the same float-ball path
     * showPush uses for mode 4.
     */
    private void showTaskPush(TaskPushData taskPush) {
        PromoteInfo promoteInfo = new PromoteInfo();
        promoteInfo.logId = "";
        promoteInfo.text = taskPush.text;
        promoteInfo.promoteMode = 4;
        promoteInfo.promoteId = "";
        promoteInfo.promoteLink = "action:task";
        promoteInfo.windowLastVisitUrlType = taskPush.windowUrlType;

        FloatBallHelper.setFloatData(5, promoteInfo);
    }

    // 处理消息列表
    public void handleList(List<PromoteInfo> array, boolean action) {
        //只有一条时直接展示
        if (array.size() == 1) {
            // A single entry is shown whatever its mode; showPush ignores modes it does not
            // handle.
            showPush(array.get(0));
        }
        //多条时处理前两条，类型1优先展示，类型2延后展示
        if (array.size() > 1) {
            // Only the first two entries are read: [2,1] shows the second and defers the first,
            // [1,2] shows the first and defers the second, [2,x] with x not 1 shows only the
            // first, and any other first mode shows nothing.
            final PromoteInfo data1 = array.get(0);
            final PromoteInfo data2 = array.get(1);
            if (data1.promoteMode == 2) {
                if (data2.promoteMode == 1) {
                    showPush(data2);
                    pendingPush = data1;
                } else {
                    showPush(data1);
                }
            }
            if (data1.promoteMode == 1) {
                showPush(data1);
                if (data2.promoteMode == 2) {
                    pendingPush = data2;
                }
            }
            if (!(data1.promoteMode == 2 || data1.promoteMode == 1)) {
            }
        }
    }

    public void onResume() {
        flushPending();
    }

    public void onPause() {
        flushPending();
    }

    public void onIdle() {
    }

    /**
     * Shows the deferred push once and clears it, so whichever of onResume or onPause comes first
     * releases it.
     */
    private void flushPending() {
        if (pendingPush != null) {
            showPush(pendingPush);
            pendingPush = null;
        }
    }

    /**
     * Null data and unknown modes do nothing; mode 1 goes to the image popup, 2 to the text
     * banner, 3 and 5 to ActImgFloatView, 4 to FloatBallHelper.
     */
    public void showPush(PromoteInfo data) {
        if (data != null) {
            if (data.promoteMode == 1) {
                PushData pushData = new PushData();
                pushData.type = 1;
                pushData.promoteId = data.promoteId;
                pushData.logId = data.logId;
                pushData.portraitUrl = data.portrait;
                pushData.link = data.promoteLink;
                showView(1, pushData);
            }
            if (data.promoteMode == 2) {
                PushData pushData = new PushData();
                pushData.type = 2;
                pushData.promoteId = data.promoteId;
                pushData.logId = data.logId;
                pushData.portraitUrl = data.portrait;
                pushData.text = data.text;
                pushData.link = data.promoteLink;
                showView(2, pushData);
            }
            if (data.promoteMode == 3) {
                ActImgFloatView.loadImage(data);
            }
            // Mode 5 is skipped when endTime is zero or less; positive values below 10 are raised
            // to 10 on the passed object, so 4 becomes 10 while 30 is kept.
            if (data.promoteMode == 5 && data.endTime > 0) {
                if (data.endTime < 10) {
                    data.endTime = 10;
                }
                ActImgFloatView.loadImage(data);
            }
            if (data.promoteMode == 4) {
                FloatBallHelper.setFloatData(5, data);
            }
        }
    }

    private PushUi getView(int type) {
        PushUi pushUi = views.get(type);
        if (pushUi == null) {
            pushUi = PushUiFactory.create(type);
            views.put(type, pushUi);
        }
        return pushUi;
    }

    private void stopAll() {
        for (int i = 0; i < views.size(); i++) {
            PushUi pushUi = views.valueAt(i);
            if (pushUi != null) {
                Logger2.logDebug(TAG, "stop", pushUi);
                pushUi.dismiss();
            }
        }
        // Clearing after dismissing makes the next push build new view objects.
        views.clear();
    }

    @Override
    public void reset() {
        stopAll();
        if (pollTask != null) {
            pollTask.cancel();
        }
        pollTask = null;
        // Dropping the singleton makes the next getInstance() build and register a new one.
        instance = null;
    }
}
