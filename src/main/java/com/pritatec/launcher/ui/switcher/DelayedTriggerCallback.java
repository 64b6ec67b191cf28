/*
 * When the delayed trigger fires, dims the float view unless its panel is shown at that moment.
 */
package com.pritatec.launcher.ui.switcher;

class DelayedTriggerCallback implements DelayedTrigger.TriggerListener {
    final SwitcherFloatView owner;

    DelayedTriggerCallback(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public void onTrigger() {
        if (!owner.viewShown) {
            owner.dimView();
        }
    }
}
