package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.android.plugin.internal.SHPluginConstant;
import com.sohu.android.plugin.internal.SHPluginLoader;
import com.sohu.android.plugin.internal.SHPluginLoader.OnPluginInitCallback;
import com.sohu.android.plugin.internal.SHPluginLoader.PluginStateListener;
import com.sohu.android.plugin.internal.SHPluginMananger;
import com.sohu.android.plugin.widget.PluginUpgradeStateTextViewController;

/**
 * Shows a loading view until the plugin's loader is initialized, then adds the plugin's fragment
 * as a child of this fragment. All configuration lives in the arguments bundle, so the no-argument
 * constructor can rebuild it.
 */
public class ProxyFragment extends CompatFragment implements OnPluginInitCallback, PluginStateListener {

	TextView processTextView;
	public static final String PLUGIN_FRAGMENT_TAG = "steamer:support:fragments";

	private ProgressBar progressBar = null;
	private ViewGroup container;

	TextView loadMsgTextView = null;

	private SHPluginLoader pluginLoader;
	private PluginHostFragment pluginFragment;
	private boolean fragmentAdded;

	public ProxyFragment() {

	}

	/**
	 * 
	 * @param pluginName
	 *            配置的插件名称
	 * @param pluginFragmentName
	 *            插件启动的Fragment名，已包含包名
	 * @param args
	 *            插件Fragment的Arguments
	 * @param loadingLayoutId
	 *            加载时显示的布局，0表示使用默认布局
	 */
	public ProxyFragment(String pluginName, String pluginFragmentName, Bundle args, int loadingLayoutId) {
		// Store everything in the arguments so the framework can re-create this fragment through
		// the empty constructor and still find its plugin.
		setArguments(newPluginBundle(pluginName, pluginFragmentName, args, loadingLayoutId));
	}

	private String getPluginName() {

		return getArguments().getString("pluginName");
	}

	private String getPluginFragmentName() {

		return getArguments().getString("pluginFragmentName");
	}

	private int getLoadingLayoutId() {

		return getArguments().getInt("loadingLayoutId");
	}

	/**
	 * The plugin fragment is created once and reused. If instantiation fails, the label shows
	 * state 9 and pluginFragment stays null, so a later call tries again.
	 */
	private void attachPluginFragment() {
		if (pluginFragment == null) {
			Bundle pluginArgs = getPluginArgs();

			try {
				pluginFragment = (PluginHostFragment) PluginHostFragment.instantiate(
						pluginLoader.getApplication(),
						getPluginFragmentName(), pluginArgs);
			} catch (Throwable ex) {
				ex.printStackTrace();
				PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, 9);
				return;
			}
			pluginFragment.setProxyFragment(this);
		}

		if (isDetached())
			return;
		
