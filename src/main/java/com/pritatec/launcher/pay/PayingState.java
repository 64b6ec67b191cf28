/*
 * Shows which pay type is in progress and, as soon as it is attached, asks the activity's pay
 * manager to pay the cashier amount with it.
 */
package com.pritatec.launcher.pay;

import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * A payment under way with one pay type (0 Alipay, 1 WeChat): it starts the order when shown.
 */
class PayingState extends BasePage {
    final int payType;

    PayingState(int payType) {
        this.payType = payType;
    }

    @Override
    public int getPageId() {
        return R.id.wallet_paying;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_paying;
    }

    @Override
    protected void onCreateView(View view) {
        ((TextView) view.findViewById(R.id.paying_text)).setText(payType == 0 ? R.string.paying_alipay
                : R.string.paying_wechat);
    }

    @Override
    public void attach(android.view.ViewGroup container) {
        // The base attach must run first because it sets activity; the payment then starts at
        // attach time, before show, with the recharge page's amount or 0 if that page is gone.
        super.attach(container);
        activity.getPayManager().pay(payType, CancelState.amount(activity));
    }
}
