/*
 * Submits the category's search when the keyboard sends its search action or an Enter key event
 * arrives.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final WallpaperCategory category;

    SearchEditorActionListener(WallpaperCategory category) {
        this.category = category;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // && binds tighter than ||, so this means: the search action, or a non-null event whose
        // key is Enter.
        if (EditorInfo.IME_ACTION_SEARCH == actionId ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // A hardware Enter sends both down and up. Only the down, or an IME action with no
            // event, submits, so one press searches once while the up is still reported as
            // handled.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                category.submitSearch();
            }
            handled = true;
        }
        return handled;
    }
}
