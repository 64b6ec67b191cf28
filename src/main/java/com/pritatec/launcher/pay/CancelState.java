/*
 * Cashier page that shows the amount picked on the recharge page and either hands a pay type to
 * the activity or backs out. amount reads that value from the PaymentState found by page id, so
 * both this page and PayingState depend on the recharge page still being on the stack.
 */
package com.pritatec.launcher.pay;

import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * The cashier: the amount due, a pay type to pay it with, or cancel.
 */
class CancelState extends BasePage implements View.OnClickListener {

    /** The amount chosen on the recharge page under the cashier. */
    static int amount(WalletActivity activity) {
        // Falls back to 0 when no recharge page is on the stack.
        PaymentState payment = (PaymentState) activity.findPageById(R.id.wallet_payment);
        return payment != null ? payment.amount : 0;
    }

    @Override
    public int getPageId() {
        return R.id.wallet_cashier;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_cashier;
    }

    @Override
    protected void onCreateView(View view) {
        ((TextView) view.findViewById(R.id.cashier_amount)).setText(
                activity.getString(R.string.cashier_amount, amount(activity)));
        view.findViewById(R.id.cashier_alipay).setOnClickListener(this);
        view.findViewById(R.id.cashier_wechat).setOnClickListener(this);
        view.findViewById(R.id.cashier_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cashier_cancel) {
            // Cancel goes through the activity's back handling, exactly like the back key.
            activity.onBackPressed();
        } else {
            // Any other click is one of the two pay buttons: Alipay maps to 0, WeChat to 1,
            // matching PayingState's payType.
            activity.startPayment(id == R.id.cashier_alipay ? 0 : 1);
        }
    }
}
