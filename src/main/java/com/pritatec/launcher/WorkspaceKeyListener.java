/*
 * Key listener that passes every key event to KeyHandler along with the view's current screen
 * orientation, and returns KeyHandler's result.
 */
package com.pritatec.launcher;

import android.view.KeyEvent;
import android.view.View;

import com.pritatec.launcher.features.touch.KeyHandler;

public class WorkspaceKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent e) {
        return KeyHandler.handleKeyEvent(v, keyCode, e, v.getResources().getConfiguration().orientation);
    }
}
