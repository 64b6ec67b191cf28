/*
 * Base activity that plays a pop-in animation when it opens and a pop-out animation when it
 * finishes, with an empty animation for the other window.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;

import com.pritatec.launcher.R;

public class BaseAnimActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.pop_in, R.anim.none_anim);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.none_anim, R.anim.pop_out);
    }

}
