/*
 * Runs the launcher against a local ApiServer that listens on a free port; before each test the
 * app's API host property is pointed at it and the URLs are rebuilt. The first test follows a city
 * picked from the widget through the city search, then runs the WeatherService start the pick
 * caused and waits for the temperature on the widget. The second recreates the launcher and forces
 * a rebind, then counts the WeatherService starts that one city broadcast causes. Both tests start
 * the launcher through LauncherHost and drain the loopers with HostLoopers.idleAll.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.widget.weather.SearchCityActivity;
import com.pritatec.launcher.widget.weather.WeatherService;
import com.pritatec.launcher.widget.weather.WeatherWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * A city picked from the widget is fetched from the server and shown on the widget;
 * the widget's receivers go with its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and server.url() then reports the address
        // actually bound.
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        // This has to run after the property is set, so the URLs are built with this test's server
        // address.
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickedCityIsFetchedAndShownOnWidget() throws Exception {
        Launcher launcher = LauncherHost.start();
        WeatherWidget widget = (WeatherWidget) LauncherHost.placeWidget(launcher, 5);
        // first tap animates, the second opens the city search
        widget.findViewById(R.id.locationLayout).performClick();
        widget.findViewById(R.id.locationLayout).performClick();
        // The second tap is expected to leave the search screen as the next started activity.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());

        SearchCityActivity activity = Robolectric.buildActivity(SearchCityActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("Hangzhou");
        ListView results = (ListView) activity.findViewById(R.id.search_list_view);
        // The typed text runs the search, and exactly one result row is expected for it.
        assertEquals(1, results.getAdapter().getCount());
        // This clicks row 0 without a row view, which is enough to fire the list's item click
        // handling.
        results.performItemClick(null, 0, 0);
        // Idling lets the pick reach the widget before its city label is read.
        HostLoopers.idleAll();
        assertEquals("Hangzhou", ((TextView) widget.findViewById(R.id.city)).getText().toString());

        Intent fetch;
        // Other services may have been started first, so entries are skipped until the
        // WeatherService intent comes up; the loop relies on one being queued.
        do {
            fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!WeatherService.class.getName().equals(fetch.getComponent().getClassName()));
        // handleIntent runs the service's work directly on the test thread with the intent the
        // widget sent.
        Robolectric.buildIntentService(WeatherService.class, fetch).create().handleIntent();
        TextView temperature = (TextView) widget.findViewById(R.id.weather_temperature);
        // The result reaches the widget through posted work, so the loopers are idled up to 50
        // times until text appears.
        for (int i = 0; i < 50 && temperature.getText().length() == 0; i++) {
            HostLoopers.idleAll();
        }
        assertEquals("23", temperature.getText().toString());
        assertEquals("Hangzhou", ((TextView) widget.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void restartedAndReboundHomeScreenAsksForTheWeatherOncePerCityChange() {
        Launcher launcher = LauncherHost.start();
        LauncherHost.placeWidget(launcher, 5);
        launcher.recreate();
        HostLoopers.idleAll();
        Application app = RuntimeEnvironment.getApplication();
        // an icon size change binds the home screen's items, the widget too, anew
        app.sendBroadcast(new Intent("com.pritatec.launcher.action.LAUNCHER_ICON_SIZE_UPDATE"));
        HostLoopers.idleAll();
        // Starts caused by the recreate and the rebind are cleared, so only those caused by the
        // city broadcast below are counted.
        shadowOf(app).clearStartedServices();

        // what a city picked in the city search sends
        app.sendBroadcast(new Intent("com.pritatec.launcher.locate").putExtra("city", "Hangzhou"));
        HostLoopers.idleAll();
        int requests = 0;
        // This drains the whole queue of started services and counts only the WeatherService
        // starts among them.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
            if (WeatherService.class.getName().equals(started.getComponent().getClassName())) {
                requests++;
            }
        }
        // Exactly one request is expected even after the recreate and the rebind, so more than one
        // receiver answering the broadcast would fail here.
        assertEquals(1, requests);
    }
}
