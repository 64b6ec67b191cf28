package com.pritatec.launcher.widget.weather;

import android.os.Parcelable;

/** Weather data of a city. */
public interface IWeatherEntity extends Parcelable {

	/**
	 * @return The name of the city.
	 */
	String getCity();

  void setCity(String city);

  String getRealTimeTemperature();
  /**
	 * @return Weather information in text.
	 */
	String getWeather();

	/**
	 * @return The icon identifier.
	 */
	String getIconId();

	/**
	 * Serializes the entity as a JSON object string, keyed as in WeatherEntity.toJson.
	 */
	String toJson();
}
