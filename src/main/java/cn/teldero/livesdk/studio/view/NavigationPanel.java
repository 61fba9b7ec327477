/*
 * A header bar for a live studio: it shows the host's avatar, nickname and formatted view count,
 * and turns taps into named operations for a NavigationListener. onFinishInflate looks up the
 * child views and wires clicks. Studio data arrives either through subscribeLiveStudio's observer
 * or through bindStudioInfo, and both paths end in performBindStudio. Every navigating tap first
 * claims the shared LiveHomePage.exits flag, so only one navigation can start until that flag is
 * reset. Context, the view-count TextView and the home repo are static, so all instances share
 * them.
 */
package cn.teldero.livesdk.studio.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.home.ILiveHomeRepo;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.ILiveStudioLand;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.StudioDetails;
import cn.teldero.livesdk.studio.model.StudioWrapper;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.util.StudioObserver;
import cn.teldero.livesdk.studio.view.dialog.QuitAlertDialog;

import com.squareup.picasso.Picasso;

import java.util.Map;

public class NavigationPanel extends RelativeLayout implements View.OnClickListener, IStudioObserver, QuitAlertDialog.OnQuitListener{

    private static final String TAG = "NavigationPanel";

    /**
     * Static and overwritten by every constructor, so it holds the context of the most recently
     * built panel; the network check and toast in onClick use it.
     */
    private static Context mContext;
    private NavigationListener navigationListener;

    private ImageView mNavBackBtn;
    private ImageView mCloseBtn;
    private ImageView mAvatarImage;
    private TextView mSummaryText;
    /**
     * Static so showViewCount can reach it; init overwrites it, so it points at the most recently
     * inflated panel's view.
     */
    private static TextView mViewsText;
    private ImageView mRankingsBtn;
    private View mSummaryBox;
    private Map<String, String> playbacks;
    /**
     * Set only by bindStudioInfo; it stays 0 if only the observer path has bound data.
     */
    private int watchNumber;
    /**
     * Created once on the first subscribe and reused, so later subscribe calls pass the same
     * observer object.
     */
    private StudioObserver studioObserver;
    private static ILiveHomeRepo homeRepo;

    public NavigationPanel(Context context) {
        this(context, null);
        mContext = context;
    }

