package com.sohu.android.plugin.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import c.ae;
import c.ag;
import c.al;
import c.an;
import c.as;
import c.au;

import com.sohu.android.plugin.STeamerConfiguration;
import com.sohu.android.plugin.STeamerConfiguration$OkHttpClientFactory;
import com.sohu.android.plugin.helper.SidHelper;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.utils.DeviceUUIDUtils;
import com.sohu.android.plugin.utils.MD5Utils;
import com.sohu.android.plugin.utils.NetWorkUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Singleton for the plugin update query. It uses the c.al path when that class is present, and
 * otherwise the inherited HttpURLConnection path.
 */
public class PluginHttpClient extends BaseHttpClient{
	
	private static PluginHttpClient instance;

	private Object httpClient = null; // al

	public static String productID;

	public final static String AES_KEY = "YOUR_AES_KEY";
	
	/**
	 * If c.al is absent, httpClient stays null and every request takes the BaseHttpClient
	 * fallback.
	 */
	private PluginHttpClient() {
		super();
		try {
			Class.forName("c.al");

			// A configured factory's client is used unchanged, skipping the client built below.
			STeamerConfiguration$OkHttpClientFactory<al> clientFactory = STeamerConfiguration.getInstance().getOkHttpClientFactory();
			if (clientFactory == null) {
			} else {
				httpClient = clientFactory.getOkHttpClient();
				return;
			}

			httpClient = new an()
					.b(60L, TimeUnit.SECONDS).a(60L, TimeUnit.SECONDS).a();
		} catch (ClassNotFoundException e) {
			httpClient = null;
		}
	}

	/**
	 * Created lazily on first call; later calls return the same instance.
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
	
	public void getAllPluginUpdateInfo(Context context, JSONArray pluginArray, 
            int hostSDKversion, BaseHttpClient$HttpSuccessCallBack<PluginHttpClient$PluginUpdateInfo[]> successCallBack, BaseHttpClient$HttpErrorCallBack errorCallBack) {
		
		// uuid stays null if reading or hashing the device id throws. It is still sent as gd.
		String uuid = null;
		int nwType;
		
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			nwType = NetWorkUtils.getNetWorkType(cm);
		}
		
		String cpuArchitecture = SHPluginMananger.sharedInstance(context).getCpuArch();
		
		try {
			uuid = MD5Utils.md5(DeviceUUIDUtils.getGUDID(context));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Both branches must send the same parameters. The fallback also carries rt and u from
		// commonNameValuePairs, which this branch does not.
		if (httpClient != null) {
			String _url = "https://api.k.sohu.com/api/client/sdkupgrade.go";
			
		    ag request = ae.e(_url).n();
			request.a("sid",SidHelper.getInstance(context).getSid());
			request.a("gd",uuid);
			request.a("sdkVer", String.valueOf(hostSDKversion));
			request.a("pkg", context.getPackageName());
			request.a("net", String.valueOf(nwType));
			request.a("cpuArch", cpuArchitecture);
			request.a("plugins", pluginArray.toString());
			request.a("cid",STeamerConfiguration.getInstance().getClientID());
			
            // If the package lookup fails, hostVer is omitted and the query still goes out.
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                int hostVersionCode = info.versionCode;
                request.a("hostVer", String.valueOf(hostVersionCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
			
            String channelID = STeamerConfiguration.getInstance().getChannelID();
            
            // channel is sent only when configured.
            if (!TextUtils.isEmpty(channelID)) {
                request.a("channel", channelID);
            }
            
			as httpRequest = new au().a(request.toString()).a();
			((al) httpClient).a(httpRequest).a(new PluginHttpClient$1(this, errorCallBack, successCallBack));

		} else {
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
			// Parameters become the query string. Callbacks go through BaseHttpClient's executor
			// and handler.
			GET("https://api.k.sohu.com/api/client/sdkupgrade.go",
					commonNameValuePairs,
					new PluginHttpClient$2(this), successCallBack, errorCallBack);
		}
	}
	
	/**
	 * Same query, with sdkVer sent as 0.
	 */
	public void getAllPluginUpdateInfo(Context context, JSONArray pluginArray,
			BaseHttpClient$HttpSuccessCallBack<PluginHttpClient$PluginUpdateInfo[]> successCallBack,
			BaseHttpClient$HttpErrorCallBack errorCallBack) {
		getAllPluginUpdateInfo(context, pluginArray, 0, successCallBack, errorCallBack);
	}
}
