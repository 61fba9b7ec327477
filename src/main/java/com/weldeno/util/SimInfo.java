/*
 * Holds SIM and operator details and turns them into a JSON string, which is also logged. The
 * conditions are nested: the counts and operator codes are written only when hasSimCard and
 * hasPermission are both true.
 */
package com.weldeno.util;

import android.os.Build;

import org.json.JSONObject;

public class SimInfo {
    /**
     * 手机是否有SIM卡
     */
    public boolean hasSimCard;

    /**
     * 应用是否有查询SIM卡的权限
     */
    public boolean hasPermission;

    /**
     * SIM卡数量
     */
    public int simCardCount = -1;

    /**
     * 手机有效(激活的)SIM卡数量
     */
    public int activeSimCardCount = -1;

    /**
     * sms中的mcc和mnc字段
     */
    public String smsMcc;
    public String smsMnc;

    public String simOperator;

    /**
     * 运营商代码
     */
    public String networkOperator;

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            // The SDK level is always included, even when nothing else is.
            obj.put("os", Build.VERSION.SDK_INT);
            obj.put("hasSimCard", hasSimCard);
            if (hasSimCard) {
                obj.put("permission", hasPermission);
                if (hasPermission) {
                    obj.put("simCardCount", simCardCount);
                    obj.put("activeSimCardCount", activeSimCardCount);
                    // JSONObject.put with a null value removes the key, so unset code strings are
                    // simply absent from the output.
                    obj.put("smsMcc", smsMcc);
                    obj.put("smsMnc", smsMnc);
                    obj.put("simOperator", simOperator);
                    obj.put("networkOperator", networkOperator);
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        }

        String sim = obj.toString();
        Logger2.log("sim", sim);
        return sim;
    }
}
