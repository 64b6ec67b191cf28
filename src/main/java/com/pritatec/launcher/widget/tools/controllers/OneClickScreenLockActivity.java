/*
 * Locks the screen from a single launch. If ScreenLockDeviceAdminReceiver is already an active
 * device admin, it locks at once and finishes. Otherwise it opens the system screen for granting
 * admin and locks only when that returns RESULT_OK. Each path ends in finish once the lock or the
 * admin request is done.
 */
package com.pritatec.launcher.widget.tools.controllers;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.ToastUtil;

public class OneClickScreenLockActivity extends BaseActivity {
    DevicePolicyManager policyManager;
    ComponentName adminComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        System.out.println("OneClickScreenLockActivity");
        // 拿到DevicePolicyManager
        policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // 描述申请权限的组件
        adminComponent = new ComponentName(this,
                ScreenLockDeviceAdminReceiver.class);
        // 判断是否已被激活
        if (!policyManager.isAdminActive(adminComponent)) {
            // 没有激活，启动系统Activity来进行激活申请
            try {
                StatsReporter.logDebug("ScreenLock", "Main :admin is false");

                Intent intent = new Intent(
                        DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                        adminComponent);
                intent.putExtra(
                        DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        getString(R.string.actity_tip));
                // Uses the request code shared with ScreenLockController, so onActivityResult can
                // pick out this result.
                startActivityForResult(
                        intent,
                        ScreenLockController.requestCode);
            } catch (Exception e) {
                // If the admin screen cannot be started, the lock is reported as unsupported and
                // the activity closes without locking.
                e.printStackTrace();

                ToastUtil.showToastRes(this, R.string.not_support_lockscreen).show();
                finish();
            }

        } else {
            StatsReporter.logDebug("ScreenLock", "Main : admin is true");

            ScreenLockController.lockScreen(this, policyManager);
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 激活成功，锁屏
        if (requestCode == ScreenLockController.requestCode && resultCode == RESULT_OK) {
            // Reuses the policyManager obtained in onCreate.
            ScreenLockController.lockScreen(this, policyManager);
        } else {

            // Reached both when the user declines and when the request code differs; the failure
            // toast is shown in either case.
            ToastUtil.showToastRes(this, R.string.actity_failed).show();
        }
        finish();
    }
}
