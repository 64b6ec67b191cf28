/*
 * Builds the text the weather widget shows from resource strings. City names come from a location
 * result; weather descriptions, icon names and weekday names come from integer codes. getCityName
 * first adds a suffix to certain city names, and normalizeCityName, which LocateCallback runs on
 * that result, then removes one trailing city, county or area suffix, so the two work as a pair.
 * The code tables are plain switches that fall back to an empty string for unknown codes.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;

import com.pritatec.launcher.R;
import com.vendor.sdk.location.LocationResult;

/**
 * Static helpers only; an instance holds no state.
 */
public class WeatherText {
    public WeatherText() {
    }

    /**
     * Only a location whose country code is exactly "0" gets the adjustments below. Any other code
     * returns getCity() as it is, untrimmed.
     */
    public static String getCityName(Context context, LocationResult citycode) {
        String cityName = "";
        if(citycode.getCountryCode().equals("0")) {
            cityName = citycode.getCity().trim();
            // Names equal to weather_shashi or weather_jingshi take the weather_city suffix. Every
            // other trimmed name is checked against the area and county lists in turn.
            if(!cityName.equals(getString(context, R.string.weather_shashi)) && !cityName.equals(getString(context, R.string.weather_jingshi))) {
                // Eight fixed names, compared after trimming, receive the weather_area suffix.
                if(cityName.equals(getString(context, R.string.weather_hushijiaoqu)) || cityName.equals(getString(context, R.string.weather_jianchaopingqu)) || cityName.equals(getString(context, R.string.weather_xiaodianqu)) || cityName.equals(getString(context, R.string.weather_huaiyinqu)) || cityName.equals(getString(context, R.string.weather_huaianqu)) ||  cityName.equals(getString(context, R.string.weather_huangshanqu)) || cityName.equals(getString(context, R.string.weather_huangshanfengjingqu)) || cityName.equals(getString(context, R.string.weather_chishanqu))) {
                    cityName += getString(context, R.string.weather_area);
                }
                else if(cityName.equals(getString(context, R.string.weather_jianpingxian)) || cityName.equals(getString(context, R.string.weather_wutaixian))) {
                    cityName += getString(context, R.string.weather_county);
                }
                else if(cityName.length() == 2 && cityName.lastIndexOf(getString(context, R.string.weather_county)) == 1) {
                    cityName += getString(context, R.string.weather_county);
                }
            }
            else {
                cityName += getString(context, R.string.weather_city);
            }
        }
        else {
            cityName = citycode.getCity();
        }

        return cityName;
    }

    /**
     * Undoes one suffix for country code "0". After trimming, if the city, county or area string
     * is found starting at the final character, that single character is cut off. Example: a
     * weather_shashi name that getCityName suffixed comes back as the trimmed original. A
     * one-character-plus-county name that getCityName doubled keeps one county character.
     */
    public static String normalizeCityName(Context context, LocationResult citycode, String cityName) {
        // Other country codes return the argument as given, without trimming.
        if(citycode.getCountryCode().equals("0")) {
            cityName = cityName.trim();
            int index = cityName.length();
            // An empty name skips the check. The lastIndexOf test is met only by a match that
            // begins at the last character.
            if(index > 0 && (cityName.lastIndexOf(getString(context, R.string.weather_city)) == index - 1 || cityName.lastIndexOf(getString(context, R.string.weather_county)) == index - 1 || cityName.lastIndexOf(getString(context, R.string.weather_area)) == index - 1)) {
                // Removes exactly one character, whichever of the three suffixes matched.
                return cityName.substring(0, cityName.length() - 1);
            }
        }

        return cityName;
    }

