package com.pritatec.launcher.theme.view;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Hears how buying a paid wallpaper ended: once paid, the wallpaper counts as free for its detail
 * page and the setting menu opens; unpaid, the wallpaper stays unset.
 */
class PayCallback implements com.pritatec.launcher.pay.manager.PayCallback {
    final DiscoverWallpaperDetailPage page;

    PayCallback(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onPaySuccess(String orderId) {
        page.resetPrice();
        page.showMoreMenu();
    }

    @Override
    public void onPayFailed(String orderId, int code) {
        ToastUtil.showToastRes(page.getContext(), code == -2 ? R.string.buy_cancel : R.string.buy_fail).show();
    }
}
