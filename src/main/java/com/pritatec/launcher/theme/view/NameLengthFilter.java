/*
 * The platform LengthFilter returns null when the edit fits and otherwise the part that fits,
 * which may be empty. Any non-null result therefore means input was cut, so the toast is shown
 * before that result is returned.
 */
package com.pritatec.launcher.theme.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

/** Keeps the upload page's name within its length, telling the user when input is cut. */
class NameLengthFilter extends InputFilter.LengthFilter {
    final DiscoverUploadPage page;

    NameLengthFilter(DiscoverUploadPage page, int max) {
        super(max);
        this.page = page;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
        if (kept != null) {
            ToastUtil.showToastRes(page.getContext(), R.string.upload_name_too_long).show();
        }
        return kept;
    }
}
