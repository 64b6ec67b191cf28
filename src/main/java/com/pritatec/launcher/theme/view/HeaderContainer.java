/*
 * Only afterTextChanged does any work. An empty input sets the clear button to GONE, so it takes
 * no layout space; any text makes it VISIBLE.
 */
package com.pritatec.launcher.theme.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the discover search input's clear button while the input holds text. */
class HeaderContainer implements TextWatcher {
    final DiscoverFindWallpaperPage page;

    HeaderContainer(DiscoverFindWallpaperPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
