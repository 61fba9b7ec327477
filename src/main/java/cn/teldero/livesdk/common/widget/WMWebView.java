/*
 * Hosts web pages inside the live SDK and lets page scripts call back into the app through a
 * bridge object registered as wmLiveAndroid. Each bridge call is handed to the UI thread and
 * forwarded to one of three optional listeners (general page, landscape activity, portrait page),
 * and has no effect when that listener is null. goLive and laucherLive first fetch room details
 * over the network and pass them on only on success. The constructor wires the bridge, the clients
 * that show a loading spinner during page loads and log console output, and the WebView settings,
 * so listeners can be attached at any time afterwards.
 */
package cn.teldero.livesdk.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.teldero.android.framework.JsonUtils;
import com.alibaba.fastjson.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.DeviceUtils;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.SoundEffectHelper;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.LiveHomeRepo;
import cn.teldero.livesdk.studio.model.StudioDetails;

public class WMWebView extends WebView {

    private static final String TAG = WMWebView.class.getSimpleName();

    /**
     * Upper bound on how long the loading spinner stays up after a page starts: 5000 ms means it
     * is hidden after 5 seconds even if no finish or error callback arrives.
     */
    private static final int SHOW_LOADING_DURATION = 5000; //ms

    /**
     * Target of the general page commands; it is read at call time inside UI-thread runnables, so
     * it can be set after the page loads, and null means those commands are ignored.
     */
    private IWMWebViewJsListener mWebViewListener;
    /**
     * Built in initClient and installed in initialWebView; kept as fields so the two steps can
     * share them.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private WebJsClient mWebJsClient;
    private IWMLandJsListener mLandJsListener;
    private IYzPortraitJsListener mPortraitJsListener;
    /**
     * Callbacks for page-level actions; every one is invoked on the UI thread, and goLive only
     * after a successful room lookup in goToLive.
     */
    public interface IWMWebViewJsListener {
        /**
         * 退出活动
         *
         * @param shouldFinishActivity 是否需要关闭activity
         */
        void close(String shouldFinishActivity);
        /**
         * 回退页面
         */
        void goBack(String type);

        /**
         * 充值
         */
        void goCharge();

        /**
         * 跳转到直播间
         */
        void goLive(StudioDetails studioDetails);

    }

    public void setWebViewEventListener(IWMWebViewJsListener listener) {
        this.mWebViewListener = listener;
    }
    public void setWebViewPortraitJsListener(IYzPortraitJsListener listener) {
        this.mPortraitJsListener = listener;
    }
    public void setWebViewLandJsListener(IWMLandJsListener listener) {
        this.mLandJsListener = listener;
    }

    public WMWebView(Context context) {
        this(context, null);
    }

