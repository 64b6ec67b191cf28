/*
 * Lays a dimmed full-screen layer over the DIY editor, with a white colour picker strip along its
 * bottom. Each picked colour goes to the activity's setPanelColor, and onBackPressed removes the
 * layer. attach must run before either of them.
 */
package com.pritatec.launcher.screen.lockscreen.diy;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritatec.launcher.activity.DIYLockScreenActivity;

/**
 * The colour picker laid over the DIY editor when "add colour" is pressed; a picked colour goes
 * to the selected text, and back closes it.
 */
public class DiyOverlay implements PopColorPicketProgress.ColorListener {

    private ViewGroup parent;
    private FrameLayout layer;
    private DIYLockScreenActivity activity;

    public void attach(ViewGroup parent) {
        this.parent = parent;
        activity = (DIYLockScreenActivity) parent.getContext();
        layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        // The clickable layer takes all touches, so the editor underneath gets none while the
        // picker is open.
        layer.setClickable(true);
        PopColorPicketProgress picker = new PopColorPicketProgress(activity);
        picker.setBackgroundColor(Color.WHITE);
        picker.setColorListener(this);
        // The picker strip is 120 dp tall; at density 3.0 that is 360 px.
        int height = (int) (120 * activity.getResources().getDisplayMetrics().density);
        layer.addView(picker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onBackPressed() {
        // Before attach, parent is null, so there is nothing to remove.
        if (parent != null) {
            parent.removeView(layer);
        }
    }

    @Override
    public void onColorSelected(int color) {
        activity.setPanelColor(color);
    }
}
