/*
 * Decides whether the floating ball stays visible. When the session is disabled the ball is
 * hidden; when the ball is enabled, the server switch endpoint is asked. A null response, a failed
 * check or a request error hides the ball, while a passing check calls the lifecycle's
 * onFloatBallClick. Show times are stored and read per access token, so accounts are tracked
 * separately.
 */
package com.weldeno.moduel.floatball;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.context.AppContext;
import com.weldeno.core.SdkLifeCycle;
import com.weldeno.core.SessionStore;
import com.weldeno.cache.SdkPrefs;
import com.weldeno.http.HttpCallback;
import com.weldeno.http.HttpClient2;
import com.weldeno.http.HttpRequest2;
import com.weldeno.util.CommonUtils;
import com.weldeno.util.Logger2;

import java.util.Map;

public class FloatBallController {
	private static final String TAG = "ActCtrl";
	
    public static void showFloatBall() {
        if (!SessionStore.getInstance().isEnabled()) {
            FloatBallManager.getInstance().hide();
        } else if (SdkLifeCycle.getInstance().isFloatBallEnabled()) {
            requestFlowballSwitch();
        } else {
        	Logger2.debug(TAG, "showFloatBall false, not getActState");
        }
    }
	

    public static void markShown(Context context) {
        SdkPrefs.setActShowTime(context, 
        		SessionStore.getInstance().getAccessToken());
    }

    // True when the stored time is not behind the clock or lies on another day
    private static boolean isWithinInterval(Context context) {
        long lastShowTime = SdkPrefs.getActShowTime(context, 
        		SessionStore.getInstance().getAccessToken());
        long currentTime = System.currentTimeMillis();

        // For example, a time stored yesterday gives true, one stored earlier today gives false,
        // and one ahead of the clock gives true.
        return currentTime <= lastShowTime || !CommonUtils.isSameDay(lastShowTime, currentTime);
    }

    private static void requestFlowballSwitch() {
        HttpRequest2 request = new HttpRequest2();
        request.setPath("sdk/flowballSwitch");
        request.addCommonParams();
        request.addSignature();
        request.addDeviceParams();

        HttpClient2.get(request, new HttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                if (data == null || !checkActDialog(data.get("is_open"))) {
                    // Reuses onError only to hide the ball; the code and message are not used.
                    onError(0, null);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
            	FloatBallManager.getInstance().hide();
            }
        });
    }

    private static boolean checkActDialog(String value) {
    	boolean flag = false;
    	// "2" rejects first, then a missing user id rejects; otherwise "1" passes regardless of
    	// time, and any other value passes only when isWithinInterval holds.
    	if ("2".equals(value)) {
    		Logger2.debug(TAG, "showActDialog: 2 not push");
    	} else if (TextUtils.isEmpty(SessionStore.getInstance().getUserId())) {
    		Logger2.debug(TAG, "showActDialog: userId null");
    	} else {
    		boolean isWithinInterval = isWithinInterval(AppContext.getContext());
    		if("1".equals(value) || isWithinInterval) {
    			flag = true;
    			SdkLifeCycle.getInstance().onFloatBallClick();
    		}
    	}
    	
    	return flag;
    }

}
