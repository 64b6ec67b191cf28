/*
 * Keeps the switcher icon in step with the switcher state: the close action shows float_100 and
 * the open action shows float_bg, the same drawables setupView picks from LauncherApplication. Any
 * other action leaves the icon unchanged.
 */
package com.pritatec.launcher.widget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;

class ThemeChangeReceiver extends BroadcastReceiver {
    final SwithcerWidget switcherWidget;

    ThemeChangeReceiver(SwithcerWidget switcherWidget) {
        this.switcherWidget = switcherWidget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ActionReceiverRegistrar.closeAction)) {
            switcherWidget.setIcon(switcherWidget.getContext().getResources().getDrawable(R.drawable.float_100));
        }

        if (action.equals(ActionReceiverRegistrar.openAction)) {
            switcherWidget.setIcon(switcherWidget.getContext().getResources().getDrawable(R.drawable.float_bg));
        }

    }
}
