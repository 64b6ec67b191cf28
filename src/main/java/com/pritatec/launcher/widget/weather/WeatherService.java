/*
 * Runs weather work on the IntentService worker thread and reports to the main thread through
 * ServiceHandler. Its codes are 16 for fetched data, 17 for no known city and 18 for failure. An
 * alarm intent fetches weather for a city taken from the intent, the chosen city or the located
 * city. A refresh intent sends a locate broadcast, and a flush intent, or a missing city,
 * registers a location callback. Fetched data goes out as a refresh broadcast carrying the
 * entities.
 */
package com.pritatec.launcher.widget.weather;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.util.StatsReporter;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.sdk.core.location.LocationCallback;
import com.sdk.core.location.LocationClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Service that fetches weather info. */
public class WeatherService extends IntentService {

	/**
	 * Assigned at the start of onHandleIntent, and sendLocationError sends through it, so an
	 * intent has to be handled before that call.
	 */
	ServiceHandler handler;
	/**
	 * Set on the main thread from a failure message, before FailureBroadcaster is posted.
	 */
	String errorMessage; // the error info of the weather updating failure.
	private static final String baseUrl = ApiUrls.weatherUrl;
	private LocationCallback locationListener;

	/** Constructor. */
	public WeatherService() {
		super("WeatherService");
	}

	/** Registers a location callback with the location client. */
	private void registerLocationListener() {
		locationListener = new LocateCallback(this);
		LocationClient.getInstance(this.getApplicationContext()).register(locationListener);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The handler runs on the main looper, so messages sent from this worker thread are
		// handled there.
		handler = new ServiceHandler(getMainLooper());
		if ("com.pritatec.launcher.widget.weather.alarm".equals(intent.getAction())) {
			String city = intent.getStringExtra("city");
			boolean isShowTip = intent.getBooleanExtra("showTips", false);
			// An empty string counts as missing at each step, the same as null.
			if (TextUtils.isEmpty(city)) {
				city = MessagePreferences.getPreferences().getChoosenCity();
			}
			if (TextUtils.isEmpty(city)) {
				city = MessagePreferences.getPreferences().getLocateCity();
			}
			if (TextUtils.isEmpty(city)) {
				handler.sendEmptyMessage(17);
				return;
			} else {
				fetchWeather(city, isShowTip);
			}

		}

		if ("com.pritatec.launcher.widget.weather.refresh.data".equals(intent.getAction())) {
			handler = new ServiceHandler(getMainLooper());
			String city = MessagePreferences.getPreferences().getChoosenCity();
			if (TextUtils.isEmpty(city)) {
				handler.sendEmptyMessage(17);
				return;
			} else {
				Intent locationIntent = new Intent("com.pritatec.launcher.locate");
				sendBroadcast(locationIntent);
			}
		}

		if ("com.pritatec.launcher.widget.weather.flush".equals(intent.getAction())) {
			registerLocationListener();
		}
	}

	/**
	 * Fetch the weather info for the given city.
	 *
	 * @param city
	 *            For whom the weather info will be checked.
	 */
	private void fetchWeather(final String city, final boolean isShowTips) {
		String url = null;
		try {
			// Java always supports UTF-8, so the catch is not expected to run. A city such as "New
			// York" becomes the path segment "New+York/".
			url = baseUrl + URLEncoder.encode(city, "utf-8") + "/";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The response is handed to WeatherResponseHandler together with this service and the
		// isShowTips flag.
		HttpClient2.execute(new Request(url), new WeatherResponseHandler(this, isShowTips));
	}

	protected void sendLocationError() {
		Message m = new Message();
		m.what = 18;
		m.obj = getResources().getString(R.string.weather_location_error);
		handler.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	class ServiceHandler extends Handler {
		final WeatherService service = WeatherService.this;

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		/** Send weather update broadcast with the weather data. */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				registerLocationListener();
				// no city
				break;

			case 16: // weather fetched
				// msg.obj has to be a list of WeatherEntity that is also an ArrayList, or the
				// casts fail.
				List<WeatherEntity> weatherData = (List<WeatherEntity>) msg.obj;
				Intent intent = new Intent();
				StatsReporter.logDebug("", "MSG_WEATHER_SUCCESS");
				intent.setAction("com.pritatec.launcher.widget.weather.refresh");
				intent.putParcelableArrayListExtra("weather", (ArrayList<? extends Parcelable>) weatherData);
				sendBroadcast(intent);
				break;

			case 18: // fetching failed
				StatsReporter.logDebug("", "MSG_WEATHER_FAILURE");
				if (msg.obj != null) {
					errorMessage = msg.obj.toString();
				} else {
					errorMessage = "";
				}
				Handler h = new Handler();
				// The failure broadcast goes out 500 ms later, through a handler on the main
				// looper, which is the thread handling this message.
				h.postDelayed(new FailureBroadcaster(this), 500);
				break;

			default:
				break;
			}
		}
	}

}
