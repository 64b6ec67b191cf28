/*
 * Holds a padded content frame with a centred spinner. The spinner shows only in the loading
 * state. The pull distance is stored as the content frame's bottom margin. hide and show switch
 * the content height between 0 and its natural size, and leave the margin alone.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Pull-up footer of XListView and the grids: its bottom margin grows as the user pulls past the
 * end of the list, and it shows a spinner while more items load.
 */
public class XListViewFooter extends LinearLayout {
    private final FrameLayout content;
    private final ProgressBar progressBar;
    /**
     * The state is kept for getState; only STATE_LOADING changes the display.
     */
    private FooterState state = FooterState.STATE_NORMAL;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.INVISIBLE);
        content.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setState(FooterState state) {
        this.state = state;
        // Every state other than STATE_LOADING hides the spinner, but it stays laid out as
        // INVISIBLE.
        progressBar.setVisibility(state == FooterState.STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
    }

    public FooterState getState() {
        return state;
    }

    public void setBottomMargin(int height) {
        // Negative margins are dropped without change, so the margin never goes below 0.
        if (height < 0) {
            return;
        }
        // The margin is set on the inner content frame, not on the footer itself, and
        // getBottomMargin reads it back from there.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.bottomMargin = height;
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /** Collapses the footer to no height. */
    public void hide() {
        // Sets only the height, so any bottom margin still adds space below.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
