package com.ixdevel.mwsdk.internal;

import android.os.Bundle;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.UserExtraData;

public abstract class UserAdapter implements IUser {
    @Override
    public void CHMWPermissionFinish() {

    }

    /**
     * Indicates whether this plugin support the specific method.
     *
     * @param mwMethod the method to check
     * @return Whether support the specific method.
     */
    @Override
    public abstract boolean isSupportMethod(CHMethod mwMethod);

    /**
     * Starts the login progress.
     */
    @Override
    public void login() {

    }

    @Override
    public void loginCustom(String extra) {

    }

    @Override
    public void switchLogin() {

    }

    /**
     * 显示用户中心.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    /**
     * Starts the logout progress.
     */
    @Override
    public void logout() {


    }

    @Override
    public void setRoleInfo(UserExtraData userExtraData) {

    }

    /**
     * Exit progress.
     */
    @Override
    public void exit() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void logEvent(String event, Bundle bundle) {

    }
}
