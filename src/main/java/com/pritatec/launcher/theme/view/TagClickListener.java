package com.pritatec.launcher.theme.view;

import android.view.View;
import android.widget.TextView;

/** A tap on a tag of the upload page selects it, or unselects a selected one. */
class TagClickListener implements View.OnClickListener {
    final DiscoverUploadPage page;

    TagClickListener(DiscoverUploadPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.setTagSelected((TextView) v, !Boolean.TRUE.equals(v.getTag()));
    }
}
