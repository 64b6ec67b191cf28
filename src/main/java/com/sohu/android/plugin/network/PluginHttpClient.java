/*
 * Asks the update endpoint about plugins, sending device, network, host and plugin details, and
 * gives the success callback one PluginUpdateInfo per object in the JSON array returned.
 * defaultClient hands out one lazily built instance. Both request paths send the same query
 * parameters. The fallback path adds them to a copy of the inherited common parameters, so it also
 * sends rt and u, and goes through the base GET with that client's executor, handler and status
 * checks.
 */
package com.sohu.android.plugin.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.sohu.android.plugin.STeamerConfiguration;
import com.sohu.android.plugin.helper.SidHelper;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.utils.DeviceUUIDUtils;
import com.sohu.android.plugin.utils.MD5Utils;
import com.sohu.android.plugin.utils.NetWorkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pritatec.launcher.model.ApiUrls;

/**
 * Singleton for the plugin update query. It uses the OkHttp path when that class is present, and
 * otherwise the inherited HttpURLConnection path.
 */
public class PluginHttpClient extends BaseHttpClient{
	
	/**
	 * Volatile so that the double-checked locking in defaultClient never hands another thread a
	 * partly built client.
	 */
	private static volatile PluginHttpClient instance;

	/**
	 * Typed as Object and cast where it is used; null selects the fallback path in
	 * getAllPluginUpdateInfo.
	 */
	private Object httpClient = null; // OkHttpClient

	public static String productID;

	public final static String AES_KEY = "YOUR_AES_KEY";
	
	/**
	 * If OkHttp is absent, httpClient stays null and every request takes the BaseHttpClient
	 * fallback.
	 */
	private PluginHttpClient() {
		super();
		try {
			// Throws ClassNotFoundException when OkHttp is absent, which ends in the catch below.
			Class.forName("okhttp3.OkHttpClient");

			STeamerConfiguration.OkHttpClientFactory<OkHttpClient> clientFactory = STeamerConfiguration.getInstance().getOkHttpClientFactory();
			// A client from the configured factory is used as is. Only without a factory is one
			// built here, with 60-second read and connect timeouts, the same as BaseHttpClient.
			if (clientFactory == null) {
			} else {
				httpClient = clientFactory.getOkHttpClient();
				return;
			}

			httpClient = new OkHttpClient.Builder()
					.readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build();
		} catch (ClassNotFoundException e) {
			httpClient = null;
		}
	}

