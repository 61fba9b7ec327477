/*
 * Shows the live home screen as an overlay added to the host activity's content view, with a live
 * list page in a frame container, a top nav bar, a close button and a settings button. A network
 * broadcast receiver posts messages to a main-looper handler, which pauses, replays or asks the
 * user via a dialog, depending on whether home is visible or a studio is open. The constructor
 * registers the receiver; show inflates and attaches the root once and runs init; resume and stop
 * re-add or remove the list page; close and destroy unregister receivers, tear views down and
 * notify the module bridge. The handler, root view, activity, dialog and network flags are static
 * and shared with the static helpers. injectModuleBridge has to come before show, because init
 * sends through the bridge.
 */
package cn.teldero.livesdk.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.ILiveModuleBridge;
import cn.teldero.livesdk.common.listener.NetStateChangeListener;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.persistence.pref.CommonPrefsHelper;
import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.HostViewHelper;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.generic.model.WebLinkConf;
import cn.teldero.livesdk.home.model.User;
import cn.teldero.livesdk.home.view.AllLivePage;
import cn.teldero.livesdk.home.view.controller.ConnChangeAlertCallback;
import cn.teldero.livesdk.home.view.controller.YzVideoPlayerManager;
import cn.teldero.livesdk.home.view.dialog.NetAlertDialog;
import cn.teldero.livesdk.home.view.popup.SettingPopup;
import cn.teldero.livesdk.home.view.widget.HomeContainerView;
import cn.teldero.livesdk.home.view.widget.TopNavBar;
import cn.teldero.livesdk.studio.LiveStudio;
import cn.teldero.livesdk.studio.LiveStudioHelper;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.util.NetWork.NetWorkReceiver;
import cn.teldero.livesdk.studio.view.LiveVideoPanel;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  首页 处理类
 *
 */
