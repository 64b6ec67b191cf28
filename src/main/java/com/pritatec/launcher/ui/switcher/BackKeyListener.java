/*
 * The back key collapses the switcher and consumes the event only while its panel is shown; other
 * keys, and back while hidden, return false so the view passes them on.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final SwitcherFloatView owner;

    BackKeyListener(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (owner.viewShown) {
                    owner.collapse();
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
