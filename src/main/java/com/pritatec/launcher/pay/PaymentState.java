/*
 * Recharge page: the balance appears once a WalletLoader reports back through onWalletLoaded, and
 * a tapped amount is kept on the page before the cashier opens. As a WalletController,
 * handleTouchEvent only shows a busy toast.
 */
package com.pritatec.launcher.pay;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.pay.entity.WalletInfo;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Recharge: the balance and the amounts to buy; an amount goes on to the cashier.
 */
class PaymentState extends BasePage implements WalletController, View.OnClickListener {
    private TextView balanceText;
    /** The amount chosen, in coins. */
    int amount;

    @Override
    public int getPageId() {
        return R.id.wallet_payment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_payment;
    }

    @Override
    protected void onCreateView(View view) {
        balanceText = (TextView) view.findViewById(R.id.wallet_balance);
        view.findViewById(R.id.wallet_back).setOnClickListener(this);
        view.findViewById(R.id.payment_amount_6).setOnClickListener(this);
        view.findViewById(R.id.payment_amount_30).setOnClickListener(this);
        view.findViewById(R.id.payment_amount_98).setOnClickListener(this);
    }

    @Override
    public void attach(android.view.ViewGroup container) {
        super.attach(container);
        // As the root page (ToPayment) it reads the balance itself.
        if (activity.controller == this) {
            new WalletLoader(activity).load();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallet_back) {
            activity.onBackPressed();
            return;
        }
        // Any button other than back sets the amount: 6 or 30 for their ids, 98 for the remaining
        // one. CancelState.amount reads the value from this field.
        amount = id == R.id.payment_amount_6 ? 6 : id == R.id.payment_amount_30 ? 30 : 98;
        activity.showCashierPage();
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        ToastUtil.makeText(R.string.wallet_busy).show();
    }

    @Override
    public void onWalletLoaded(WalletInfo wallet) {
        // A null or unsuccessful result leaves the balance text as the layout set it.
        if (wallet != null && wallet.success) {
            // Both mi_coin and rmb are formatted into the one balance string.
            balanceText.setText(activity.getString(R.string.wallet_balance, wallet.mi_coin, wallet.rmb));
        }
    }
}
