/*
 * Reads and switches mobile data by calling ConnectivityManager's non-public getMobileDataEnabled
 * and setMobileDataEnabled through reflection. Each call looks the method up again and makes it
 * accessible before invoking it. Any failure, whether the method is missing, access is refused or
 * the call throws, is printed and swallowed: the getter then reports false and the setter just
 * returns.
 */
package com.pritatec.launcher.widget.tools;

import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Method;

/**
 * Reads and switches mobile data through ConnectivityManager's hidden get/setMobileDataEnabled
 * (Android 4.0 and later). Where the system refuses, data reads as off and a switch does nothing.
 */
public class MobileDataHelper {

    public boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            // A null result would fail the unboxing here; that exception is caught too, so the
            // answer is false.
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // boolean.class names the primitive parameter; Boolean.class would not find the
            // method.
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(manager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
