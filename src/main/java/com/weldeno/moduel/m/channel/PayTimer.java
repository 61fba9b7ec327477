/*
 * Lazily created singleton that loads the wallet balance and points once and tells registered
 * BalanceListeners the outcome. loading and loaded are Boolean, where null means no load has run,
 * and they map to false in the getters. load does nothing while a load is running or after one has
 * succeeded. A failure leaves both flags false, so load can try again. Each notification pass
 * empties the listener list, and reset returns everything to the never-loaded state, dropping all
 * listeners.
 */
package com.weldeno.moduel.m.channel;

import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.payment.PaymentApi;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class PayTimer implements HttpCallback<List<String>> {
    private PayTimer() {

    }

    static PayTimer instance;
    public static PayTimer getInstance() {
        if(instance==null){
            instance=new PayTimer();
        }
        return instance;
    }

    Boolean loading;
    Boolean loaded;
    int balance;
    int points;
    List<BalanceListener> listeners;

    public void reset(){
        loading=null;
        balance=0;
        points=0;
        listeners=null;
        loaded=null;
    }

    public void load(){
        // After a success, only reset allows another request.
        if(isLoading()||isLoaded()){
            return;
        }
        loading=true;
        PaymentApi.getWalletInfo(1,this);
    }

    @Override
    public void onSuccess(List<String> rs) {
        loading=false;
        loaded=true;
        // The reply must hold at least two numeric strings, the balance first and the points
        // second. For example, ["120","30"] gives a balance of 120 and 30 points.
        String balanceStr=rs.get(0);
        String pointsStr=rs.get(1);
        balance=Integer.valueOf(balanceStr);
        points=Integer.valueOf(pointsStr);

        Logger2.logDebug("BalanceLoader success:" + balance);
        notifySuccess();
    }

    @Override
    public void onError(int code, String info) {
        Logger2.logDebug("BalanceLoader failed:" + info);
        loading=false;
        loaded=false;
        notifyFailure(info);
    }

    public boolean isLoading(){
        return loading==null?false:loading;
    }

    public boolean isLoaded(){
        return loaded==null?false:loaded;
    }

    public int getBalance(){
        return balance;
    }

    public int getPoints(){
        return points;
    }

    private void notifySuccess(){
        if(listeners!=null){
            for (BalanceListener listener : listeners) {
                listener.onSuccess();
            }
            // Listeners are cleared after one success, so a channel must register again to hear
            // about the next load.
            listeners.clear();
        }
    }

    private void notifyFailure(String msg){
        if(listeners!=null){
            for (BalanceListener listener : listeners) {
                listener.onFailure(msg);
            }
            // Clearing on failure also means a retried load will not notify channels registered
            // before the failure.
            listeners.clear();
        }
    }

    /**
     * The list is created on first use, including after reset has set it to null. Adding the same
     * listener twice leads to two notifications.
     */
    public void addListener(BalanceListener listener) {
        if(listeners==null){
            listeners=new ArrayList<BalanceListener>();
        }
        listeners.add(listener);
    }
}