    /**
     * Maps weather codes 0 to 35 to localized descriptions. Any other code, including negatives,
     * leaves the empty string, so callers get blank text rather than an exception.
     */
    public static String getWeatherDescription(Context context, int code) {
        String weatherText = "";
        switch(code) {
            case 0: {
                weatherText = getString(context, R.string.weather_sunny);
                break;
            }
            case 1: {
                weatherText = getString(context, R.string.weather_yin);
                break;
            }
            case 2: {
                weatherText = getString(context, R.string.weather_fog);
                break;
            }
            case 3: {
                weatherText = getString(context, R.string.weather_haze);
                break;
            }
            case 4: {
                weatherText = getString(context, R.string.weather_cloudy);
                break;
            }
            case 5: {
                weatherText = getString(context, R.string.weather_s_rain);
                break;
            }
            case 6: {
                weatherText = getString(context, R.string.weather_m_rain);
                break;
            }
            case 7: {
                weatherText = getString(context, R.string.weather_l_rain);
                break;
            }
            case 8: {
                weatherText = getString(context, R.string.weather_w_rain);
                break;
            }
            case 9: {
                weatherText = getString(context, R.string.weather_storm_rain);
                break;
            }
            case 10: {
                weatherText = getString(context, R.string.weather_dong_rain);
                break;
            }
            case 11: {
                weatherText = getString(context, R.string.weather_s_snow);
                break;
            }
            case 12: {
                weatherText = getString(context, R.string.weather_m_snow);
                break;
            }
            case 13: {
                weatherText = getString(context, R.string.weather_l_snow);
                break;
            }
            case 14: {
                weatherText = getString(context, R.string.weather_dust);
                break;
            }
            case 15: {
                weatherText = getString(context, R.string.weather_smoke);
                break;
            }
            case 16: {
                weatherText = getString(context, R.string.weather_Jan);
                break;
            }
            case 17: {
                weatherText = getString(context, R.string.weather_thunder_shower);
                break;
            }
            case 18: {
                weatherText = getString(context, R.string.weather_rain_clip_snow);
                break;
            }
            case 19: {
                weatherText = getString(context, R.string.weather_night_sunny);
                break;
            }
            case 20: {
                weatherText = getString(context, R.string.weather_sandstorm);
                break;
            }
            case 21: {
                weatherText = getString(context, R.string.weather_big_storm);
                break;
            }
            case 22: {
                weatherText = getString(context, R.string.weather_night_to_sunny);
                break;
            }
            case 23: {
                weatherText = getString(context, R.string.weather_sun_to_sunny);
                break;
            }
            case 24: {
                weatherText = getString(context, R.string.weather_partly_cloudy);
                break;
            }
            case 25: {
                weatherText = getString(context, R.string.weather_scattered_showers);
                break;
            }
            case 26: {
                weatherText = getString(context, R.string.weather_local_thundershowers);
                break;
            }
            case 27: {
                weatherText = getString(context, R.string.weather_dispersion_thundershowers);
                break;
            }
            case 28: {
                weatherText = getString(context, R.string.weather_rain_or_sleet);
                break;
            }
            case 29: {
                weatherText = getString(context, R.string.weather_snow_or_sleet);
                break;
            }
            case 30: {
                weatherText = getString(context, R.string.weather_night_partly_cloudy);
                break;
            }
            case 31: {
                weatherText = getString(context, R.string.weather_during_day_partly_cloudy);
                break;
            }
            case 32: {
                weatherText = getString(context, R.string.weather_mix_rain_hail);
                break;
            }
            case 33: {
                weatherText = getString(context, R.string.weather_nigh_mostof_partly_cloudy);
                break;
            }
            case 34: {
                weatherText = getString(context, R.string.weather_most_cloudy_day);
                break;
            }
            case 35: {
                weatherText = getString(context, R.string.weather_areas_of_storm);
                break;
            }
        }

        // Every case ends in break, so only the single matching case sets the text.
        return weatherText;
    }

