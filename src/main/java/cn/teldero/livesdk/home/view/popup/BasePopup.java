/*
 * Base for home-page popups drawn inside the activity's window content rather than in a separate
 * window. show gets the content view, then on the UI thread wraps it in a WmlHomePopupView, sizes
 * and centers it, attaches it, calls the subclass's init and takes focus. It also registers a
 * receiver that closes the popup on a close-popups broadcast. close unregisters that receiver,
 * lets the subclass release, removes the view on the UI thread and clears the LiveHomePage.exits
 * flag.
 */
package cn.teldero.livesdk.home.view.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.teldero.livesdk.common.util.InnerBroadcastManager;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.generic.view.IPopupPage;
import cn.teldero.livesdk.home.LiveHomePage;

public abstract class BasePopup implements IPopupPage {
    /**
     * Static, so showing any popup replaces the activity seen by every other popup.
     */
    protected static Activity mActivity;
    protected WmlHomePopupView mPopupView;
    protected View mContentView;
    /**
     * Dropped on close, so it is null afterwards.
     */
    protected Handler homeHandler;
    private BroadcastReceiver popupBroadcastReceiver;

    public BasePopup(Handler homeHandler) {this.homeHandler = homeHandler;}

    @Override
    public void show(final Activity activity) {
        // Stored before the null check, so a null activity also replaces the shared one.
        mActivity = activity;
        if (activity == null) {
            return;
        }
        int layoutId = setContentLayout(activity);
        // A layout id of 0 or -1 means no layout resource, and the subclass's setContentView
        // supplies the view instead.
        if (layoutId == -1 || layoutId == 0) {
            mContentView = setContentView(activity);
        } else {
            mContentView = View.inflate(activity, layoutId, null);
        }
        if (mContentView == null) {
            Logger.e("this Popup get null layout View !!!");
        } else {
            mContentView.setTag("wml_view");
            // The view tree is changed only inside this UI-thread runnable, while
            // registerBroadcast below runs right away on the calling thread.
            ViewUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = ViewUtils.findWindowContent(activity);
                    if (view == null) return;
                    // A content view that already has a parent is not wrapped or added again,
                    // though init and focus below still run.
                    if (mContentView != null && mContentView.getParent() == null) {
                        mPopupView = new WmlHomePopupView(activity);
                        mPopupView.setOnBackKeyListener(new WmlHomePopupView.OnBackKeyListener() {
                            @Override
                            public void onBackKey() {
                                BasePopup.this.close();
                            }
                        });

                        initContentViewSize();
                        setContentViewCloseListener();
                        mPopupView.addView(mContentView);
                        //添加弹窗
                        ((FrameLayout) view).addView(mPopupView);
                    }
                    // Called after the content view is attached, so the subclass can find its
                    // child views.
                    init(activity);

                    if (hasMask()) {
                        // A half-transparent black mask is drawn behind the content unless the
                        // subclass returns false from hasMask.
                        mPopupView.setBackgroundColor(0x80000000);
                    }
                    //获得焦点
                    mPopupView.setFocusable(true);
                    mPopupView.setFocusableInTouchMode(true);
                    // Focus is requested so key events reach the popup view, whose back-key
                    // listener calls close.
                    mPopupView.requestFocus();
                }
            });
        }
        registerBroadcast();
    }

    @Override
    public void close() {
        // Any exception from unregistering is swallowed. The field is reset only when no exception
        // is thrown, and it is also reset without unregistering when mActivity is null.
        if (popupBroadcastReceiver != null) {
            try {
                if (mActivity != null)
                    InnerBroadcastManager.unregisterReceiver(mActivity.getApplicationContext(), popupBroadcastReceiver);
                popupBroadcastReceiver = null;
            } catch (Exception ignored) {
            }
        }
        // Detaches the view. close then also drops the handler and resets the flag, which
        // closeKeepFocus alone does not do.
        closeKeepFocus();
        if (homeHandler != null) {
            homeHandler = null;
        }
        // The shared LiveHomePage.exits flag is set to false on every close.
        LiveHomePage.exits.set(false);
    }

    /**
     * The default returns null, so a subclass that gives no layout id must override this;
     * otherwise show only logs an error.
     */
    public View setContentView(Context mContext) {
        return null;
    }

    public boolean hasMask() {
        return true;
    }

    public void closeKeepFocus() {
        // The subclass releases its resources first, before the view removal is posted to the UI
        // thread.
        release();
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mContentView != null) {
                    if (mActivity != null) {
                        View view = ViewUtils.findWindowContent(mActivity);
                        if (view == null) return;
                        // The view is removed only when it is present, so a popup that was never
                        // added or was already removed is left alone.
                        if (((ViewGroup) view).indexOfChild(mPopupView) != -1) {
                            ((ViewGroup) view).removeView(mPopupView);
                        }
                    }
                }
                // Clearing the content view happens even when no activity is set, but not when the
                // window content is not found.
                mContentView = null;
            }
        });
    }

    protected int getViewId(String vidName) {
        // Works only while mContentView is set, that is between show and the UI-thread part of
        // close.
        return ResUtil.getViewId(mContentView.getContext(), vidName);
    }

    protected void registerBroadcast() {
        // Any popup that is showing closes itself when the close-home-popups action arrives; one
        // that is not showing ignores it.
        popupBroadcastReceiver = new InnerBroadcastManager.InnerBroadcastReceiver() {
            @Override
            protected void onReceiveBroadcast(Context context, @NonNull Intent intent) {
                if (isShowing()) {
                    close();
                }
            }
        };
        IntentFilter popupBroadcastIntentFilter = new IntentFilter();
        popupBroadcastIntentFilter.addAction("cn.teldero.sdk.live.action.CLOSE_HOME_POPUPS");
        // The receiver is registered with the content view's context, so mContentView must already
        // be set here.
        InnerBroadcastManager.registerReceiver(mContentView.getContext(), popupBroadcastReceiver,
                popupBroadcastIntentFilter);
    }

    /**
     * 设置弹窗内容大小
     */
    private void initContentViewSize() {
        //设置浮层内容view的大小
        Point p = setContentSize();
        // A null size or a non-positive side fills the parent, and positive sides are dp converted
        // to pixels. For example, Point(300, 0) gives 300dp wide and MATCH_PARENT high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (p == null || p.x <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT :
                        (int) (ScreenUtil.fromDip(mActivity, p.x)),
                (p == null || p.y <= 0) ? ViewGroup.LayoutParams.MATCH_PARENT :
                        (int) ScreenUtil.fromDip(mActivity, p.y));
        // The content is centered in the popup view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentView.setLayoutParams(params);
    }

    /**
     * 动态设置内容布局的位置大小
     */
    protected void setContentViewSize(int width, int height) {
        if (mContentView != null) {
            // Assumes any existing params are RelativeLayout params, as initContentViewSize sets
            // them.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(getLayoutP(width), getLayoutP(height));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentView.setLayoutParams(lp);
            } else {
                lp.width = getLayoutP(width);
                lp.height = getLayoutP(height);
            }
        }
    }

    public boolean isShowing() {
        View view = ViewUtils.findWindowContent(mActivity);
        return view != null
                && ((FrameLayout) view).indexOfChild(mPopupView) > -1
                && mPopupView.indexOfChild(mContentView) > -1;
    }

    /**
     * Runs on the UI thread after the content view is attached, on every show.
     */
    public abstract void init(Context context);

    /**
     * Runs at the start of closeKeepFocus, before the view is removed.
     */
    public abstract void release();

    /**
     * 设置内容view的布局
     */
    public abstract int setContentLayout(Context mContext);

    /**
     * 设置内容view的大小
     */
    public abstract Point setContentSize();

    //负数只保留MATCH_PARENT/WRAP_CONTENT，其余按dp转px
    private int getLayoutP(int p) {
        // Negative values other than MATCH_PARENT (-1) and WRAP_CONTENT (-2) fall back to
        // MATCH_PARENT. Zero and positive values are treated as dp and converted to pixels.
        if (p < 0) {
            switch (p) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    break;
                default:
                    p = ViewGroup.LayoutParams.MATCH_PARENT;
                    break;
            }
        } else {
            p = ScreenUtil.dpToPx(p);
        }
        return p;
    }

    // 拦截浮层和内容view的点击事件
    private void setContentViewCloseListener() {
        // 浮层消化点击事件，不关闭弹窗
        mPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //内容view动作空置,视图消化点击事件，不做任何操作
        View cv = mContentView.findViewById(ResUtil.getViewId(mActivity, "wml_contentview"));
        if (cv != null) cv.setOnClickListener(ViewUtils.emptyClick());
    }
}
