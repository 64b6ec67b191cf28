/*
 * Checks how WeatherEntity builds a day from a JSON answer. A full answer sets the stored day. A
 * second answer is then built with the stored day passed in; its fields read "None", its weather
 * code is 3200 and it has no weekday code. That second entity must keep the stored city, weather
 * and temperatures.
 */
package com.pritatec.launcher.widget.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Weather fetch: a day's answer is merged over the stored day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherEntityTest {

    @Test
    public void answerWithoutValuesKeepsStoredDay() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherEntity stored = new WeatherEntity(context,
                "{\"city\":\"Beijing\",\"weekday_code\":2,\"weather_code\":0,\"temperature\":\"30~18℃\",\"real_time_temperature\":\"25℃\"}", null);
        // The range "30~18℃" comes back low bound first with a spaced tilde, so 30 and 18 swap
        // places to give "18 ~ 30℃".
        assertEquals("18 ~ 30℃", stored.getTemperature());
        // The expected text is looked up through WeatherText for code 0 in the same context, not
        // written out here.
        assertEquals(WeatherText.getWeatherDescription(context, 0), stored.getWeather());

        WeatherEntity merged = new WeatherEntity(context,
                "{\"city\":\"None\",\"weather_code\":3200,\"temperature\":\"None\",\"real_time_temperature\":\"None\"}", stored);
        assertEquals("Beijing", merged.getCity());
        assertEquals(stored.getWeather(), merged.getWeather());
        assertEquals("18 ~ 30℃", merged.getTemperature());
        assertEquals("25℃", merged.getRealTimeTemperature());
    }
}
