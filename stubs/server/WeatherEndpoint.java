// Part of the stand-in API server (see ApiServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * GET /miliLauncher/v1/weather/{city}/ (ApiUrls.weatherUrl + the URL-encoded city + "/"): the
 * three-day weather of a city of data/weather.json (name matched without case), as
 * {"status": 1, "current_city", "today_weather", "second_day_weather", "third_day_weather"}; each
 * day carries the city, weekday_code (0 = Monday) counted from the server's date, weather_code,
 * temperature, real_time_temperature and pm25. An unknown city answers {"status": 0}.
 */
class WeatherEndpoint implements Endpoint {
    private static final String[] DAYS = { "today_weather", "second_day_weather", "third_day_weather" };

    @Override
    public ApiResponse handle(ApiRequest request, DataStore data) throws Exception {
        String city = ApiRequest.decode(request.tail.replaceAll("/+$", "")).trim();
        JsonObject cities = data.json("weather.json").getAsJsonObject().getAsJsonObject("cities");
        String name = null;
        for (String key : cities.keySet()) {
            if (key.equalsIgnoreCase(city)) {
                name = key;
            }
        }
        JsonObject answer = new JsonObject();
        if (name == null) {
            answer.addProperty("status", 0);
            return ApiResponse.json(answer);
        }
        answer.addProperty("status", 1);
        answer.addProperty("current_city", name);
        JsonArray days = cities.getAsJsonObject(name).getAsJsonArray("days");
        // Calendar: Sunday = 1 ... Saturday = 7; the app's code: Monday = 0 ... Sunday = 6
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < DAYS.length && i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            day.addProperty("city", name);
            day.addProperty("weekday_code", (today + i) % 7);
            answer.add(DAYS[i], day);
        }
        return ApiResponse.json(answer);
    }
}
