package com.pritatec.launcher.features.touch;

import android.view.KeyEvent;
import android.view.View;

/**
 * Arrow-key navigation over icons: a pressed arrow key moves the focus to the nearest focusable
 * view in that direction.
 */
public final class KeyHandler {

    private KeyHandler() {
    }

    /** Returns true when the key moved the focus. */
    public static boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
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

    /** The same navigation; the orientation is the one the key came in. */
    public static boolean handleKeyEvent(View v, int keyCode, KeyEvent event, int orientation) {
        return handleKeyEvent(v, keyCode, event);
    }
}
