/*
 * Simulates the init, login, exit and payment flows of a platform SDK with dialogs and test HTTP
 * calls, and sends each outcome to the event manager of the CHPlatform singleton. Each show method
 * builds a non-cancelable AlertDialog on the platform context, and its two buttons decide success
 * or failure. A successful login and every payment go through HttpClient.postGetJson and report
 * from its listener. Init and exit also pass a method id and a result code to onResult through
 * reportResult, while login and pay report only through their typed result objects.
 */
package com.ixdevel.mwsdk.fake;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.InitResult;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.PayResult;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.DeviceUtils2;
import com.ixdevel.mwsdk.utils.LogUtil;

import org.json.JSONObject;

public class DialogHelper {
	/**
	 * Sends a method id, result code and message to the event manager's generic onResult; callers
	 * here pass 1 for init and 101 for exit, with code 1 for success and 0 for failure.
	 */
	static void reportResult(final int method,final int code, final String msg){
		CHPlatform.getInstance().getSdkEventManager().onResult(method, code, msg);
	}
	public static void showInitDialog(){
		// Non-cancelable, so the back key or an outside touch cannot close it; the only way out is
		// a button, which delivers one init result for each dialog shown.
		new AlertDialog.Builder(CHPlatform.getInstance().getContext())
		.setTitle("模拟初始化")
		.setMessage("正在进行初始化")
		.setNegativeButton("失败", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.debugLog("init failed");
				// The generic report goes out before the typed onInitResult callback.
				reportResult(1,0, "init failed");
				InitResult initResult = new InitResult();
				initResult.success = false;
				initResult.msg = "初始化失败";
				CHPlatform.getInstance().getSdkEventManager().onInitResult(initResult);
			}
		})
		.setPositiveButton("成功", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.debugLog("init success");
				reportResult(1,1, "init success");
				InitResult initResult = new InitResult();
				initResult.success = true;
				initResult.msg = "success";
				CHPlatform.getInstance().getSdkEventManager().onInitResult(initResult);
			}
		}).setCancelable(false)		
		.create().show();
	}
	public static void showLoginDialog(){
		new AlertDialog.Builder(CHPlatform.getInstance().getContext())
		.setTitle("模拟登录")
		.setMessage("正在进行登录")
		.setNegativeButton("失败", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.debugLog("login failed");
				// Failure is decided locally: no request is made, and the result carries status 1.
				LoginResult loginResult = LoginResult.createFaileResult(1, "login failed");
				CHPlatform.getInstance().getSdkEventManager().onLoginResult(loginResult);
			}
		})
		.setPositiveButton("成功", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.debugLog("login success");
				// Success only starts a request to test/login with fixed placeholder credentials;
				// the login result comes later from the listener, not from this click.
				Params params = new Params();
				params.setUrl("test/login");
				params.setKV("account", "account");
				params.setKV("passwd", "passwd");

				HttpClient.postGetJson(params, new IRequestListener() {

					@Override
					public void success(Object object) {
						// Assumes the client hands back a JSONObject; any other type throws
						// ClassCastException here.
						onLoginResponse((JSONObject)object);
					}

					@Override
					public void failed(int status, String errMsg) {

						// The client's status and message pass through unchanged as the failure
						// code and text.
						LoginResult loginResult = LoginResult.createFaileResult(status, errMsg);
						CHPlatform.getInstance().getSdkEventManager().onLoginResult(loginResult);
					}

					public void onLoginResponse(JSONObject jsonData) {
						LoginResult loginResult = LoginResult.createSuccessResult();
						// optString returns an empty string for an absent key, so a response
						// without sdkToken still yields a success result with an empty token.
						loginResult.sdkUserId = jsonData.optString("sdkUserId");
						loginResult.sdkUserName = jsonData.optString("sdkUserName");
						loginResult.sdkToken = jsonData.optString("sdkToken");
						loginResult.extensionJson = jsonData.optString("extension");
						CHPlatform.getInstance().getSdkEventManager().onLoginResult(loginResult);
					}
				});
			}
		}).setCancelable(false)		
		.create().show();
	}
	public static void showExitDialog(){
        // Cancel reports code 0 and does not call onExit, so the game keeps running; only confirm
        // reports success and then calls onExit.
        new AlertDialog.Builder(CHPlatform.getInstance().getContext())
        .setTitle("模拟退出")
        .setMessage("是否退出游戏")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {         
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.debugLog("exit cancel");
                reportResult(101,0, "exit failed");
            }
        })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.debugLog("exit！！！");
                reportResult(101,1, "exit success");
                CHPlatform.getInstance().getSdkEventManager().onExit();;
            }
        }).setCancelable(false)     
        .create().show();
    }
	/**
	 * Maps PayParams onto the test/pay request under the endpoint's own key names, for example the
	 * order id as msdkOrderNo and the balance as coinNum, and reports the outcome through
	 * onPayResult.
	 */
	public static void postPayOrder(final PayParams payParams){
		Params request = new Params();
		request.setUrl("test/pay");
		request.setKV("msdkOrderNo", payParams.getOrderID());
		request.setKV("productId", payParams.getProductId());
		request.setKV("productName", payParams.getProductName());
		request.setKV("productDesc", payParams.getProductDesc());		
		// If the price is a floating value, the int cast drops its fraction toward zero, so 6.9 is
		// sent as 6.
		request.setKV("price", (int) payParams.getPrice());
		request.setKV("ratio", payParams.getRatio());
		request.setKV("buyNum", payParams.getBuyNum());
		request.setKV("coinNum", payParams.getBalance());
		request.setKV("serverId", payParams.getServerId());
		request.setKV("serverName", payParams.getServerName());
		request.setKV("roleId", payParams.getRoleId());
		request.setKV("roleName", payParams.getRoleName());
		request.setKV("roleLevel", payParams.getRoleLevel());
		request.setKV("payNotifyUrl", payParams.getPayNotifyUrl());
		request.setKV("vip", payParams.getVip());
		request.setKV("submitTime", payParams.getSubmitTime());
		request.setKV("extension", payParams.getExtension());

		HttpClient.postGetJson(request, new IRequestListener() {

			@Override
			public void success(Object object) {
				onPaySuccess((JSONObject) object);
			}

			@Override
			public void failed(int code, final String msg) {
				// The dialog does not wait for a choice, so the failure result below is reported
				// at once, whatever the user then taps.
				showCopyDialog("支付失败", "code : " + code + "\n message : " + msg, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the message text is copied; the code stays in the dialog.
						DeviceUtils2.copyToClipboard(CHPlatform.getInstance().getContext(), msg);
						Toast.makeText(CHPlatform.getInstance().getContext(), "复制成功", Toast.LENGTH_SHORT).show();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				PayResult payResult = PayResult.createFaileResult(code, msg);
				CHPlatform.getInstance().getSdkEventManager().onPayResult(payResult);
			}

			// The response body is not read; the result is matched to the caller's order only
			// through the order id taken from payParams.
			public void onPaySuccess(JSONObject jsonData) {
				PayResult result = PayResult.createSuccessResult();
				result.setCpOrder(payParams.getOrderID());
				CHPlatform.getInstance().getSdkEventManager().onPayResult(result);
				Toast.makeText(CHPlatform.getInstance().getContext(), "支付成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows a non-cancelable two-button dialog whose positive button runs listener and negative
	 * button runs cancelListener; AlertDialog buttons also close the dialog after their listener
	 * runs.
	 */
	static void showCopyDialog(String title, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener){
		new AlertDialog.Builder(CHPlatform.getInstance().getContext())
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("复制", listener)
				.setNegativeButton("取消", cancelListener)
				.setCancelable(false)
				.create().show();
	}
}
