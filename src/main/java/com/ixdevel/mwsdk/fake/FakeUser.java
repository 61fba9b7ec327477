/*
 * Stands in for a real platform user module by implementing IUser with logging and simulated
 * results. Init, login and exit go through the DialogHelper dialogs, while switching accounts and
 * logout report straight to the event manager. Custom login, role info, real-name registration and
 * anti-addiction queries only log.
 */
package com.ixdevel.mwsdk.fake;

import android.os.Bundle;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.UserExtraData;
import com.ixdevel.mwsdk.internal.IUser;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

public class FakeUser implements IUser{

	/**
	 * Methods reported as supported; real-name registration, anti-addiction and the account center
	 * are implemented but not listed.
	 */
	private CHMethod[] supportedMethods = new CHMethod[]{
			CHMethod.Login,	
			CHMethod.SwitchLogin,
			CHMethod.Logout,
			CHMethod.SetRoleInfo,
			CHMethod.Exit
	};
	
	/**
	 * Creating an instance shows the init dialog at once, so the platform context must be
	 * available before construction.
	 */
	public FakeUser(){
		init();
	}
	private void init(){
		LogUtil.debugLog("CHFakeUser", "init");
		DialogHelper.showInitDialog();
	}
	@Override
	public boolean isSupportMethod(CHMethod method) {
		// Uses the project's own Arrays utility, not java.util.Arrays, to test membership.
		boolean isSupport = Arrays.contain(supportedMethods, method);
		LogUtil.debugLog("CHFakeUser", "isSupportMethod:" + method + ", " + isSupport);
		return isSupport;
	}
	
	@Override
	public void login() {
		LogUtil.debugLog("CHFakeUser", "login");
		DialogHelper.showLoginDialog();
	}

	@Override
	public void loginCustom(String loginCustom) {
		LogUtil.debugLog("CHFakeUser", "loginCustom");
	}

	@Override
	public void switchLogin() {
		LogUtil.debugLog("CHFakeUser", "switchLogin");
		// Reports a switch at once, with an empty success result and no user id, name or token.
		LoginResult result = LoginResult.createSuccessResult();
		CHPlatform.getInstance().getSdkEventManager().onSwitchAccount(result);
		
	}

	@Override
	public boolean showAccountCenter() {
		LogUtil.debugLog("CHFakeUser", "showAccountCenter");
		// Returns false to tell the caller that no account center was shown.
		return false;
	}

	@Override
	public void logout() {
		LogUtil.debugLog("CHFakeUser", "logout");
		CHPlatform.getInstance().getSdkEventManager().onLogout();
	}

	@Override
	public void setRoleInfo(UserExtraData userExtraData) {
		LogUtil.debugLog("CHFakeUser", "setGameRoleInfo");
	}

	@Override
	public void exit() {
		LogUtil.debugLog("CHFakeUser", "exit");
		DialogHelper.showExitDialog();
	}

	@Override
	public void realNameRegister() {
		LogUtil.debugLog("CHFakeUser", "realNameRegister");
		
	}

	@Override
	public void queryAntiAddiction() {
		LogUtil.debugLog("CHFakeUser", "queryAntiAddiction");
	}

	@Override
	public void logEvent(String eventName, Bundle params) {
		// Checks for null before calling toString, so logging a null Bundle does not throw.
		if(params != null){
			LogUtil.debugLog("CHFakeUser", "eventName:" + eventName + ", Bundle : " +params.toString());
		}else{
			LogUtil.debugLog("CHFakeUser", "eventName:" + eventName + ", Bundle : null");
		}
		
	}

	@Override
	public void CHMWPermissionFinish() {
		LogUtil.debugLog("CHMWPermissionFinish is called");
	}

}
