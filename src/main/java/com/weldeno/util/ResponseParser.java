/*
 * Reads fields from parsed JSON responses into plain Java values. The responses have a
 * "code"/"msg" envelope and a "data" payload that may be an object or an array. Scalar reads go
 * through the opt helpers at the bottom, which turn a null object into "", 0 or 0f instead of
 * throwing. Most named getters add their own null check, so a null object gives null for strings,
 * while an absent key gives an empty string.
 */
package com.weldeno.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json
 *
 */
public class ResponseParser {
	
	/**
	 * A missing or non-numeric "code" also yields 0, so 0 cannot be told apart from an absent
	 * code.
	 */
	public static int getCode(JSONObject jObj){
		return optInt(jObj, "code");
	}
	
	public static String getMsg(JSONObject jObj){
		return optString(jObj, "msg");
	}
	
	public static JSONArray getDataArray(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		
		Object data = jObj.opt("data");
		if(data instanceof JSONArray){
			return (JSONArray)data;
		}
		return null;
	}
	
	public static JSONObject getDataObject(JSONObject jObj){
		
		if(jObj == null){
			return null;
		}
		
		Object data = jObj.opt("data");
		
		if(data instanceof JSONArray){
			JSONArray array = (JSONArray)data;
			if(array.length() == 0){
				return null;
			}
		}
		
		// An array in "data", empty or not, ends up as null here; only a JSON object is handed
		// back.
		return data instanceof JSONObject ? (JSONObject) data : null;
	}
	
	public static String getChb(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "chb");
	}
	
	public static String getSilver(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "silver");
	}
	
	public static String getApkUrl(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "apk_url");
	}
	
	public static String getVersionState(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "version_state");
	}
	
	public static String getUsername(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "username");
	}
	
	public static int getForceUpdate(JSONObject jObj){
		if(jObj == null){
			return 0;
		}
		return optInt(jObj, "force_update");
	}
	
	/**
	 * A null object gives 0, but a missing "version_code" gives NaN, because optDouble defaults to
	 * NaN and the float cast keeps it.
	 */
	public static float getVersionCode(JSONObject jObj){
		if(jObj == null){
			return 0;
		}
		return optFloat(jObj, "version_code");
	}
	
	/**
	 * Reads the same "username" key as getUsername.
	 */
	public static String getAccountName(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "username");
	}
	
	public static String getUserId(JSONObject jObj){
		if(jObj == null){
			return null;
		}
		return optString(jObj, "userid");
	}

	/**
	 * Returns null both for a null object and for one with no keys; otherwise every value is
	 * stringified, so {"a":1} becomes a=“1”.
	 */
	public static HashMap<String, String> toMap(JSONObject jObj){
		HashMap<String, String> map = null;
		if(jObj == null){
			return map;
		}

		Iterator<String> keys = jObj.keys();
		if(keys.hasNext()){
			map = new HashMap<String, String>();
			while(keys.hasNext()){
				String key = keys.next();
				String val = ResponseParser.optString(jObj, key);
				map.put(key, val);
			}
		}
		return map;
	}

	public static String optString(JSONObject jObj, String key){
		return jObj == null ? "" : jObj.optString(key, "");
	}
	
	public static int optInt(JSONObject jObj, String key){
		return jObj == null ? 0 : jObj.optInt(key);
	}
	
	public static float optFloat(JSONObject jObj, String key){
		return jObj == null ? 0 : (float)jObj.optDouble(key);
	}
}
