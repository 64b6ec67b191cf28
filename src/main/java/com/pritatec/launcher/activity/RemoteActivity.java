/*
 * Acts as an invisible trampoline for notification toolbar buttons: onCreate reads the "action"
 * extra, performs the matching launch, broadcast or memory clean, and then calls finish in every
 * case. An optional "Intent" extra is parsed into the targetIntent field, filtered through
 * restrictToExportedActivity, and used by the camera, clock, music, calculator and calendar
 * actions. Toggles such as lock, GPS, airplane mode, QR code and switcher are forwarded as
 * ToolsReceiver broadcasts rather than handled here. The memory clean runs on a worker thread and
 * reports back through the handler field after finish has been called.
 */
package com.pritatec.launcher.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.service.LauncherRemoteService;
import com.pritatec.launcher.ui.switcher.RecentTaskItem;
import com.pritatec.launcher.ui.switcher.SwitcherFloatView;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.receiver.ToolsReceiver;

import java.net.URISyntaxException;
import java.util.List;

public class RemoteActivity extends BaseActivity {

    /**
     * Set from the "Intent" extra; stays null when that extra is missing, cannot be parsed, or
     * does not resolve to an exported activity.
     */
    private Intent targetIntent;
    Toast toast;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getStringExtra("action");
        if (intent != null && intent.hasExtra("Intent")) {

            try {
                // Parsed with flags 0, so the string must be an intent URI; a syntax error is only
                // logged and leaves targetIntent null.
                targetIntent = restrictToExportedActivity(Intent.parseUri(
                        intent.getStringExtra("Intent"), 0));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        if (action != null
                && action.equals("com.pritatec.launcher.action_status_open_use_app")) {

            // A task id of -1 means no recent task is known, so the app is started from its
            // package instead of its task being brought back.
            int taskId = intent.getIntExtra("recentTagID", -1);
            String taskUri = intent.getStringExtra("recentTagURI");
            boolean isStatus = intent.getBooleanExtra("notification", false);
            // Without a URI nothing is launched, broadcast or logged for this action.
            if (taskUri != null) {
                Intent targetIntent;
                try {
                    targetIntent = Intent.parseUri(taskUri, 0);
                    if (taskId == -1) {
                        // Prefers the package's own launcher entry; only its component is copied
                        // into a fresh MAIN/LAUNCHER intent, so extras and data from the stored
                        // URI are not carried over.
                        Intent launchIntent = getPackageManager()
                                .getLaunchIntentForPackage(
                                        targetIntent.getComponent()
                                                .getPackageName());
                        if (launchIntent != null) {
                            Intent startIntent = new Intent(
                                    Intent.ACTION_MAIN);
                            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startIntent.setComponent(launchIntent
                                    .getComponent());

                            startIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            targetIntent = startIntent;
                        } else {
                            // Falls back to a main-activity intent for the stored component when
                            // the package has no launcher entry.
                            targetIntent = Intent.makeMainActivity(targetIntent
                                    .getComponent());
                            targetIntent
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        }
                        // Both paths pass the same exported-activity check, and a null result
                        // means nothing is started.
                        targetIntent = restrictToExportedActivity(targetIntent);
                        if (targetIntent == null) {
                            // no exported activity to start
                        } else if (Build.VERSION.SDK_INT >= 16){
                            // API 16 and later get the custom fade animation through
                            // ActivityOptions; older versions start without it.
                            startActivity(targetIntent,  ActivityOptions.makeCustomAnimation(this, R.anim.swithcher_fade_in, R.anim.swithcher_fade_up_out).toBundle());
                        } else {
                            startActivity(targetIntent);
                        }
                    } else {
                        // Only the task id is filled in; SwitcherFloatView.launchRecentTask
                        // receives that bare item.
                        RecentTaskItem item = new RecentTaskItem();
                        ActivityManager.RecentTaskInfo taskInfo = new ActivityManager.RecentTaskInfo();
                        taskInfo.id = taskId;
                        item.taskInfo = taskInfo;
                        SwitcherFloatView.launchRecentTask(this, item);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Runs even when the URI failed to parse, since the catch above only logs.
                Intent i = new Intent(LauncherRemoteService.ACTION_UPDATE_USE_APP);
                this.sendBroadcast(i);
                EventTracker
                        .logEventRes(this, R.string.V100_Noticetool_appused_click);
            }
        } else if (action != null && action.equals("process.Clean.Action")) {
            // Returns at once; the clean runs on a new thread and its toast is prepared after this
            // activity has been asked to finish.
            cleanMemory(this);
            EventTracker
                    .logEventRes(this, R.string.V100_Noticetool_acceleration_click);

        } else if (action != null && action.equals("com.pritatec.launcher.websearch")) {
            Intent i = new Intent(this, BroswerInputBoxActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
            EventTracker
                    .logEventRes(this, R.string.V100_Noticetool_search_click);
        } else if (action != null && action.equals("com.pritatec.launcher.action_status_add")) {
            Intent i = new Intent(this, StatusBarActivity.class);
            this.startActivity(i);
        } else if (action != null && action.equals("com.pritatec.launcher.action_onekey_lock")) {
            Intent i = new Intent(ToolsReceiver.actionToolsSet);
            i.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetLock);
            this.sendBroadcast(i);
        } else if (action != null && action.equals("com.pritatec.launcher.action_status_no_use_app")) {
            // On API 21 and later the usage access settings screen opens only when hasUsageAccess
            // returns true; older versions show a tip instead.
            if (Build.VERSION.SDK_INT >= 21){
                if(LauncherRemoteService.hasUsageAccess(this) ) {
                    try{
                        Intent mIntent = new Intent(
                                Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(mIntent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }else {
                ToastUtil.showToastRes(this, R.string.setting_status_no_use_app).show();
            }
        } else if (action != null && action.equals("com.pritatec.launcher.action_status_gps")) {
            Intent i = new Intent(ToolsReceiver.actionToolsSet);
            i.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetGps);
            i.putExtra("isNoticetool", true);
            this.sendBroadcast(i);
        } else if (action != null && action.equals("com.pritatec.launcher.action_status_flight_mode")) {
            Intent i = new Intent(ToolsReceiver.actionToolsSet);
            i.putExtra(ToolsReceiver.extraName,
                    ToolsReceiver.actionSetAirplaneMode);
            i.putExtra("isNoticetool", true);
            this.sendBroadcast(i);
        } else if (action != null && action.equals("com.pritatec.launcher.action_status_qrcode")) {
            Intent i = new Intent(ToolsReceiver.actionToolsSet);
            i.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetQrcode);
            this.sendBroadcast(i);
            EventTracker
                    .logEventRes(this, R.string.V100_Noticetool_QRcode_click);
        } else if (action != null && action.equals("com.pritatec.launcher.camera")) {

            // The camera, clock, music, calculator and calendar actions all start the URI-supplied
            // targetIntent and log their own event only when it passed the exported check.
            if (targetIntent != null) {
                startActivity(targetIntent);
                EventTracker
                        .logEventRes(this, R.string.V100_Noticetool_camera_click);
            }

        } else if (action != null && action.equals("com.pritatec.launcher.clock")) {

            if (targetIntent != null) {
                startActivity(targetIntent);
                EventTracker
                        .logEventRes(this, R.string.V100_Noticetool_Alarm_click);
            }

        } else if (action != null && action.equals("com.pritatec.launcher.music")) {

            if (targetIntent != null) {
                startActivity(targetIntent);
                EventTracker
                        .logEventRes(this, R.string.V100_Noticetool_music_click);
            }

        } else if (action != null && action.equals("com.pritatec.launcher.cacular")) {

            if (targetIntent != null) {
                startActivity(targetIntent);
                EventTracker
                        .logEventRes(this, R.string.V100_Noticetool_cal_click);
            }

        } else if (action != null && action.equals("com.pritatec.launcher.caladar")) {

            if (targetIntent != null) {
                startActivity(targetIntent);
                EventTracker
                        .logEventRes(this, R.string.V100_Noticetool_date_click);
            }

        } else if (action != null && action.equals("com.pritatec.launcher.swithcer")) {
            Intent i = new Intent(ToolsReceiver.actionToolsSet);
            i.putExtra(ToolsReceiver.extraName,
                    ToolsReceiver.actionSetSwitcher);
            this.sendBroadcast(i);
        } else if (action != null && action.equals("com.pritatec.launcher.toolpage")) {
            Intent i = new Intent(this, ToolsViewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(i);
        }
        // Reached by every branch, including an unknown or missing action.
        this.finish();
    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * cleaning thread run on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Reduces an intent to a plain activity launch: the selector is cleared on API 15 and later,
     * the four URI permission grant flags are removed, and the result must resolve to an exported
     * activity or null is returned. For example a URI naming a non-exported component resolves but
     * fails info.exported and yields null.
     */
    private Intent restrictToExportedActivity(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 15) {
            intent.setSelector(null);
        }
        intent.setFlags(intent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // Resolved with flags 0; an intent that matches no activity gives null info and so a null
        // result.
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        if (info == null || !info.exported) {
            return null;
        }
        return intent;
    }

    private void cleanMemory(final Context context) {
        // Measured before and after the kill pass, off the main thread. The difference is what
        // the toast reports.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both readings are whole megabytes, taken before and after the kill pass on the
                // worker thread.
                final long beforeMem = getAvailableMemory(context);
                killBackgroundApps(context);
                final long afterMem = getAvailableMemory(context);
                // Handed to the main thread, where the toast and its inflated views are built.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Arguments go after-then-before, so showCleanToast computes freed memory
                        // as after minus before.
                        showCleanToastDelayed(context, afterMem, beforeMem);
                    }
                });
            }
        }).start();
    }

    public static long getAvailableMemory(Context con) {
        ActivityManager activityManager = (ActivityManager) con
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // Divides bytes by 1048576 (1024 × 1024) and truncates to whole MiB; 2,147,483,648
        // available bytes gives 2048.
        return memoryInfo.availMem / 1048576L;
    }

    private void killBackgroundApps(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am
                .getRunningAppProcesses();
        if (procList != null) {
            for (int i = 0; i < procList.size(); i++) {
                ActivityManager.RunningAppProcessInfo process = procList.get(i);
                String pkgs[] = process.pkgList;
                // Only processes whose importance number is greater than IMPORTANCE_SERVICE, that
                // is ranked below a service process, have their packages killed.
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    // Each package sharing the process is killed separately; with the 100 ms pause
                    // per package, 20 packages take about 2 seconds.
                    for (int j = 0; j < pkgs.length; j++) {
                        am.killBackgroundProcesses(pkgs[j]);
                        // Blocks the calling thread 100 ms per package. Here that is a worker
                        // thread.
                        SystemClock.sleep(100L);
                    }
                }
            }
        }
    }

