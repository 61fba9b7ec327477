/*
 * Operation and statistics identifiers passed to isSupportMethod; Exit and EXIT are separate
 * constants, and CHPlatform.exit checks Exit.
 */
package com.ixdevel.mwsdk;

public enum CHMethod {
    Login,
    Exit,
    Logout,
    SetRoleInfo,
    SwitchLogin,
    Pay,
    
    /** 实名认证*/
    RealNameRegister,
    /**
     * 统计注册事件
     */
    REGISTER,
    /**
     * 统计角色登录事件
     */
    ENTER_GAME,
    /**
     * 统计初始化行为
     */
    INIT,
    /**
     * 统计退出游戏
     */
    EXIT,
    /**
     * 统计创建订单
     */
    CREATE_ORDER,
}
