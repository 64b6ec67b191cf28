/*
 * Runnable that broadcasts the weather failure action through the service behind the given
 * handler. It attaches the service's errorMessage as the Tip extra only when that message is
 * non-empty. WeatherReceiver reacts to this action by ending the refresh and toasting the tip.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Intent;
import android.text.TextUtils;

class FailureBroadcaster implements Runnable {
    
    final WeatherService.ServiceHandler tip;
    
    FailureBroadcaster(WeatherService.ServiceHandler _tip) {
        tip = _tip;
    }

    @Override
    public void run() {
        Intent i = new Intent();
        if(!TextUtils.isEmpty(tip.service.errorMessage)) {
            i.putExtra("Tip", tip.service.errorMessage);
        }

        i.setAction("com.pritatec.launcher.widget.weather.failure");
        tip.service.sendBroadcast(i);
        
    }
}
