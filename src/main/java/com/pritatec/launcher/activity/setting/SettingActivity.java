/*
 * Settings screen of the launcher, with rows for default launcher, quick notification, screen
 * lock, assistant, feedback, update check, help and about, all routed through one onClick that
 * switches on the view id. onCreate binds the views, fills the four text rows with setupItem and
 * starts a silent update check. onResume re-reads the three toggle states from the application and
 * DevicePolicyManager each time the screen returns. Update checks go through the global
 * UmengUpdateAgent, so the registered listener switches between the automatic one set at creation
 * and the manual one set on tap.
 */
package com.pritatec.launcher.activity.setting;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.activity.FloatSettingActivity;
import com.pritatec.launcher.activity.ResolveActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.ui.dialog.LoadingDialog;
import com.pritatec.launcher.ui.dialog.UpdateDialog;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.widget.tools.controllers.OneClickScreenLockActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private DevicePolicyManager devicePolicyManager;// 设备管理器
	private ComponentName adminComponent;// 组件

	private LauncherApplication app;
	private View defaultLauncherItem;
	CheckBox defaultDesktopCheck;
	private View quickNotificationItem;
	private CheckBox quickNotificationCheck;
	private View lockScreenItem;
	private CheckBox lockScreenCheck;
	View checkVersionItem;
	private View conversationItem;
	private View helpItem;
	private View aboutItem;
	private View openSwitcherItem;
	private String[] itemTitles;
	/**
	 * Positions in setting_value_array, and the cases setupItem switches on.
	 */
	private final int ITEM_CONVERSATION = 0;
	private final int ITEM_CHECK_VERSION = 1;
	private final int ITEM_ABOUT = 2;
	private final int ITEM_HELP = 3;
	private LoadingDialog loadingDialog;
	/**
	 * Time of the last accepted manual update check, used to ignore taps less than a second apart.
	 */
	private long lastCheckTime;
	boolean updateAvailable = false;
	private boolean defaultLauncherHint = false;
	/**
	 * Shift binds tighter than |, so these are 65536 | 1 = 65537 and 65538.
	 */
	private final int REQUEST_ADMIN = 1 << 16 | 1;
	private final int REQUEST_DEFAULT_HOME = 1 << 16 | 2;
	private String pendingTitle = null;
	UpdateDialog confirmDialog;
	boolean updateHintShown = false;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The admin receiver that isAdminActive and removeActiveAdmin check for the lock-screen
		// toggle.
		adminComponent = new ComponentName(SettingActivity.this,
				com.pritatec.launcher.widget.tools.controllers.ScreenLockDeviceAdminReceiver.class);
		activity = this;
		app = (LauncherApplication) getApplication();
		// Read before setupItem, which uses it to choose the new icon for the update row.
		updateAvailable = MessagePreferences.getPreferences().hasNewVersion();
		setContentView(R.layout.setting_page);
		defaultDesktopCheck = (CheckBox) findViewById(R.id.setting_default_desktop_btn);
		quickNotificationCheck = (CheckBox) findViewById(R.id.setting_quick_notification_btn);
		lockScreenCheck = (CheckBox) findViewById(R.id.setting_lockscreen_btn);

		defaultLauncherItem = findViewById(R.id.setting_default_launcher);
		quickNotificationItem = findViewById(R.id.setting_quick_notification);
		lockScreenItem = findViewById(R.id.setting_lockscreen);

		checkVersionItem = findViewById(R.id.setting_check_version);
		conversationItem = findViewById(R.id.setting_conversation);
		aboutItem = findViewById(R.id.setting_about_app);
		helpItem = findViewById(R.id.setting_help_app);
		itemTitles = getResources().getStringArray(R.array.setting_value_array);

		openSwitcherItem = findViewById(R.id.setting_openswitcher);
		// Must run after itemTitles is loaded, since setupItem indexes it.
		setupItem(ITEM_CONVERSATION, conversationItem);
		setupItem(ITEM_CHECK_VERSION, checkVersionItem);
		setupItem(ITEM_ABOUT, aboutItem);
		setupItem(ITEM_HELP, helpItem);
		openSwitcherItem.setOnClickListener(this);
		defaultLauncherItem.setOnClickListener(this);
		quickNotificationItem.setOnClickListener(this);
		lockScreenItem.setOnClickListener(this);
		checkVersionItem.setOnClickListener(this);
		conversationItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		setTitleBar(getString(R.string.setting_desktop_titlebar_text));
		// The listener fields are initialised at construction, before onCreate, so
		// autoUpdateListener is already set here.
		checkUpdate();
	}

	/**
	 * The first call for a view finds its child views once and keeps them in a SettingItemHolder
	 * stored as the view's tag. Later calls reuse that holder and only reset the title and
	 * visibilities. item must be a valid index into itemTitles.
	 */
	public void setupItem(int item, View view) {
		String title = itemTitles[item];
		SettingItemHolder itemHolder;
		if (view != null && view.getTag() == null) {
			itemHolder = new SettingItemHolder();
			itemHolder.titleText = (TextView) view
					.findViewById(R.id.setting_item_title_text);
			itemHolder.newIcon = (ImageView) view
					.findViewById(R.id.setting_item_new_icon);
			itemHolder.nameText = (TextView) view
					.findViewById(R.id.setting_item_name_text);
			itemHolder.arrowIcon = (ImageView) view
					.findViewById(R.id.setting_item_arrow_icon);
			itemHolder.tipText = (TextView) view
					.findViewById(R.id.setting_item_tip_text);
			view.setTag(itemHolder);
		} else {
			itemHolder = (SettingItemHolder) view.getTag();
		}
		itemHolder.titleText.setText(title);
		switch (item) {
		case ITEM_CONVERSATION:
			if (defaultLauncherHint) {
				itemHolder.newIcon
						.setVisibility(View.VISIBLE);
				itemHolder.tipText
						.setVisibility(View.GONE);
			} else {
				itemHolder.newIcon
						.setVisibility(View.GONE);
				itemHolder.tipText
						.setVisibility(View.VISIBLE);
			}
			itemHolder.arrowIcon
					.setVisibility(View.VISIBLE);
			itemHolder.tipText
					.setVisibility(View.GONE);
			break;
		case ITEM_CHECK_VERSION:
			if (updateAvailable) {
				itemHolder.newIcon
						.setVisibility(View.VISIBLE);
				itemHolder.tipText
						.setVisibility(View.GONE);
				// Records whether the new-version icon is now showing.
				updateHintShown = true;
			} else {
				itemHolder.newIcon
						.setVisibility(View.GONE);
				itemHolder.tipText
						.setVisibility(View.VISIBLE);
				updateHintShown = false;
			}
			itemHolder.nameText
					.setVisibility(View.GONE);
			itemHolder.arrowIcon
					.setVisibility(View.GONE);
			break;
		case ITEM_ABOUT:
			itemHolder.newIcon
					.setVisibility(View.GONE);
			// INVISIBLE, not GONE, keeps the name's space in the row layout.
			itemHolder.nameText
					.setVisibility(View.INVISIBLE);
			itemHolder.arrowIcon
					.setVisibility(View.VISIBLE);
			itemHolder.tipText
					.setVisibility(View.GONE);
			break;
		case ITEM_HELP:
			itemHolder.newIcon
					.setVisibility(View.GONE);
			itemHolder.nameText
					.setVisibility(View.INVISIBLE);
			itemHolder.arrowIcon
					.setVisibility(View.VISIBLE);
			itemHolder.tipText
					.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.setting_default_launcher:
			// The checkbox mirrors whether this app is the default launcher. When it already is, a
			// confirm dialog, built once and reused, is shown; otherwise ResolveActivity is
			// opened.
			if (defaultDesktopCheck.isChecked()) {
				if (confirmDialog == null) {
					confirmDialog = new UpdateDialog(this,
							new DefaultLauncherListener(this));
				}
				confirmDialog.show();
			} else {
				Intent ri = new Intent(this, ResolveActivity.class);
				startActivity(ri);
				EventTracker
						.logEventRes(
								this,
								R.string.V100_deskset_Setdefaultdesktop_open_click);
			}
			break;
		case R.id.setting_quick_notification:
			// The row click flips the checkbox and the application's remote setting together, so
			// both stay in step until onResume reads the setting back.
			if (quickNotificationCheck.isChecked()) {
				quickNotificationCheck.setChecked(false);
				app.setRemoteEnabled(false);
				EventTracker
						.logEventRes(
								this,
								R.string.V100_deskset_SetNoticetool_close_click);
			} else {
				quickNotificationCheck.setChecked(true);
				app.setRemoteEnabled(true);
				EventTracker
						.logEventRes(
								this,
								R.string.V100_deskset_SetNoticetool_open_click);
			}
			break;
		case R.id.setting_lockscreen:
			// Turning off removes the device-admin right at once. Turning on is left to
			// OneClickScreenLockActivity, and onResume sets the checkbox from isAdminActive on
			// return.
			if (lockScreenCheck.isChecked()) {
				devicePolicyManager.removeActiveAdmin(adminComponent);
				lockScreenCheck.setChecked(false);
			} else {
				Intent it = new Intent(this, OneClickScreenLockActivity.class);
				startActivity(it);
			}
			break;
		case R.id.setting_openswitcher:
			intent = new Intent(this, FloatSettingActivity.class);
			startActivity(intent);
			EventTracker.logEventRes(this, R.string.V100_deskset_Assistant_click);
			break;
		case R.id.setting_conversation:
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			EventTracker.logEventRes(this, R.string.V100_deskset_feedback_click);
			break;
		case R.id.setting_check_version:
			// Taps within 1000 ms of the last accepted check are dropped. If a check was accepted
			// at 5000, a tap at 5800 gives 800 and returns, while one at 6200 proceeds.
			// lastCheckTime starts at 0, so the first tap always passes.
			if (System.currentTimeMillis() - lastCheckTime < 1000) {
				return;
			}
			lastCheckTime = System.currentTimeMillis();
			if (NetworkUtil.isNetworkAvailable(this)) {
				// The loading dialog goes up before the request; dismissLoading is non-private so
				// other classes in the package can close it.
				setupSystemUi();
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateOnlyWifi(false);
				// The agent's settings are global, so they are set again here and the manual
				// listener replaces the automatic one registered by checkUpdate.
				UmengUpdateAgent.setUpdateListener(manualUpdateListener);
				UmengUpdateAgent.update(this);
				EventTracker.logEventRes(this, R.string.V100_deskset_checknew_click);
			} else {
				ToastUtil.showToastRes(activity, R.string.no_net_check)
						.show();
			}
			break;
		case R.id.setting_help_app:
			intent = new Intent(this, HelpAppActivity.class);
			startActivity(intent);
			EventTracker.logEventRes(this, R.string.V100_deskset_help_click);
			break;
		case R.id.setting_about_app:
			intent = new Intent(this, AboutAppActivity.class);
			startActivity(intent);
			EventTracker.logEventRes(this, R.string.V100_deskset_about_click);
			break;
		default:
			break;
		}
	}

	private void setupSystemUi() {
		// The dialog is created once and reused; a touch outside it cancels it.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this,
					R.style.CheckLoadingDialogStyle);
			loadingDialog.setCanceledOnTouchOutside(true);
		}
		// Any exception from show is swallowed, so the update request that follows still goes out.
		try {
			loadingDialog.show();
		} catch (Exception e) {
			// ignore
		}
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	static class SettingItemHolder {
		TextView titleText;
		ImageView newIcon;
		TextView nameText;
		TextView tipText;
		ImageView arrowIcon;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the toggles reflect changes made in
		// ResolveActivity, OneClickScreenLockActivity or elsewhere.
		if (app.isDefaultLauncher()) {
			defaultDesktopCheck.setChecked(true);
		} else {
			defaultDesktopCheck.setChecked(false);
		}
		if (app.isRemoteEnabled()) {
			quickNotificationCheck.setChecked(true);
		} else {
			quickNotificationCheck.setChecked(false);
		}
		if (!devicePolicyManager.isAdminActive(adminComponent)) {
			lockScreenCheck.setChecked(false);
		} else {
			lockScreenCheck.setChecked(true);
		}
	}

	private void checkUpdate() {
		// Silent check at creation: no automatic popup, mobile data allowed, and results go to
		// autoUpdateListener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(autoUpdateListener);
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super keeps the dialog's window from outliving the activity. Clearing
		// the agent's global listener drops its hold on this activity's listener.
		dismissLoading();
		super.onDestroy();
		UmengUpdateAgent.setUpdateListener(null);
		autoUpdateListener = null;
	}

	private UmengUpdateListener manualUpdateListener = new ManualUpdateListener(
			this);
	private UmengUpdateListener autoUpdateListener = new AutoUpdateListener(this);
}
