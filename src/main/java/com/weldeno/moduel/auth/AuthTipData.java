package com.weldeno.moduel.auth;

/**
 * 实名认证提示弹窗的展示数据。
 */
public class AuthTipData {
    /** 标题 */
    public String title;
    /** 副标题 */
    public String subTitle;
    /** 提示内容 */
    public String message;
    /** 取消按钮文字,为空时不显示取消按钮 */
    public String cancelText;
    /** 确认按钮文字 */
    public String confirmText;
    /** 取消按钮行为: 0 回调 onError, 1 回调 onCancel */
    public int buttonType;
    /** 确认按钮行为: 0 去实名, 1 关闭, 2 关闭并回调 onCancel */
    public int dialogMode;
    /** 倒计时秒数,大于 0 时倒计时结束自动关闭 */
    public int countdownSeconds;
}
