/*
 * Parcelable creator that rebuilds Weather objects from a parcel and allocates Weather arrays; the
 * generic createFromParcel and newArray delegate to the typed readWeather and newWeatherArray.
 */
package com.pritatec.launcher.widget.weather;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherCreator implements Parcelable.Creator {
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return readWeather(source);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int i) {
        return newWeatherArray(i);
    }
    
    /**
     * Reads five strings in the fixed order city, date, weather, temperature, realTimeTemperature.
     * A parcel is read sequentially, so this order must match the order in which the fields were
     * written.
     */
    public Weather readWeather(Parcel source) {
        Weather weather = new Weather();
        weather.city = source.readString();
        weather.date = source.readString();
        weather.weather = source.readString();
        weather.temperature = source.readString();
        weather.realTimeTemperature = source.readString();
        return weather;
    }
    
    /**
     * Returns an array of size null slots for the parcel framework to fill.
     */
    public Weather[] newWeatherArray(int size) {
        return new Weather[size];
    }
}
