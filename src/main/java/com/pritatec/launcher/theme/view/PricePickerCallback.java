/*
 * Takes the first of the dialog's entered strings. Only a valid price is stored on the page, shown
 * with the page's price suffix, and followed by closing the dialog. An invalid entry leaves the
 * dialog open and shows a toast.
 */
package com.pritatec.launcher.theme.view;

import android.text.TextUtils;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.dialog.ListDialog;
import com.pritatec.launcher.ui.dialog.PasswordDialogListener;
import com.pritatec.launcher.util.ToastUtil;

/** Takes the price typed into the upload page's price dialog: a whole number of at least 1. */
class PricePickerCallback implements PasswordDialogListener {
    final DiscoverUploadPage page;
    final ListDialog dialog;

    PricePickerCallback(DiscoverUploadPage page, ListDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onDialogOption(int id, String[] strings) {
        String input = strings != null && strings.length > 0 ? strings[0] : null;
        int price = 0;
        if (!TextUtils.isEmpty(input)) {
            try {
                // Blank, non-numeric or out-of-int-range input all become 0 and are refused below.
                // For example, " 5 " trims to 5 and is kept, while "0" and "-3" are refused.
                price = Integer.parseInt(input.trim());
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        if (price < 1) {
            ToastUtil.showToastRes(page.getContext(), R.string.upload_price_invalid).show();
            return;
        }
        page.price = price;
        page.priceText.setText(price + page.priceStr);
        dialog.dismiss();
    }

    @Override
    public void unlock(String input) {
    }

    @Override
    public void onCloseRequested() {
        dialog.dismiss();
    }
}
