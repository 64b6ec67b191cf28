package com.pritatec.launcher.pay;

import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.pay.entity.CashRecordInfo;
import com.pritatec.launcher.pay.entity.WalletInfo;
import com.pritatec.launcher.util.ToastUtil;

/**
 * The wallet: the coin balance and the cash records from the server, and the way to recharge.
 */
class WalletState extends BasePage implements WalletController, View.OnClickListener {
    private TextView balanceText;
    private LinearLayout recordList;
    private TextView emptyText;

    @Override
    public int getPageId() {
        return R.id.wallet_state;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_wallet;
    }

    @Override
    protected void onCreateView(View view) {
        balanceText = (TextView) view.findViewById(R.id.wallet_balance);
        recordList = (LinearLayout) view.findViewById(R.id.wallet_records);
        emptyText = (TextView) view.findViewById(R.id.wallet_empty);
        view.findViewById(R.id.wallet_back).setOnClickListener(this);
        view.findViewById(R.id.wallet_recharge).setOnClickListener(this);
    }

    @Override
    public void attach(android.view.ViewGroup container) {
        super.attach(container);
        new WalletLoader(activity).load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wallet_back) {
            activity.onBackPressed();
        } else {
            PaymentState payment = new PaymentState();
            activity.addPage(payment);
            activity.showPage(payment);
        }
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        ToastUtil.makeText(R.string.wallet_busy).show();
    }

    @Override
    public void onWalletLoaded(WalletInfo wallet) {
        if (wallet == null || !wallet.success) {
            ToastUtil.makeText(wallet == null ? activity.getString(R.string.network_error) : wallet.message).show();
            return;
        }
        balanceText.setText(activity.getString(R.string.wallet_balance, wallet.mi_coin, wallet.rmb));
        recordList.removeAllViews();
        if (wallet.records != null) {
            for (CashRecordInfo record : wallet.records) {
                TextView row = new TextView(activity);
                row.setPadding(0, 12, 0, 12);
                row.setText(activity.getString(R.string.wallet_record,
                        DateFormat.format("yyyy-MM-dd", record.getTime() * 1000L), record.getMi_coin(), record.getRmb(),
                        activity.getString(record.getSettlement() == 1 ? R.string.wallet_settled
                                : record.getAudit() == 1 ? R.string.wallet_audited : R.string.wallet_auditing)));
                recordList.addView(row);
            }
        }
        emptyText.setVisibility(recordList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