    /**
     * Maps the same codes, 0 to 35, to icon names. Several codes share a name: 0, 19, 22 and 23
     * all give w_qing, and 24, 30, 31, 33 and 34 share w_duoyun with 4. Codes out of range give an
     * empty string.
     */
    public static String getWeatherIconName(int code) {
        String weatherIconName = "";
        switch(code) {
            case 0: {
                weatherIconName = "w_qing";
                break;
            }
            case 1: {
                weatherIconName = "w_yin";
                break;
            }
            case 2: {
                weatherIconName = "w_wu";
                break;
            }
            case 3: {
                weatherIconName = "w_mai";
                break;
            }
            case 4: {
                weatherIconName = "w_duoyun";
                break;
            }
            case 5: {
                weatherIconName = "w_xiaoyu";
                break;
            }
            case 6: {
                weatherIconName = "w_zhongyu";
                break;
            }
            case 7: {
                weatherIconName = "w_dayu";
                break;
            }
            case 8: {
                weatherIconName = "w_zhenyu";
                break;
            }
            case 9: {
                weatherIconName = "w_baoyu";
                break;
            }
            case 10: {
                weatherIconName = "w_dongyu";
                break;
            }
            case 11: {
                weatherIconName = "w_xiaoxue";
                break;
            }
            case 12: {
                weatherIconName = "w_zhongxue";
                break;
            }
            case 13: {
                weatherIconName = "w_daxue";
                break;
            }
            case 14: {
                weatherIconName = "w_fuchen";
                break;
            }
            case 15: {
                // Code 15 reuses the icon name of code 2.
                weatherIconName = "w_wu";
                break;
            }
            case 16: {
                weatherIconName = "w_yangsha";
                break;
            }
            case 17: {
                weatherIconName = "w_leizhenyu";
                break;
            }
            case 18: {
                weatherIconName = "w_yujiaxue";
                break;
            }
            case 19: {
                weatherIconName = "w_qing";
                break;
            }
            case 20: {
                weatherIconName = "w_shachenbao";
                break;
            }
            case 21: {
                weatherIconName = "w_tedabaoyu";
                break;
            }
            case 22: {
                weatherIconName = "w_qing";
                break;
            }
            case 23: {
                weatherIconName = "w_qing";
                break;
            }
            case 24: {
                weatherIconName = "w_duoyun";
                break;
            }
            case 25: {
                weatherIconName = "w_zhenyu";
                break;
            }
            case 26: {
                weatherIconName = "w_leizhenyu";
                break;
            }
            case 27: {
                weatherIconName = "w_leizhenyu";
                break;
            }
            case 28: {
                // Codes 28, 29 and 32 share w_yujiaxue with code 18.
                weatherIconName = "w_yujiaxue";
                break;
            }
            case 29: {
                weatherIconName = "w_yujiaxue";
                break;
            }
            case 30: {
                weatherIconName = "w_duoyun";
                break;
            }
            case 31: {
                weatherIconName = "w_duoyun";
                break;
            }
            case 32: {
                weatherIconName = "w_yujiaxue";
                break;
            }
            case 33: {
                weatherIconName = "w_duoyun";
                break;
            }
            case 34: {
                weatherIconName = "w_duoyun";
                break;
            }
            case 35: {
                weatherIconName = "w_baoyu";
                break;
            }
        }

        // Every case ends in break, so only the single matching case sets the name.
        return weatherIconName;
    }

    /**
     * Weekday 0 is Monday and 6 is Sunday, unlike java.util.Calendar, where Sunday is 1. Any value
     * outside 0 to 6 gives an empty string.
     */
    public static String getWeekdayName(Context context, int weekday) {
        String weekdayName = "";
        switch(weekday) {
            case 0: {
                weekdayName = getString(context, R.string.Monday);
                break;
            }
            case 1: {
                weekdayName = getString(context, R.string.Tuesday);
                break;
            }
            case 2: {
                weekdayName = getString(context, R.string.Wednesday);
                break;
            }
            case 3: {
                weekdayName = getString(context, R.string.Thursday);
                break;
            }
            case 4: {
                weekdayName = getString(context, R.string.Friday);
                break;
            }
            case 5: {
                weekdayName = getString(context, R.string.Saturday);
                break;
            }
            case 6: {
                weekdayName = getString(context, R.string.Sunday);
                break;
            }
        }

        return weekdayName;
    }

    /**
     * Resolves a string resource through the context's current resources, so the text follows the
     * active locale.
     */
    private static String getString(Context context, int stringID) {
        return context.getResources().getString(stringID);
    }
}
