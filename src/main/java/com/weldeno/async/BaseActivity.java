package com.weldeno.async;

import android.app.Activity;

/**
 * SDK 自带页面（闪屏、网页、支付）的基类：普通的 {@link Activity}。
 */
public class BaseActivity extends Activity {
}
