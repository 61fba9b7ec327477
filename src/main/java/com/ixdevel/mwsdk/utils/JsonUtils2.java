package com.ixdevel.mwsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils2 {


    /**
     * A missing or non-numeric "code" gives 0, the same as an explicit 0.
     */
    public static int getCode(JSONObject response) {
        return getInt(response, "code");
    }

    public static String getMsg(JSONObject response) {
        return getString(response, "msg");
    }

    /**
     * Returns null for a null response, a missing "data", an empty array, or any value that is not
     * a JSON object.
     */
    public static JSONObject getData(JSONObject response) {
        if (response == null) {
            return null;
        }
        final Object data = response.opt("data");
        if (data instanceof JSONArray && ((JSONArray) data).length() == 0) {
            return null;
        }
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    public static String getString(JSONObject response, String key) {
        if (response == null) {
            return "";
        }
        return response.optString(key, "");
    }

    public static int getInt(JSONObject response, String key) {
        if (response == null) {
            return 0;
        }
        return response.optInt(key);
    }

}
