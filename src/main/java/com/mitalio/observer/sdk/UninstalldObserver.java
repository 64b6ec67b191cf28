/*
 * Sets up one process-wide watcher, implemented in a native library, and gives it the package
 * name, an optional user serial and a report URL built from the app's version name and device
 * model. start builds the singleton once: it picks the URL base by the debug flag, makes sure a
 * marker file exists under the app's files directory, then calls native init and keeps the id it
 * returns. stop hands that id to native quit. The static instance is shared by both methods
 * without any locking.
 */
package com.mitalio.observer.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Respond to uninstall.
 */
public class UninstalldObserver {
    private String reportUrl;
    /**
     * Id returned by native init; -1 means no id has been stored, and stop checks for it.
     */
    private int observerId;
    private static UninstalldObserver instance;
    private static String TAG = "UninstalldObserver";

    static {
        // Runs once when the class is initialized, so init and quit are bound before any instance
        // exists.
        System.loadLibrary("uninstalled_observer");
    }

    private UninstalldObserver() {
        this.reportUrl = ApiUrls.onApiHost("http://203.0.113.10/uninstall.php?action=uninstall&proId=");

        this.observerId = -1;
    }

    /**
     * The instance stays set after quit, so a later start call does nothing and cannot restart the
     * watcher.
     */
    public static void stop() {
        if (instance != null && instance.observerId != -1) {
            instance.quit(instance.observerId);
        }
    }

    /**
     * The URL ends with the version and model, so version "1.2" and model "X" give the base
     * followed by "1.2&model=X".
     */
    public static void start(Context context) {
        if (instance == null) {
            instance = new UninstalldObserver();
            if (Logger.isDebug()) {
                instance.reportUrl =
                        ApiUrls.onApiHost("http://203.0.113.10/uninstall.php?action=uninstall&proId=12&version=")
                                + AppUtils.getVersionName(context)
                                + "&model="
                                + DeviceUtil.getModel();
            } else {
                instance.reportUrl =
                        ApiUrls.onApiHost("http://applink.example/uninstall.php?action=uninstall&proId=12&version=")
                                + AppUtils.getVersionName(context)
                                + "&model="
                                + DeviceUtil.getModel();
            }
            // Runs before init, so the marker file is already in place when the native side is
            // called.
            instance.createObservedFile(context);

            // Below API level 17, null is passed in place of a user serial.
            if (Build.VERSION.SDK_INT < 17) {
                instance.observerId = instance
                        .init(context.getPackageName(), null, instance.reportUrl);
            } else {
                instance.observerId = instance.init(context.getPackageName(),
                        instance.getUserSerialNumber(context), instance.reportUrl);
            }
        }
    }

    /**
     * Uses a fixed /data/data path rather than Context.getFilesDir and creates only the last
     * directory with mkdir. Every failure is only logged, and start goes on to init either way.
     */
    private void createObservedFile(Context context) {
        File observedFile =
                new File("/data/data/" + context.getPackageName()
                        + "/files/observedFile");
        if (!observedFile.exists()) {
            boolean result = true;
            try {

                File filesDir = new File(
                        "/data/data/" + context.getPackageName()
                                + "/files");
                if (!filesDir.exists()) {
                    boolean success = filesDir.mkdir();
                    if (!success) {
                        Log.e(TAG, "创建files目录失败");
                        result = false;
                    } else {
                        Log.e(TAG, "创建files目录成功");
                    }
                }

                // File creation is skipped when the files directory could not be made.
                if (result) {
                    boolean success = observedFile.createNewFile();
                    if (success) {
                        Log.e(TAG, "创建observedFile成功");
                    } else {
                        Log.e(TAG, "创建observedFile失败");
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "创建observedFile失败");
            }

        } else {
            Log.e(TAG, "observedFile存在");
        }

    }

    /**
     * Returns the current user's serial as decimal text, or null when the user service is missing
     * or a caught reflection exception is thrown.
     */
    private String getUserSerialNumber(Context context) {
        String userSerial = null;
        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            Log.e(TAG, "userManager not exsit !!!");
            return userSerial;
        }

        try {
            Method myUserHandleMethod = Process.class.getMethod("myUserHandle",
                    (Class<?>[]) null);
            // myUserHandle is static, so the receiver passed to invoke is not used.
            Object myUserHandle = myUserHandleMethod.invoke(Process.class,
                    (Object[]) null);

            // The parameter type is taken from the handle's runtime class, which must match the
            // declared parameter type exactly.
            Method getSerialNumberForUser = userManager.getClass()
                    .getMethod("getSerialNumberForUser",
                            myUserHandle.getClass());
            // The boxed Long result is unboxed here.
            long userSerialLong = (Long) getSerialNumberForUser.invoke(
                    userManager, myUserHandle);
            userSerial = String.valueOf(userSerialLong);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "", e);
        }
        return userSerial;
    }

    /**
     * Returns the id that start stores and that quit later takes.
     */
    private native int init(String packageName, String userSerial,
                            String uninstallReportUrl);

    private native void quit(int observerId);
}
