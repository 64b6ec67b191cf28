package com.pritatec.launcher.activity;

import com.pritatec.launcher.pay.core.PayCallback;
import com.pritatec.launcher.pay.entity.PayOrderEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the end of a tip payment into a PayOrderEvent (0 paid, -1 failed, -2 cancelled),
 * keeping a paid order's id for the thank-you message.
 */
class RewardPayCallback implements PayCallback {
    final PlayingRewardActivity activity;

    RewardPayCallback(PlayingRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaySuccess(String orderId) {
        activity.orderId = orderId;
        EventBus.getDefault().post(new PayOrderEvent(0));
    }

    @Override
    public void onPayFailed(String orderId, int code) {
        EventBus.getDefault().post(new PayOrderEvent(code));
    }
}
