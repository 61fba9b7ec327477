/*
 * Builds the SDK's platform object by reflection from a configured class name, falling back to
 * CXPlatform when that fails, and supplies an MLife lifecycle helper. getInstance lazily creates
 * the one CXGame with double-checked locking on the inherited lock.
 */
package com.syvidex.msdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.YXMSdkInterface;
import com.syvidex.msdk.api.sdk.CXPlatform;
import com.syvidex.msdk.api.sdk.MLife;

/**
 * 通用SDK
 */
public class CXGame extends BaseYXMCore {

    private CXGame(){}
    public static CXGame getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CXGame();
                }
            }
        }
        return instance;
    }

    public static String PLATFORM_CLASS_NAME_BASE = "com.syvidex.msdk.api.sdk";
    public String CLASS_NAME_DEFAULT = "CXPlatform";
    /** 获取对应平台，如果是NULL，返回Default*/
    @Override
    public YXMSdkInterface getPlatform(Context context, InitBean bean, YXMResultListener listener) {
        String cname = PLATFORM_CLASS_NAME_BASE + "." + CLASS_NAME_DEFAULT;
        // The class name is read through a static getter, so bean only decides whether it is
        // consulted. "Foo" becomes "com.syvidex.msdk.api.sdk.Foo", while "a.b.Foo" is used as
        // given.
        if(bean != null && !TextUtils.isEmpty(InitBean.getClassName())){
            //判断是否含有"."，如果有就是完整地址，用于扩展
            if(InitBean.getClassName().contains(".")){
                cname = InitBean.getClassName();
            }else {
                cname = PLATFORM_CLASS_NAME_BASE + "." + InitBean.getClassName();
            }
        }
        Log.e("SDK_M", "getPlatform(),cname:" + cname);
        YXMSdkInterface platform = null;
        try {
            // The target needs a public constructor taking Context, InitBean and YXMResultListener
            // and must implement YXMSdkInterface. Any failure, including a bad cast, is caught and
            // leaves platform null.
            platform = (YXMSdkInterface) Class.forName(cname).getConstructor(Context.class, InitBean.class,YXMResultListener.class).newInstance(context, bean,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result here means reflection failed, so the caller still gets a usable default.
        if(platform == null){
            Log.e("SDK_M", "platform is NULL,use DEFAULT");
            platform =  new CXPlatform(context, bean,listener);
        }else{
            Log.e("SDK_M", "platform reflect SUCCESS:"+platform.toString());
        }
        return platform;
    }

    @Override
    public void setGameLifeCycleLike() {
        // Replaces any earlier lifecycle object with a new MLife on each call.
        gameLifeCycleLike =  new MLife();
    }
}
