/*
 * A ProgressBar forced into indeterminate mode, so it spins without a progress value.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning circle shown while a page loads.
 */
public class CircularProgressView extends ProgressBar {

    public CircularProgressView(Context context) {
        // Goes through the two-argument constructor so setIndeterminate runs for both
        // constructors.
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
