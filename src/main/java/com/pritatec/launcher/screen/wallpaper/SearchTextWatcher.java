/*
 * Toggles the category's history panel from the search text. Emptying the field brings the history
 * back if the panel is hidden; any text hides it.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final WallpaperCategory category;

    SearchTextWatcher(WallpaperCategory category) {
        this.category = category;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length == 0) {
            // Refreshes only while the panel is hidden, so repeated empty-text changes don't
            // rebuild a panel that is already showing.
            if (category.historyPanel.getVisibility() == View.GONE) {
                category.refreshHistory();
            }
        } else {
            category.historyPanel.setVisibility(View.GONE);
        }
    }
}
