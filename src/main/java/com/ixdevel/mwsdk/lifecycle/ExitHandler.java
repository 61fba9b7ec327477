package com.ixdevel.mwsdk.lifecycle;

import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.manager.OrderManager;

/**
 * 退出游戏时的收尾：关闭加载框，清掉进行中的订单
 */
public class ExitHandler {
    private static ExitHandler instance;

    private ExitHandler() {
    }

    public static ExitHandler getInstance() {
        if (instance == null) {
            instance = new ExitHandler();
        }
        return instance;
    }

    public void handleExit() {
        LoadingDialog.stop();
        OrderManager.getInstance().init();
    }
}
