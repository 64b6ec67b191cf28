package com.pritatec.launcher.model;

import android.content.Intent;
import android.view.ViewGroup;

/**
 * A page shown as an overlay on an activity's content view and kept on its page stack
 * (BaseFragmentActivity): it attaches to the content, animates in and out, and gets the first
 * say on back presses.
 */
public interface LauncherPage {
    int getPageId();

    /** Adds the page's view to the given container. */
    void attach(ViewGroup container);

    /** Animates the attached page into view. */
    void show();

    /** Takes the page away, with its closing animation unless animation is off. */
    void close();

    void setAnimated(boolean animated);

    /**
     * @return true when the page is done and may leave the stack; false when it closes itself
     *         with an animation.
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
