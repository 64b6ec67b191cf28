package com.pritatec.launcher.widget.weather;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** City search: the bundled city database is installed and searched through the city provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitySearchTest {

    @Test
    public void installedCityDatabaseIsSearchedByName() {
        Context context = RuntimeEnvironment.getApplication();
        // the app's database directory, which on a device is the fixed DB_PATH
        CityDbHelper.DB_PATH = context.getDatabasePath("weather_city.db").getParent() + "/";
        new CityDbHelper(context).installDatabase(context);

        Cursor cursor = context.getContentResolver().query(CityContract.CONTENT_URI, null,
                "name like ? ", new String[] {"%yang%"}, "_id asc ");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Chaoyang", cursor.getString(cursor.getColumnIndexOrThrow("name")));
        assertEquals("Beijing", cursor.getString(cursor.getColumnIndexOrThrow("district")));
        cursor.close();
    }
}
