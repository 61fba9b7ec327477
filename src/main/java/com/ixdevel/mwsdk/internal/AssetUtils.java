package com.ixdevel.mwsdk.internal;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.ixdevel.mwsdk.utils.LogUtil;

/**
 * assets 读取工具
 */
public class AssetUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 读取 assets 下的 properties 文件，不存在时返回空表
     */
    public static Map<String, String> getProperties(Context context, String assetName) {
        Map<String, String> map = new HashMap<String, String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            LogUtil.errorLog("AssetUtils", "read " + assetName + " error:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return map;
    }
}
