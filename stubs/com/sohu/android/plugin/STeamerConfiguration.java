package com.sohu.android.plugin;

/**
 * Stand-in for the plugin host SDK's configuration (not in this tree): the host's client and
 * channel ids and an optional factory of the HTTP client; nothing configures them here.
 */
public class STeamerConfiguration {

	/** Hands out the HTTP client the host wants the SDK to use. */
	public interface OkHttpClientFactory<T> {
		T getOkHttpClient();
	}

	private static final STeamerConfiguration instance = new STeamerConfiguration();

	private OkHttpClientFactory okHttpClientFactory;
	private String clientID = "";
	private String channelID;

	public static STeamerConfiguration getInstance() {
		return instance;
	}

	public <T> OkHttpClientFactory<T> getOkHttpClientFactory() {
		return okHttpClientFactory;
	}

	public String getClientID() {
		return clientID;
	}

	public String getChannelID() {
		return channelID;
	}
}
