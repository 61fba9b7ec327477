/*
 * Answers two connectivity questions through the system services: whether an active network is
 * usable, and what kind of link it is. The link kind is given as a short label: "wifi", or a
 * mobile generation such as "2g", "3g", "3.5g" or "4g". Both methods catch every exception and
 * fall back to false or an empty string, so callers never see a failure.
 */
package com.ixdevel.mwsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {


    /**
     * Returns true only when context and ConnectivityManager are non-null, an active network
     * exists and reports isAvailable. Every other case, including exceptions, returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            if (null != context) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != connectivityManager) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if(null == networkInfo) {
                        return false;
                    }

                    return networkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
        }

        return false;
    }



    /*
        * 判断网络的连接类型
        */
    public static String getNetworkType(Context context) {
        // The empty string is the result for no active network, unknown or unlisted radio types,
        // and any exception, such as a null context.
        String netType = "";
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetor = cm.getActiveNetworkInfo();
                if (activeNetor != null) {
                    int nType = activeNetor.getType();
                    // Any active network that is not Wi-Fi falls through to the telephony radio
                    // type, including non-cellular links.
                    if (nType != ConnectivityManager.TYPE_WIFI) {
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        if (telephonyManager != null) {
                            int type = telephonyManager.getNetworkType();
                            // The radio type is grouped into labels. For example,
                            // NETWORK_TYPE_EDGE gives "2g", NETWORK_TYPE_HSPA gives "3g",
                            // NETWORK_TYPE_HSDPA gives "3.5g" and NETWORK_TYPE_LTE gives "4g".
                            switch (type) {
                                case TelephonyManager.NETWORK_TYPE_CDMA:
                                case TelephonyManager.NETWORK_TYPE_EDGE:
                                case TelephonyManager.NETWORK_TYPE_GPRS:
                                case TelephonyManager.NETWORK_TYPE_IDEN:
                                case TelephonyManager.NETWORK_TYPE_1xRTT:
                                    netType = "2g";
                                    break;
								
                                case TelephonyManager.NETWORK_TYPE_UMTS:
                                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                case TelephonyManager.NETWORK_TYPE_HSPA:
                                case TelephonyManager.NETWORK_TYPE_HSPAP:
                                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    netType = "3g";
                                    break;
								case TelephonyManager.NETWORK_TYPE_HSDPA:
                                case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    netType = "3.5g";
                                    break;
								case TelephonyManager.NETWORK_TYPE_LTE:
                                    netType = "4g";
                                    break;
								case TelephonyManager.NETWORK_TYPE_UNKNOWN:
									netType = "";
									break;
							    // Radio types not listed above keep the initial empty string.
							    default:
									break;
                            }
                        }
                    } else {
                        netType = "wifi";
                    }
                }
            }
        } catch (Exception e) {
        }

        return netType;
    }


	
}
