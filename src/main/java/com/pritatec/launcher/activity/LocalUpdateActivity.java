/*
 * Shows an update prompt built from the UpdateResponse held by the application object, inside a
 * layout that a SplashView is also attached to. onCreate loads the response, wires one click
 * listener to both buttons and fills the texts in initViews. The content panel slides in when
 * setupSystemUi is called and slides out through dismissContent. In forced mode the cancel button
 * and checkbox are hidden, leaving takes three back presses, and finish ends the whole process.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.guide.OnSplashActionListener;
import com.pritatec.launcher.guide.SplashView;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class LocalUpdateActivity extends BaseActivity implements
        OnSplashActionListener {

    private View contentLayout;
    /**
     * Starts true and is never reassigned in this class, so initViews always takes the forced
     * branch.
     */
    private boolean forced = true;
    UpdateResponse updateResponse;
    File downloadedFile;
    private View.OnClickListener clickListener;
    private TextView tipsView;
    private TextView smallTitleView;
    private TextView titleView;
    private CheckBox checkBox;
    private Button okButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplication.removeActivity(this);
        setContentView(R.layout.update_main);
        // Must be loaded before initViews, which reads it for the downloaded file lookup, the
        // update log text and the version.
        updateResponse = ((LauncherApplication)getApplication()).getLocalUpdateHelper();
        clickListener = new LocalUpdateActionClickListener(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.update_main_layout);
        contentLayout = findViewById(R.id.update_content_layout);
        SplashView.attachTo(layout).setListener(this);
        // Moves the content panel to the front of its RelativeLayout siblings, so it is drawn over
        // them.
        contentLayout.bringToFront();
        initViews();
    }

    @Override
    public void setupSystemUi() {
        showContent();
    }

    @Override
    public void finish() {
        super.finish();
        // Kills the app's own process right after finishing, so closing this screen, including by
        // the third back press, ends everything running in that process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.apps_buttom_in));
    }

    private void hideContent() {
        Animation hideAnim = AnimationUtils.loadAnimation(this,
                R.anim.apps_buttom_out);
        // The slide-out only animates here; any follow-up once it ends belongs to the listener,
        // which is given this activity.
        hideAnim.setAnimationListener(new HideAnimationListener(this));
        contentLayout.startAnimation(hideAnim);
    }

    private void initViews() {
        downloadedFile = UmengUpdateAgent.downloadedFile(this, updateResponse);
        StatsReporter.logDebug("KGLog", "umeng_update_file = " + downloadedFile);
        tipsView = (TextView) findViewById(R.id.update_tips);
        smallTitleView = (TextView) findViewById(R.id.update_small_title);
        titleView = (TextView) findViewById(R.id.update_title);
        cancelButton = (Button) findViewById(R.id.update_button_cancel);
        cancelButton.setOnClickListener(clickListener);
        okButton = (Button) findViewById(R.id.update_button_ok);
        okButton.setOnClickListener(clickListener);
        tipsView.setText(updateResponse.updateLog);
        // Joins head text, version and tail text with no separators added; for example version 3.2
        // gives head + "3.2" + tail.
        String smallTitle = getString(R.string.update_small_Head)
                + updateResponse.version
                + getString(R.string.update_small_title);
        smallTitleView.setText(smallTitle);

        checkBox = (CheckBox) findViewById(R.id.update_check);
        // Forced updates remove the way out: no cancel button, no checkbox, a forced title and the
        // warning view shown, so only the OK button is left.
        if (forced) {
            cancelButton.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            titleView.setText(getString(R.string.update_forced_title));
            findViewById(R.id.update_warn).setVisibility(View.VISIBLE);
        }
    }

    protected void dismissContent() {
        hideContent();
    }

    /**
     * Counts back presses over the whole life of the activity and is never reset.
     */
    private int backPressCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                consume = true;
                backPressCount++;
                // The 1st and 2nd press show two different tips, the 3rd calls finish and so kills
                // the process, and any later press is swallowed with no effect.
                switch (backPressCount) {
                    case 1:
                        ToastUtil.showToastRes(this, R.string.update_backtips_1).show();
                        break;
                    case 2:
                        ToastUtil.showToastRes(this, R.string.update_backtips_2).show();
                        break;
                    case 3:
                        finish();
                        break;
                    default:
                        break;
                }
            }
                break;
        }
        // Back is always consumed above, so the default back handling never runs; only other keys
        // reach the base class.
        if (!consume) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