    public WMWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The bridge is registered before initialWebView and before any
     * load, so pages loaded later can reach it as window.wmLiveAndroid.
     */
    public WMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mWebJsClient == null) {
            mWebJsClient = new WebJsClient();
        }
        addJavascriptInterface(mWebJsClient, "wmLiveAndroid");
        initialWebView();
    }

    public class WebJsClient {
        @JavascriptInterface
        public void goBack(){
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebViewListener) {
                        mWebViewListener.goBack("");
                    }
                }
            });
        }
        @JavascriptInterface
        public void goBack(final String shouldFinishActivity){
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebViewListener) {
                        mWebViewListener.goBack(shouldFinishActivity);
                    }
                }
            });
        }
        @JavascriptInterface
        public void close( final String shouldFinishActivity) {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebViewListener) {
                        mWebViewListener.close(shouldFinishActivity);
                    }
                }
            });
        }

        @JavascriptInterface
        public void goCharge() {
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebViewListener) {
                        mWebViewListener.goCharge();
                    }
                }
            });
        }

        /**
         * laucherLive and goLive are two script-side names for the same lookup in goToLive;
         * neither posts to the UI thread itself, because goToLive hands off to
         * LiveHomeRepo.getLiveInfo and posts its own result.
         */
        @JavascriptInterface
        public void laucherLive(String chatId){
            goToLive(chatId);
        }

        @JavascriptInterface
        public void goLive(String chatId) {
            goToLive(chatId);
        }

        //横屏活动
           @JavascriptInterface
           public void openActivityContent(final String url) {
               ViewUtils.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if (null != mLandJsListener) {
                           mLandJsListener.openActivityContent(url);
                       }
                   }
               });
           }
           @JavascriptInterface
           public void disposedActivity(final String activityId) {
               ViewUtils.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       if (null != mLandJsListener) {
                           mLandJsListener.disposedActivity(activityId);
                       }
                   }
               });
           }

        //竖屏跳转相关
        @JavascriptInterface
        protected void openPageActivity(final String title, final Bundle params){
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mPortraitJsListener) {
                        mPortraitJsListener.openPageActivity(title,params);
                    }
                }
            });
        }

        @JavascriptInterface
        public void closePageActive(){
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mPortraitJsListener) {
                        mPortraitJsListener.closePageActive();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openPageActivity(final String title){
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mPortraitJsListener) {
                        mPortraitJsListener.openPageActivity(title,null);
                    }
                }
            });
        }
        //js 播放音效
        @JavascriptInterface
        public void playSoundEffect(String soundName) {
            if (TextUtils.equals("click", soundName)) {
                SoundEffectHelper.play("cn.teldero.sdk.live.effect.CLICK_BEEP");
            }
        }
    }
    /**
     * Portrait-page navigation callbacks, fed by WebJsClient on the UI thread.
     */
    public interface IYzPortraitJsListener {
        /**
         * 竖屏其他页面跳转
         * @param title
         * @param params
         */
        void openPageActivity(String title, Bundle params);
        /**
         * 竖屏关闭当前页面
         */
        void closePageActive();

    }

    public interface IWMLandJsListener {
        /**
         * 横屏打开活动
         * @param url
         */
        void openActivityContent(String url);

        /**
         * 横屏销毁活动
         * @param activityId
         */
        void disposedActivity(String activityId);
    }

    /**
     * Looks up room details for chatId and, on success, hands them to mWebViewListener.goLive on
     * the UI thread. A null or empty chatId is only logged, so no request is made.
     */
    public void goToLive(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            Logger.d("goToLiew The roomid is null");
        } else {
            LiveHomeRepo.instance().getLiveInfo(chatId, new HttpHelper.HttpCallbackAdapter<StudioDetails>() {

                @Override
                protected YZLiveHttpParser<StudioDetails> provideContentParser() {
                    // Parses the raw response into BaseResp<StudioDetails>; the anonymous
                    // TypeReference keeps the generic type available to fastjson at run time.
                    return new YZLiveHttpParser<StudioDetails>() {
                        @Override
                        public BaseResp<StudioDetails> parse(String content) {
                            return JsonUtils.parseObject(content, new TypeReference<BaseResp<StudioDetails>>() {
                            }.getType());
                        }
                    };
                }

                @Override
                public View progressAttachTo() {
                    // Returning null gives the helper no view to attach a progress indicator to.
                    return null;
                }

                @Override
                public void onSucceed(final StudioDetails data) {
                    // A successful response without data is only logged, and the listener is not
                    // called.
                    if (data == null) {
                        Logger.e(TAG, "getLiveInfo data is null");
                        return;
                    }
                    // The listener is read inside the runnable on the UI thread, so a listener set
                    // or cleared in the meantime is respected.
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mWebViewListener) {
                                mWebViewListener.goLive(data);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String errorMsg, Exception ex) {
                    super.onFailure(errorMsg, ex);
                    // Shows a toast built by StringUtils.value from errorMsg and a default text
                    // saying the page failed to open, using this view's context.
                    ToastUtil.show(WMWebView.this.getContext(), StringUtils.value(errorMsg, "打开页面失败~"));
                }
            });
        }
    }

    /**
     * Order matters: initClient must run first, or the next two lines would install null clients.
     */
    private void initialWebView() {
        initClient();
        setWebViewClient(this.webViewClient);
        setWebChromeClient(this.webChromeClient);
        WebSettings settings = getSettings();
        ViewUtils.configLiveWebView(this);
        //5.0以上允许加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (DeviceUtils.fitSysVersion(Build.VERSION_CODES.LOLLIPOP)) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //开启Web的调试功能
        if (Config.get().isInDebugMode() && DeviceUtils.fitSysVersion(Build.VERSION_CODES.KITKAT)) {
            // Both checks have passed here, so this always enables debugging; the setting is
            // static and applies to all WebViews in the process.
            WebView.setWebContentsDebuggingEnabled(Config.get().isInDebugMode());
        }
        // Transparent background lets the host layout show through wherever the page draws
        // nothing.
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initClient() {
        // Both console overloads log the source id and message under the tag "WebView log"; the
        // line number is not logged.
        this.webChromeClient = new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String message = consoleMessage.message();
                Logger.d("WebView log", "sourceId:" + consoleMessage.sourceId() + "\n" + message);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Logger.d("WebView log", "sourceId:" + sourceID + "\n" + message);
                super.onConsoleMessage(message, lineNumber, sourceID);
            }
        };
        this.webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the spinner on every page start and schedules a dismiss after
                // SHOW_LOADING_DURATION, so it goes away after 5 s even if onPageFinished or
                // onReceivedError never runs.
                YZLiveLoadingProgress.show(WMWebView.this);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YZLiveLoadingProgress.dismiss();
                    }
                }, SHOW_LOADING_DURATION);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Normal path for hiding the spinner; the delayed dismiss scheduled in
                // onPageStarted still runs later.
                YZLiveLoadingProgress.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.e(error);
                YZLiveLoadingProgress.dismiss();
            }
        };
    }


}
