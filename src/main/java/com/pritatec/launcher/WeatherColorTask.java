/*
 * Off the UI thread, averages a bitmap's color, picks black or white weather text from it,
 * broadcasts the choice, stores it under the same key and recycles the bitmap.
 */
package com.pritatec.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.pritatec.launcher.ui.color.AverageColor;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.widget.weather.WeatherWidget;

class WeatherColorTask extends AsyncTask<Void, Void, Void> {
    final Bitmap bitmap;
    final LauncherApplication application;

    WeatherColorTask(LauncherApplication LauncherApplication, Bitmap bitmap) {
        this.application = LauncherApplication;
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return computeTextColor(params);
    }

    protected Void computeTextColor(Void... params) {
        AverageColor averageColor = new AverageColor(bitmap);

        try {
            int backgroundColor, textColor;

            backgroundColor = (Integer) averageColor.run();

            // setup colors
            int color1 = Color.parseColor("#000000"); // Black
            int color2 = Color.parseColor("#ffffff"); // White

            // The compare is on the signed ARGB int, so colors order by their bytes from alpha
            // down; values under the threshold get white text, others black.
            if (backgroundColor < -3875876) {
                textColor = color2;
            } else {
                textColor = color1;
            }

            Intent intent = new Intent(WeatherWidget.ACTION_TEXT_COLOR);
            intent.putExtra("WeatherTextColor", textColor);
            application.sendBroadcast(intent);

            AppPref.getInstance(application).putInt("WeatherTextColor", textColor);

            // The application's shared wallpaperBitmap is never recycled here; any other bitmap is
            // recycled once used.
            if ((bitmap != null) && (bitmap != application.wallpaperBitmap)) {
                bitmap.recycle();
            }

        } catch (Exception exception) {
            // An exception before the broadcast means no color is sent or saved and the bitmap is
            // not recycled.
            exception.printStackTrace();
        }
        return null;
    }
}
