package com.pritatec.launcher.ui.switcher.b;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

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
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionReceiverRegistrar.closeAction);
        intentFilter.addAction(ActionReceiverRegistrar.qqAction);
        intentFilter.addAction(ActionReceiverRegistrar.weixinAction);
        intentFilter.addAction(ActionReceiverRegistrar.setAlphaAction);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void hide() {
        context.unregisterReceiver(receiver);
    }
}
