/*
 * Steers the user toward making this app the HOME handler, taking one of three paths chosen by
 * DeviceUtil. It either opens the platform resolver after briefly enabling NoActivity, opens the
 * system preferred-app settings page, or starts a HOME intent while NoActivity is temporarily
 * enabled; a TipsToast is shown from onCreate as well. The app-wide flag set through setFlagP is
 * raised when the chooser or HOME launch starts and cleared when the user comes back, which also
 * closes this screen. If the activity stops while the app is not in the foreground, Launcher is
 * started before it finishes.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.NoActivity;
import com.pritatec.launcher.ui.dialog.TipsToast;
import com.pritatec.launcher.util.DeviceUtil;

import java.util.List;

public class ResolveActivity extends Activity {

    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, right after super.onCreate, as the window feature
        // API requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseHomeLauncher();
        new TipsToast(this).show();
    }

    private void chooseHomeLauncher() {
        if (DeviceUtil.needsChooser()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Enables NoActivity only while the HOME intent is resolved and then disables it
            // again.
            resolveHomeIntent(intent);
            startResolverChooser();
            LauncherApplication.getInstance().setFlagP(true);
        } else if (DeviceUtil.needsPreferredSettings()) {
            openPreferredAppSettings(this);
            // This path finishes at once; the other two stay open so onResume and onStop can react
            // when the user returns or leaves.
            finish();
        } else {
            ComponentName cn = new ComponentName(this, NoActivity.class);
            // NoActivity is enabled only around the HOME launch and afterwards returned to its
            // manifest default state, unlike resolveHomeIntent, which leaves it disabled.
            getPackageManager().setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            getPackageManager().setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                    PackageManager.DONT_KILL_APP);
            LauncherApplication.getInstance().setFlagP(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Acts only when the activity stopped without finishing, for example because the chooser
        // or home screen covered it.
        if (!this.isFinishing()) {
            // If another app is now in front, Launcher is started from the application context
            // with NEW_TASK and SINGLE_TOP, so an instance already on top is reused.
            if(!isAppInForeground(this)){
                Intent intent = new Intent(this, Launcher.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                LauncherApplication.getInstance().startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Marks that the activity has left the foreground once, so the next onResume means the
        // user came back.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first resume after onCreate does nothing; a later one clears the flag and closes the
        // screen.
        if (paused) {
            LauncherApplication.getInstance().setFlagP(false);
            finish();
        }
        super.onResume();
    }

    private void startResolverChooser() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Targets the platform resolver activity directly by package and class name, with a "flag"
        // extra of 11.
        intent.setComponent(new ComponentName("android",
                "com.android.internal.app.ResolverActivity"));
        intent.putExtra("flag", 11);
        startActivity(intent);
    }

    public void resolveHomeIntent(Intent intent) {
        PackageManager pm = getPackageManager();
        String pkgName = getPackageName();
        String clsName = NoActivity.class.getName();
        ComponentName cn = new ComponentName(pkgName, clsName);
        pm.setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        pm.resolveActivity(intent, 0);
        pm.setComponentEnabledSetting(cn,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void openPreferredAppSettings(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MAIN);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        // The HOME intent handed to settings is rebuilt from the filter's first action and first
        // category.
        Intent intent = new Intent(intentFilter.getAction(0));
        if (intentFilter.countCategories() > 0
                && !TextUtils.isEmpty(intentFilter.getCategory(0)))
            intent.addCategory(intentFilter.getCategory(0));
        Intent preferredSettingsIntent = new Intent();
        preferredSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        preferredSettingsIntent.setClassName("com.android.settings",
                "com.android.settings.Settings$PreferredSettingsActivity");
        preferredSettingsIntent.putExtra("preferred_app_intent", intent);
        preferredSettingsIntent.putExtra("preferred_app_intent_filter",
                intentFilter);
        preferredSettingsIntent.putExtra("preferred_app_label",
                context.getString(R.string.application_name));
        // The settings page also gets this app's label, its fixed package name and the Launcher
        // class, with is_user_confirmed set to true.
        preferredSettingsIntent.putExtra("preferred_app_package_name",
                "com.pritatec.launcher");
        preferredSettingsIntent.putExtra("preferred_app_class_name", Launcher.class.getName());
        preferredSettingsIntent.putExtra("is_user_confirmed", true);
        context.startActivity(preferredSettingsIntent);
    }

    /**
     * Compares process names with the package name, so only the app's main process counts; a null
     * process list counts as not in the foreground.
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager activityManager=(ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses=activityManager.getRunningAppProcesses();
        if(appProcesses==null)return false;
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName.equals(currentPackageName)&&appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }
        return false;

    }
}
