package com.pritatec.launcher.widget.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The weather of a city on one day, as text: city, date, weather, temperature range and current
 * temperature.
 */
public class Weather implements Parcelable {
    String city;
    String date;
    String weather;
    String temperature;
    String realTimeTemperature;

    public static final Parcelable.Creator<Weather> CREATOR = new WeatherCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as WeatherCreator reads. */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(city);
        parcel.writeString(date);
        parcel.writeString(weather);
        parcel.writeString(temperature);
        parcel.writeString(realTimeTemperature);
    }
}
