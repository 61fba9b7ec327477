package com.weldeno.moduel.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsInjector {
    public static void inject(WebView webView, String filePath) {
        webView.loadUrl("javascript:" + readAsset(webView.getContext(), filePath));
    }

    // Reads an asset file, skipping lines that are only "//" comments; returns null on failure
    public static String readAsset(Context context, String path) {
        InputStream input = null;
        String js = null;
        try {
            input = context.getAssets().open(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();
            String line = null;
            do {
                line = br.readLine();
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    sb.append(line);
                }
            } while (line != null);
            br.close();
            input.close();
            js = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return js;
    }

}
