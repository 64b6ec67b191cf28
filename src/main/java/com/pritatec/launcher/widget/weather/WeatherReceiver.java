/*
 * Receives the broadcasts that drive the weather widget and applies each one to it. Clock ticks
 * redraw the time, and a locate result sets the city and starts WeatherService with the alarm
 * action. A refresh result saves the three day forecasts to MessagePreferences and shows them. A
 * failure ends the refresh and may toast a tip, and the text color action recolors the widget.
 * Refresh and failure both call finishRefresh, so either outcome ends a pending refresh.
 */
package com.pritatec.launcher.widget.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pritatec.launcher.R;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.util.ToastUtil;

import java.util.List;

class WeatherReceiver extends BroadcastReceiver {
    
    final WeatherWidget widget;
    
    WeatherReceiver(WeatherWidget _widget) {
        super();
        widget = _widget;
    }

        /**
         * Receive broadcast message
         * 
         * @param context
         *            the context
         * 
         * @param intent
         *            the intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();

            // Both the minute tick and a manual clock change redraw the time.
            if (Intent.ACTION_TIME_TICK.equals(strAction)
                    || Intent.ACTION_TIME_CHANGED.equals(strAction)) {

                widget.updateTime();
            }

            if ("com.pritatec.launcher.locate".equals(strAction)) {
                System.out.println("ACTION_LOCATE!!!");
                String city = intent.getStringExtra("city");
                // showTips defaults to true when the sender omits it, as LocateCallback's
                // broadcast does, and it is forwarded to the service.
                boolean showTips = intent.getBooleanExtra("showTips", true);
                if (!TextUtils.isEmpty(city)) {
                    widget.setText(R.id.city, city);
                }

                // The service is started through the host context with the alarm action; showTips
                // is the only extra passed on.
                Intent i = new Intent(widget.hostContext.getBaseContext(),
                        WeatherService.class);
                i.putExtra("showTips", showTips);
                i.setAction("com.pritatec.launcher.widget.weather.alarm");

                widget.hostContext.startService(i);
            }

            if ("com.pritatec.launcher.widget.weather.refresh".equals(strAction)) {
                if (intent.hasExtra("weather")) {
                    List<IWeatherEntity> weathers = intent
                            .getParcelableArrayListExtra("weather");
                    // Entries 0, 1 and 2 are saved as today, the second day and the third day, the
                    // order WeatherResponseHandler builds the list in. The saved JSON becomes the
                    // per-day fallback that WeatherResponseHandler reads on the next response.
                    if (weathers != null) {
                        MessagePreferences
                                .getPreferences()
                                .setWeather(weathers.get(0).toJson());
                        MessagePreferences.getPreferences().setWeatherOne(
                                weathers.get(1).toJson());
                        MessagePreferences.getPreferences().setWeatherTwo(
                                weathers.get(2).toJson());
                        widget.showWeather(weathers);
                    }
                }
                
                // Runs even without a weather extra, so a refresh broadcast always clears the
                // refresh state.
                widget.finishRefresh();
            }
            
            // Sent by FailureBroadcaster; the tip is the service's error message and is toasted
            // only when present and non-empty.
            if ("com.pritatec.launcher.widget.weather.failure".equals(strAction)) {
                widget.finishRefresh();
                if (intent.hasExtra("Tip")){
                    String tips = intent.getStringExtra("Tip");
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtil.showToastText(context,tips).show();
                    }
                }
            }
            
            if (WeatherWidget.ACTION_TEXT_COLOR.equals(strAction)) {
                // Without a WeatherTextColor extra, the widget falls back to the white color
                // resource.
                int textcolor = intent.getIntExtra("WeatherTextColor", widget.getResources().getColor(R.color.white));
                widget.applyTextColor(textcolor);
            }
     
        }
}
