/*
 * User-account plugin contract, tagged as plugin type 1 to tell it apart from IPay's 2. It groups
 * session, account and compliance operations; only showAccountCenter reports back through a return
 * value.
 */
package com.ixdevel.mwsdk.internal;

import android.os.Bundle;

import com.ixdevel.mwsdk.UserExtraData;

public abstract interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    void CHMWPermissionFinish();

    void login();

    void loginCustom(String extra);

    void switchLogin();

    void logout();

    void exit();

    boolean showAccountCenter();

    void setRoleInfo(UserExtraData userExtraData);

    void realNameRegister();

    void queryAntiAddiction();

    void logEvent(String event, Bundle bundle);
}
