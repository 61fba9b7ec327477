package com.syvidex.sdk.wrapper.runtime;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.DSRoleBean;
import com.syvidex.sdk.wrapper.utils.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 页面传来的 JSON 转成 MSDK 的数据
 */
public class DataTransform {

    /**
     * {"cpOrderID","productName","coinName","price","ratio","cpExt","serverId","serverName","roleId","roleName","roleLevel"}
     */
    public static DSOrderBean transformPayData(String data) {
        DSOrderBean bean = new DSOrderBean();
        try {
            JSONObject json = new JSONObject(data);
            bean.setCpOrderID(json.optString("cpOrderID"));
            bean.setProductName(json.optString("productName"));
            bean.setCoinName(json.optString("coinName"));
            bean.setPrice((float) json.optDouble("price", 0));
            bean.setRatio(json.optInt("ratio", bean.getRatio()));
            bean.setCpExt(json.optString("cpExt"));
            DSRoleBean role = new DSRoleBean();
            role.setServerId(json.optString("serverId"));
            role.setServerName(json.optString("serverName"));
            role.setRoleId(json.optString("roleId"));
            role.setRoleName(json.optString("roleName"));
            role.setRoleLevel(json.optString("roleLevel"));
            bean.setRoleInfo(role);
        } catch (Exception e) {
            LogUtils.log("transformPayData error: " + e.getMessage());
        }
        return bean;
    }

    /**
     * {"serverId","serverName","roleId","roleName","roleLevel", ...} 转成 key -> value
     */
    public static HashMap<String, String> transformSubmitData(String data) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            LogUtils.log("transformSubmitData error: " + e.getMessage());
        }
        return map;
    }
}