    public NavigationPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public NavigationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init looks up child views, so it has to run after inflation has added them.
        init(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each callback carries one of the OPERATION_ strings; extras are null except for
     * OPERATION_NAV_MODE, which carries the mode as an int under EXT_NAV_MODE.
     */
    public static interface NavigationListener {
        final String OPERATION_NAV_BACK = "cn.teldero.livdsdk.studio.OPERATION_NAV_BACK"; // 直接返回
        final String OPERATION_NAV_CLOSE = "cn.teldero.livdsdk.studio.OPERATION_NAV_CLOSE"; // 确认退出
        final String OPERATION_NAV_MODE = "cn.teldero.livdsdk.studio.OPERATION_NAV_MODE"; // 导航模式
        final String OPERATION_PICK_DEFINITION = "cn.teldero.livdsdk.studio.OPERATION_PICK_DEFINITION";
        final String OPERATION_VIEW_ANCHOR = "cn.teldero.livdsdk.studio.OPERATION_VIEW_ANCHOR";
        final String OPERATION_VIEW_RANKINGS = "cn.teldero.livdsdk.studio.OPERATION_VIEW_RANKINGS";
        final String OPERATION_TRIGGER_FOLLOW = "cn.teldero.livdsdk.studio.OPERATION_TRIGGER_FOLLOW";
        final String EXT_DEFINITION = "cn.teldero.livesdk.studio.EXT_DEFINITION";
        final String EXT_NAV_MODE = "cn.teldero.sdk.live.STUDIO_NAV_MODE";

        void onNavigation(NavigationPanel panel, String operation, Bundle extras);
    }

    @Override
    public void subscribeLiveStudio(ILiveStudioLand studio) {
        if (studioObserver == null) {
            studioObserver = new StudioObserver(true, new String[]{"navigation"}) {
                @Override
                public void onStudioChanged(StudioWrapper instance) {
                    // Refreshes the panel from the studio's latest details.
                    playbacks = ((StudioWrapper) instance).details().getPlaybackVideos();
                    performBindStudio(((StudioWrapper) instance).state().getCurDefinition(), (instance).details());
                }
            };
        }
        studio.subscribe(studioObserver);
    }

    @Override
    public void onClick(View v) {
        if (v == mNavBackBtn) {
            // The null check comes first, so the exits flag is claimed only when a listener is
            // there to handle the operation.
            if (null!=navigationListener && LiveHomePage.exits.compareAndSet(false, true)) {
                navigationListener.onNavigation(this, NavigationListener.OPERATION_NAV_BACK, null);
            }
        } else if (v==mCloseBtn) {
            // The close button claims the flag even without a listener, because it only opens the
            // confirm dialog.
            if (LiveHomePage.exits.compareAndSet(false, true)) {
                QuitAlertDialog dialog = new QuitAlertDialog.Builder(getContext()).setOnQuitListener(this).build();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, whether the user quits or cancels, and frees
                        // the flag for the next tap.
                        LiveHomePage.exits.set(false);
                    }
                });
                dialog.show();
            }
        } else if (v==mAvatarImage || v==mSummaryBox) {
            if(null != navigationListener && LiveHomePage.exits.compareAndSet(false, true)){
                navigationListener.onNavigation(this, NavigationListener.OPERATION_VIEW_ANCHOR, null);
            }
        } else if (v==mRankingsBtn) {
            // Network is checked before the flag is claimed, so an offline tap only shows a toast
            // and leaves the flag free.
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtil.show(mContext, "暂无网络");
            }else if(null != navigationListener && LiveHomePage.exits.compareAndSet(false, true)){
                navigationListener.onNavigation(this, NavigationListener.OPERATION_VIEW_RANKINGS, null);
            }
        }
    }

    @Override
    public void onQuit() {
        if (navigationListener != null) {
            navigationListener.onNavigation(this, NavigationListener.OPERATION_NAV_CLOSE, null);
        }
    }

    @Override
    public void onChangePlayMode(int mode) {
        if (navigationListener != null) {
            Bundle extras = new Bundle();
            extras.putInt(NavigationListener.EXT_NAV_MODE, mode);
            navigationListener.onNavigation(this, NavigationListener.OPERATION_NAV_MODE, extras);
        }
    }

    /**
     * View ids are resolved by name at runtime through ResUtil, not through generated R constants.
     */
    private void init(Context context){

        mNavBackBtn = (ImageView) findViewById(ResUtil.getViewId(context, "wml_btn_nav_back"));
        mCloseBtn = (ImageView) findViewById(ResUtil.getViewId(context, "wml_btn_nav_close"));
        mAvatarImage = (ImageView) findViewById(ResUtil.getViewId(context, "wml_iv_avatar"));
        mSummaryText = (TextView) findViewById(ResUtil.getViewId(context, "wml_tv_summary"));
        mViewsText = (TextView) findViewById(ResUtil.getViewId(context, "wml_tv_views"));
        mSummaryBox =  findViewById(ResUtil.getViewId(context, "wml_ll_summary"));
        mRankingsBtn = (ImageView)findViewById(ResUtil.getViewId(context, "wml_btn_live_rankings"));
        homeRepo = LiveHomeManagerImpl.instance().homeRepo();
        InputFilter[] f = {new LengthLimitFilter(14)};
        // Text filters also apply to setText, so the nickname shown is limited by
        // LengthLimitFilter(14).
        mSummaryText.setFilters(f);
        // The panel itself is clickable, but onClick has no branch for it, so background taps are
        // consumed and do nothing.
        setOnClickListener(this);

        mAvatarImage.setOnClickListener(this);
        mSummaryBox.setOnClickListener(this);

        mNavBackBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mRankingsBtn.setOnClickListener(this);
    }


    /**
     * Returns this so it can be chained after construction.
     */
    public NavigationPanel setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
        return this;
    }

    /**
     * Safe to call off the UI thread: only the fields are written here, and the view work is
     * posted to the UI thread.
     */
    public void bindStudioInfo(final StudioDetails studio) {
        playbacks = studio.getPlaybackVideos();
        // The watch count is cast to int and increased by one, e.g. a count of 9998 gives
        // watchNumber 9999.
        watchNumber = (int)studio.getWatchCount()+1;
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                performBindStudio("",studio);
            }
        });
    }

    /**
     * Touches views, so it must run on the UI thread. A null studio or a null anchor leaves every
     * view unchanged.
     */
    @UiThread
    private void performBindStudio(String definition, StudioDetails studio) {
        if (studio != null) {
            AnchorInfo anchor = studio.getAnchor();
            if(anchor!=null) {
                if (!TextUtils.isEmpty(anchor.getAvatar())) {
                    Picasso.with(getContext()).load(anchor.getAvatar()).into(mAvatarImage);
                } else {
                    mAvatarImage.setImageResource(ResUtil.getDrawableId(getContext(), "wml_avatar_def"));
                }
                mSummaryText.setText(anchor.getNickname());
                String data = "";
                // Counts of 10000 or more are written in units of ten thousand and cut to one
                // decimal, not rounded. For example, 12345 gives "1" + "." + "2" + "万" = "1.2万",
                // and 19999 gives "1.9万".
                if (watchNumber < 10000) {
                    data = data + watchNumber;
                } else {
                    // 万以上保留一位小数显示
                    data = data + watchNumber;
                    data = data.substring(0, data.length() - 4) + "." + data.substring(data.length() - 4, data.length() - 3) + "万";
                }
                mViewsText.setText(data);
            }
        }
    }

    /**
     * Shows the string as given, without the 万 formatting. It needs a panel to have been inflated
     * first, because mViewsText is only assigned in init.
     */
    public static void showViewCount(String count){
        mViewsText.setText(count);
    }
}
