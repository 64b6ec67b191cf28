package com.pritatec.launcher.theme.view;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/** Adds the tag typed into the upload page's new-tag dialog, selected; an empty one is dropped. */
class NewTagListener implements DialogInterface.OnClickListener {
    final DiscoverUploadPage page;
    final EditText input;

    NewTagListener(DiscoverUploadPage page, EditText input) {
        this.page = page;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tag = input.getText().toString().trim();
        if (!TextUtils.isEmpty(tag)) {
            page.setTagSelected(page.addTag(tag), true);
        }
    }
}
