/*
 * Runs the wallet screen around a PayManager and a page controller, opens payment and cashier
 * pages on request, and reacts to payment results delivered over EventBus. The PayManager built in
 * onCreate with a WalletListener reports its state. While that state is -1, touches are consumed.
 * The loading dialog shown on success stays until hideLoading is called.
 */
package com.pritatec.launcher.pay;

import android.os.Bundle;
import android.view.MotionEvent;

import com.pritatec.launcher.activity.BaseFragmentActivity;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.pay.entity.PayOrderEvent;
import com.pritatec.launcher.pay.manager.PayCallback;
import com.pritatec.launcher.pay.manager.PayManager;
import com.pritatec.launcher.ui.dialog.LoadingDialog;
import com.pritatec.launcher.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseFragmentActivity {

    /**
     * Each call adds a fresh PayingState for the given pay type and brings it to the front.
     */
    public void startPayment(int payType) {
        PayingState payingState = new PayingState(payType);
        addPage(payingState);
        showPage(payingState);
    }

    public PayManager getPayManager() {
        return payManager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // state -1: a request is running, touches are consumed here
        if (payManager.getState() == -1) {
            // Only a down event reaches the controller, and only while no loading dialog is up, so
            // a gesture is forwarded once per press.
            if (loadingDialog == null && ev.getAction() == MotionEvent.ACTION_DOWN) {
                controller.handleTouchEvent(ev);
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Built at field initialisation with this activity, before onCreate, and handed to PayManager
     * there.
     */
    private PayCallback payListener = new WalletListener(this);
    /**
     * Null until onCreate runs, so getPayManager returns null before then.
     */
    private PayManager payManager;
    /**
     * Root page chosen in onCreate; it also receives the forwarded down events.
     */
    WalletController controller;

    /**
     * Each call adds and shows a new CancelState page.
     */
    public void showCashierPage() {
        CancelState cancelState = new CancelState();
        addPage(cancelState);
        showPage(cancelState);
    }

    private LoadingDialog loadingDialog;

    /**
     * At most one dialog exists through this method; a second call while one is shown does
     * nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Clearing the field lets dispatchTouchEvent forward down events again and lets showLoading
     * build a new dialog.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(0xFF0E86FF);
        // Registered here and unregistered in onDestroy, so onEvent only fires between the two.
        EventBus.getDefault().register(this);
        payManager = new PayManager(payListener);
        // A true ToPayment extra opens PaymentState as the root page, otherwise WalletState.
        // Either one must be a LauncherPage or the cast fails.
        boolean payment = getIntent().getBooleanExtra("ToPayment", false);
        if (payment)
            controller = new PaymentState();
        else
            controller = new WalletState();
        setRootPage((LauncherPage) controller);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Code 0 means success, -1 failure and -2 cancel; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayOrderEvent event) {
        switch (event.code) {
            case 0:
                ToastUtil.makeText("支付成功").show();
                // On success, a PayingState on top is popped first, then the loading dialog covers
                // payManager.refresh.
                if (getCurrentPage() instanceof PayingState) onBackPressed();
                showLoading();
                payManager.refresh();
                break;
            case -1:
                ToastUtil.makeText("支付失败，请稍后再试").show();
                break;
            case -2:
                ToastUtil.makeText("您已取消支付").show();
                break;
            default:
        }
    }
}
