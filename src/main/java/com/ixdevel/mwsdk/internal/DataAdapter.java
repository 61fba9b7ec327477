/*
 * Base for data plugins that gives every IDataPlugin event an empty body, so a subclass overrides
 * only the events it handles. Only isSupportMethod stays abstract, so each subclass must declare
 * which CHMethod calls it supports.
 */
package com.ixdevel.mwsdk.internal;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.UserExtraData;

import org.json.JSONObject;

public abstract class DataAdapter implements IDataPlugin {

    @Override
    public abstract boolean isSupportMethod(CHMethod method);

    @Override
    public void init() {

    }

    @Override
    public void login() {

    }

    @Override
    public void register() {

    }

    @Override
    public void enterGame(UserExtraData userExtraData) {

    }

    @Override
    public void createOrder(PayParams payParams) {

    }

    @Override
    public void pay(JSONObject jsonObject) {

    }

    @Override
    public void exit() {

    }
}
