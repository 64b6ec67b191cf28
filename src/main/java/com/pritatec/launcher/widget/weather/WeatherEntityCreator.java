/*
 * Parcelable creator whose generic createFromParcel and newArray delegate to typed helpers that
 * read the WeatherEntity fields and allocate arrays.
 */
package com.pritatec.launcher.widget.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Create the WeatherEntity object and array.
 */
final class  WeatherEntityCreator implements Parcelable.Creator {
    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return readWeatherEntity(source);
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int i) {
        return newWeatherEntityArray(i);
    }

    /**
     * Reads seven strings, from city through pm25, then weekdayCode and weatherCode as ints. A
     * parcel is consumed in order, so the writer must use exactly this sequence or every later
     * field shifts.
     */
    public WeatherEntity readWeatherEntity(Parcel source) {
        WeatherEntity weather = new WeatherEntity();
        weather.city = source.readString();
        weather.date = source.readString();
        weather.weather = source.readString();
        weather.temperature = source.readString();
        weather.realTimeTemperature = source.readString();
        weather.iconId = source.readString();
        weather.pm25 =  source.readString();
        weather.weekdayCode = source.readInt();
        weather.weatherCode = source.readInt();
        return weather;
    }

    /**
     * Returns an array of size null slots for the parcel framework to fill.
     */
    public WeatherEntity[] newWeatherEntityArray(int size) {
        return new WeatherEntity[size];
    }

}
