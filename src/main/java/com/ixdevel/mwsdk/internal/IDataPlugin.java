/*
 * Plugin contract for receiving the game-flow events from init and login through entering the
 * game, ordering and paying, to exit. DataAdapter supplies empty defaults for all of them.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.UserExtraData;

import org.json.JSONObject;

public interface IDataPlugin extends IPlugin {

    void init();

    void login();

    void register();

    void enterGame(UserExtraData userExtraData);

    void createOrder(PayParams payParams);

    void pay(JSONObject jsonObject);

    void exit();

}
