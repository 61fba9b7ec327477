/*
 * Callback interface that receives a VOIPControl message.
 */
package cn.teldero.imsdk.imsdk;

public interface VOIPObserver {
    public void onVOIPControl(VOIPControl ctl);
}
