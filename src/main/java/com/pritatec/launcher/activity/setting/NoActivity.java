/*
 * An activity that finishes as soon as it is created, so it never shows any content.
 */
package com.pritatec.launcher.activity.setting;

import android.os.Bundle;

import com.pritatec.launcher.activity.BaseActivity;

/**
 * 无显示的Activity
 */
public class NoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
