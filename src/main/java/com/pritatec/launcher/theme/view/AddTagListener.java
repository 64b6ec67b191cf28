/*
 * A click builds a single-line EditText and shows it in a dialog on the page's activity. OK hands
 * the page and the field to a NewTagListener, and Cancel only closes the dialog.
 */
package com.pritatec.launcher.theme.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.pritatec.launcher.R;

/** The upload page's "+" asks for a new tag, which is added selected. */
class AddTagListener implements View.OnClickListener {
    final DiscoverUploadPage page;

    AddTagListener(DiscoverUploadPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        EditText input = new EditText(page.activity);
        // Keeps Enter from putting a line break into the tag.
        input.setSingleLine();
        new AlertDialog.Builder(page.activity)
                .setTitle(R.string.upload_add_tag)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new NewTagListener(page, input))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
