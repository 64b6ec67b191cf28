/*
 * Receives a location fix for the weather service and turns it into the city that the widget shows
 * and that is saved in MessagePreferences.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Intent;
import android.text.TextUtils;

import com.pritatec.launcher.prefs.MessagePreferences;
import com.vendor.sdk.location.LocationListener;
import com.vendor.sdk.location.LocationResult;

class LocateCallback implements LocationListener {

        final WeatherService service;
        
        LocateCallback(WeatherService service) {
            super();
            this.service = service;
        }
        
        @Override
        public void onLocated(LocationResult location) {
            // A null fix, or one with an empty city or address, goes to sendLocationError and
            // nothing is saved.
            if(location == null || TextUtils.isEmpty(location.getCity()) || TextUtils.isEmpty(location.getAddress())) {
                service.sendLocationError();
            }
            else {
                // getCityName first adjusts the raw city, then normalizeCityName removes one
                // trailing suffix. The same result is stored as the located, chosen and shown
                // city.
                String cityName = WeatherText.normalizeCityName(this.service.getApplicationContext(), location, WeatherText.getCityName(this.service.getApplicationContext(),location));
                MessagePreferences.getPreferences().setLocateCity(cityName);
                MessagePreferences.getPreferences().setChoosenCity(cityName);
                MessagePreferences.getPreferences().setShowCityName(cityName);
                // The locate broadcast carries the city without a showTips extra. WeatherReceiver
                // sets the city on the widget and starts WeatherService with showTips true.
                Intent intent = new Intent("com.pritatec.launcher.locate");
                intent.putExtra("city", cityName);
                this.service.sendBroadcast(intent);
            }
            
            
        }
    }
