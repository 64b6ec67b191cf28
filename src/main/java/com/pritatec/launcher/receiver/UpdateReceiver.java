/*
 * Handles two launcher broadcasts: one starts an update check through the Umeng update agent, and
 * the other sets a flag on the application when the launcher is not the default. Check results
 * reach the inner listener, which records that a new version exists. When shouldShowUpdate allows
 * it, the listener also hands the response to the application and sets a second flag.
 */
package com.pritatec.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * Checks if a new version is available.
 */
public class UpdateReceiver extends BroadcastReceiver {

    public static String appUpdateAction = "com.pritatec.launcher.app_update";

    public static String defaultDeskAction = "com.pritatec.launcher.default_desk";

    /**
     * isUpdate in the "update" preferences defaults to true, which allows showing. When it is
     * false, showing is allowed only for a version other than the stored one. Example: stored
     * "2.0" with offer "2.0" returns false, while offer "2.1" returns true.
     */
    public boolean shouldShowUpdate(Context context, UpdateResponse updateInfo) {

        SharedPreferences updateLog =
                context.getSharedPreferences("update", Context.MODE_PRIVATE);

        // check version
        String lastVersion = updateLog.getString("version", "");

        boolean notPounce = updateLog.getBoolean("isUpdate", true);

        if (!notPounce && !lastVersion.equals(updateInfo.version))
            return true;

        return notPounce;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (appUpdateAction.equals(action)) {
            // The agent's own popup and its wifi-only limit are turned off, so results are handled
            // by the listener and checks run on any network.
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateListener(new UpdateListener(context
                    .getApplicationContext()));
            UmengUpdateAgent.update(context.getApplicationContext());
        } else if (defaultDeskAction.equals(action)) {
            LauncherApplication app = LauncherApplication.getInstance();
            boolean is_default = app.isDefaultLauncher();
            if (!is_default)
                app.setFlagT(true);
        }
    }

    class UpdateListener implements UmengUpdateListener {

        private Context context;

        public UpdateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
                // Only status 0 is acted on. It marks a new version as available even when
                // shouldShowUpdate holds the prompt back.
                case 0:

                    MessagePreferences.getPreferences().setHasNewVersion(true);

                    if (shouldShowUpdate(context, updateInfo)) {
                        LauncherApplication app = LauncherApplication.getInstance();
                        app.setUpdateHelper(updateInfo);
                        app.setFlagS(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
