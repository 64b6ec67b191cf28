/*
 * Hosts a UserResourceView inside the kit_container frame and passes activity events on to it:
 * results that carry data, back presses, new intents and resumes. An intent holding a
 * "theme_entity" parcelable is handed to PluginManager during creation, before the view is built.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.theme.view.UserResourceView;
import com.pritatec.launcher.util.DisplayUtil;

public class UserResourceActivity extends BaseActivity implements View.OnClickListener {


    private FrameLayout container;
    private UserResourceView themeView;

    public UserResourceActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // super is not called, so only the view sees these results, and results without data
            // are dropped.
            themeView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Presses arriving while the activity is already finishing are ignored.
        if (!isFinishing()) {
            // Only a false from handleBack finishes the activity; a true leaves it open.
            if (!themeView.handleBack()) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctb_left_image:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rusource);
        if (getIntent().getParcelableExtra("theme_entity") != null) {
            PluginManager.getInstance().handleIntent(getIntent(), false);
        }

        DisplayUtil.setTranslucentStatus(this, true);
        if (getIntent().getParcelableExtra("theme_entity") != null) {
            PluginManager.getInstance().handleIntent(getIntent(), false);
        }

        DisplayUtil.setTranslucentStatus(this, true);


        findViewById(R.id.ctb_left_image).setOnClickListener(this);
        container = (FrameLayout) findViewById(R.id.kit_container);
        // Built last, after the title bar listener, and attached into the container.
        themeView = new UserResourceView(this);
        themeView.attachTo(container);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // themeView is null only until onCreate has assigned it.
        if (themeView != null) {
            themeView.handleNewIntent();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the content page on every resume, including return from another activity; a
        // sign-in made meanwhile replaces the prompt with the list.
        themeView.getContentPage().refreshPermission();
        themeView.getContentPage().refresh();
    }

}
