/*
 * Shows an update prompt built from an UpdateResponse passed in the "updateInfo" extra, and closes
 * at once if the extra is missing. A forced-update marker in the update log is removed before
 * display; when it is found, the cancel button and checkbox are hidden and a warning is shown.
 * Every finish stores today's day of the year as the last prompt day and clears the application
 * flag that onCreate set. The back key is consumed, so the prompt cannot be dismissed with it.
 * Ticking the checkbox stores in the "update" preferences that this version should not be offered
 * again.
 */
package com.pritatec.launcher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.StatsReporter;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class UpdateActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private View contentLayout;
    private TextView tipsView;
    private TextView smallTitleView;
    private TextView titleView;

    private Button okButton;
    private Button cancelButton;
    private CheckBox checkBox;

    UpdateResponse updateResponse;
    File downloadedFile;
    private String updateLog;
    private boolean forcedUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_main);
        if (getIntent().hasExtra("updateInfo")) {
            updateResponse = (UpdateResponse) getIntent().getSerializableExtra("updateInfo");
            // Must run before initViews, because it sets updateLog, which initViews puts into
            // tipsView.
            forcedUpdate = stripForcedMarker(updateResponse.updateLog);
            initViews();
            showContent();
            ((LauncherApplication) getApplication()).setFlagS(true);
        } else {
            // Leaving without the extra still goes through the overridden finish, so the
            // last-prompt day is recorded.
            finish();
        }
    }

    @Override
    public void finish() {
        LauncherApplication launcherApplication = (LauncherApplication) this.getApplication();
        // 设置当前时间 ，最后一次询问更新日期
        Time now = new Time();
        now.setToNow();
        // yearDay is the day of the year, counted from 0.
        launcherApplication.setLastDay(now.yearDay);
        launcherApplication.setFlagS(false);
        super.finish();
    }


    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.apps_buttom_in));
    }

    private void hideContent() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.apps_buttom_out);
        anim.setAnimationListener(new HideAnimationListener(this));
        contentLayout.startAnimation(anim);
    }

    /**
     * Returns true and stores the log without the marker when the marker occurs; for example
     * "Fixes[marker]" gives "Fixes". A null or marker-free log is stored unchanged and false is
     * returned.
     */
    private boolean stripForcedMarker(String log) {
        String marker = getResources().getString(R.string.update_ForcedUpdate);
        if (log != null && log.contains(marker)) {
            updateLog = log.replace(marker, "");
            return true;
        } else {
            updateLog = log;
            return false;
        }

    }

    private void initViews() {
        // Looks up an already downloaded file for this update; the result is only logged here.
        downloadedFile = UmengUpdateAgent.downloadedFile(this, updateResponse);
        StatsReporter.logDebug("KGLog", "umeng_update_file = " + downloadedFile);
        contentLayout = findViewById(R.id.update_content_layout);

        tipsView = (TextView) findViewById(R.id.update_tips);
        smallTitleView = (TextView) findViewById(R.id.update_small_title);
        titleView = (TextView) findViewById(R.id.update_title);
        cancelButton = (Button) findViewById(R.id.update_button_cancel);
        cancelButton.setOnClickListener(clickListener);
        okButton = (Button) findViewById(R.id.update_button_ok);
        okButton.setOnClickListener(clickListener);
        // 提示日志
        tipsView.setText(updateLog);
        String hintMsg = getString(R.string.update_small_Head) + updateResponse.version
                + getString(R.string.update_small_title);
        smallTitleView.setText(hintMsg);

        checkBox = (CheckBox) findViewById(R.id.update_check);
        checkBox.setOnCheckedChangeListener(this);

        // A forced update hides the cancel button and the opt-out checkbox, so only the OK button
        // is left.
        if (forcedUpdate) {
            cancelButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            titleView.setText(getString(R.string.update_forced_title));
            findViewById(R.id.update_warn).setVisibility(View.VISIBLE);
        }
    }


    private View.OnClickListener clickListener = new UpdateActionClickListener(this);



    /**
     * Plays the slide-out animation on the content panel; what happens when it ends is up to
     * HideAnimationListener.
     */
    protected void setupSystemUi() {
        hideContent();


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            checkBox.setTextColor(getResources().getColor(R.color.update_check_on));
        } else {
            checkBox.setTextColor(getResources().getColor(R.color.update_check_off));

        }
        // A ticked box stores isUpdate false, meaning this version is skipped, together with the
        // version string when a response is present.
        saveUpdatePrefs(this, !isChecked, updateResponse);
    }

    public void saveUpdatePrefs(Context context, boolean isUpdate,
                                UpdateResponse updateResponse) {
        SharedPreferences preferences = context.getSharedPreferences("update",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isUpdate", isUpdate);
        if (updateResponse != null) {
            editor.putString("version", updateResponse.version);
        }
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Returning true consumes back, so the prompt closes only through its buttons.
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
