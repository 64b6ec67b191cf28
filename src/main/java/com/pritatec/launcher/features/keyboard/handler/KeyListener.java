package com.pritatec.launcher.features.keyboard.handler;

import android.view.KeyEvent;
import android.view.View;

import com.pritatec.launcher.features.touch.KeyHandler;

/**
 * Key listener of the icons in a folder: the arrow keys move the focus to the neighbouring icon.
 */
public class KeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyHandler.handleKeyEvent(v, keyCode, event);
    }
}