public class LiveHomePage implements View.OnClickListener,
    ILiveHome, ConnChangeAlertCallback, TopNavBar.OnNavBarClickListener{

  private String TAG = LiveHomePage.class.getSimpleName();

  /**
   * Replaced by every constructor call; the static helpers and the network dialog post pause and
   * replay messages through whichever instance is current.
   */
  private static HomeHandler homeHandler;

  ////整个首页的父布局
  private static HomeContainerView mYzlHomeView;

  ////首页代码布局
  private RelativeLayout mHomepageRlLayout;

  ////直播页面，动态加载
  private FrameLayout mContainerLayout;

  private TopNavBar mTopNavBar;

  private ImageView mCloseIv;

  private ImageView mSet;

  /**
   * Static and overwritten by both the constructor and show, so the handler and the dialog builder
   * use the most recently shown activity.
   */
  private static Activity mActivity;

  /**
   * 首页webview h5 链接
   */
  private static String mUrl = "";

  private AllLivePage mLivePage;

  public static AtomicBoolean exits = new AtomicBoolean(false);

  /**
   * Filled from the default display metrics in init.
   */
  private int screenHeight;

  private int screenWidth;
  private ILiveHomeRepo homeRepo;

  private ILiveModuleBridge liveModuleBridge;

  /**
   * True between show/resume and stop/destroy; the handler uses it to choose between acting on the
   * list page and acting on studio playback.
   */
  private boolean isVisible;

  private BroadcastReceiver chargeBroadcastReceiver;

  /**
   *  网络状态
   */
  public static String netWorkState;
  /**
   *  是否有网
   */
  public static boolean isConnected;

  /**
   * Built once in initListener and handed to the bridge with 921 on each init, then handed back
   * with 622 in destroy.
   */
  private NetStateChangeListener connChangedObserver;

  /**
   * Static so that at most one network alert is on screen; the dismiss listener nulls it so the
   * next alert builds a fresh dialog.
   */
  private static NetAlertDialog connAlertDialog;
  /**
   * Null means not registered: removeListener nulls it after unregistering, and show registers a
   * new one on the next visit.
   */
  private NetWorkReceiver mNetWorkReceiver;

  /**
   * The handler is created first because netWorkReceiver passes homeHandler to the new receiver.
   */
  LiveHomePage(Activity activity) {
    homeHandler = new HomeHandler(this);
    mActivity = activity;
    homeRepo = LiveHomeManagerImpl.instance().homeRepo();
    netWorkReceiver();
  }

  @Override
  public void injectModuleBridge(ILiveModuleBridge bridge) {
    liveModuleBridge = bridge;
  }

  @Override
  public void show(Activity activity) {

    // The activity is recorded before the UI runnable is posted, so that runnable and init both
    // read this activity.
    mActivity = activity;
    isVisible = true;
    if (mNetWorkReceiver == null) {
      netWorkReceiver();
    }
    ViewUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        ViewGroup windowContentView =
            (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mActivity.getWindow()
            .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inflated only when null, so the same root survives repeated show calls until removeViews
        // clears it.
        if (mYzlHomeView == null) {
          mYzlHomeView = (HomeContainerView) View
              .inflate(mActivity, ResUtil.getLayoutId(mActivity, "wml_live_homepage"), null);

          mYzlHomeView.setFocusableInTouchMode(true);
        }

        // init runs only when the root is not yet in this content view, so a repeat show on the
        // same activity does not rebind listeners or register the charge receiver twice.
        if (windowContentView.indexOfChild(mYzlHomeView) == -1) {
          init();
          windowContentView.addView(mYzlHomeView);
        }

        // setWebContentsDebuggingEnabled exists from API 19, hence the fitSysVersion(19) check
        // alongside the debug-mode flag.
        if (Config.get().isInDebugMode() && DeviceUtils.fitSysVersion(19)) {
          WebView.setWebContentsDebuggingEnabled(true);
        }
      }
    });
  }

  @Override
  public void resume() {
    isVisible = true;

    // stop removed the list page from the container but kept the reference, so it is re-added here
    // before onResume.
    if (mLivePage != null) {
      if (mContainerLayout != null
          && mContainerLayout.indexOfChild(mLivePage) == -1) {

          // addView throws IllegalStateException for a view that still has a parent, so it is
          // detached first.
          ViewUtils.detachParent(mLivePage);
        mContainerLayout.addView(mLivePage);
      }

      mLivePage.onResume();
    }
  }

  /**
   * Keeps mLivePage so resume can put the same page back; only destroy drops it.
   */
  @Override
  public void stop() {

    if (mLivePage != null) {
      mLivePage.stop();
    }

    if (mContainerLayout != null) {
      mContainerLayout.removeAllViews();
    }

    isVisible = false;
  }

  @Override
  public void close() {
    // destroy is marked @UiThread, so close posts it rather than calling it from the caller's
    // thread.
    ViewUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        destroy();
      }
    });
  }

  @Override
  public boolean isVisibleToUser() {
    // Needs the flag plus a root view that is attached and shown.
    return isVisible && mYzlHomeView != null && mYzlHomeView.isShown();
  }

  /**
   * Runs on the main looper, so every case touches views on the UI thread whoever sends the
   * message; the weak reference lets a destroyed page be collected while messages are still
   * queued.
   */
  private static class HomeHandler extends Handler {
    WeakReference<LiveHomePage> pageRef;
    HomeHandler(LiveHomePage page) {
      super(Looper.getMainLooper());
      pageRef = new WeakReference<LiveHomePage>(page);
    }

    @Override
    public void handleMessage(Message msg) {
      LiveHomePage page = pageRef.get();
      if (page == null) {
        return;
      }

      // closeAllPage nulls the list page in destroy, so it is rebuilt here because most cases
      // below dereference it.
      if (page.mLivePage == null) {
        page.mLivePage = new AllLivePage(mActivity);
        page.mLivePage.presentHandler(homeHandler);
      }

      switch (msg.what) {
        // Wi-Fi: when home is visible, resumePlay(false) dismisses any alert and posts 1011, and
        // updateLives(1) runs if the list page is not visible; inside a studio only, studio
        // playback resumes. The flags change only in this branch.
        case 1: // 网络链接上
          if (page.isVisible || LiveStudio.isInLiveStudio) {
            if (page.isVisible) {
              resumePlay(false);

              if (!page.mLivePage.isVisibility()) {
                page.mLivePage.updateLives(1);
              }
            } else {
              resumePlay(true);
            }
            netWorkState = "Wifi";
            isConnected = true;

          }

          break;
        case 2: //连接Moblie网
          // Mobile data: refreshes the list as in case 1, then checks the play-without-WLAN
          // preference.
          if (page.isVisible || LiveStudio.isInLiveStudio) {
            netWorkState = "Moblie";
            isConnected = true;

            if (page.isVisible) {//不可见时不刷新
              if (!page.mLivePage.isVisibility()) {
                page.mLivePage.updateLives(1);
              }
            }

            // With WLAN-only playback, the user's earlier dialog choice decides: for example,
            // visible with isContinuePlay false posts 699, which pauses the list page; in a studio
            // it stops studio playback instead.
            if (!CommonPrefsHelper.instance().couldPlayWithoutWlan(mActivity)) {

              if (AllLivePage.isContinuePlay) {

                if (page.isVisible) {
                  homeHandler.sendEmptyMessage(1011);
                } else {
                  LiveStudioHelper.resumePlayback();
                }
              } else {

                if (page.isVisible) {
                  homeHandler.sendEmptyMessage(699);
                } else {
                  LiveStudioHelper.stopPlayback();
                }
              }

              // The alert appears only until the user has answered it once; after an answer the
              // method returns here.
              if (!AllLivePage.isClickNetDialog) {

                if (page.isVisible) {
                  showPlayEnableCurConnectivity(false);
                } else {
                  showPlayEnableCurConnectivity(true);
                }
              } else {
                return;
              }
            } else {

              // Mobile playback is allowed, so play resumes without asking.
              if (page.isVisible) {
                homeHandler.sendEmptyMessage(1011);
              } else {
                LiveStudioHelper.resumePlayback();
              }
            }
          }
          // falls through
        case 3: //断网
          isConnected = false;
          break;
        // 698 stops, 699 pauses and 1011 replays the list page; these come from this class and
        // from other holders of the handler, such as the list page and the settings popup.
        case 698:
          page.mLivePage.stop();
          break;
        case 699:
          page.mLivePage.pause();
          break;
        case 1011:
          page.mLivePage.rePlay();
          break;

        case 587:
          // instanceof is already false for null, so only a StudioDetails payload opens a studio.
          if (msg.obj != null && msg.obj instanceof StudioDetails) {
            page.openStudio((StudioDetails) msg.obj);
          }
          break;
        case 772:
          // Sent after a studio has been handed to the bridge, so home tears itself down.
          page.destroy();
          break;
        case 697:
          LiveVideoPanel.showStopBtn();
          break;
      }

    }
  }

  @Override
  public void onNavBarItemClickListener(View view, int itemType) {
    if (mActivity != null) {
      // Item type 1 closes home and reports a close event; other types do nothing.
      switch (itemType) {
        case 1:
          backToGame();
          homeRepo.reportEvent("ingame_close", new HttpHelper.SimpleHttpCallback());
          break;
        default:
          break;
      }
    }

  }

  @Override
  public void chargeSuccess() {
    if (mActivity != null) {
    }
  }

  @Override
  public void onKeepPlaying() {

  }

  @Override
  public void onStopPlayVideo() {
    if (homeHandler != null) {
      homeHandler.sendEmptyMessage(699);
    }
  }

  @Override
  public void onClick(View v) {
    // The settings popup gets the handler so it can post the same playback messages.
    if (v == mCloseIv) {
      backToGame();
      homeRepo.reportEvent("ingame_close", new HttpHelper.SimpleHttpCallback());
    } else if (v == mSet) {
      new SettingPopup(homeHandler).show(mActivity);
    }
  }

  // ————————————————————————————————————————————————————————————————————
  //private
  /**
   * 初始化页面
   */
  private void init() {

    // Views are looked up before initLivePages, which adds the list page to mContainerLayout, and
    // before initListener, which needs liveModuleBridge.
    DisplayMetrics dm = new DisplayMetrics();
    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    mHomepageRlLayout = (RelativeLayout) ViewUtils.findViewById(mYzlHomeView, "wml_homepage_rllayout");
    mContainerLayout = (FrameLayout) ViewUtils.findViewById(mYzlHomeView, "wml_frame");
    mTopNavBar = (TopNavBar) ViewUtils.findViewById(mYzlHomeView, "wml_home_top_nav");
    mCloseIv = (ImageView) ViewUtils.findViewById(mYzlHomeView, "wml__home_close");
    mSet = (ImageView) ViewUtils.findViewById(mYzlHomeView, "wml_btn_set");
    mSet.setOnClickListener(this);
    mCloseIv.setOnClickListener(this);
    mTopNavBar.setNavBarListener(this);

    initLivePages();
    initListener();
    updateUmiAndCoin();
    setChargeListener();

    // Reads the chest web link from the web-link configuration into the static URL.
    mUrl = ((WebLinkConf) Config.get().configuration("cn.teldero.sdk.live.CONF_WEB_LINKS")).getChestWebUrl();

    mYzlHomeView.postDelayed(new Runnable() {
      @Override
      public void run() {
      }
    }, 200);

  }

  @UiThread
  private void destroy() {
    // Order matters: receivers go first so no new broadcasts arrive, then pages, popups and views,
    // and queued handler messages are cleared only after teardown so none act on a dismantled
    // page.
    isVisible = false;

    removeListener();
    closeAllPage();
    closeAllPopups();
    removeViews();

    YzVideoPlayerManager.instance().releaseVideoPlayer();

    if (homeHandler != null) {
      homeHandler.removeCallbacksAndMessages(null);
    }

    if (connChangedObserver != null) {
      Bundle extras = new Bundle();
      extras.putSerializable("conn_observer", connChangedObserver);

      liveModuleBridge.sendMessage(622, extras);
    }

    if (liveModuleBridge != null) {
      Bundle extra = new Bundle();
      extra.putString("cn.teldero.sdk.live.NOTIFICATION_ACTION",
          "cn.teldero.sdk.live.NOTIFICATION_LIVE_HOME_VISIBILITY");
      extra.putInt("cn.teldero.sdk.live.STATE_LIVE_HOME_VISIBLE", 0);
      // Tells the bridge that home is no longer visible by sending state 0 with 909.
      liveModuleBridge.sendMessage(909, extra);
    }

    // Hands input focus back to the host view once the overlay is gone.
    HostViewHelper.retrocedeHostViewFocus(mActivity);
  }

  /**
   * 移除监听
   */
  private void removeListener() {
    // Both receivers are nulled after unregistering; a null network receiver makes the next show
    // register again.
    InnerBroadcastManager.unregisterReceiver(mActivity, chargeBroadcastReceiver);
    chargeBroadcastReceiver = null;
    if (mNetWorkReceiver != null) {
      mActivity.getApplicationContext().unregisterReceiver(mNetWorkReceiver);
      mNetWorkReceiver = null;
    }
  }


  private void closeAllPopups() {
    // Open popups are closed by broadcasting this action through InnerBroadcastManager rather than
    // by holding references to them.
    Intent intent = new Intent();
    intent.setAction("cn.teldero.sdk.live.action.CLOSE_HOME_POPUPS");
    InnerBroadcastManager.broadcast(mActivity.getApplicationContext(), intent);
  }

  /**
   * 初始化直播列表
   */
  private void initLivePages() {

    // An existing list page is reused, but updateLives(1) runs on every init.
    if (mLivePage == null) {
      mLivePage = new AllLivePage(mActivity);
      mLivePage.presentHandler(homeHandler);
    }

    mLivePage.updateLives(1);

    if (mContainerLayout.indexOfChild(mLivePage) == -1) {

      ViewUtils.detachParent(mLivePage);
      mContainerLayout.addView(mLivePage);
    }

  }

  private void initListener() {
    // The back key closes home the same way as the close button; requestFocus lets the focusable
    // root receive key events.
    mYzlHomeView.setOnBackKeyListener(new HomeContainerView.OnBackKeyListener() {
      @Override
      public void onBackKey() {
        backToGame();
      }
    });
    mYzlHomeView.requestFocus();

    // Created once and sent with 921 on every init.
    if(connChangedObserver == null) {
      connChangedObserver = new NetStateChangeListener() {
        @Override
        public void onNetStateChange(boolean isWifiConnecting) {

        }
      };
    }
    Bundle data = new Bundle();
    data.putSerializable("conn_observer", connChangedObserver);
    liveModuleBridge.sendMessage(921, data);
  }

  /**
   * 刷新用户信息和金币
   */
  private void updateUmiAndCoin() {

    homeRepo.userInfo(new HttpHelper.HttpCallbackAdapter<User>() {
      @Override
      protected YZLiveHttpParser<User> provideContentParser() {
        return new YZLiveHttpParser<User>() {
          @Override
          public BaseResp<User> parse(String response) {
            // The anonymous TypeReference keeps the generic BaseResp<User> type for fastjson.
            return JsonUtils.parseObject(response, new TypeReference<BaseResp<User>>() {}.getType());
          }
        };
      }

      @Override
      public void onSucceed(User data) {
        // Empty responses leave the cached profile and coin display unchanged.
        if (data == null || data.getUserInfo() == null) {
          return;
        }
        UserInfo userInfo = data.getUserInfo();
        UserInfo cacheUserInfo = Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
        // appId and userId come from the cached profile, so replacing it with the server copy
        // keeps those two values.
        data.getUserInfo().setAppId(cacheUserInfo.getAppId());
        data.getUserInfo().setUserId(cacheUserInfo.getUserId());

        Config.get().configuration("cn.teldero.sdk.live.CONF_USER_PROFILE", userInfo);
        setUmiAndCoin(userInfo);
      }
    });

  }

  private void setUmiAndCoin(UserInfo userInfo) {
    if (mTopNavBar != null) {
      // Only the coin value is shown in the nav bar.
      mTopNavBar.setUmiCoin(userInfo.getCoin());
    }
  }

  /**
   * 关闭直播列表页面
   */
  private void closeAllPage() {

    if (mLivePage != null) {
      // Nulled so the next init or handler message builds a fresh list page.
      mLivePage.close();
      mLivePage = null;
    }

    if (mContainerLayout != null) {
      mContainerLayout.removeAllViews();
    }

  }

  /**
   * 移除首页view
   */
  private void removeViews() {

    // Cleared only when attached; since it is static, the next show then inflates a new root.
    if (mYzlHomeView != null && mYzlHomeView.getParent() != null) {
      ((ViewGroup) mYzlHomeView.getParent()).removeView(mYzlHomeView);
      mYzlHomeView = null;
    }
  }

  /**
   * 返回游戏
   */
  private void backToGame() {
    // Tears home down first, then sends 285 with an empty bundle to the bridge.
    destroy();
    Bundle data = new Bundle();
    liveModuleBridge.sendMessage(285, data);
  }


  /**
   * 首页充值广播接收
   */
  private void setChargeListener() {

    chargeBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Runs the refresh on the UI thread, since the response updates the nav bar.
        ViewUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            updateUmiAndCoin();
          }
        });
      }
    };

    InnerBroadcastManager.registerReceiver(mActivity, chargeBroadcastReceiver,
        new IntentFilter("cn.teldero.sdk.live.action.CHARGE_SUCCESS"));
  }

  /**
   * The loading spinner is shown after the request starts; onFinished dismisses it and clears
   * isClickLivePage.
   */
  private void openStudio(@NonNull final StudioDetails studio) {
    homeRepo.getLiveInfo(studio.getId(), new HttpHelper.HttpCallbackAdapter<StudioDetails>() {
      @Override
      protected YZLiveHttpParser<StudioDetails> provideContentParser() {
        return new YZLiveHttpParser<StudioDetails>() {
          @Override
          public BaseResp<StudioDetails> parse(String response) {
            return JsonUtils.parseObject(response, new TypeReference<BaseResp<StudioDetails>>() {}.getType());
          }
        };
      }

      @Override
      public void onSucceed(StudioDetails data) {

        if (data == null) {
          return;
        }

        // Status 0 and 1 show a toast and clear the click flag; other values apart from 2 do
        // nothing here.
        switch (data.getStatus()) {
          case 0:
            ToastUtil.show(mActivity, "当前直播间不可用");
            AllLivePage.isClickLivePage = false;
            break;
          case 1:
            ToastUtil.show(mActivity, "主播回家了，稍后就来");
            AllLivePage.isClickLivePage = false;
            break;
          case 2:
            // For example, status 2 sends the studio to the bridge with 570 and a 200 ms delay,
            // returns true, and 772 then destroys home.
            if (preOpenStudio(data)) {
              homeHandler.sendEmptyMessage(772);
            }
            break;
          default:
            break;
        }
      }

      @Override
      public void onFailure(String msg, Exception ex) {
        AllLivePage.isClickLivePage = false;
      }

      @Override
      public void onFinished() {
        super.onFinished();
        AllLivePage.isClickLivePage = false;
        YZLiveLoadingProgress.dismiss();
      }
    });

    YZLiveLoadingProgress.show(mYzlHomeView);
  }

  /**
   * Repeats the status check so it stands alone: true only for status 2, otherwise false, with a
   * toast for 0 or 1.
   */
  private boolean preOpenStudio(@NonNull StudioDetails studio) {
    boolean ret = true;
    int status = studio.getStatus();
    if (status == 2) {
      Bundle data = new Bundle();
      data.putParcelable("studio", studio);
      liveModuleBridge.sendMessage(570, 200L, data);
    } else {
      if (status == 0) {
        ToastUtil.show(mActivity, "当前直播间不可用");
      } else if (status == 1) {
        ToastUtil.show(mActivity, "主播回家了，稍后就来");
      }
      ret = false;
    }

    return ret;
  }

  /**
   * 注册网络状态广播
   */
  private void netWorkReceiver() {

    // Listens for general connectivity changes and both Wi-Fi state broadcasts.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    mNetWorkReceiver = new NetWorkReceiver(homeHandler);
    // Registered on the application context, and removeListener unregisters it from that same
    // context.
    mActivity.getApplicationContext().registerReceiver(mNetWorkReceiver, intentFilter);
  }

  private static void showPlayEnableCurConnectivity(final boolean isLiveHome) {

    // A new dialog is built only when none is showing; the pause or stop below runs either way.
    if (connAlertDialog == null || !connAlertDialog.isShowing()) {

      connAlertDialog = new NetAlertDialog
          .Builder(mActivity)
          .setOnNetAlertListener(new ConnChangeAlertCallback() {
            @Override
            public void onKeepPlaying() {

              // Either answer sets isClickNetDialog, so the handler stops showing the alert; keep
              // playing also sets isContinuePlay and resumes playback.
              AllLivePage.isClickNetDialog = true;
              AllLivePage.isContinuePlay = true;

              if (isLiveHome) {
                LiveStudioHelper.resumePlayback();
              } else {
                homeHandler.sendEmptyMessage(1011);
              }
            }

            @Override
            public void onStopPlayVideo() {
              AllLivePage.isClickNetDialog = true;
              AllLivePage.isContinuePlay = false;
            }
          })
          .build();

      connAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          // Clearing the field lets the next call build and show a new dialog.
          connAlertDialog = null;
        }
      });

      connAlertDialog.show();
    }

    // Playback halts until the user answers: the studio stops, or 699 pauses the list page.
    AllLivePage.isContinuePlay = false;

    if (isLiveHome) {
      LiveStudioHelper.stopPlayback();
    } else {
      homeHandler.sendEmptyMessage(699);
    }

  }

  private static void resumePlay(boolean isInLiveHome) {
    // An alert left open from a mobile connection is dismissed once Wi-Fi returns.
    if (connAlertDialog != null && connAlertDialog.isShowing()) {
      connAlertDialog.dismiss();
    }

    if (isInLiveHome) {
      LiveStudioHelper.resumePlayback();
    } else {
      homeHandler.sendEmptyMessage(1011);
    }
  }

}