		Activity activity = getActivity();
		// Both onCreateView and onPluginInited can reach this point, and fragmentAdded ensures
		// only one add transaction is ever issued.
		if (activity == null || activity.isFinishing() || pluginFragment.isAdded() || fragmentAdded)
			return;
		// Clear the loading and progress views before the child takes the container.
		container.removeAllViews();
		getSupportChildFragmentManager().beginTransaction()
				.add(container.getId(), pluginFragment, getTag()).commitAllowingStateLoss();
		fragmentAdded = true;
	}

	private SHPluginLoader getPluginLoader() {
		return SHPluginMananger.sharedInstance(getActivity()).loadPlugin(getPluginName());
	}

	public static ProxyFragment instantiate(Context context, String name) {
		return (ProxyFragment) CompatFragment.instantiate(context, name);
	}

	public static ProxyFragment instantiate(Context context, String name, Bundle args) {
		return (ProxyFragment) CompatFragment.instantiate(context, name, args);
	}

	/**
	 * 
	 * @param pluginName
	 *            配置的插件名称
	 * @param pluginFragmentName
	 *            插件启动的Fragment名，已包含包名
	 * @param pluginArgs
	 *            插件Fragment的Arguments
	 */
	public static Bundle newPluginBundle(String pluginName, String pluginFragmentName, Bundle pluginArgs) {
		return newPluginBundle(pluginName, pluginFragmentName, pluginArgs, 0);
	}

	public static Bundle newPluginBundle(String pluginName, String pluginFragmentName, Bundle pluginArgs, int loadingLayoutId) {
		Bundle bundle = new Bundle();

		bundle.putString("pluginName", pluginName);
		bundle.putString("pluginFragmentName", pluginFragmentName);
		bundle.putBundle("pluginArgs", pluginArgs);
		bundle.putInt("loadingLayoutId", loadingLayoutId);

		return bundle;
	}

	/**
	 * 获取当前要启动的Plugin参数
	 */
	public Bundle getPluginArgs() {
		// An empty bundle is created here and stored back into the arguments, so later puts, such
		// as the one in sendIntent, persist.
		Bundle pluginArgs = getArguments().getBundle("pluginArgs");
		if (pluginArgs == null) {
			pluginArgs = new Bundle();
			getArguments().putBundle("pluginArgs", pluginArgs);
		}

		return pluginArgs;
	}

	public PluginHostFragment getPluginFragment() {
		return pluginFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Drop saved child fragment state
		if(null != savedInstanceState){
			savedInstanceState.remove("android:support:fragments");
			savedInstanceState.remove("android:fragments");
		}
		// Must be set before onCreateView, which dereferences it unconditionally.
		pluginLoader = SHPluginMananger.sharedInstance(getActivity()).loadPlugin(getPluginName());

		super.onCreate(savedInstanceState);
	}

	/**
	 * Creates the loading {@link View} for the {@link ProxyFragment}, by
	 * default an empty TextView with centered text filling the content area.<br>
	 * This may be overridden to replace the default layout with a custom one.
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate the loading view.<br>
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI should be attached to.<br>
	 *            The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.<br>
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a previous saved state as given here.<br>
	 * @return {@link View}
	 */
	public View onCreateLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView progressBar = new TextView(getActivity());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		progressBar.setLayoutParams(params);
		progressBar.setGravity(Gravity.CENTER);

		return progressBar;
	}

	/**
	 * Style of the progress bar created on API 21 and above.
	 * 
	 * @return style resource id
	 */
	public int overrideProgressBarStyle() {
		return android.R.style.Widget_ProgressBar_Horizontal;
	}

	/**
	 * Creates the progress bar to show while the plugin is downloading.<br>
	 * Subclasses may override this to return any sort of progress bar style.<br>
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate the progress bar.<br>
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI should be attached to.<br>
	 *            The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.<br>
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a previous saved state as given here.<br>
	 * @return {@link ProgressBar}
	 */
	public ProgressBar onCreateProgressView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		android.widget.ProgressBar horizontalProgressBar;
		// The four-argument constructor that takes a style resource exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21)
			horizontalProgressBar = new android.widget.ProgressBar(getActivity(), null, 0,
					overrideProgressBarStyle());
		else
			horizontalProgressBar = new android.widget.ProgressBar(getActivity(), null,
					android.R.attr.progressBarStyleHorizontal);
		// An 8-pixel bar pinned to the bottom. It stays GONE until the first progress callback
		// makes it visible.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				8, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.setMargins(0, 0, 0, 0);
		horizontalProgressBar.setLayoutParams(params);
		horizontalProgressBar.setMax(100);

		horizontalProgressBar.setVisibility(View.GONE);
		return horizontalProgressBar;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

		container = new FrameLayout(getActivity());
		container.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.setId(R.id.fragmentContainer);

		if (pluginLoader.isInited()) {
			attachPluginFragment();
		} else {
			int loadingLayoutId = getLoadingLayoutId();
			View inflateView = null;
			if (loadingLayoutId == 0) {
				inflateView = onCreateLoadingView(inflater, container, savedInstanceState);
				if (inflateView != null) {
					container.addView(inflateView);
				}
			} else {
				// With attachToRoot true, inflate returns the container, not the inflated layout.
				// The find* hooks therefore receive the container.
				inflateView = inflater.inflate(loadingLayoutId, container, true);
			}
			// If the loading view has no message label, a fallback label is added at the bottom
			// with a 50-pixel margin.
			loadMsgTextView = findMessageLableView(inflateView);
			if (loadMsgTextView == null) {
				loadMsgTextView = new TextView(getActivity());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				params.setMargins(0, 0, 0, 50);
				container.addView(loadMsgTextView, params);
			}
			PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, 4);
			// 点击后重试失败的插件初始化
			final View rootView = inflateView != null ? inflateView : container;
			rootView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						TextView msgTV = loadMsgTextView;
						if(msgTV == null || msgTV.getText() == null)
							return;
						
						// A tap retries only when the label shows the failure text, and the retry
						// forces a fresh download.
						if(SHPluginConstant.STR_MSG_PLUGIN_STATE_INITIALIZE_FAILURE.equals(msgTV.getText().toString())) {
						
							initOrUpgradePluginFromServer(true);
						}
					} catch (Exception e) {
						
					}
				}
			});

			progressBar = findProgressBar(inflateView);
			if (progressBar == null) {
				progressBar = onCreateProgressView(inflater, container, savedInstanceState);
				if (progressBar != null) {
					container.addView(progressBar);
				}
			}
			processTextView = findProgressTextView(inflateView);

			loadPlugin();
		}

		return container;
	}

	protected void loadPlugin() {
		initOrUpgradePluginFromServer(false);
	}

	/**
	 * Returning null makes onCreateView create and add the default progress bar.
	 */
	protected ProgressBar findProgressBar(View root) {
		return null;
	}

	protected TextView findProgressTextView(View root) {
		return null;
	}

	/**
	 * The default loading view is itself a TextView, so it doubles as the message label.
	 */
	protected TextView findMessageLableView(View root) {
		if (root instanceof TextView) {
			return (TextView) root;
		} else
			return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 删除监听
		getPluginLoader().unregisterPluginStateListener(this);
	}

	/**
	 * Called when a fragment is attached to an activity. When this is called,
	 * the fragment is actively being associated with the activity, but is not
	 * yet created. In this method it is safe to do things like find the
	 * activity and other fragments.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (pluginFragment != null)
			pluginFragment.onHiddenChanged(hidden);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pluginFragment != null) {
			if (data != null) {
				// Extras are unmarshalled with the plugin's class loader so that plugin-defined
				// Parcelables can be read.
				data.setExtrasClassLoader(getPluginLoader().getClassLoader());
			}
			pluginFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Saves no state.<br>
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {

	}

	/**
	 * Allow the fragment to parse more Android Resource XML attribute values.<br>
	 */
	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		/* Let super parse all the attribute for this fragment */
		super.onInflate(activity, attrs, savedInstanceState);

		// Applies only when declared in XML without arguments. android:name has the form
		// "plugin/Fragment", and a leading dot is prefixed with the plugin name: "demo/.Main"
		// gives plugin "demo" and fragment "demo.Main". android:src selects the loading layout,
		// and 0 means the default.
		if (getArguments() == null) {
			String attribute1 = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			String[] split = attribute1.split("/");
			int loadingLayoutId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
					"src", 0);
			String pluginName = split[0];

			String pluginFragmentName = split[1];

			setArguments(newPluginBundle(pluginName,
					pluginFragmentName.charAt(0) == '.' ? pluginName + pluginFragmentName : pluginFragmentName,

					null, loadingLayoutId));
		}
	}

	public void initOrUpgradePluginFromServer(boolean forceUpdate) {
		final SHPluginLoader pluginLoader = getPluginLoader();
		// A plugin that is neither built in nor installed must be downloaded first, with state
		// changes reported to this fragment. Any other plugin is initialized directly.
		if (!pluginLoader.isBuildIn() && !pluginLoader.isInstalled()) {
			pluginLoader.registerPluginStateListener(this);

			pluginLoader.downloadPlugin(forceUpdate);
		} else {
			pluginLoader.initInBackground(this);
		}
	}

	@Override
	public void onPluginProgress(SHPluginLoader pluginLoader, long max, long progress) {
		// Example: 512 of 2048 gives 25. If max is 0, the double result is NaN or Infinity, which
		// the int cast turns into 0 or Integer.MAX_VALUE.
		int progressVal = (int) (((progress * 1.0) / max) * 100);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progressVal);
		}
		if(processTextView != null) {
			processTextView.setText(progressVal+"%");
		}
	}

	@Override
	public void onPluginInited(SHPluginLoader pluginLoader, boolean result) {
		if (result) {
			// If the view does not exist yet, onCreateView sees isInited() and attaches the
			// fragment itself.
			if (container != null) {
				attachPluginFragment();
			}
		} else {
			PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, 9);
		}
	}

	@Override
	public void onPluginStateChanged(SHPluginLoader loader, int state) {

		// The generic state text is applied first, and state 2 then overrides it. State 6 re-runs
		// loadPlugin, which initializes the plugin once it counts as installed.
		PluginUpgradeStateTextViewController.refreshText(loadMsgTextView, state);

		switch (state) {
		case 2:
			if (loadMsgTextView != null) {
				loadMsgTextView.setText("正在同步数据...");
				loadMsgTextView.setTextColor(Color.GRAY);
			}
			break;
		case 6:
			loadPlugin();
			break;
		}
	}

	/**
	 * Until the plugin fragment exists, the intent is queued in the plugin arguments, which are
	 * handed over when the fragment is instantiated.
	 */
	public void sendIntent(Intent intent) {
		if (pluginFragment != null)
			pluginFragment.onNewIntent(intent);
		else
			getPluginArgs().putParcelable("pluginIntent", intent);
	}

}
