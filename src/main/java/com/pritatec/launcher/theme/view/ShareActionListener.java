/*
 * Turns the share outcome into a toast. Success and error each show their own string whatever the
 * platform id, and a cancel shows nothing.
 */
package com.pritatec.launcher.theme.view;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.share.ShareListener;
import com.pritatec.launcher.util.ToastUtil;

/** Tells how sharing a wallpaper detail ended. */
class ShareActionListener implements ShareListener {
    final DiscoverWallpaperDetailPage page;

    ShareActionListener(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onShareComplete(int platformId) {
        ToastUtil.showToastRes(page.getContext(), R.string.share_success).show();
    }

    @Override
    public void onShareError(int platformId, Throwable t) {
        ToastUtil.showToastRes(page.getContext(), R.string.share_fail).show();
    }

    @Override
    public void onShareCancel(int platformId) {
    }
}
