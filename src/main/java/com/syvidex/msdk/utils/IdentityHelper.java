/*
 * Obtains a device identifier through MdidSdkHelper and stores it with Util.setLocalIMEI, then
 * notifies the caller. init saves the listener and starts the SDK with this object as its
 * IIdentifierListener, so the SDK reports back through OnSupport. With no supplier or no support,
 * the Android ID is stored; with an empty OAID, any stored value is kept and otherwise the Android
 * ID is used; else the OAID is used. Every branch ends by calling OnIdsAvalid, preparing and
 * looping a Looper first when the callback is not on the main thread.
 */
package com.syvidex.msdk.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.syvidex.sdk.utils.DeviceUtils;
import com.syvidex.sdk.utils.Util;

public class IdentityHelper implements IIdentifierListener {

    /**
     * Called after an identifier has been stored; it carries no value, so the receiver reads the
     * stored identifier itself.
     */
    public  interface AppIdsUpdater {
        void OnIdsAvalid();
    }

    private Context context;
    private AppIdsUpdater _listener;

    public IdentityHelper(Context context) {
        this.context = context;
    }

    private long startTime;

    /**
     * The listener is assigned before InitSdk because the SDK may call OnSupport as part of this
     * call; the SDK's return code is passed back unchanged.
     */
    public int init(AppIdsUpdater callbackListener) {

        _listener = callbackListener;

        startTime = System.nanoTime(); // 获取开始时间
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier)
    {
        // flag is true only when OnSupport runs on the main thread, which already has a Looper.
        boolean flag = false;
        if(Looper.getMainLooper() == Looper.myLooper()){
            flag =  true;
        }
        Log.e("DeleH5SDK", "idSupplier ===" + flag + ";" + Looper.getMainLooper());
        if (idSupplier == null) {
            String androidid = DeviceUtils.getAndroidID(this.context);
            Log.e("DeleH5SDK", "idSupplier == null androidId="+androidid);

            if(flag){
                if(TextUtils.isEmpty(Util.getLocalImei(this.context))){
                    Util.setLocalIMEI(this.context, androidid);
                }

                _listener.OnIdsAvalid();
            }else{
                // On another thread a Looper is created before the listener runs, and loop() then
                // keeps this thread handling messages posted to it.
                Looper.prepare();
                if(TextUtils.isEmpty(Util.getLocalImei(this.context))){
                    Util.setLocalIMEI(this.context, androidid);
                }

                _listener.OnIdsAvalid();
                Looper.loop();
            }
            return;
        }
        if (!idSupplier.isSupported()) {
            String androidid = DeviceUtils.getAndroidID(this.context);
            Log.e("DeleH5SDK", "!idSupplier.isSupported() androidId="+androidid);
            if(flag){
                if(TextUtils.isEmpty(Util.getLocalImei(this.context))){
                    Util.setLocalIMEI(this.context, androidid);
                }

                _listener.OnIdsAvalid();
            }else{
                Looper.prepare();
                if(TextUtils.isEmpty(Util.getLocalImei(this.context))){
                    Util.setLocalIMEI(this.context, androidid);
                }
                _listener.OnIdsAvalid();
                Looper.loop();
            }

            return;
        }
        String oaid = idSupplier.getOAID();

        // Here the stored value always wins over the Android ID: a stored "abc" is written back as
        // "abc", and the Android ID is written only when nothing is stored.
        if(oaid.isEmpty()){

            if(flag){

                String deviceid = Util.getLocalImei(this.context);
                String androidid =  deviceid.isEmpty() ? DeviceUtils.getAndroidID(this.context) : deviceid;

                Log.e("DeleH5SDK", "idSupplier.isSupported() androidId="+androidid+";deviceid="+deviceid);

                Util.setLocalIMEI(this.context, androidid);

                _listener.OnIdsAvalid();

            }else{
                Looper.prepare();

                String deviceid = Util.getLocalImei(this.context);
                String androidid =  deviceid.isEmpty() ? DeviceUtils.getAndroidID(this.context) : deviceid;
                Log.e("DeleH5SDK", "idSupplier.isSupported() androidId="+androidid+";deviceid="+deviceid);

                Util.setLocalIMEI(this.context, androidid);

                _listener.OnIdsAvalid();
                Looper.loop();
            }

            return;
        }

        // The OAID is stored only when nothing is stored yet, so an Android ID saved by an earlier
        // fallback is kept.
        if(flag){
            if(TextUtils.isEmpty(Util.getLocalImei(this.context))){
                Util.setLocalIMEI(this.context, oaid);
            }

            _listener.OnIdsAvalid();

        }else{
            Looper.prepare();
            if(TextUtils.isEmpty(Util.getLocalImei(this.context))){
                Util.setLocalIMEI(this.context, oaid);
            }
            _listener.OnIdsAvalid();
            Looper.loop();
        }

        // Logged only on the OAID path, since every earlier branch returns first.
        Log.e("DeleH5SDK", "OnSupport successed");

    }

}
