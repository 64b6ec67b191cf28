package com.pritatec.launcher.theme.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

/** Keeps the upload page's price input within its digits, telling the user when input is cut. */
class PriceLengthFilter extends InputFilter.LengthFilter {
    final DiscoverUploadPage page;

    PriceLengthFilter(DiscoverUploadPage page, int max) {
        super(max);
        this.page = page;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
        if (kept != null) {
            ToastUtil.showToastRes(page.getContext(), R.string.upload_price_too_long).show();
        }
        return kept;
    }
}
