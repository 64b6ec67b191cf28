package com.pritatec.launcher.activity;

/**
 * The ways a tip can be paid.
 */
enum PayType {
    WECHAT, ALIPAY
}
