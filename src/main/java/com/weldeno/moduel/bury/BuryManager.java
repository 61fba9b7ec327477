/*
 * Records analytics events for startup, login, payment, the floating menu, activities and
 * real-name dialogs, and posts them to stat/buryData. Each public call builds a BuryEvent and
 * posts it. Some calls also start a TimedBuryEvent, kept in a static field until the matching
 * success call finishes it and posts both together. callInit must come first because it resets the
 * BuryClock base time that keys the offline cache. Posts made without network, or that fail, are
 * written to cache. Cached data is re-sent by checkOfflineData after initEnd and after each timed
 * login success, and callExit flushes the current session's cache file.
 */
package com.weldeno.moduel.bury;

import android.os.Build;
import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BuryManager {

    private static final String TAG = "BuryManager";

    /**
     * Both live from callInit to initEnd. There they are posted in one request if present, then
     * cleared.
     */
    private static BuryEvent initEvent;
    private static TimedBuryEvent initTimeline;

    /**
     * fastRegisterTimeline starts at initEnd with no stage. Whichever of fast register, auto login
     * or login from init comes first consumes it and names its stage; the others then post their
     * event alone.
     */
    private static TimedBuryEvent fastRegisterTimeline;
    private static TimedBuryEvent autoLoginTimeline;
    /**
     * registerTimeline is restarted by those three entry calls. The first timed success posted
     * through postTimelineEvent finishes it and then clears it.
     */
    private static TimedBuryEvent registerTimeline;
    private static TimedBuryEvent clickLoginTimeline;
    private static TimedBuryEvent fastLoginTimeline;
    private static TimedBuryEvent phoneLoginTimeline;
    private static TimedBuryEvent payTimeline;

    public static void callInit() {
        Logger2.debug(TAG, "callInit");
        // Resetting the base time first starts a new cache-file key for this session.
        // checkOfflineData and checkCurrentTimeLineData both read that key.
        BuryClock.resetBaseTime();
        Logger2.debug(TAG, "callInit timelint:" + BuryClock.getBaseTime());
        initEvent = new BuryEvent(BuryCodes.INIT);
        initTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_INIT);
    }

    public static void initEnd() {
        Logger2.debug(TAG, "initEnd");
        // Sends whatever exists: both records in one request, or one alone. Without a prior
        // callInit nothing is sent.
        if (initEvent != null && initTimeline != null)
            postEvents(initEvent, initTimeline.finish());
        else if (initEvent != null)
            postEvent(initEvent);
        else if (initTimeline != null)
            postEvent(initTimeline.finish());

        initEvent = null;
        initTimeline = null;

        // Created with no code; finishWithStage sets its stage later.
        fastRegisterTimeline = new TimedBuryEvent();

        // Re-sends cached events from earlier sessions once init has finished.
        checkOfflineData();
    }

    public static void callFastRegisterFromInit() {
        Logger2.debug(TAG, "callFastRegisterFromInit");
        BuryEvent event = new BuryEvent(BuryCodes.FAST_REGISTER_FROM_INIT);
        if (fastRegisterTimeline != null) {
            // finishWithStage stamps TIMELINE_FAST_REGISTER as the stage. Nulling the field
            // afterwards keeps a later entry call from finishing it again.
            fastRegisterTimeline.finishWithStage(BuryCodes.TIMELINE_FAST_REGISTER);
            postEvents(event, fastRegisterTimeline);
            fastRegisterTimeline = null;
        } else
            postEvent(event);

        registerTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_REGISTER);
    }

    public static void callFastRegisterFromPhone() {
        Logger2.debug(TAG, "callFastRegisterFromPhone");
        postEvent(new BuryEvent(BuryCodes.FAST_REGISTER_FROM_PHONE));
    }

    public static void callFastRegisterFromLogin() {
        Logger2.debug(TAG, "callFastRegisterFromLogin");
        postEvent(new BuryEvent(BuryCodes.FAST_REGISTER_FROM_LOGIN));
    }

    public static void callAutoLogin() {
        Logger2.debug(TAG, "callAutoLogin");
        BuryEvent event = new BuryEvent(BuryCodes.AUTO_LOGIN);
        if (fastRegisterTimeline != null) {
            fastRegisterTimeline.finishWithStage(BuryCodes.TIMELINE_AUTO_LOGIN);
            postEvents(event, fastRegisterTimeline);
            fastRegisterTimeline = null;
        } else {
            postEvent(event);
        }

        // Auto login also starts its own timeline, which callAutoLoginSuccess finishes.
        autoLoginTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_AUTO_LOGIN_SUCCESS);
        registerTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_REGISTER);
    }

    public static void callLoginFromInit() {
        Logger2.debug(TAG, "callLoginFromInit");
        BuryEvent event = new BuryEvent(BuryCodes.LOGIN_FROM_INIT);
        if (fastRegisterTimeline != null) {
            fastRegisterTimeline.finishWithStage(BuryCodes.TIMELINE_LOGIN_FROM_INIT);
            postEvents(event, fastRegisterTimeline);
            fastRegisterTimeline = null;
        } else {
            postEvent(event);
        }

        registerTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_REGISTER);
    }

    public static void callLoginFromFast() {
        Logger2.debug(TAG, "callLoginFromFast");
        postEvent(new BuryEvent(BuryCodes.LOGIN_FROM_FAST));
    }

    public static void callLoginFromPhone() {
        Logger2.debug(TAG, "callLoginFromPhone");
        postEvent(new BuryEvent(BuryCodes.LOGIN_FROM_PHONE));
    }

    public static void callLoginFromAuto() {
        Logger2.debug(TAG, "callLoginFromAuto");
        postEvent(new BuryEvent(BuryCodes.LOGIN_FROM_AUTO));
    }

    public static void callPhoneFromFast() {
        Logger2.debug(TAG, "callPhoneFromFast");
        postEvent(new BuryEvent(BuryCodes.PHONE_FROM_FAST));
    }

    /**
     * The timeline is passed before being cleared, so a second success call posts the event
     * without a timeline.
     */
    public static void callAutoLoginSuccess() {
        Logger2.debug(TAG, "callAutoLoginSuccess");
        postTimelineEvent(autoLoginTimeline, BuryCodes.AUTO_LOGIN_SUCCESS);
        autoLoginTimeline = null;
    }

    public static void callClickLogin() {
        Logger2.debug(TAG, "callClickLogin");
        postEvent(new BuryEvent(BuryCodes.CLICK_LOGIN));
        // Restarts the click-login timeline on every click, so a repeated click is timed from the
        // latest one.
        clickLoginTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_CLICK_LOGIN);
    }

    public static void callLoginSuccess() {
        Logger2.debug(TAG, "callLoginSuccess");
        postTimelineEvent(clickLoginTimeline, BuryCodes.LOGIN_SUCCESS);
        clickLoginTimeline = null;
    }

    public static void callFastLogin() {
        Logger2.debug(TAG, "callFastLogin");
        postEvent(new BuryEvent(BuryCodes.FAST_LOGIN));
        fastLoginTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_FAST_LOGIN);
    }

    public static void callFastLoginSuccess() {
        Logger2.debug(TAG, "callFastLoginSuccess");
        postTimelineEvent(fastLoginTimeline, BuryCodes.FAST_LOGIN_SUCCESS);
        fastLoginTimeline = null;
    }

    public static void callPhoneLogin() {
        Logger2.debug(TAG, "callPhoneLogin");
        postEvent(new BuryEvent(BuryCodes.PHONE_LOGIN));
        phoneLoginTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_PHONE_LOGIN);
    }

    public static void callPhoneLoginSuccess() {
        Logger2.debug(TAG, "callPhoneLoginSuccess");
        postTimelineEvent(phoneLoginTimeline, BuryCodes.PHONE_LOGIN_SUCCESS);
        phoneLoginTimeline = null;
    }

    /**
     * Posts in one request, in this order: the finished action timeline, the success event, then
     * the finished registerTimeline if one is pending. Example: callClickLogin then
     * callLoginSuccess sends the 705 timeline and 401, plus the 709 timeline after an entry call.
     * A null timeline, when a success comes without its start call, sends just the event and any
     * register timeline.
     */
    private static void postTimelineEvent(TimedBuryEvent timelineEvent, int eventCode) {
        BuryEvent event = new BuryEvent(eventCode);
        if (timelineEvent == null) {
            if (registerTimeline != null)
                postEvents(event, registerTimeline.finish());
            else
                postEvent(event);
        } else {
            if (registerTimeline != null)
                postEvents(timelineEvent.finish(), event, registerTimeline.finish());
            else
                postEvents(timelineEvent.finish(), event);
        }
        // Clearing here means only the first timed success after an entry call carries the
        // register timeline.
        registerTimeline = null;

        checkOfflineData();
    }

    public static void callPhoneSendMsg() {
        Logger2.debug(TAG, "callPhoneSendMsg");
        postEvent(new BuryEvent(BuryCodes.PHONE_SEND_MSG));
    }

    public static void callPhoneSendMsgSuccess() {
        Logger2.debug(TAG, "callPhoneSendMsgSuccess");
        postEvent(new BuryEvent(BuryCodes.PHONE_SEND_MSG_SUCCESS));
    }

    public static void callQQ() {
        Logger2.debug(TAG, "callQQ");
        postEvent(new BuryEvent(BuryCodes.QQ_LOGIN));
    }

    public static void callQQLoginSuccess() {
        Logger2.debug(TAG, "callQQLoginSuccess");
        postEvent(new BuryEvent(BuryCodes.QQ_LOGIN_SUCCESS));
    }

    public static void callWeibo() {
        Logger2.debug(TAG, "callWEIBO");
        postEvent(new BuryEvent(BuryCodes.WEIBO_LOGIN));
    }

    public static void callWeiboLoginSuccess() {
        Logger2.debug(TAG, "callWeiboLoginSuccess");
        postEvent(new BuryEvent(BuryCodes.WEIBO_LOGIN_SUCCESS));
    }

    public static void callKf() {
        Logger2.debug(TAG, "callKF");
        postEvent(new BuryEvent(BuryCodes.KF));
    }

    public static void callPushImgClick() {
        Logger2.debug(TAG, "callPushImgClick");
        postEvent(new BuryEvent(BuryCodes.PUSH_IMG_CLICK));
    }

    public static void callPay() {
        Logger2.debug(TAG, "callPay");
        postEvent(new BuryEvent(BuryCodes.PAY));
    }

    public static void callPayClick() {
        Logger2.debug(TAG, "callPayClick");
        postEvent(new BuryEvent(BuryCodes.PAY_CLICK));
        payTimeline = new TimedBuryEvent(BuryCodes.TIMELINE_PAY_CLICK);
    }

    public static void callPaySuccess() {
        Logger2.debug(TAG, "callPaySuccess");
        BuryEvent event = new BuryEvent(BuryCodes.PAY_SUCCESS);
        // Unlike the login timelines, payment leaves registerTimeline alone and does not re-send
        // the cache.
        if (payTimeline != null) {
            postEvents(event, payTimeline.finish());
            payTimeline = null;
        } else
            postEvent(event);
    }

    public static void callFloatActShow() {
        Logger2.debug(TAG, "callFloatAct");
        postEvent(new BuryEvent(BuryCodes.FLOAT_ACT_SHOW));
    }

    public static void callFloatHome() {
        Logger2.debug(TAG, "callFloatHome");
        postEvent(new BuryEvent(BuryCodes.FLOAT_HOME));
    }

    public static void callFloatGift() {
        Logger2.debug(TAG, "callFloatGift");
        postEvent(new BuryEvent(BuryCodes.FLOAT_GIFT));
    }

    public static void callFloatStrategy() {
        Logger2.debug(TAG, "callFloatStrategy");
        postEvent(new BuryEvent(BuryCodes.FLOAT_STRATEGY));
    }

    public static void callFloatHide() {
        Logger2.debug(TAG, "callFloatHide");
        postEvent(new BuryEvent(BuryCodes.FLOAT_HIDE));
    }

    public static void callFloatShake() {
        Logger2.debug(TAG, "callFloatShake");
        postEvent(new BuryEvent(BuryCodes.FLOAT_SHAKE));
    }

    public static void callFloatActClick() {
        Logger2.debug(TAG, "callFloatAct");
        postEvent(new BuryEvent(BuryCodes.FLOAT_ACT_CLICK));
    }

    public static void callActItemClick(int itemIndex) {
        Logger2.debug(TAG, "callActItemClick index:" + itemIndex);
        int eventCode = 0;
        // Indexes outside 0 to 2 leave eventCode at 0 and still post an event with that code.
        switch (itemIndex) {
            case 0:
                eventCode = BuryCodes.ACT_ITEM_0;
                break;
            case 1:
                eventCode = BuryCodes.ACT_ITEM_1;
                break;
            case 2:
                eventCode = BuryCodes.ACT_ITEM_2;
                break;
        }
        postEvent(new BuryEvent(eventCode));
    }

    public static void callActRewardGet() {
        Logger2.debug(TAG, "callActRewardGet");
        postEvent(new BuryEvent(BuryCodes.ACT_REWARD_GET));
    }

    public static void callActPayClick() {
        Logger2.debug(TAG, "callActPayClick");
        postEvent(new BuryEvent(BuryCodes.ACT_PAY_CLICK));
    }

    public static void callActPaySuccess() {
        Logger2.debug(TAG, "callActPaySuccess");
        postEvent(new BuryEvent(BuryCodes.ACT_PAY_SUCCESS));
    }

    public static void showAuthDialog(boolean isForce, int authType) {
        Logger2.debug(TAG, "showAuthDialog, isForce:" + isForce);
        // authType travels as a string extra value; isForce only chooses the code.
        if (isForce)
            postEvent(new BuryEvent(BuryCodes.AUTH_DIALOG_FORCE, String.valueOf(authType)));
        else
            postEvent(new BuryEvent(BuryCodes.AUTH_DIALOG_OPTIONAL, String.valueOf(authType)));
    }

    public static void cancelAuthDialog(int authType) {
        Logger2.debug(TAG, "cancelAuthDialog");
        postEvent(new BuryEvent(BuryCodes.AUTH_DIALOG_CANCEL, String.valueOf(authType)));
    }

    public static void authSuccess(boolean isForce, int authType) {
        Logger2.debug(TAG, "authSuccess, isForce:" + isForce);
        if (isForce)
            postEvent(new BuryEvent(BuryCodes.AUTH_SUCCESS_FORCE, String.valueOf(authType)));
        else
            postEvent(new BuryEvent(BuryCodes.AUTH_SUCCESS_OPTIONAL, String.valueOf(authType)));
    }

    public static void switchAccount() {
        Logger2.debug(TAG, "switchAccount");
        postEvent(new BuryEvent(BuryCodes.SWITCH_ACCOUNT));
    }

    public static void callExit() {
        Logger2.debug(TAG, "callExit");
        // Exit posts no event of its own; it only sends what is cached under the current base
        // time.
        checkCurrentTimeLineData();
    }


    private static void checkOfflineData() {
        Logger2.debug(TAG, "checkOfflineData");

        // Hands the current base-time string to loadOfflineData and posts whatever comes back in
        // STORED mode. A successful post then deletes the cache files other than the current one.
        BuryCacheFiles.loadOfflineData(BuryClock.getBaseTimeString(), new BuryCallback() {
            @Override
            public void onResult(String records) {
                postWithMode(records, BuryCodes.OFFLINE_MODE_STORED);
            }
        });
    }

    /**
     * Path of the current-session cache file being posted. It is set just before posting in
     * CURRENT mode so the success callback knows which file to delete, and cleared after that
     * deletion.
     */
    static String pendingDataKey;

    private static void checkCurrentTimeLineData() {
        Logger2.debug(TAG, "checkCurrentTimeLineData");
        final String currentTimeLineKey = BuryCacheFiles.getCacheFilePath(AppContext.getContext(), BuryClock.getBaseTimeString());
        BuryCacheFiles.readFile(currentTimeLineKey, new BuryCallback() {
            @Override
            public void onResult(String records) {
                // If the app context is gone when the read returns, the records are only logged
                // and the file stays on disk.
                if (AppContext.getContext() == null) {
                    Logger2.debug(TAG, "checkCurrentTimeLineData null context,already exit, content:" + records);
                } else if (TextUtils.isEmpty(records)) {
                    Logger2.debug(TAG, "checkCurrentTimeLineData no content");
                } else {
                    pendingDataKey = currentTimeLineKey;
                    postWithMode(records, BuryCodes.OFFLINE_MODE_CURRENT);
                }
            }
        });
    }


    /**
     * A single event is serialized with toString; a null event sends nothing.
     */
    private static void postEvent(BuryEvent event) {
        if (event != null) {
            postData(event.toString());
        }
    }

    /**
     * The events are joined into one record string and sent as a single request.
     */
    private static void postEvents(BuryEvent... events) {
        if (events != null && events.length != 0) {
            postEventList(Arrays.asList(events));
        }
    }

    private static void postEventList(List<BuryEvent> eventList) {
        if (eventList != null && eventList.size() != 0) {
            postData(BuryEvent.joinRecords(eventList));
        }
    }

    private static void postData(final String data) {
        postWithMode(data, BuryCodes.OFFLINE_MODE_NONE);
    }

    private static void postWithMode(final String data, final int offlineMode) {
        Logger2.debug(TAG, "post" + "：" + data + ", offline_mode:" + offlineMode);

        // Empty data, including an empty cache read, sends nothing.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
            Logger2.debug(TAG, "post no network, offline_mode:" + offlineMode);
            // Only live posts are cached. STORED and CURRENT data already sit in cache files, so
            // writing them again would duplicate them.
            if (offlineMode == BuryCodes.OFFLINE_MODE_NONE) {
                // 离线缓存
                BuryCacheFiles.writeCacheFileAsync(data, BuryClock.getBaseTime());
            }
            return;
        }

        HttpRequest2 httpRequest = new HttpRequest2();
        httpRequest.setPath("stat/buryData");
        httpRequest.setTimeout(10000);
        httpRequest.addBaseParams();
        // bury_data carries the records converted to a JSON array by BuryEvent.toJsonArray,
        // alongside the device model and network type.
        httpRequest.addParam("bury_data", BuryEvent.toJsonArray(data));
        httpRequest.addParam("model", Build.MODEL);
        httpRequest.addParam("net_type", NetworkUtil2.getNetworkType(AppContext.getContext()));

        HttpClient2.request(httpRequest, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> response) {
                Logger2.debug(TAG, "post success" + "：" + data + ", offline_mode:" + offlineMode);
                // A STORED success deletes every cache file except the current base time's. A
                // CURRENT success deletes only the file named by pendingDataKey.
                if (offlineMode == BuryCodes.OFFLINE_MODE_STORED) {
                    BuryCacheFiles.deleteOtherCacheFiles(BuryClock.getBaseTimeString());
                } else if (offlineMode == BuryCodes.OFFLINE_MODE_CURRENT) {
                    BuryCacheFiles.deleteFileAtPath(pendingDataKey);
                    pendingDataKey = null;
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                Logger2.error(TAG, "post failed:" + data + ", offline_mode:" + offlineMode
                        + ", error:" + errorMessage);

                // A failed live post is cached under the current base time for a later
                // checkOfflineData or exit flush. Failed STORED or CURRENT posts leave their files
                // in place.
                if (offlineMode == BuryCodes.OFFLINE_MODE_NONE) {
                    // 离线缓存
                    BuryCacheFiles.writeCacheFileAsync(data, BuryClock.getBaseTime());
                }
            }
        });
    }
}
