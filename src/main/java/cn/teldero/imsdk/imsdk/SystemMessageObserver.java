/*
 * Callback interface that receives a system message as a string.
 */
package cn.teldero.imsdk.imsdk;

public interface SystemMessageObserver {
    public void onSystemMessage(String sm);
}
