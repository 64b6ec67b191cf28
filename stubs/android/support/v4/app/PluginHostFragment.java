package android.support.v4.app;

import android.content.Intent;

/**
 * Stand-in for the plugin host SDK's base of a plugin's fragment (absent from support 28): a
 * support fragment that knows the {@link ProxyFragment} showing it and takes new intents.
 */
public class PluginHostFragment extends Fragment {

	private ProxyFragment proxyFragment;

	public void setProxyFragment(ProxyFragment proxyFragment) {
		this.proxyFragment = proxyFragment;
	}

	public ProxyFragment getProxyFragment() {
		return proxyFragment;
	}

	/** Told of an intent sent to the plugin while it is shown. */
	public void onNewIntent(Intent intent) {
	}
}
