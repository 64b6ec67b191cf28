package com.sohu.newsclientshare.utils;

import android.content.Intent;

/**
 * Receives the activity results that CommonDialogFragment.onActivityResult forwards, set through
 * setOnActivityResultData.
 */
public interface CommonDialogFragment$OnActivityResultData {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
