/*
 * Base activity that fades in quickly when created and fades out quickly on finish; each
 * transition pairs its fade with an empty animation for the other window.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;

import com.pritatec.launcher.R;

public class BaseFadeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.fade_in_more_fast, R.anim.none_anim);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none_anim, R.anim.fade_out_more_fast);
    }
}
