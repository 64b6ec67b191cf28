package com.pritatec.launcher.ui.switcher.b;

import android.content.Context;

import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.ui.switcher.service.FloatService;

/**
 * Controls the float service's window while it is shown: listens for the switcher's close, alpha
 * and WeChat/QQ broadcasts and applies them to the service's panel.
 */
public class FloatWindowController {
    private Context context;
    private FloatActionReceiver receiver;

    public FloatWindowController(Context context, FloatService service) {
        this.context = context;
        this.receiver = new FloatActionReceiver(service);
    }

    public void show() {
        ActionReceiverRegistrar.registerSwitcherActions(context, receiver);
    }

    public void hide() {
        context.unregisterReceiver(receiver);
    }
}
