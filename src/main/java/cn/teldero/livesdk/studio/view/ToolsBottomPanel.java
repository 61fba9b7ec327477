/*
 * Bottom toolbar of the live room. Once inflated it finds its buttons by resource name and sends
 * each tap through onClick, which turns it into a ToolbarListener action string, sometimes with a
 * Bundle. Before handling any tap, onClick posts message 256 to the parent page's handler when the
 * direct parent is an IStudioPage. When the network is unavailable, the gift and danmaku taps show
 * a toast instead of acting. The gift-list and input-popup actions also need compareAndSet on
 * LiveHomePage.exits to succeed. Studio state arrives through a lazily created StudioObserver and
 * is copied into the effect and zoom button icons.
 */
package cn.teldero.livesdk.studio.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.widget.highlight.HighLight;
import cn.teldero.livesdk.common.view.widget.highlight.position.OnTopPosCallback;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.studio.ILiveStudioLand;
import cn.teldero.livesdk.studio.model.StudioWrapper;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.util.StudioObserver;
import cn.teldero.livesdk.studio.view.floatingeditor.EditorCallback;
import cn.teldero.livesdk.studio.view.floatingeditor.FloatEditorActivity;
import cn.teldero.livesdk.studio.view.floatingeditor.FloatEditorPopup;

/**
 * 直播间，直播时底部工具栏视图
 */

