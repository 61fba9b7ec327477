/*
 * Declares studio page event codes next to an accessor for the page's Handler, plus a nested
 * callback for returning to full-screen mode.
 */
package cn.teldero.livesdk.studio.view;

import android.os.Handler;

/**
 * 直播Studio页面
 */
public interface IStudioPage {

    /**
     * The eight codes share one int space and are all distinct, so a new code must avoid every
     * existing value.
     */
    public static final int STUDIO_PRESENT_EFFECT = 800; // 礼物特效
    public static final int STUDIO_PAGE_SHOW = 0x69; // 页面加载
    public static final int STUDIO_PAGE_DISMISS = 0xf8; // 页面隐藏
    public static final int STUDIO_TOOLBAR_SHOW = 0x100; // 页面工具条显示
    public static final int STUDIO_TOOLBAR_HIDE = 0x2b0; // 页面工具条隐藏(包括其它)
    public static final int STUDIO_GIFT_PURCHASED = 0x1ff; // 礼物购买完成通知
    public static final int STUDIO_GIFT_PURCHASE_SENT = 0xa9; // 礼物赠送
    public static final int STUDIO_TOOLBAR_PIN = 750; // 工具条固定

    Handler studioPageHandler();

    interface IUiModeCallback {
        /** 全屏模式 */
        void onResumeToFullMode();
    }

}
