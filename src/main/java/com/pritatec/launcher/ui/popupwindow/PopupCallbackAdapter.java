/*
 * Adapts an options popup's item pick to a PopupCallback by passing on only the picked position;
 * the item text is dropped and dismissal is not reported.
 */
package com.pritatec.launcher.ui.popupwindow;

/**
 * Passes a MorePopupWindow's pick on to its PopupCallback.
 */
class PopupCallbackAdapter implements OptionsPopupWindow.OnItemSelectListener {
    private final PopupCallback callback;

    PopupCallbackAdapter(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelect(int position, String item) {
        callback.onMenuClick(position);
    }

    @Override
    public void onDismiss() {
    }
}