public class ToolsBottomPanel extends RelativeLayout implements View.OnClickListener,
        IStudioObserver, IYZLiveStudioComponent, EditorCallback {

    private static final String TAG = ToolsBottomPanel.class.getSimpleName();

    /**
     * 直播间底部操作栏工具监听
     */
    public interface ToolbarListener {

        /**
         * {@code action}: {@link #OPERATION_TOOLS_SCALE_VIDEO}, 缩放屏幕, null
         * </p>
         * {@code action}: {@link #OPERATION_TOOLS_TOGGLE_EFFECTS}, 屏蔽/打开特效, null
         * </p>
         * {@code action}: {@link #OPERATION_TOOLS_RECHANGE}, 充值, null
         * </p>
         * {@code action}: {@link #OPERATION_TOOLS_PRESENT_GIFT}, 礼物发送, Bundle
         * Bundle:
         * {@link #EXT_GIFT_PRESENT_PAY_TYPE}: 礼物支付方式<br />
         * {@link #EXT_GIFT_PRESENT_CUSTOM}: 自定义礼物数量<br />
         * {@link #EXT_GIFT_PRESENT_GOODS}: 礼物描述信息
         * </p>
         * {@code action}: {@link #OPERATION_TOOLS_SEND_DANMAKU}, 发送弹幕, Bundle
         * Bundle:
         * {@link #EXT_DANMAKU} 弹幕文本
         * </p>
         * {@code action}: {@link #OPERATION_TOOLS_SHOW_INPUTPOPUP}, 显示弹幕悬浮窗, Bundle
         * Bundle:
         * {@link #EXT_DANMAKU} 空文本
         * </p>
         * {@code action}: {@link #OPERATION_TOOLS_GIFT_PICK}, 显示礼物列表, null
         *
         * @param customAction 操作类型
         * @param extras       扩展数据, 有些操作没有数据
         * @param panel        触发动作的底部工具栏
         */
        void onToolsSelected(@NonNull ToolsBottomPanel panel, @NonNull String customAction, @Nullable Bundle extras);

        /**
         * 礼物发送操作
         */
        String OPERATION_TOOLS_PRESENT_GIFT = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_PRESENT_GIFT";
        // 选中礼物后扩展数据封装
        /**
         * 支付方式
         */
        String EXT_GIFT_PRESENT_PAY_TYPE = "cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_PAY_TPE";
        /**
         * 自定义礼物数量
         */
        String EXT_GIFT_PRESENT_CUSTOM = "cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_CUSTOM";
        /**
         * 构造礼物赠送的礼物描述信息
         */
        String EXT_GIFT_PRESENT_GOODS = "cn.teldero.livesdk.studio.EXT_GIFT_PRESENT_GOODS";

        /**
         * 缩放视频
         */
        String OPERATION_TOOLS_SCALE_VIDEO = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_SCALE_VIDEO";
        /**
         * 屏蔽或打开特效
         */
        String OPERATION_TOOLS_TOGGLE_EFFECTS = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_TOGGLE_EFFECTS";

        /**
         * 充值
         */
        String OPERATION_TOOLS_RECHANGE = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_RECHANGE";

        /**
         * 发送弹幕
         */
        String OPERATION_TOOLS_SEND_DANMAKU = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_SEND_DANMAKU";
        /**
         * Bundle key for danmaku text; the input-popup action sends it with an empty string.
         */
        String EXT_DANMAKU = "cn.teldero.livesdk.studio.EXT_DANMAKU";
        /**
         * Fired by a tap on the gossip holder text, with EXT_DANMAKU set to an empty string.
         */
        String OPERATION_TOOLS_SHOW_INPUTPOPUP = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_SHOW_INPUTPOPUP";

        /**
         * 显示礼物列表
         */
        String OPERATION_TOOLS_GIFT_PICK = "cn.teldero.livdsdk.studio.OPERATION_TOOLS_GIFT_PICK";
        /**
         * 商品相关扩展数据{@code tag}
         */
        String EXT_GIFT_GOODS_NAME = "cn.teldero.livesdk.studio.EXT_GIFT_GOODS_NAME";
        String EXT_GIFT_GOODS_SN = "cn.teldero.livesdk.studio.EXT_GIFT_GOODS_SN";
        String EXT_GIFT_GOODS_AMOUNT = "cn.teldero.livesdk.studio.EXT_GIFT_GOODS_AMOUNT";
    }

    /**
     * 使用tap热词操作时
     */
    public interface OnToolsTranslateListener {
        /**
         * 显示时移动view
         */
        void onTranslationStart();

        /**
         * 一般是隐藏时移动view
         */
        void onTranslationRestore();
    }

    private ImageView mVideoScaleBtn;
    private ImageButton mEffectShieldBtn;
    private ImageView mGiftPresentBtn;
    private TextView mGossipHolderText;
    private ImageView mReChangeBtn;
    private ImageButton mDanmakuSendBtn;
    private RelativeLayout mWmlHomeInputView;
    /**
     * Stays null until setToolbarListener; every dispatch checks it, so with no listener a tap
     * only posts message 256.
     */
    private ToolbarListener toolbarListener;

    private Context mContext;

    /**
     * Pixel width of 280dp, fixed once in the constructor; for example, density 2.0 gives 560 px.
     */
    private final int sendBoxWidthFixed;
    private Point sendBoxLocation;

    /**
     * Built on the first subscribeLiveStudio call and reused, so later subscriptions pass the same
     * instance.
     */
    private StudioObserver studioObserver;
    private OnToolsTranslateListener translationListener;
    /**
     * Holds the handler given by bindStudioHandler.
     */
    private Handler studioHandler;

    FloatEditorPopup mFloatEditorPopup;
    FloatEditorActivity mFloatEditorActivity;


    @UiThread
    private void enableDanmakuInput(boolean enable) {
    }

    @Override
    public void onSubmit(String text) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onAttached(ViewGroup rootView) {
    }

    /**
     * Closes the floating editor activity if one is held; with none held it does nothing.
     */
    private void hidesoftkeyboard() {
        if (mFloatEditorActivity != null) {
            mFloatEditorActivity.finish();
        }
    }

    /**
     * Position 1 is the danmaku input popup and leaves the editor open; any other value, such as 2
     * from the gift tap, closes it first.
     */
    private void hideOtherWindows(int selectedPosition) {
        switch (selectedPosition) {
            case 1:
                break;
            default:
                hidesoftkeyboard();
                break;
        }
    }

    /**
     * All constructors chain to the three-argument one, so sendBoxWidthFixed is always set.
     */
    public ToolsBottomPanel(Context context) {
        this(context, null);
    }

    public ToolsBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        sendBoxWidthFixed = (int) ScreenUtil.fromDip(context, 280F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so looking them up any earlier would
        // give nulls and the listener setup in init would fail.
        init(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void bindStudioHandler(@NonNull Handler handler) {
        // Stored by reference; this panel does not post to it.
        studioHandler = handler;
    }

    @Override
    public void subscribeLiveStudio(ILiveStudioLand studio) {
        if(studioObserver == null) {
            // The anonymous observer calls syncStudioState with the new studio state each time it
            // is notified.
            studioObserver = new StudioObserver(true, new String[]{"tools"}) {
                @Override
                public void onStudioChanged(StudioWrapper studio) {
                    syncStudioState(studio.state());
                }
            };
        }
        studio.subscribe(studioObserver);
    }

    @Override
    public void onClick(View v) {
        // Runs before branch matching, so a tap on the panel background also posts the message
        // even though no branch matches it.
        sendMessageToStudioPage(256);
        if (v == mVideoScaleBtn) {
            if (toolbarListener != null)
                toolbarListener.onToolsSelected(this,
                        ToolbarListener.OPERATION_TOOLS_SCALE_VIDEO, null);
        } else if (v == mEffectShieldBtn) {
            /**
             * 是否打开特效
             */
            if (toolbarListener != null)
                toolbarListener.onToolsSelected(this,
                        ToolbarListener.OPERATION_TOOLS_TOGGLE_EFFECTS, null);
        } else if (v == mGiftPresentBtn) {
            /**
             * 显示选择礼物表单
             */
            if(!NetworkUtil.isNetworkAvailable(getContext())) {
                // With no network the gift list does not open and the listener is not called.
                ToastUtil.show(getContext(),"暂无网络");
                return ;
            }

            if (toolbarListener != null) {
                // Goes on only when the flag changes from false to true, so a second tap is
                // ignored while the flag stays true.
                if (LiveHomePage.exits.compareAndSet(false, true)) {
                    hideOtherWindows(2);
                    sendMessageToStudioPage(256);
                    toolbarListener.onToolsSelected(this, ToolbarListener.OPERATION_TOOLS_GIFT_PICK, null);
                }
            }
        } else if (v == mReChangeBtn) {
            /**
             * 去充值页面
             */
            if (toolbarListener != null)
                toolbarListener.onToolsSelected(this,
                        ToolbarListener.OPERATION_TOOLS_RECHANGE, null);
        } else if (v == mDanmakuSendBtn) {
            // Same network gate as the gift button, checked before handleDanmakuInput.
            if(!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtil.show(getContext(),"暂无网络");
                return ;
            }

            handleDanmakuInput();
        } else if (v == mGossipHolderText) {
            /**
             * 弹幕, 弹窗悬浮窗输入
             */
            if (toolbarListener != null && LiveHomePage.exits.compareAndSet(false, true)) {
                // Position 1 keeps the floating editor; the popup request carries an empty
                // EXT_DANMAKU string.
                hideOtherWindows(1);
                Bundle extras = new Bundle();
                extras.putString(ToolbarListener.EXT_DANMAKU, "");
                toolbarListener.onToolsSelected(this, ToolbarListener.OPERATION_TOOLS_SHOW_INPUTPOPUP, extras);
            }
        }
    }

    private void init(Context context) {
        mContext = context;

        // Views are found by resource name, not by compile-time IDs; a name missing from the
        // layout gives null and the matching setOnClickListener below fails.
        mVideoScaleBtn = (ImageView) findViewById(ResUtil.getViewId(context, "wml_btn_live_scale"));
        mGiftPresentBtn = (ImageView) findViewById(ResUtil.getViewId(context, "wml_btn_live_present_gift"));
        mReChangeBtn = (ImageView) findViewById(ResUtil.getViewId(context, "wml_btn_live_rechange"));
        mDanmakuSendBtn = (ImageButton) findViewById(ResUtil.getViewId(context, "wml_btn_live_danmaku_send"));
        mEffectShieldBtn = (ImageButton) ViewUtils.findViewById(this,"wml_btn_effect_shield");
        mGossipHolderText = (TextView) ViewUtils.findViewById(this,"wml_tv_gossip_holder");
        // Inflated with no parent, so this layout is not attached to the panel.
        mWmlHomeInputView = (RelativeLayout) View.inflate(context, ResUtil.getLayoutId(context, "fast_reply_floating_layout_2"), null);
        mWmlHomeInputView.setFocusableInTouchMode(true);//获取焦点
        // The panel itself listens too, which is why a tap on empty space reaches onClick.
        setOnClickListener(this);
        mVideoScaleBtn.setOnClickListener(this);
        mEffectShieldBtn.setOnClickListener(this);
        mGiftPresentBtn.setOnClickListener(this);
        mReChangeBtn.setOnClickListener(this);
        mDanmakuSendBtn.setOnClickListener(this);
        mGossipHolderText.setOnClickListener(this);
    }

     

    public ToolsBottomPanel setToolbarListener(ToolbarListener listener) {
        this.toolbarListener = listener;

        // Returns this so setup calls can be chained.
        return this;
    }

    public void setOnClickShowHotWord(OnToolsTranslateListener listener) {
        translationListener = listener;
    }

    boolean disposeEditFocus() {
        return false;
    }

    /**
     * 显示礼物赠送提示
     */
    void showTipsGuide() {
        HighLight mHightLight;
        Context context = getContext();

        // Captured once, so the margin below uses the screen size at the time the guide is shown.
        Point windowSize = ScreenUtil.getScreenSize(context);
        int offsetRight = 14;
        mHightLight = new HighLight(context);
        mHightLight.addHighLight(mGiftPresentBtn, ResUtil.getLayoutId(context,"wml_studio_guide_tips_present"),
                        new OnTopPosCallback(ScreenUtil.fromDip(context, 2F)) {

                            @Override
                            public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                super.getPosition(rightMargin, bottomMargin, rectF, marginInfo);
                                // Right margin is screen width minus the button's right edge plus
                                // 14dp; for example, 1080 − 1000 + 14×3 = 122 px at density 3.
                                marginInfo.rightMargin =
                                        windowSize.x - rectF.right + ScreenUtil.fromDip(context, offsetRight);
                            }
                        }, null);
        // A semi-transparent black mask covers everything except the highlighted gift button.
        mHightLight.maskColor(0xA5000000).show();
    }

    /**
     * 处理弹幕输入事件<br />
     * 检查网络是否可用
     * 如果通过, 则继续到{@link #disposeEditFocus()}
     */
    private void handleDanmakuInput() {

        if(!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.show(getContext(),"暂无网络");
            return ;
        }

        // Reached only after the network check has passed.
        disposeEditFocus();
    }

    @UiThread
    private void syncStudioState(StudioWrapper.State state) {
        // 特效
        ViewUtils.setImageDrawable(mEffectShieldBtn, state.isEffectEnable() ?
                "liveroom_danmu_yes" : "liveroom_danmu_no");
        // 放大缩小
        ViewUtils.setImageDrawable(mVideoScaleBtn, state.isZoomedOut() ?
                "liveroom_maximize" : "liveroom_minimize");
        // 禁言
        enableDanmakuInput(state.isGossipEnable());
    }

    /**
     * 向直播主页发送消息
     *
     * @param message 消息id
     */
    private void sendMessageToStudioPage(int message) {
        // Only the direct parent is checked; if it is not an IStudioPage the message is dropped.
        ViewParent parent = getParent();
        if(parent != null && parent instanceof IStudioPage)
            ((IStudioPage)parent).studioPageHandler().sendEmptyMessage(message);
    }
}
