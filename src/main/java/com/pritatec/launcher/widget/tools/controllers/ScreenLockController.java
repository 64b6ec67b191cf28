/*
 * Locks the screen when its view is clicked, first asking the user to make
 * ScreenLockDeviceAdminReceiver a device admin if it is not one yet. OneClickScreenLockActivity
 * also uses the static requestAdmin and lockScreen, and requestCode ties an admin request to the
 * onActivityResult of the activity that made it.
 */
package com.pritatec.launcher.widget.tools.controllers;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

public class ScreenLockController implements View.OnClickListener {
    private Context context;
    private DevicePolicyManager policyManager;
    private ComponentName adminComponent;
    public static int requestCode = 1399;

    @Override
    public void onClick(View v) {
        // Set up once, on the first click, from that view's context; later clicks reuse this
        // context even when they come from other views.
        if (policyManager == null) {
            context = v.getContext();
            adminComponent = new ComponentName(context,
                    ScreenLockDeviceAdminReceiver.class);
            policyManager = (DevicePolicyManager) context
                    .getSystemService(Context.DEVICE_POLICY_SERVICE);

        }
        if (!policyManager.isAdminActive(adminComponent)) {
            requestAdmin(context);
        } else {
            lockScreen(context, policyManager);
        }
    }

    public static void requestAdmin(Context context) {
        try {
            ComponentName adminComponent = new ComponentName(context,
                    ScreenLockDeviceAdminReceiver.class);
            Intent intent = new Intent(
                    DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    adminComponent);
            intent.putExtra(
                    DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    context.getString(R.string.actity_tip));

            // The context must be an Activity to receive the result; any other context throws here
            // and ends in the unsupported toast below.
            Activity activity = (Activity)context;
            activity.startActivityForResult(
                    intent,
                    ScreenLockController.requestCode);
        } catch (Exception e) {
            e.printStackTrace();

            ToastUtil.showToastRes(context, R.string.not_support_lockscreen).show();
        }
    }

    public static void lockScreen(Context context,DevicePolicyManager policyManager) {
        // Any failure, including the SecurityException that lockNow throws when the admin is not
        // active, is caught and printed, so callers see no error.
        try {
            // 获取系统键盘管理
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);

            KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("Kuai ZhouMian LOCK");
            if (lock != null) {
                lock.disableKeyguard();
            }
            //锁上手机屏幕并关闭屏幕灯光
            policyManager.lockNow();
            if (lock != null) {
                lock.reenableKeyguard();
            }
        } catch (Exception e) {
            /* 调用系统接口一些Android底层设备可能不会成功 */
            e.printStackTrace();
        }
    }
}