    private View showCleanToast(Context context, long availableMemory, long total) {

        // Freed megabytes: with 800 before and 950 after, current is 150 and is formatted into the
        // clean_toast string; 0 or a drop shows the not-cleaned message instead.
        long current = availableMemory - total;

        // A toast from an earlier clean is cancelled and reused rather than replaced.
        if (this.toast != null) {
            this.toast.cancel();
        } else {
            this.toast = new Toast(context);
        }

        View layout = LayoutInflater.from(context).inflate(
                R.layout.process_clean_toast, null);
        TextView clean_toast = (TextView) layout.findViewById(R.id.not_cleaned_message);
        View cleaned_message = layout.findViewById(R.id.cleaned_message);
        if (current > 0) {
            String currentString = context.getResources().getString(
                    R.string.clean_toast);
            currentString = String.format(currentString, current);
            TextView clean_toast_temp = (TextView) layout
                    .findViewById(R.id.clean_toast);
            clean_toast_temp.setText(Html.fromHtml(currentString));
        } else {
            cleaned_message.setVisibility(View.GONE);
            clean_toast.setVisibility(View.VISIBLE);
            layout.requestLayout();
        }

        // Only duration, view and position are set; show() is not called in this method.
        this.toast.setDuration(this.toast.LENGTH_SHORT);
        this.toast.setView(layout);
        this.toast.setGravity(49, 0, 200);
        return layout;
    }

    private void showCleanToastDelayed(Context context, long availableMemory,
                                       long total) {
        showCleanToast(context, availableMemory, total);
        // A RemoteShowRunnable for this activity is posted 500 ms after the toast has been
        // configured.
        handler.postDelayed(new RemoteShowRunnable(this), 500);
    }
}
