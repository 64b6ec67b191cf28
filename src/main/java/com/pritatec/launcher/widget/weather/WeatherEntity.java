/*
 * Holds one city's weather as display strings plus numeric weekday and weather codes. It is built
 * by merging a JSON update into an optional earlier entity. The day, weather and icon texts are
 * derived from the codes through WeatherText, using the given Context. The same data can be
 * written out as JSON or into a Parcel.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Weather data of a city. */
public class WeatherEntity implements IWeatherEntity {

	String city;
	String date;
	String weather;
	String iconId;
	String temperature;
	String realTimeTemperature;
	String pm25;
	int weekdayCode;
	int weatherCode;

	public WeatherEntity() {
	}

	public WeatherEntity(Context context, String json, WeatherEntity old) {
		// Fields start empty and then take the old entity's values, so keys missing from the JSON
		// keep the previous reading.
		city = "";
		date = "";
		weather = "";
		iconId = "";
		temperature = "";
		realTimeTemperature = "";
		pm25 = "";
		weekdayCode = 0;
		weatherCode = 0;

		if (old != null) { // copy attributes from the old entity.
			city = old.city;
			date = old.date;
			weather = old.weather;
			iconId = old.iconId;
			temperature = old.temperature;
			realTimeTemperature = old.realTimeTemperature;
			pm25 = old.pm25;
			weekdayCode = old.weekdayCode;
			weatherCode = old.weatherCode;
		}

		try {
			// update with the new attributes.
			JSONObject weatherObject = new JSONObject(json);
			// The city is skipped if its trimmed value is "None" in any letter case. The other
			// text keys are skipped when their trimmed value contains "None", and that check is
			// case-sensitive.
			if (weatherObject.has("city") && !"None".equalsIgnoreCase(weatherObject.getString("city").trim())) {
				city = weatherObject.getString("city");
			}
			if (weatherObject.has("weekday_code")) {
				weekdayCode = weatherObject.getInt("weekday_code");
				// The day name is rebuilt from the code, so date and weekdayCode change together.
				date = WeatherText.getWeekdayName(context, weekdayCode);
			}
			if (weatherObject.has("weather_code")) {
				int weatherCode = weatherObject.getInt("weather_code");
				// Code 3200 leaves the previous weather code, text and icon unchanged.
				if (weatherCode != 3200) {
					this.weatherCode = weatherCode;
					weather = WeatherText.getWeatherDescription(context, this.weatherCode);
					iconId = WeatherText.getWeatherIconName(this.weatherCode);
				}
			}

			if (weatherObject.has("temperature") && !weatherObject.getString("temperature").trim().contains("None")) {
				temperature = formatTemperatureRange(weatherObject.getString("temperature"));
			}
			if (weatherObject.has("real_time_temperature")
					&& !weatherObject.getString("real_time_temperature").trim().contains("None")) {
				realTimeTemperature = weatherObject.getString("real_time_temperature");
			}

			if (weatherObject.has("pm25") && !weatherObject.getString("pm25").trim().contains("None")) {
				pm25 = weatherObject.getString("pm25");
			}
		} catch (JSONException e) {
			// A parse error stops the update where it happens: fields already read keep their new
			// values, and the rest keep the old or empty ones.
			e.printStackTrace();
		}
	}

	public String getCity() {
		return city;
	}

  @Override
  public void setCity(String city) {
    this.city = city;
  }

  public String getRealTimeTemperature() {
	  return realTimeTemperature;
	}

	public String getDate() {
		return date;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getIconId() {
		return iconId;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes weekday_code and weather_code, which the constructor reads back. The constructor does
	 * not read the date, weather or iconId keys; it rebuilds those texts from the codes.
	 */
	public String toJson() {
		JSONObject jsonWeather = new JSONObject();
		try {
			jsonWeather.put("city", city);
			jsonWeather.put("date", date);
			jsonWeather.put("weather", weather);
			jsonWeather.put("temperature", temperature);
			jsonWeather.put("real_time_temperature", realTimeTemperature);
			jsonWeather.put("iconId", iconId);
			jsonWeather.put("pm25", pm25);
			jsonWeather.put("weekday_code", weekdayCode);
			jsonWeather.put("weather_code", weatherCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonWeather.toString();
	}

	/**
	 * The Parcelable creator has to read these values in exactly this order.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(city);
		parcel.writeString(date);
		parcel.writeString(weather);
		parcel.writeString(temperature);
		parcel.writeString(realTimeTemperature);
		parcel.writeString(iconId);
		parcel.writeString(pm25);
		parcel.writeInt(weekdayCode);
		parcel.writeInt(weatherCode);
	}

	public static final Parcelable.Creator<WeatherEntity> CREATOR = new WeatherEntityCreator();

	public static String formatTemperatureRange(String temperatureStr) {
		String processedTemperature = "";
		try {
			// For example, "30~20℃" loses its ℃, splits into 30 and 20, and is reordered to "20 ~
			// 30℃". Text without "~", such as "25℃", is returned unchanged.
			String[] temperatures = temperatureStr.replace("℃", "").split("~");
			if (temperatures.length == 1) {
				return temperatureStr;
			}
			String minT = temperatures[0].trim();
			String maxT = temperatures[1].trim();
			int minTValue = Integer.parseInt(minT);
			int maxTValue = Integer.parseInt(maxT);
			if (minTValue > maxTValue) {
				processedTemperature = maxT + " ~ " + minT + "℃";
			} else {
				processedTemperature = minT + " ~ " + maxT + "℃";
			}
		} catch (Exception e) {
			// Non-numeric bounds make parseInt throw, so the result is the empty string.
			e.printStackTrace();
		}
		return processedTemperature;
	}
}
