package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK's result listener: how a QQ login or share reports back.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
