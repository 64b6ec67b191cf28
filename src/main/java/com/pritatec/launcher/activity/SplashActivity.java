package com.pritatec.launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.guide.NewSplashView;

/**
 * First-run splash: shows the animated logo, then the choice of two wallpapers, and starts the
 * launcher with the chosen one.
 */
public class SplashActivity extends Activity {

    /** Set once the splash has been through in this process; a second run skips the logo intro. */
    public static boolean launched;

    NewSplashView splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashimage_noad_layout);
        splashView = (NewSplashView) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        splashView.prepare();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            splashView.animateIn();
        }
    }

    public void finishSplash() {
        launched = true;
    }
}
