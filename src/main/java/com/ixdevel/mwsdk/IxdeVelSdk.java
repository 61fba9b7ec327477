/*
 * Bridges the channel layer to the WeldeNo vendor SDK. Each operation calls a static WeldeNo
 * method with the Activity stored by CHPlatform.init. Its callback then reports the outcome
 * through CHPlatform's shared SdkEventManager, either as an init, login, pay, logout or exit
 * event, or as onResult with an action code and a status of 1 or 0. A vendor login is completed by
 * a server request that may replace the vendor user id before the LoginResult is sent. The access
 * version in ChannelInfo selects behavior: below 1002000, initSDK(params) also starts the vendor
 * SDK, and from 1002009 login results carry the vendor's auth state.
 */
package com.ixdevel.mwsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.ixdevel.mwsdk.internal.ActivityCallbackAdapter;
import com.ixdevel.mwsdk.internal.SDKParams;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.UIHandler;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.weldeno.api.WeldeNo;
import com.weldeno.api.Config;
import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.ExitCallBack;
import com.weldeno.api.InitCallBack;
import com.weldeno.api.LoginCallBack;
import com.weldeno.api.PayCallBack;
import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.api.UpdateRoleCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdeVelSdk  {
    private static IxdeVelSdk instance;
    private int screenOrientation;
    /**
     * Notification URL passed to the vendor with every onlinePay call.
     */
    private String mChNotifyUrl = "https://data-msdk.vendor.example/vendor/vendorNotify";
    /**
     * The same SdkEventManager that CHPlatform owns, captured once in the constructor and used by
     * every callback here.
     */
    private SdkEventManager eventMgr;

    private IxdeVelSdk() {
        this.eventMgr = CHPlatform.getInstance().getSdkEventManager();
        WeldeNo.setCHMWState(true);
    }

    /**
     * Creates the instance lazily on first call, without locking; construction also creates
     * CHPlatform if it does not exist yet.
     */
    public static IxdeVelSdk getInstance() {
        if (instance == null) {
            instance = new IxdeVelSdk();
        }
        return instance;
    }

    private Activity getContext() {
        return CHPlatform.getInstance().getContext();
    }

    /**
     * Always registers the activity callbacks; the params argument is not read. The vendor SDK is
     * started here only for an access version below 1002000. The built-in "1004002" parses to
     * 1004002, so with it the vendor start-up comes only from the no-argument initSDK, for example
     * through IxdeVelInit. A non-numeric version makes Long.valueOf throw NumberFormatException.
     */
    public void initSDK(SDKParams params) {
        setActivityCallback();

        String lVersion = InternalConfig.getInstance().getChannelInfo().getVersion();
        LogUtil.debugLog("Version:" + lVersion);

        if (Long.valueOf(lVersion) < 1002000) {
            LogUtil.debugLog("initSDK is called Version:");
            initSDK();
        }
    }

    private void setActivityCallback() {
        // Only activity results, pause, resume and stop are forwarded to the vendor; the other
        // lifecycle callbacks keep ActivityCallbackAdapter's behavior.
        eventMgr.setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                IxdeVelSdk.this.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onPause(Activity activity) {
                WeldeNo.onPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                WeldeNo.onResume(activity);
            }

            @Override
            public void onStop(Activity activity) {
                WeldeNo.onStop(activity);
            }
        });
    }

    public void initSDK() {
        LogUtil.debugLog("vendor sdkInit is called");
        SDKParams lSDKParams = InternalConfig.getInstance().getSDKParams();

        screenOrientation = lSDKParams.getInt("screenOrientation");
        int hideFloatBall = lSDKParams.getInt("hideFloatBall");
        int unableAuthGiftDialog = lSDKParams.getInt("unableAuthGiftDialog");

        // Each flag below is true only when its parameter is exactly 1; 0 or any other value gives
        // false. The config and the permission list are handed to WeldeNo before init.
        Config config = new Config();
        /** 悬浮球隐藏 */
        config.hideFloatBall = hideFloatBall == 1;
        /** 是否禁止展示实名认证弹窗 */
        config.unableAuthGiftDialog = unableAuthGiftDialog == 1 ;
        WeldeNo.setConfig(config);

        List<String> permissions = new ArrayList<>();
        permissions.add( Manifest.permission.WRITE_EXTERNAL_STORAGE );
        permissions.add( Manifest.permission.ACCESS_FINE_LOCATION );
        permissions.add( Manifest.permission.ACCESS_COARSE_LOCATION );
        permissions.add( Manifest.permission.READ_PHONE_STATE );
        permissions.add( Manifest.permission.READ_EXTERNAL_STORAGE );
        permissions.add( Manifest.permission.READ_CONTACTS );
        WeldeNo.setMWPermissions( permissions );

        // Uses the Activity stored by CHPlatform.init, so before that call the vendor receives a
        // null Activity.
        WeldeNo.init(getContext(), screenOrientation, new InitCallBack() {
            @Override
            public void exit() {
                IxdeVelSdk.this.eventMgr.onExit();
            }

            @Override
            public void initFinished(boolean update) {
                // Success is reported at once when there is no update; when there is one, it is
                // reported from updateDialogClosed instead. Neither path sends a failure result.
                if (!update) {
                    /** 没有更新时直接回调初始化成功 */
                    InitResult r = new InitResult();
                    r.success = true;
                    IxdeVelSdk.this.eventMgr.onInitResult(r);
                }
            }

            @Override
            public void updateDialogClosed() {
                InitResult r = new InitResult();
                r.success = true;
                IxdeVelSdk.this.eventMgr.onInitResult(r);
            }
        });
    }

    /**
     * Posts the vendor login to UIHandler instead of calling it on the current thread; the two
     * debug logs show each thread and whether it is the main looper.
     */
    public void login() {
        LogUtil.debugLog("thread: " + Thread.currentThread() + ", " + (Looper.myLooper() == Looper.getMainLooper()));
        //定义runnable
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.debugLog("thread_run: " + Thread.currentThread() + ", " + (Looper.myLooper() == Looper.getMainLooper()));
                // Passes true as the last argument, where sdkSwicth passes false.
                WeldeNo.login(getContext(), new LoginCallBack() {
                    @Override
                    public void success(String userName, String userId, String token) {
                        weldeNoLoginSuccess(userName, userId, token);
                    }

                    @Override
                    public void failed(String msg) {
                        // A vendor login failure is reported as action code 4 with status 0 and
                        // the vendor's message.
                        IxdeVelSdk.this.eventMgr.onResult(4, 0, msg);
                    }

                    @Override
                    public void exit() {
                        IxdeVelSdk.this.eventMgr.onExit();
                    }
                }, true);
            }
        };
        //将runnable交给UIHandler执行
        UIHandler.post(runnable);
    }

    /**
     * Maps the order id, price, buy number, product name and extension, plus the notify URL, onto
     * the vendor's payment arguments. Both outcomes report a PayResult carrying the game's order
     * id; success adds the vendor's order number, and failure uses code 0 with the vendor's
     * message.
     */
    public void pay(final PayParams data) {
        String payNo = data.getOrderID();
        float money = data.getPrice();
        int gameMoney = data.getBuyNum();
        String gameMoneyName = data.getProductName();
        String extra = data.getExtension();
        WeldeNo.onlinePay(getContext(), payNo, money, gameMoney, gameMoneyName, extra, mChNotifyUrl, new PayCallBack() {
            @Override
            public void success(String weldeNoOrderNo) {
                PayResult r = PayResult.createSuccessResult();
                r.setSdkOrder(weldeNoOrderNo);
                r.setCpOrder(data.getOrderID());

                IxdeVelSdk.this.eventMgr.onPayResult(r);
            }

            @Override
            public void failed(String s) {
                PayResult r = PayResult.createFaileResult(0, s);
                r.setCpOrder(data.getOrderID());

                IxdeVelSdk.this.eventMgr.onPayResult(r);
            }
        });
    }

    public void entergame(UserExtraData data) {
        LogUtil.debugLog("entergame is called " + data.toString());
        // A null, empty or single-space level becomes "1"; any other level must be a decimal
        // integer such as "25", because Integer.valueOf throws NumberFormatException otherwise.
        String s1 = checkRoleLevelIsEmpty(data.getRoleLevel()) ? "1" : data.getRoleLevel();
        WeldeNo.enterGame(getContext(), data.getServerID(), data.getServerName(), data.getRoleID(), data.getRoleName(), Integer.valueOf(s1), new EnterGameCallBack() {
            @Override
            public void success() {
                // Entering the game is reported as action code 32 with status 1; this vendor
                // callback has no failure path.
                IxdeVelSdk.this.eventMgr.onResult(32, 1, "enter game success");
            }

            @Override
            public void exit() {
                IxdeVelSdk.this.eventMgr.onExit();
            }
        });
    }


    public void roleStateUpdate(UserExtraData data) {
        // Same level rule as entergame; only the role name and level reach the vendor. Results use
        // action code 31 with status 1 or 0, and the failure text is fixed, so the vendor's
        // message is dropped.
        String level = checkRoleLevelIsEmpty(data.getRoleLevel()) ? "1" : data.getRoleLevel();
        WeldeNo.updateLevel(data.getRoleName(), Integer.valueOf(level), new UpdateRoleCallBack() {
            @Override
            public void success() {
                IxdeVelSdk.this.eventMgr.onResult(31, 1, "role info update success");
            }

            @Override
            public void failed(String msg) {
                IxdeVelSdk.this.eventMgr.onResult(31, 0, "role info update fail");
            }
        });
    }

    public void logout() {
        // Logout is done through the vendor's account switch; when it finishes, only a logout
        // event is reported and no new login starts.
        WeldeNo.switchAccount(getContext(), new SwitchAccountCallBack() {
            @Override
            public void finish() {
                LogUtil.debugLog("logout finish");
                IxdeVelSdk.this.eventMgr.onLogout();
            }
        });
    }

    public void sdkSwicth() {
        // Runs the same vendor account switch as logout. On finish it reports the logout, then
        // starts the vendor login from this callback rather than through UIHandler, with the same
        // success, failure and exit handling as login.
        WeldeNo.switchAccount(getContext(), new SwitchAccountCallBack() {
            @Override
            public void finish() {
                LogUtil.debugLog("logout finish");
                IxdeVelSdk.this.eventMgr.onLogout();
                WeldeNo.login(CHPlatform.getInstance().getContext(), new LoginCallBack() {
                    @Override
                    public void success(String userName, String userId, String token) {
                        weldeNoLoginSuccess(userName, userId, token);
                    }

                    @Override
                    public void failed(String msg) {
                        IxdeVelSdk.this.eventMgr.onResult(4, 0, msg);
                    }

                    @Override
                    public void exit() {
                        IxdeVelSdk.this.eventMgr.onExit();
                    }
                }, false);
            }
        });
    }

    public void exit() {
        // Lets the vendor handle the back action; only its exit callback reports onExit.
        WeldeNo.handleBackAction(getContext(), new ExitCallBack() {
            @Override
            public void exit() {
                IxdeVelSdk.this.eventMgr.onExit();
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the vendor with the Activity stored by CHPlatform.init, not the
        // activity the lifecycle callback received.
        WeldeNo.handleCHPayStatus(getContext(), data, requestCode, resultCode);
    }

    private boolean checkRoleLevelIsEmpty(String roleLevel) {
        // Null, "" and a single space count as empty; other whitespace, such as two spaces or a
        // tab, does not.
        if (TextUtils.isEmpty(roleLevel) || roleLevel.equals("") || roleLevel.equals(" ")) {
            return true;
        }
        return false;
    }


    private void weldeNoLoginSuccess(String userName, String userId, String token) {
        transferApi(userName, userId, token);
    }

    private void transferApi(final String userName, final String userId, final String token) {
        // Asks the server, at the relative path vendor/transferAccount with ui set to the vendor
        // user id, for a transferred user id. Either outcome ends in a successful LoginResult, so
        // a failed request does not block the login.
        Params lParams = new Params();
        lParams.setUrl("vendor/transferAccount");
        lParams.setKV("ui", userId);

        HttpClient.postGetJson(lParams, new IRequestListener<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                // optString returns "" when userid is absent, and an empty value falls back to the
                // vendor user id; for example, {} yields sdkUserId equal to userId.
                String transferUserID = data.optString("userid");

                LogUtil.debugLog("transferAccount transferUserID : " + transferUserID + ",chUserID : " + userId);

                LoginResult r = LoginResult.createSuccessResult();
                r.sdkToken = token;
                r.sdkUserId = TextUtils.isEmpty(transferUserID)?userId:transferUserID;
                r.sdkUserName = userName;


                // The auth state is copied only for access version 1002009 or later; a parse
                // failure or a vendor exception is caught and leaves hasAdult at its default.
                try {
                    String lVersion = InternalConfig.getInstance().getChannelInfo().getVersion();
                    if (Integer.valueOf(lVersion) >= 1002009) {
                        r.hasAdult = WeldeNo.getAuthState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The extension JSON carries the vendor user id, not the transferred one, together
                // with the vendor app id and the token.
                JSONObject lJSONObject = new JSONObject();
                try {
                    lJSONObject.put("appid", WeldeNo.getAppId());
                    lJSONObject.put("userid", userId);
                    lJSONObject.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                r.extensionJson = lJSONObject.toString();

                LogUtil.debugLog("Out LoginResult : " + r.toString());

                IxdeVelSdk.this.eventMgr.onLoginResult(r);
            }

            @Override
            public void failed(int code, String error) {
                // The error is only logged; the vendor user id is reported without the auth-state
                // check.
                LogUtil.errorLog("transferAccount failed:" + code + "," + error);

                LoginResult r = LoginResult.createSuccessResult();
                r.sdkToken = token;
                r.sdkUserId = userId;
                r.sdkUserName = userName;

                JSONObject lJSONObject = new JSONObject();
                try {
                    lJSONObject.put("appid", WeldeNo.getAppId());
                    lJSONObject.put("userid", userId);
                    lJSONObject.put("token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                r.extensionJson = lJSONObject.toString();

                LogUtil.debugLog("Out LoginResult : " + r.toString());

                IxdeVelSdk.this.eventMgr.onLoginResult(r);
            }
        });
    }

}
