/*
 * Runs the embedded live-streaming SDK as a process-wide singleton that signs the user in,
 * connects the IM channel and drives the launcher entrance view, the live home page and the live
 * studio for one attached host Activity. initialize() must come first: its sign-in callback saves
 * the server configuration and token, connects IM and, when the launcher is enabled, calls
 * launch() to build the entrance view. Visibility and playback changes from the modules flow
 * through notifyStateChanged() into a bitmask, and SDKHandler debounces them on the main thread
 * before calcServiceStatAndNotify() reports one status code to the listener. IM system and
 * notification messages are parsed and dispatched by handleIMSystemMsg(), and the lifecycle
 * callbacks pause, resume or close everything for the attached Activity only.
 */
package cn.teldero.livesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.imsdk.imsdk.IMService;
import cn.teldero.imsdk.imsdk.IMServiceObserver;
import cn.teldero.imsdk.imsdk.NotificationMessageObserver;
import cn.teldero.imsdk.imsdk.SystemMessageObserver;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.persistence.pref.CommonPrefsHelper;
import cn.teldero.livesdk.common.util.GuidUtils;
import cn.teldero.livesdk.common.util.HostViewHelper;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.PicassoUtils;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.cache.Cache;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.YZInnerEntranceViewV1;
import cn.teldero.livesdk.config.Caches;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.config.SdkState;
import cn.teldero.livesdk.home.ILiveHomeManager;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.model.IconData;
import cn.teldero.livesdk.home.model.InitData;
import cn.teldero.livesdk.studio.ILiveStudio;
import cn.teldero.livesdk.studio.ILiveStudioManager;
import cn.teldero.livesdk.studio.model.StudioDetails;

import java.lang.ref.WeakReference;
import java.util.Map;

