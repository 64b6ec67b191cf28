/*
 * Device-admin receiver named by the lock code's admin component; the system calls it when admin
 * rights are granted or removed, and each callback shows a toast after the base handling.
 */
package com.pritatec.launcher.widget.tools.controllers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

public class ScreenLockDeviceAdminReceiver extends DeviceAdminReceiver {


    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);

        ToastUtil.showToastRes(context, R.string.can_used_lockscreen).show();
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);

        ToastUtil.showToastRes(context, R.string.actity_failed).show();
    }
}
