package com.pritatec.launcher.model;

import android.content.Intent;
import android.view.ViewGroup;

/**
 * A tab or detail page hosted in an activity's container: the host attaches it, tells it when it
 * is shown, hidden or destroyed, passes it activity results and back presses, and finds it by id.
 */
public interface FragmentPage {
    int getFragmentID();

    void attach(ViewGroup container);

    void onShow();

    void onHide();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** @return true when the page handled the back press. */
    boolean handleBackPressed();

    void onDestroy();
}