public class YZLiveEmbeddedV1 extends SdkEmbeddedProxy implements
  IMServiceObserver, NotificationMessageObserver, SystemMessageObserver {
  private static final String TAG = "YZLiveEmbeddedV1";

  /**
   * Bit 0 of liveModuleVisibleFlags, set while the launcher entrance audio plays; the masks below
   * use bits 1, 2, 3 and 7, so none overlap.
   */
  private static final int STAT_MASK_LAUNCHER_PLAYING = 1;
  private static final int STAT_MASK_HOME_VISIBLE = 1 << 1;
  private static final int STAT_MASK_STUDIO_VISIBLE = 1 << 2;
  private static final int STAT_MASK_STUDIO_PLAYING = 1 << 3;
  /**
   * Summary bit derived in handleStateChanged(): set when any of the four module bits is set,
   * cleared when none is, and read by calcServiceStatAndNotify().
   */
  private static final int STAT_MASK_SERVICE_PLAYING = 1 << 7;


  /**
   * Created once in launch() after the icon request succeeds; close() and clearUserSession() null
   * it, so every use checks for null first.
   */
  private YZInnerEntranceViewV1 entranceViewV1;
  /**
   * 记录直播背景状态掩码
   */
  private int liveModuleVisibleFlags = 0;

  /**
   * Fetched lazily from WMLiveSdkFactory by getHomeManager(); read it through that getter rather
   * than the field.
   */
  private ILiveHomeManager homeManager;
  /**
   * Fetched lazily from WMLiveSdkFactory by getStudioManager(); read it through that getter rather
   * than the field.
   */
  private ILiveStudioManager studioManager;
  /**
   * Main-looper handler that debounces state-change notifications for this instance.
   */
  private Handler liveHandler = new SDKHandler(this);

  /**
   * The holder class is only initialised on the first getInstance() call, and JVM class
   * initialisation makes that single construction thread-safe without locking.
   */
  private static class SingletonHolder {
    static final YZLiveEmbeddedV1 INSTANCE = new YZLiveEmbeddedV1();
  }

  public static IYZLiveEmbedded getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private YZLiveEmbeddedV1() { }

  /**
   * 初始化SDK调用
   */
  @Override
  public void initialize(@NonNull Activity activity, String token, String openId,
                         @NonNull Map<String, String> params,
                         @Nullable IYZLiveListener liveListener) {
    // The base class must run first because the callbacks below read activityAttached and
    // sdkListener, which are members of the base class.
    super.initialize(activity, token, openId, params, liveListener);
    final Application app = activity.getApplication();
    final CommonPrefsHelper prefsHelper = CommonPrefsHelper.instance();
    //默认登录
    getHomeManager().homeRepo().initialize(token,
      Config.get().value("cn.teldero.sdk.live.CONF_ROLE_ID"),
      Config.get().value("cn.teldero.sdk.live.CONF_ROLE_NAME"),
      Config.get().value("cn.teldero.sdk.live.CONF_GAME_ADDITIONAL"),
      new HttpHelper.HttpCallbackAdapter<InitData>() {
        // Supplies the parser that turns the raw HTTP body into a BaseResp wrapping InitData.
        @Override
        protected YZLiveHttpParser<InitData> provideContentParser() {
          return new YZLiveHttpParser<InitData>() {
            @NonNull
            @Override
            public BaseResp<InitData> parse(@NonNull String httpSuccessData) {
              return JsonUtils.parseObject(httpSuccessData,
                new TypeReference<BaseResp<InitData>>() {
                }.getType());
            }
          };
        }

        @Override
        public void onSucceed(InitData content) {
          Logger.d("Sign-in to live succeed.");
          // The flag is stored before the IM connection and config writes, so later code reading
          // SdkState sees the server value.
          SdkState.instance().runIntermodal = content.isIntermodal();
          applyGuid(app);
          // Any exception from connectIM is ignored, so the configuration and token below are
          // still saved when the IM setup throws.
          try {
            //连接IM系统
            connectIM(app, content);
          } catch (Exception e) {
          }
          // 保存全局配置
          Config configs = Config.get();
          configs.configuration("cn.teldero.sdk.live.CONF_USER_PROFILE", content.getUserInfo());
          configs.configuration("cn.teldero.sdk.live.CONF_USER_IM_ATTRS", content.getImUserInfo());
          configs.configuration("cn.teldero.sdk.live.CONF_WEB_LINKS", content.getLinkConf());
          configs.configuration("cn.teldero.sdk.live.CONF_SETTING", content.getSettings());
          //保存token
          String consumerToken = StringUtils.value(content.getToken());
          String cached = prefsHelper.loadUserTokenCached(app);
          // The token is written to config, HTTP global params and preferences only when it is
          // non-empty and differs from the cached copy, which avoids redundant writes on repeat
          // sign-ins.
          if (!TextUtils.isEmpty(consumerToken) && !TextUtils.equals(consumerToken, cached)) {
            configs.deploy("cn.teldero.sdk.live.CONF_TOKEN", consumerToken);
            HttpHelper.putGlobalParameter("token", content.getToken());
            prefsHelper.saveUserTokenCached(app, consumerToken);
          }

          // With the launcher disabled the listener still gets 101, as launch() would report on
          // success, but no entrance view is built.
          if (Config.get().valueInt("cn.teldero.sdk.live.CONF_LAUNCHER_ENABLE") != 1) {
            if (YZLiveEmbeddedV1.this.sdkListener != null) {
              YZLiveEmbeddedV1.this.sdkListener.onLiveStatChanged(101, null);
            }
            return;
          }
          if (null == YZLiveEmbeddedV1.this.activityAttached) {
            return;
          }
          // notifyState is true here, so launch() reports 101 or 102 to the listener once the icon
          // request finishes.
          launch(YZLiveEmbeddedV1.this.activityAttached, true);
        }

        @Override
        public void onFailure(String error, @Nullable Exception e) {
          // On failure the listener gets 102 with the server error under the key "error"; the
          // toast is shown only in debug mode.
          super.onFailure(error, e);
          Logger.d("Sign-in to live failed.");
          if (Config.get().isInDebugMode()) {
            ToastUtil.show(app.getApplicationContext(), StringUtils.value(error, "登录失败!"));
          }
          if (YZLiveEmbeddedV1.this.sdkListener != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("error", error);
            YZLiveEmbeddedV1.this.sdkListener.onLiveStatChanged(102, bundle);
          }
        }
      });
    // These initialisers are called after the sign-in request is issued, whatever its outcome.
    PicassoUtils.init(app);
    Cache.init(app);
  }

  @Override
  protected Application.ActivityLifecycleCallbacks provideLifecycleCallbacks() {
    return new YZLiveActivityLifecycleCallbacks();
  }

  /**
   * Tears down the studio playback, home page and entrance view, and stops IM only when logged in;
   * unlike close(), it keeps the attached Activity, lifecycle callbacks and listener, then hands
   * over to the base class.
   */
  @Override
  public void clearUserSession() {
    ILiveStudioManager liveStudioManager = getStudioManager();
    if (liveStudioManager.hasStudioPlayback()) {
      liveStudioManager.getCurrPlayback().close();
    }
    if (homePage != null) {
      homePage.close();
      homePage = null;
    }
    if (entranceViewV1 != null) {
      entranceViewV1.destroy();
      entranceViewV1 = null;
    }
    if (Config.get().isLogged()) {
      //注销IM通道
      ViewUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          IMService.getInstance().removeObserver(YZLiveEmbeddedV1.this);
          IMService.getInstance().removeSystemObserver(YZLiveEmbeddedV1.this);
          IMService.getInstance().stop();
        }
      });
    }
    super.clearUserSession();
  }

  @Override
  public void toggleLauncherMode(int mode, final Point location) {
    Config.get().deploy("cn.teldero.sdk.live.LAUNCHER_DISPLAY_MODE", String.valueOf(mode));
    if (!Config.get().isLogged()) {
      if (Config.get().isInDebugMode()) {
        ToastUtil.show(activityAttached, "请先登录直播");
      }
      return;
    }
    if (entranceViewV1 != null) {
      ViewUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          entranceViewV1.update(location.x, location.y);
        }
      });
    }
  }

  /**
   * 打开直播大厅
   *
   * @param ctx    Activity
   * @param audio  音频播放URL
   * @param avatar 头像地址
   */
  @Override
  public void openHome(Activity ctx, String audio, String avatar) {
    // Requires a logged-in session and a non-null Activity; the first Activity opened becomes the
    // attached one whose hash the lifecycle callbacks compare against.
    if (checkEnable("openLives") && null != ctx) {
      if (null == activityAttached) {
        activityAttached = ctx;
        attachedActivityHash = ctx.hashCode();
      }
      if (entranceViewV1 != null) {
        entranceViewV1.setAnnouncement("");
      }
      // The home page is created once and attached to the module bridge so it can call back into
      // this SDK; later calls reuse it until close() or clearUserSession() nulls it.
      if (null == homePage) {
        homePage = getHomeManager().create(ctx);
        WMLiveSdkFactory.getModuleBridge()
          .bindSdkInterface(this)
          .attachLiveModule(homePage);
      }
      if (null != homePage) {
        homePage.show(ctx);
        launcherAvatar = avatar;
        Bundle homeBundle = new Bundle();
        homeBundle.putInt("cn.teldero.sdk.live.STATE_LIVE_HOME_VISIBLE", 1);
        // The home-visible state is fed straight into handleStateChanged() on the calling thread
        // instead of going through notifyStateChanged(), so the visibility bit is set before any
        // studio is closed below.
        handleStateChanged("cn.teldero.sdk.live.NOTIFICATION_LIVE_HOME_VISIBILITY", homeBundle);

        // Opening the home page closes any studio playback, so home and studio are not shown
        // together.
        ILiveStudioManager studioManager = getStudioManager();
        if (studioManager.hasStudioPlayback()) {
          ILiveStudio cps = studioManager.getCurrPlayback();
          if (cps != null) {
            cps.close();
          }
        }
      }
    }
    // Reset on every call, even when the login check or null Activity skipped the rest.
    LiveHomePage.exits.set(false);
  }

  /**
   * 重新显示并播放音频
   *
   * @param audio  音频播放URL
   * @param avatar 头像地址
   */
  @Override
  public void resumeEntrance(String audio, String avatar) {
    // A no-op unless logged in and the entrance view exists; the audio URL and avatar go through
    // StringUtils.value with entranceAudio and launcherAvatar, which launch() fills from the icon
    // response.
    if (!Config.get().isLogged()) {
      if (Config.get().isInDebugMode()) {
        ToastUtil.show(activityAttached, "请先登录直播");
      }
      return;
    }
    if (entranceViewV1 != null) {
      final String audioUrl = StringUtils.value(audio, entranceAudio);
      final String anchorAvatar = StringUtils.value(avatar, launcherAvatar);
      ViewUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Checked again inside the runnable because close() or clearUserSession() may null the
          // view before the posted task runs.
          if (entranceViewV1 != null) {
            entranceViewV1.recordStudioRoom(studioRoom);
            entranceViewV1.showLive(audioUrl, anchorAvatar);
            if (YZLiveEmbeddedV1.this.sdkListener != null) {
              YZLiveEmbeddedV1.this.sdkListener.onLiveStatChanged(901, null);
            }
          }
        }
      });
    }

  }

  /**
   * 打开直播间
   *
   * @param ctx        Activity
   * @param studioRoom 房间号
   */
  @Override
  public void openStudio(Activity ctx, String studioRoom) {
    if (TextUtils.equals("landscape", "landscape")) {
      // Each guard returns silently: the session must be logged in, the Activity non-null and the
      // room number non-empty before the home page is closed and the studio opened.
      if (!checkEnable("showLiveStudio")) {
        return;
      }
      if (null == ctx) {
        return;
      }
      if (TextUtils.isEmpty(studioRoom)) {
        return;
      }
      if (null != homePage) {
        homePage.close();
      }
      if (null == activityAttached) {
        activityAttached = ctx;
        attachedActivityHash = ctx.hashCode();
      }
      launchLiveStudio(ctx, studioRoom, null);
    } else {
      if (null == activityAttached) {
        activityAttached = ctx;
        attachedActivityHash = ctx.hashCode();
      }
      launchLiveStudio(ctx, studioRoom, null);
    }
  }

  /**
   * Opens a studio from already-loaded details; the empty room string makes launchLiveStudio()
   * build the studio from studioDetails.
   */
  @Override
  public void openStudio(Activity ctx, StudioDetails studioDetails) {
    if (!Config.get().isLogged()) {
      return;
    }
    if (null == ctx) {
      return;
    }
    if (null == activityAttached) {
      activityAttached = ctx;
      attachedActivityHash = ctx.hashCode();
    }
    launchLiveStudio(ctx, "", studioDetails);
  }

  /**
   * 查询正在播放的直播间
   */
  @Override
  public String obtainVisitStudioRoom() {
    // Returns "" when no studio is playing or the current playback is null; otherwise the room
    // reported by that studio.
    ILiveStudioManager studioManager = getStudioManager();
    if (!studioManager.hasStudioPlayback()) {
      return "";
    }
    String room = "";
    ILiveStudio studio = studioManager.getCurrPlayback();
    if (studio != null) {
      room = studio.studioRoom();
    }
    return room;
  }

  /**
   * 关闭直播间
   */
  @Override
  public void closeLiveStudio() {
    // Closes only the current studio playback; the home page and entrance view stay as they are.
    ILiveStudioManager studioManager = getStudioManager();
    if (studioManager.hasStudioPlayback()) {
      ILiveStudio studio = studioManager.getCurrPlayback();
      if (studio != null) {
        studio.studioDetails();
        studio.close();
      }
    }
  }

  @Override
  public void close() {
    Logger.d("Called release live-sdk");
    if (entranceViewV1 != null) {
      entranceViewV1.close();
      entranceViewV1 = null;
    }

    if (homePage != null) {
      homePage.close();
      homePage = null;
    }

    ILiveStudioManager studioManager = getStudioManager();
    if (studioManager.hasStudioPlayback()) {
      ILiveStudio studio = studioManager.getCurrPlayback();
      // Unlike closeLiveStudio(), this calls close() on the current playback without a null check,
      // so hasStudioPlayback() is relied on to mean getCurrPlayback() is non-null.
      studio.close();
    }

    if (activityAttached != null) {
      if (null != lifecycleCallbacks) {
        activityAttached.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
      }
      unRegisterNetworkStateListener(activityAttached);
      activityAttached = null;
    }
    ViewUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        IMService.getInstance().removeObserver(YZLiveEmbeddedV1.this);
        IMService.getInstance().removeNotificationObserver(YZLiveEmbeddedV1.this);
        IMService.getInstance().removeSystemObserver(YZLiveEmbeddedV1.this);
        IMService.getInstance().stop();
      }
    });
    Config.get().recycle();
    sdkListener = null;
  }

  @Override
  public void removeLive() {
    // Closes the entrance view but keeps the reference, so resumeEntrance() can show it again
    // later.
    if (entranceViewV1 != null) {
      entranceViewV1.close();
    }
  }

  @Override
  public void stopAudio() {
    if (entranceViewV1 != null) {
      entranceViewV1.stop();
    }
  }

  @Override
  public void resumeAudio(boolean resume) {
    if (entranceViewV1 != null) {
      entranceViewV1.resumeAudio(resume);
    }
  }

  /**
   * 状态变更通知
   *
   * @param data 新的状态数据
   */
  @Override
  public void notifyStateChanged(final Bundle data) {
    // Bundles that are null or lack a NOTIFICATION_ACTION string are dropped; others are handled
    // on the UI thread, so liveModuleVisibleFlags is changed only there.
    if (null == data) {
      return;
    }
    final String action = data.getString("cn.teldero.sdk.live.NOTIFICATION_ACTION");
    if (TextUtils.isEmpty(action)) {
      return;
    }
    ViewUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        handleStateChanged(action, data);
      }
    });
  }

  @Override
  public void clickRechange() {
    if (sdkListener != null) {
      sdkListener.onClickRechange();
    }
  }

  @Override
  public void onConnectState(IMService.ConnectState connectState) {
    switch (connectState) {
      case STATE_CONNECTED:
        Logger.i("IM connected >>>>>");
        break;
      case STATE_CONNECTFAIL:
        Logger.i("IM connect failure >>>>>");
        break;
      default:
        break;
    }
  }

  @Override
  public void onSystemMessage(String message) {
    Logger.e("onSystemMessage:" + message);
    if (TextUtils.isEmpty(message)) {
      return;
    }
    JSONObject messageObj = JsonUtils.parseObject(message);
    if (messageObj.containsKey("type")) {
      String type = messageObj.getString("type");
      JSONObject contentObj = null;
      try {
        contentObj = messageObj.getJSONObject("text");
      } catch (Exception e) {
        e.printStackTrace();
        Logger.e(TAG, e.getMessage(), e);
        return;
      }
      handleIMSystemMsg(type, contentObj);
    }
  }

  @Override
  public void onNotificationMessage(String message) {
    Logger.e("onNotificationMessage:" + message);
    if (TextUtils.isEmpty(message)) {
      return;
    }
    JSONObject messageObj = JsonUtils.parseObject(message);
    if (messageObj.containsKey("type")) {
      String type = messageObj.getString("type");
      // Type "income" is renamed to "message" before dispatch; every other type is passed on
      // unchanged.
      if (type.equals("income")) {
        type = "message";
      }
      JSONObject contentObj = null;
      try {
        contentObj = messageObj.getJSONObject("text");
      } catch (Exception e) {
        e.printStackTrace();
        Logger.e(TAG, e.getMessage(), e);
        return;
      }
      handleIMSystemMsg(type, contentObj);
    }
  }

  /**
   * Loads the launcher icon data, saves the audio URL and avatar for resumeEntrance(), builds the
   * entrance view on the UI thread if none exists, and, when notifyState is true, reports 101 on
   * success or 102 with the error on failure.
   */
  private void launch(final Activity ctx, final boolean notifyState) {
    getHomeManager().homeRepo().initializeIcon(new HttpHelper.HttpCallbackAdapter<IconData>() {
      @Override
      protected YZLiveHttpParser<IconData> provideContentParser() {
        return new YZLiveHttpParser<IconData>() {
          @NonNull
          @Override
          public BaseResp<IconData> parse(@NonNull String httpSuccessData) {
            return JsonUtils.parseObject(httpSuccessData,
              new TypeReference<BaseResp<IconData>>() {
              }.getType());
          }
        };
      }

      @Override
      public void onSucceed(final IconData content) {
        Config.get().deploy("cn.teldero.sdk.live.CONF_URL_PLAY_AUDIO", content.getUrlAudioPlay());
        entranceAudio = content.getUrlAudioPlay();
        launcherAvatar = content.getIcon();
        final String msg = content.getMsg();
        ViewUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The view is created only once, so repeat launches reuse it and keep its first
            // announcement; the network listener is registered on every successful launch.
            if (entranceViewV1 == null) {
              entranceViewV1 = new YZInnerEntranceViewV1(ctx);
              entranceViewV1.setAnnouncement(msg);
              WMLiveSdkFactory.getModuleBridge()
                .bindSdkInterface(YZLiveEmbeddedV1.this)
                .attachLiveModule(entranceViewV1);
            }
            registerNetworkStateListener(ctx);
          }
        });
        // The listener is called on the callback's thread right after the UI task is posted, so it
        // may be told 101 before the entrance view exists.
        if (notifyState && YZLiveEmbeddedV1.this.sdkListener != null) {
          YZLiveEmbeddedV1.this.sdkListener.onLiveStatChanged(101, null);
        }
      }

      @Override
      public void onFailure(String error, @Nullable Exception e) {
        super.onFailure(error, e);
        if (notifyState && YZLiveEmbeddedV1.this.sdkListener != null) {
          final Bundle bundle = new Bundle();
          bundle.putString("error", error);
          YZLiveEmbeddedV1.this.sdkListener.onLiveStatChanged(102, bundle);
        }
      }
    });
  }

  /**
   * Returns when neither a room number nor details are given, or when both ctx and
   * activityAttached are null; details win over the room number when both are present.
   */
  private void launchLiveStudio(Activity ctx, String studioRoom, StudioDetails studioDetails) {
    if (TextUtils.isEmpty(studioRoom) && studioDetails == null) {
      return;
    }
    Activity activity = ctx == null ? activityAttached : ctx;
    if (activity == null) {
      return;
    }
    final Activity activityHost = activity;
    final ILiveStudioManager studioManager = getStudioManager();
    ILiveStudio studio;
    if (studioDetails != null) {
      studio = studioManager.create(studioDetails);
    } else {
      studio = studioManager.create(studioRoom);
    }
    // The studio is attached to the module bridge on the calling thread, and only open() is posted
    // to the UI thread.
    WMLiveSdkFactory.getModuleBridge()
      .bindSdkInterface(this)
      .attachLiveModule(studio);
    final ILiveStudio liveStudio = studio;
    ViewUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        liveStudio.open(activityHost);
      }
    });
  }

  private void handleIMSystemMsg(final String type, JSONObject contentObj) {
    // Maps each IM message type to an action; unknown types fall to default and do nothing.
    switch (type) {
      case "enable_send_msg":
      case "disable_send_msg": {
        ILiveStudioManager studioManager = getStudioManager();
        // This flag is true only for "disable_send_msg"; "endtime" and the current room are read
        // only in that case, and for "enable_send_msg" endtime stays 0.
        boolean enable = TextUtils.equals("disable_send_msg", type);
        String rooms = contentObj.getString("rooms");
        // Room id is -1 when "rooms" is empty and 0 otherwise, then becomes the current room
        // number when that room appears in the string; for example rooms "1001,1005" with the
        // current room "1005" gives 1005, which requires the room string to parse as an int.
        int roomId = TextUtils.isEmpty(rooms) ? -1 : 0;
        long endtime = 0L;
        if (enable) {
          endtime = contentObj.getLong("endtime");
          if (roomId == 0) {
            ILiveStudio studio = studioManager.hasStudioPlayback() ? studioManager.getCurrPlayback() : null;
            if (studio != null && rooms.contains(studio.studioRoom())) {
              roomId = Integer.parseInt(studio.studioRoom());
            }
          }
        }
        studioManager.prohibitGossip(roomId, enable, endtime);
        break;
      }
      case "init": {
        // A non-empty "content" becomes the entrance announcement, set on the UI thread and only
        // while the entrance view exists.
        if (entranceViewV1 != null && contentObj.containsKey("content")) {
          final String msg = contentObj.getString("content");
          if (!TextUtils.isEmpty(msg)) {
            ViewUtils.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                entranceViewV1.setAnnouncement(msg);
              }
            });
          }
        }
        break;
      }
      case "offline": {
        String rooms = contentObj.getString("rooms");
        ILiveStudioManager studioManager = getStudioManager();
        // The current studio is closed when its room string appears in "rooms"; contains() is a
        // plain substring test on the raw string.
        if (!TextUtils.isEmpty(rooms) && studioManager.hasStudioPlayback()) {
          ILiveStudio studio = studioManager.getCurrPlayback();
          assert studio != null;
          if (rooms.contains(studio.studioRoom())) {
            studio.close();
          }
        }
        break;
      }
      case "charge":
        //充值成功
        InnerBroadcastManager.broadcast(activityAttached, new Intent("cn.teldero.sdk.live.action.CHARGE_SUCCESS"));
        if (homePage != null) {
          homePage.chargeSuccess();
        }
        // The amount is truncated toward zero before it is sent: total_amount "12.9" gives Float
        // 12.9 and then intValue 12; a missing or empty value sends the intent with no amount
        // extra.
        Intent intent = new Intent("com.youzoo.sdk.live.action.PAYMENT_RECHARGE");
        if (contentObj.containsKey("total_amount")) {
          String amount = contentObj.getString("total_amount");
          if (!TextUtils.isEmpty(amount)) {
            intent.putExtra("amount", Float.valueOf(amount).intValue());
          }
        }
        InnerBroadcastManager.broadcast(activityAttached, intent);
        break;
      default:
        break;
    }
  }

  /**
   * 处理状态变更通知
   */
  private void handleStateChanged(@NonNull String action, @NonNull Bundle data) {
    // Launcher visibility is reported straight away as 901 (visible) or 902 and never touches the
    // flag bits or the debounce handler.
    if (TextUtils.equals("cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_VISIBILITY", action)) {
      int launcherVisible = data.getInt("cn.teldero.sdk.live.STATE_LAUNCHER_VISIBLE");
      if (sdkListener != null) {
        sdkListener.onLiveStatChanged(launcherVisible == 1 ? 901 : 902, null);
      }
      return;
    }
    // The previous mask is kept so that only a real change to a module bit triggers a
    // notification; repeats of the same state send nothing.
    int previous = liveModuleVisibleFlags;
    switch (action) {
      case "cn.teldero.sdk.live.NOTIFICATION_LIVE_HOME_VISIBILITY":
        int homeVisible = data.getInt("cn.teldero.sdk.live.STATE_LIVE_HOME_VISIBLE");
        if (homeVisible == 1) {
          liveModuleVisibleFlags |= STAT_MASK_HOME_VISIBLE;
        } else {
          liveModuleVisibleFlags &= ~STAT_MASK_HOME_VISIBLE;
        }
        break;
      case "cn.teldero.sdk.live.NOTIFICATION_LIVE_STUDIO_VISIBILITY":
        int studioVisible = data.getInt("cn.teldero.sdk.live.STATE_LIVE_STUDIO_VISIBLE");
        if (studioVisible == 1) {
          liveModuleVisibleFlags |= STAT_MASK_STUDIO_VISIBLE;
        } else {
          liveModuleVisibleFlags &= ~STAT_MASK_STUDIO_VISIBLE;
        }
        int studioPlaying = data.getInt("cn.teldero.sdk.live.STATE_LIVE_PLAYING");
        if (studioPlaying == 1) {
          liveModuleVisibleFlags |= STAT_MASK_STUDIO_PLAYING;
        } else {
          liveModuleVisibleFlags &= ~STAT_MASK_STUDIO_PLAYING;
        }
        break;
      case "cn.teldero.sdk.live.NOTIFICATION_LAUNCHER_AUDIO_PLAYING":
        int audioPlaying = data.getInt("cn.teldero.sdk.live.STATE_LAUNCHER_PLAYING");
        if (audioPlaying == 1) {
          liveModuleVisibleFlags |= STAT_MASK_LAUNCHER_PLAYING;
        } else {
          liveModuleVisibleFlags &= ~STAT_MASK_LAUNCHER_PLAYING;
        }
        break;
    }
    // Worked trace: from 0, home visible sets bit 1 giving 2; that differs from 0, so playing sets
    // bit 7 giving 130 and a message is sent. Home hidden then clears bit 1 giving 128, which
    // differs, so bit 7 is cleared giving 0 and another message is sent.
    boolean audioPlay = (liveModuleVisibleFlags & STAT_MASK_LAUNCHER_PLAYING) == STAT_MASK_LAUNCHER_PLAYING;
    boolean homePageOpen = (liveModuleVisibleFlags & STAT_MASK_HOME_VISIBLE) == STAT_MASK_HOME_VISIBLE;
    boolean studioOpen = (liveModuleVisibleFlags & STAT_MASK_STUDIO_VISIBLE) == STAT_MASK_STUDIO_VISIBLE;
    boolean studioPlay = (liveModuleVisibleFlags & STAT_MASK_STUDIO_PLAYING) == STAT_MASK_STUDIO_PLAYING;
    boolean playing = audioPlay || homePageOpen || studioOpen || studioPlay;
    if (previous != liveModuleVisibleFlags) {
      if (playing) {
        liveModuleVisibleFlags |= STAT_MASK_SERVICE_PLAYING;
      } else {
        liveModuleVisibleFlags &= ~STAT_MASK_SERVICE_PLAYING;
      }
      // Only a change message is sent here; SDKHandler then delays the listener call so a burst of
      // changes gives one report.
      liveHandler.sendEmptyMessage(SDKHandler.SDK_MSG_LIVE_STATE_CHANGE);
    }
  }

  /**
   * Chooses one status code from the flags and current modules: 107 when nothing is playing, 105
   * or 106 for a studio visible or hidden, 103 for a visible home page with no studio, and 409
   * when none of these applies.
   */
  private void calcServiceStatAndNotify() {
    int newState = 409;
    Bundle newStateEx = null;
    if (sdkListener != null) {
      boolean playing = (liveModuleVisibleFlags & STAT_MASK_SERVICE_PLAYING) == STAT_MASK_SERVICE_PLAYING;
      if (!playing) {
        newState = 107;
      } else {
        ILiveStudioManager studioManager = getStudioManager();
        if (studioManager.hasStudioPlayback()) {
          ILiveStudio studio = studioManager.getCurrPlayback();
          if (studio != null) {
            newState = studio.isVisibleToUser() ? 105 : 106;
            if (newState == 106) {
              newStateEx = new Bundle();
              // getAnchorAttrs fills the two-slot array, and only slot 1 is sent to the listener,
              // as "anchor_avatar", with code 106.
              String anchorAttr[] = new String[2];
              studio.getAnchorAttrs(anchorAttr);
              newStateEx.putString("anchor_avatar", anchorAttr[1]);
            }
          }
        } else if (homePage != null) {
          if (homePage.isVisibleToUser()) {
            newState = 103;
          }
        }
      }
    }
    // When the service stops, host view focus is handed back to the attached Activity before the
    // listener hears 107.
    if (newState == 107) {
      if (activityAttached != null) {
        HostViewHelper.retrocedeHostViewFocus(activityAttached);
      }
    }
    if (sdkListener != null) {
      sdkListener.onLiveStatChanged(newState, newStateEx);
    }
  }

  private ILiveHomeManager getHomeManager() {
    if (null == homeManager) {
      homeManager = WMLiveSdkFactory.getLiveHomeManager();
    }
    return homeManager;
  }

  private ILiveStudioManager getStudioManager() {
    if (null == studioManager) {
      studioManager = WMLiveSdkFactory.getLiveStudioManager();
    }
    return studioManager;
  }

  /**
   * 连接IM系统
   */
  private void connectIM(final Application app, final InitData rsp) {
    final YZLiveEmbeddedV1 self = this;
    ViewUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        IMService im = IMService.getInstance();
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        im.setDeviceID(androidId);
        im.registerConnectivityChangeReceiver(app.getApplicationContext());
        String ip = rsp.getLinkConf() != null ? StringUtils.value(rsp.getLinkConf().getWebsocketUrl()) : "";
        Logger.d("IMService_IP:" + ip);
        // 连接通道
        if (!TextUtils.isEmpty(ip)) {
          im.setHostIP(ip);
          if (rsp.getImUserInfo() != null) {
            im.setToken(rsp.getImUserInfo().getToken());
            // A port of 0 leaves the IM service's own port unchanged.
            if (rsp.getImUserInfo().getPort() != 0) {
              im.setPort(rsp.getImUserInfo().getPort());
            }
          }
          if (rsp.getUserInfo() != null && !TextUtils.isEmpty(rsp.getUserInfo().getAppId())) {
            // The app id string must be numeric, because Long.parseLong throws otherwise; that
            // exception stays inside this posted runnable and is not caught by the try block in
            // initialize().
            im.setAppID(Long.parseLong(rsp.getUserInfo().getAppId()));
          }
          // This instance is registered for connection, system and notification callbacks before
          // start(); close() removes all three, while clearUserSession() removes only the
          // connection and system observers.
          im.addObserver(self);
          im.addSystemObserver(self);
          im.addNotificationObserver(self);
          im.start();
        }
      }
    });
  }

  /**
   * An empty GUID is skipped, leaving any existing HTTP "guid" parameter and cached value
   * unchanged.
   */
  private void applyGuid(Application app) {
    String guid = GuidUtils.loadGUID(app);
    if (!TextUtils.isEmpty(guid)) {
      HttpHelper.putGlobalParameter("guid", guid);
      Caches.get().guid = guid;
    }
  }

  /**
   * Returns whether a session is logged in and logs the named action as a warning when not;
   * callers return silently on false.
   */
  private boolean checkEnable(String action) {
    boolean success = Config.get().isLogged();
    if (!success) {
      Logger.w(String.format("Invoke %s - [Not logged in!]", action));
    }
    return success;
  }

  /**
   * Mirrors the attached Activity's lifecycle onto the modules; events from any other Activity are
   * ignored.
   */
  private class YZLiveActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      // A playing studio takes priority: when one exists only it is resumed, otherwise the home
      // page and entrance view are; IM goes to the foreground in either case.
      if (isAttachedActivity(activity)) {
        ILiveStudioManager liveStudioManager = getStudioManager();
        if (liveStudioManager.hasStudioPlayback()) {
          liveStudioManager.getCurrPlayback().resume();
        } else {
          if (homePage != null) {
            homePage.resume();
          }
          if (entranceViewV1 != null) {
            entranceViewV1.resume();
          }
        }
        IMService.getInstance().enterForeground();
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
      // Mirrors onActivityResumed(): stops the studio if one plays, otherwise the home page and
      // entrance view, and moves IM to the background.
      if (isAttachedActivity(activity)) {
        ILiveStudioManager studioManager = getStudioManager();
        if (studioManager.hasStudioPlayback()) {
          studioManager.getCurrPlayback().stop();
        } else {
          if (homePage != null) {
            homePage.stop();
          }
          if (entranceViewV1 != null) {
            entranceViewV1.stop();
          }
        }
        IMService.getInstance().enterBackground();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // Destroying the attached Activity releases the whole SDK through close().
      if (isAttachedActivity(activity)) {
        close();
      }
    }

    /**
     * Identity is by hash code only, matching attachedActivityHash recorded when an Activity is
     * first attached.
     */
    private boolean isAttachedActivity(Activity activity) {
      return activity.hashCode() == attachedActivityHash;
    }
  }

  /**
   * Runs on the main looper and holds the SDK only weakly; a state-change message restarts a 600
   * ms timer, so only the last of several quick changes reaches the listener.
   */
  private static class SDKHandler extends Handler {

    static final int SDK_MSG_LIVE_STATE_CHANGE = 0x239;
    static final int SDK_MSG_LIVE_STATE_CHANGED_NOTIFY = 0x3DC;

    WeakReference<YZLiveEmbeddedV1> sdkInterface;

    SDKHandler(YZLiveEmbeddedV1 sdk) {
      super(Looper.getMainLooper());
      this.sdkInterface = new WeakReference<>(sdk);
    }

    @Override
    public void handleMessage(Message msg) {
      YZLiveEmbeddedV1 sdkIn = sdkInterface.get();
      switch (msg.what) {
        // Any pending notify message is removed before a new one is scheduled, so three changes
        // 200 ms apart give one notification 600 ms after the last.
        case SDK_MSG_LIVE_STATE_CHANGE:
          removeMessages(SDK_MSG_LIVE_STATE_CHANGED_NOTIFY);
          sendEmptyMessageDelayed(SDK_MSG_LIVE_STATE_CHANGED_NOTIFY, 600L);
          break;
        case SDK_MSG_LIVE_STATE_CHANGED_NOTIFY:
          // The notification is skipped when the SDK has been collected or close() has cleared the
          // listener.
          if (sdkIn != null) {
            if (sdkIn.sdkListener != null) {
              sdkIn.calcServiceStatAndNotify();
            }
          }
          break;
      }
    }
  }
}
