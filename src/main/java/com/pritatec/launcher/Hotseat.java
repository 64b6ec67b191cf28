package com.pritatec.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dock at the bottom of the home screen: one row of cells whose items stay in place while the
 * pages scroll.
 */
public class Hotseat extends FrameLayout {
    /** Number of cells in the dock. */
    static final int CELL_COUNT = 4;

    Launcher launcher;
    private CellLayout content;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    CellLayout getLayout() {
        return content;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = (CellLayout) findViewById(R.id.layout);
        content.setGridSize(CELL_COUNT, 1);
    }
}
