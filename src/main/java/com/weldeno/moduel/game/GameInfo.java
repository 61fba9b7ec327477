/*
 * Holds game and session fields plus pay types parsed from a JSON array of objects with pay_type,
 * des and is_recommend. parsePayTypes stores the raw JSON and, the first time, builds the list and
 * sets the pay-description flag. findPayType builds its list lazily from the session's stored
 * GameInfo rather than this object's own JSON, then searches it. getPayDescription parses the
 * session's JSON again on every call instead of using the cached list.
 */
package com.weldeno.moduel.game;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.weldeno.core.SessionStore;

public class GameInfo {
    public String gameId;
    public String gameName;
    public String serverId;
    public String serverName;
    public String userId;
    public String roleToken;
    public String payUrl;
    public String sdkVersion;
    public String extraData;
    /**
     * Set by parsePayTypes when pay type 35, 2 or 30 has a non-empty description; read by
     * isPayEnabled.
     */
    boolean hasPayDescription = false;
    private String payTypesJson;
    /**
     * Null until parsed, and stays null when the array is empty or parsing fails at the first
     * element.
     */
    private List<PayType> payTypes;

    /**
     * Parses only while the list is null, using the JSON of the session's GameInfo. A
     * JSONException keeps the types parsed before it. Returns the first entry with a matching pay
     * type, or null.
     */
    public PayType findPayType(int payType) {
        if (payTypes == null) {
            GameInfo info = SessionStore.getInstance().getDeviceInfo();
            if (info == null || TextUtils.isEmpty(info.payTypesJson)) {
                return null;
            }
            try {
                JSONArray array = new JSONArray(info.payTypesJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    PayType type = new PayType();
                    type.payType = object.optInt("pay_type");
                    type.description = object.optString("des");
                    type.recommend = object.optInt("is_recommend");
                    // The list is created on the first element, so an empty array leaves it null
                    // and the next call parses again.
                    if (payTypes == null) {
                        payTypes = new ArrayList<>();
                    }
                    payTypes.add(type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (payTypes == null || payTypes.size() == 0) {
            return null;
        }
        for (PayType type : payTypes) {
            if (type.payType == payType) {
                return type;
            }
        }
        return null;
    }


    /**
     * Empty input is ignored. The raw JSON is always replaced, but the list is built only once, so
     * later calls leave payTypes and hasPayDescription as they were.
     */
    public void parsePayTypes(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        payTypesJson = json;
        if (payTypes == null) {
            try {
                JSONArray array = new JSONArray(payTypesJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    PayType type = new PayType();
                    type.payType = object.optInt("pay_type");
                    type.description = object.optString("des");
                    if (type.payType == 35 || type.payType == 2 || type.payType == 30) {
                        if (!TextUtils.isEmpty(type.description)) {
                            hasPayDescription = true;
                        }
                    }
                    type.recommend = object.optInt("is_recommend");
                    if (payTypes == null) {
                        payTypes = new ArrayList<>();
                    }
                    payTypes.add(type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPayEnabled() {
        return hasPayDescription;
    }

    /**
     * Returns des of the first matching entry. The result is null with no session GameInfo, no
     * JSON, no match, or a parse failure before a match.
     */
    public String getPayDescription(int pay_type) {
        String payDescription = null;
        GameInfo info = SessionStore.getInstance().getDeviceInfo();
        if (info == null || TextUtils.isEmpty(info.payTypesJson)) {
            return payDescription;
        }
        try {
            JSONArray array = new JSONArray(info.payTypesJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                int payType = object.optInt("pay_type");
                if (payType == pay_type) {
                    payDescription = object.optString("des");
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payDescription;
    }
}
