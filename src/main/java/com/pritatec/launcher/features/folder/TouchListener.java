package com.pritatec.launcher.features.folder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A tap on the market folder's grid where no app is closes the folder.
 */
class TouchListener implements View.OnTouchListener {
    final FolderMarket folder;

    TouchListener(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && ((GridView) v).pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
            folder.close(true);
            return true;
        }
        return false;
    }
}
