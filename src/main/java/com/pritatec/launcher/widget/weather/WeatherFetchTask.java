package com.pritatec.launcher.widget.weather;

import android.os.AsyncTask;

import com.pritatec.launcher.prefs.MessagePreferences;

/**
 * Loads today's weather stored by the last fetch and shows it on the operator's widget.
 */
class WeatherFetchTask extends AsyncTask<Void, Void, IWeatherEntity> {
    final WeatherOperator operator;

    WeatherFetchTask(WeatherOperator operator) {
        this.operator = operator;
    }

    @Override
    protected IWeatherEntity doInBackground(Void... params) {
        return new WeatherEntity(operator.context, MessagePreferences.getPreferences().getWeather(), null);
    }

    @Override
    protected void onPostExecute(IWeatherEntity entity) {
        operator.applyWeather(entity);
    }
}
