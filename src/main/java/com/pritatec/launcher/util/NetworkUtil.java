/*
 * Classifies the active connection as "wifi", "2G", "3G" or "unknown" and derives an availability
 * flag and a cmwap APN check from that label. getNetworkType does the work, and the other two
 * methods call it first, so each call queries the system services again.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return true 可用 false 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Of the labels getNetworkType returns, only "unknown" is a suffix of "unknown". So this
        // is false only when there is no context, no connectivity service or no active network.
        String type = getNetworkType(context);
        return !"unknown".endsWith(type);
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return String
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "unknown";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "unknown";
        }
        // Any active network other than Wi-Fi is classed by the telephony network type. The five
        // listed codes give "2G", and every other code falls through to "3G"; for example
        // NETWORK_TYPE_EDGE returns "2G" and NETWORK_TYPE_LTE returns "3G".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "unknown";
            }
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
            }
        }
        return "3G";
    }

    /**
     * 检测是否为cmwap网络
     * 警告：该方法含有系统底层操作，要避免非必须操作多次调用
     *
     * @param context
     * @return true 是 false 不是
     */
    public static boolean isCmwapProxy(Context context) {
        String type = getNetworkType(context);
        // The APN is checked only when the label is "2G". The mobile network must be connected and
        // its extra info must equal "cmwap", ignoring case; any exception gives false.
        if ("2G".equals(type)) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (info != null && info.isConnected()) {
                        String apn = info.getExtraInfo();
                        if (apn != null && "cmwap".equalsIgnoreCase(apn))
                            return true;
                    }
                }
            } catch (Exception e) {

            }
        }
        return false;
    }
}
