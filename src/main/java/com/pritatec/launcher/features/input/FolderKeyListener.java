package com.pritatec.launcher.features.input;

import android.view.KeyEvent;
import android.view.View;

/**
 * Arrow keys on an icon of a folder grid move the focus to the icon next to it in that direction.
 */
public class FolderKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int direction;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            direction = View.FOCUS_LEFT;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            direction = View.FOCUS_RIGHT;
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            direction = View.FOCUS_UP;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            direction = View.FOCUS_DOWN;
            break;
        default:
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        View next = v.focusSearch(direction);
        return next != null && next.requestFocus(direction);
    }
}
