/*
 * A long press on a recent entry calls setEditLabelComplete on the owner and returns true, which
 * consumes the long press.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.View;

class RecentItemLongClickListener implements View.OnLongClickListener {
    final SwitcherFloatView owner;

    RecentItemLongClickListener(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public boolean onLongClick(View view) {
        owner.setEditLabelComplete();
        return true;
    }
}
