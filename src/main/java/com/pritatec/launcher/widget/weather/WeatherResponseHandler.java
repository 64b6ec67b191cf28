/*
 * Turns the weather HTTP response into messages for WeatherService's handler. A status of 0 sends
 * message 18. Otherwise the today, second-day and third-day objects, each empty if absent, become
 * WeatherEntity instances built together with the last saved forecast for that day, and the
 * three-item list is sent as message 16. Parse errors, empty bodies and transport errors all call
 * sendLocationError, but only when showFailure is set.
 */
package com.pritatec.launcher.widget.weather;

import android.os.Message;
import android.text.TextUtils;

import com.pritatec.launcher.prefs.MessagePreferences;
import com.network.http.client.HttpClient2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherResponseHandler implements HttpClient2.Callback {
        /**
         * When false, every failure path is silent and no error reaches the service.
         */
        final boolean showFailure;
        final WeatherService service;
        
        WeatherResponseHandler(WeatherService service, boolean showFailure) {
            super();
            this.service = service;
            this.showFailure= showFailure;
        }
        
        @Override
        public void onSuccess(Object tag,String response) {
            if(!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only an explicit status of 0 stops parsing. A missing status or any other
                    // value, such as {"status":1,...}, is treated as a weather body.
                    if(json.has("status")) {
                        int status = json.getInt("status");
                        if(0 == status) {
                            service.handler.sendEmptyMessage(18);
                            return;
                        }
                    }

                    // A missing day object stays an empty JSON object, so its WeatherEntity is
                    // still built, from "{}".
                    JSONObject today = new JSONObject();
                    JSONObject secondDay = new JSONObject();
                    JSONObject thirdDay = new JSONObject();
                    if(json.has("today_weather")) {
                        today = json.getJSONObject("today_weather");
                    }

                    if(json.has("second_day_weather")) {
                        secondDay = json.getJSONObject("second_day_weather");
                    }

                    if(json.has("third_day_weather")) {
                        thirdDay = json.getJSONObject("third_day_weather");
                    }

                    // current_city is applied to today's entry only; without it, the city is an
                    // empty string.
                    String currentCity = "";
                    if(json.has("current_city")) {
                        currentCity = json.getString("current_city");
                    }

                    ArrayList<IWeatherEntity> weathers = new ArrayList<IWeatherEntity>();
                    // The inner entity is parsed from the JSON that WeatherReceiver saved for the
                    // same day after the previous refresh, and it is handed in alongside the new
                    // data for that day.
                    IWeatherEntity todayWeather = new WeatherEntity(this.service.getApplicationContext(), today.toString(), new WeatherEntity(this.service.getApplicationContext(), MessagePreferences.getPreferences().getWeather(), null));
                    todayWeather.setCity(currentCity);
                    IWeatherEntity secondDayWeather = new WeatherEntity(this.service.getApplicationContext(), secondDay.toString(), new WeatherEntity(this.service.getApplicationContext(), MessagePreferences.getPreferences().getWeatherOne(), null));
                    IWeatherEntity thirdDayWeather = new WeatherEntity(this.service.getApplicationContext(), thirdDay.toString(), new WeatherEntity(this.service.getApplicationContext(), MessagePreferences.getPreferences().getWeatherTwo(), null));
                    weathers.add(todayWeather);
                    weathers.add(secondDayWeather);
                    weathers.add(thirdDayWeather);
                    // obtainMessage takes a Message from the handler's pool; what and obj are set
                    // before it is sent.
                    Message message = this.service.handler.obtainMessage();
                    message.what = 16;
                    message.obj = weathers;
                    this.service.handler.sendMessage(message);
                }
                catch(JSONException e) {
                    // Reached when the body is not valid JSON, when status is not an int, or when
                    // a day value is not a JSON object.
                    if (this.showFailure) {
                        this.service.sendLocationError();
                    }
                    e.printStackTrace();
                }

                // Returning here keeps a non-empty body, parsed or failed, away from the
                // empty-response branch below.
                return;
            }
            if (this.showFailure) {
                this.service.sendLocationError();
            }
        }

        /**
         * Transport failures are reported the same way as bad bodies; the status code, failure
         * type and message are not used.
         */
        @Override
        public void onError(Object tag, int statusCode, int failureType, String errorMessage) {
            if (this.showFailure) {
                this.service.sendLocationError();
            }
        }
    }
