/*
 * Names the content URI of the weather city table that CityDao queries, plus the BaseColumns _id
 * name.
 */
package com.pritatec.launcher.widget.weather;

import android.net.Uri;
import android.provider.BaseColumns;

public class CityContract implements BaseColumns {
    // Database table
    public static final Uri CONTENT_URI = Uri
                .parse("content://com.pritatec.launcher.weather_city/city");
}
