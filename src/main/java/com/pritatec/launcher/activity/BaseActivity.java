/*
 * Base activity that registers each instance with LauncherApplication for its whole lifetime,
 * adjusts the system UI on create, and reports page start/end and resume/pause to the analytics
 * agent. Subclasses also get setTitleBar to wire up a shared title bar layout.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.util.SmartBarUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so the application's list holds only live activities.
        LauncherApplication.addActivity(this);
        setupSystemUi();
    }

    private void setupSystemUi() {
        try {
            Window window = getWindow();
            // Looked up by reflection; if the field is missing, the exception skips everything
            // below, including the SmartBar handling.
            int flagOverride = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);
            window.addFlags(flagOverride);
            // Only on devices with a SmartBar is the navigation bar hidden, with a listener kept
            // on later visibility changes.
            if (SmartBarUtil.hasSmartBar()) {
                View decorView = getWindow().getDecorView();
                int uiOption = 2; // View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                 decorView.setSystemUiVisibility(uiOption);

                FullscreenUiListener listener = new FullscreenUiListener(this);
                decorView.setOnSystemUiVisibilityChangeListener(listener);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LauncherApplication.removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The page name is the runtime subclass name, so each screen is tracked separately;
            // failures are only printed.
            MobclickAgent.onPageStart(getClass().getName());
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPageEnd(getClass().getName());
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setTitleBar(String title) {
        View titleBarView = findViewById(R.id.common_title_bar);
        // Layouts without the shared title bar are left alone.
        if(titleBarView != null) {
            View backView = titleBarView.findViewById(R.id.common_title_back);
            // The back view gets a FinishOnClickListener bound to this activity.
            backView.setOnClickListener(new FinishOnClickListener(this));

            // The title text is looked up in the whole activity, not only inside the bar.
            TextView textView = (TextView)findViewById(R.id.common_title_text);
            textView.setText(title);
        }
    }
}
