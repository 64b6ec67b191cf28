package com.pritatec.launcher.ui.view;

/**
 * Hears which button of an MRadioGroup became checked.
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(MRadioGroup group, int checkedId);
}
