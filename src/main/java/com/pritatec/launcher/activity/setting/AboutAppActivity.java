/*
 * Shows the about screen: the app version prefixed with V, a debug label that is visible only
 * while StatsReporter reports enabled, and the screen title.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.StatsReporter;

public class AboutAppActivity extends BaseActivity {
    private TextView versionView;
    private TextView debugView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_app);
        versionView = (TextView) findViewById(R.id.about_app_version_number);
        debugView = (TextView) findViewById(R.id.about_app_is_debug);
        // For example, a version name of 2.1 is shown as V2.1.
        String ver = "V" + AppUtils.getVersionName((Context) this);
        versionView.setText(ver);
        // GONE rather than INVISIBLE, so the label takes no space when hidden.
        if (StatsReporter.isEnabled()) {
            debugView.setVisibility(View.VISIBLE);
        } else {
            debugView.setVisibility(View.GONE);
        }

        setTitleBar(getString(R.string.setting_aboutapp_title_text));
    }
}
