/*
 * A full-screen window that asks the system to dismiss the keyguard. It closes itself on the first
 * touch down, or when a broadcast with the action named in onCreate reaches its receiver. Back,
 * menu and home key presses are consumed.
 */
package com.pritatec.launcher.lockscreen_carousel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class DismissKeyguardActivity extends Activity {
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
    final int windowFlags = Integer.MIN_VALUE;
    final BroadcastReceiver closeReceiver = new KeyguardCloseReceiver(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (MotionEvent.ACTION_DOWN == ev.getAction()) {
            finish();
        }
        // The touch is still dispatched after finish is requested.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Window window = getWindow();
        // The flags are added before super.onCreate; a failure is only logged, and the activity
        // still starts.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.addFlags(Integer.MIN_VALUE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IntentFilter intentFilter = new IntentFilter("action_CLOSE_KEYGUARD_ACTICITY");
        // Registered here and unregistered in onDestroy.
        registerReceiver(closeReceiver, intentFilter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so it has no effect here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
