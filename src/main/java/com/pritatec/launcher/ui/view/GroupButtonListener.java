package com.pritatec.launcher.ui.view;

import android.widget.CompoundButton;

/**
 * Tells an MRadioGroup that one of its buttons changed.
 */
class GroupButtonListener implements CompoundButton.OnCheckedChangeListener {
    private final MRadioGroup group;

    GroupButtonListener(MRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        group.onButtonChecked(buttonView, isChecked);
    }
}
