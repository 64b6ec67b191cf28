package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pritatec.launcher.market.bean.RecommendApp;

/**
 * The details page of a market app that is not installed: an icon's intent names the app's
 * package and this class, with the app's download link, type, description and icon as extras.
 * It opens the market on the app's details, with the app's download button.
 */
public class AppDetailsActivity extends Activity {

    /** The intent that opens this page for an icon's intent that names an app's package and this class. */
    public static Intent createIntent(Context context, Intent appIntent, CharSequence title) {
        Intent intent = new Intent(appIntent);
        intent.setComponent(new ComponentName(context, AppDetailsActivity.class));
        intent.putExtra("package", appIntent.getComponent().getPackageName());
        if (title != null) {
            intent.putExtra("name", title.toString());
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        RecommendApp app = new RecommendApp();
        app.id = intent.getIntExtra("apk_id", 0);
        app.package_full_name = intent.getStringExtra("package");
        app.name = intent.hasExtra("name") ? intent.getStringExtra("name") : app.package_full_name;
        app.url = intent.getStringExtra("download_apk");
        app.type = intent.getIntExtra("apk_type", 0);
        app.describe = intent.getStringExtra("describe");
        app.icon = intent.getStringExtra("icon");
        Intent market = new Intent(this, MarketActivity.class);
        market.putExtra("Intent.RecommendApp", app);
        startActivity(market);
        finish();
    }
}
