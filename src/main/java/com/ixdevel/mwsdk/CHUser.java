/*
 * User adapter for the channel that reports five supported methods and hands each user action to
 * the IxdeVelSdk singleton; constructing it runs IxdeVelSdk.initSDK with the SDK params from
 * InternalConfig.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;

import com.ixdevel.mwsdk.internal.UserAdapter;
import com.ixdevel.mwsdk.internal.biz.InternalConfig;
import com.ixdevel.mwsdk.utils.Arrays;
import com.ixdevel.mwsdk.utils.LogUtil;

public class CHUser extends UserAdapter {

    /**
     * Pay and every statistics constant are absent, so isSupportMethod returns false for them.
     */
    private CHMethod[] supportedMethods;

    public CHUser(Activity context) {
        supportedMethods = new CHMethod[]{
                // 登录,注销,角色信息,退出,切换账号
                CHMethod.Login,
                CHMethod.Logout,
                CHMethod.SetRoleInfo,
                CHMethod.Exit,
                CHMethod.SwitchLogin,
        };
        IxdeVelSdk.getInstance().initSDK(InternalConfig.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(CHMethod methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        IxdeVelSdk.getInstance().login();
    }

    @Override
    public void logout() {
        LogUtil.debugLog("logout");
        IxdeVelSdk.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        LogUtil.debugLog("switchLogin");
        // sdkSwicth logs the account out through the vendor and then opens the vendor login again.
        IxdeVelSdk.getInstance().sdkSwicth();
    }

    @Override
    public void setRoleInfo(UserExtraData extraData) {
        if (extraData != null) {
            // Data type 2 is reported as entering the game and any other type as a role level
            // update; null data is ignored.
            if (extraData.getDataType() == 2) {
                IxdeVelSdk.getInstance().entergame(extraData);
            } else {
                IxdeVelSdk.getInstance().roleStateUpdate(extraData);
            }

        }
    }

    @Override
    public void exit() {
        IxdeVelSdk.getInstance().exit();
    }
}