	/**
	 * The first check avoids locking once the instance exists; the second, made under the lock,
	 * keeps two threads from both constructing it.
	 */
	public static PluginHttpClient defaultClient() {
		if (instance == null) {
			synchronized (PluginHttpClient.class) {
				if (instance == null) {
					instance = new PluginHttpClient();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Gathers the request values first, then sends them by OkHttp when httpClient is set, or by
	 * the inherited GET otherwise. Both paths return without waiting, and results arrive through
	 * the callbacks.
	 */
	public void getAllPluginUpdateInfo(Context context, JSONArray pluginArray, 
            int hostSDKversion, HttpSuccessCallBack<PluginUpdateInfo[]> successCallBack, HttpErrorCallBack errorCallBack) {
		
		String uuid = null;
		int nwType;
		
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			nwType = NetWorkUtils.getNetWorkType(cm);
		}
		
		String cpuArchitecture = SHPluginMananger.sharedInstance(context).getCpuArch();
		
		// If hashing the device id fails, uuid stays null and is still passed as the gd value.
		try {
			uuid = MD5Utils.md5(DeviceUUIDUtils.getGUDID(context));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if (httpClient != null) {
			String _url = ApiUrls.onApiHost("https://api.k.sohu.com/api/client/sdkupgrade.go");
			
		    // addQueryParameter encodes each value, so the plugin array's JSON text is added as
		    // is.
		    HttpUrl.Builder request = HttpUrl.parse(_url).newBuilder();
			request.addQueryParameter("sid",SidHelper.getInstance(context).getSid());
			request.addQueryParameter("gd",uuid);
			request.addQueryParameter("sdkVer", String.valueOf(hostSDKversion));
			request.addQueryParameter("pkg", context.getPackageName());
			request.addQueryParameter("net", String.valueOf(nwType));
			request.addQueryParameter("cpuArch", cpuArchitecture);
			request.addQueryParameter("plugins", pluginArray.toString());
			request.addQueryParameter("cid",STeamerConfiguration.getInstance().getClientID());
			
            // A failed package lookup only leaves out hostVer; the request is still sent.
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                int hostVersionCode = info.versionCode;
                request.addQueryParameter("hostVer", String.valueOf(hostVersionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
			
            String channelID = STeamerConfiguration.getInstance().getChannelID();
            
            // channel is sent only when a channel ID is configured and non-empty.
            if (!TextUtils.isEmpty(channelID)) {
                request.addQueryParameter("channel", channelID);
            }
            
			okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(request.toString()).build();
			/*
			 * Completion callback for the OkHttp path. Unlike BaseHttpClient.REQUEST's task, it never uses the client's
			 * handler, so callbacks run on whichever thread invokes these methods.
			 */
			((OkHttpClient) httpClient).newCall(httpRequest).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException exception) {
					if (errorCallBack != null) {
						errorCallBack.onException(call.request().url().url(), exception);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The status code is not examined here. A body that parses as a JSON array is
					// reported as success, and any other body reaches the error callback as a
					// JSONException.
					if (successCallBack != null) {
						try {
							// string() reads the whole body and closes it.
							String string = response.body().string();
							JSONArray entity = new JSONArray(string);
							successCallBack.onResponse(call.request().url().url(), PluginUpdateInfo.getPluginUpdateInfoArray(entity));
						} catch (JSONException e) {
							if (errorCallBack != null) {
								errorCallBack.onException(call.request().url().url(), e);
							}
						}
					} else {
						// Without a success callback the body is never read, so the response is
						// closed here.
						response.close();
					}
				}
			});

		} else {
			// A copy, so the keys put below never change the client's shared defaults.
			Map<String, String> commonNameValuePairs = commonNameValuePairs();

			commonNameValuePairs.put("sid",SidHelper.getInstance(context).getSid());
			commonNameValuePairs.put("gd",uuid);
			commonNameValuePairs.put("sdkVer", String.valueOf(hostSDKversion));
			commonNameValuePairs.put("pkg", context.getPackageName());
			commonNameValuePairs.put("net", String.valueOf(nwType));
			commonNameValuePairs.put("cpuArch", cpuArchitecture);
			
			
			try {
			    PackageManager manager = context.getPackageManager();
			    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			    int hostVersionCode = info.versionCode;
			    commonNameValuePairs.put("hostVer", String.valueOf(hostVersionCode));
	        } catch (Exception e) {
			    e.printStackTrace();
	        }
			
			String channelID = STeamerConfiguration.getInstance().getChannelID();
			
			if (!TextUtils.isEmpty(channelID)) {
			    commonNameValuePairs.put("channel", channelID);
			}
			
			commonNameValuePairs.put("plugins", pluginArray.toString());
			commonNameValuePairs.put("cid",STeamerConfiguration.getInstance().getClientID());
			// The base GET adds these pairs to the URL query and runs on the client's executor.
			// Statuses other than 200 or 206 reach errorCallBack as an HttpCodeException.
			GET(ApiUrls.onApiHost("https://api.k.sohu.com/api/client/sdkupgrade.go"),
					commonNameValuePairs,
					new HttpResponseMapper<PluginUpdateInfo[]>() {
						@Override
						public PluginUpdateInfo[] mapEntity(HttpURLConnection connection)
								throws IOException, JSONException {
							return PluginUpdateInfo.getPluginUpdateInfoArray(getJsonArray(connection));
						}
					}, successCallBack, errorCallBack);
		}
	}
	
	/**
	 * Sends sdkVer as 0.
	 */
	public void getAllPluginUpdateInfo(Context context, JSONArray pluginArray,
			HttpSuccessCallBack<PluginUpdateInfo[]> successCallBack,
			HttpErrorCallBack errorCallBack) {
		getAllPluginUpdateInfo(context, pluginArray, 0, successCallBack, errorCallBack);
	}

	/**
	 * One plugin's entry in the server's update answer (a JSON array with one object per plugin),
	 * kept as the server sent it.
	 */
	public static class PluginUpdateInfo {
		/**
		 * The entry's JSON object, not parsed any further.
		 */
		public final JSONObject json;

		PluginUpdateInfo(JSONObject json) {
			this.json = json;
		}

		/**
		 * Keeps the server's order, one entry per element. An array of three objects gives three
		 * entries, and an empty array gives an empty result. An element that is not an object
		 * makes getJSONObject throw JSONException.
		 */
		public static PluginUpdateInfo[] getPluginUpdateInfoArray(JSONArray array) throws JSONException {
			PluginUpdateInfo[] infos = new PluginUpdateInfo[array.length()];
			for (int i = 0; i < infos.length; i++) {
				infos[i] = new PluginUpdateInfo(array.getJSONObject(i));
			}
			return infos;
		}
	}
}
