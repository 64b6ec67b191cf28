/*
 * Keeps a panel of quick setting toggles (wifi, data, brightness, ring, vibrate, flashlight,
 * flight mode, rotation, bluetooth, GPS, QR code) in step with broadcasts, and turns taps into
 * broadcasts. A tap on a container sends actionToolsSet with the toggle name. onReceive handles
 * actionToolsUpdate by swapping that toggle's icon and label alpha. It also stores the matching
 * status bar icon in fields, and refreshSwitcherItems then writes that icon into the saved status
 * items. A long tap opens a system settings screen. The constructors set the menu, home-app or
 * more flag, which chooses the icon set, the target view and the analytics event.
 */
package com.pritatec.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.StatusBarActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.service.LauncherRemoteService;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.util.DeviceUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class ToolsUpdateReceiver extends BroadcastReceiver implements
		View.OnClickListener, View.OnLongClickListener {

	/**
	 * panelView serves the single-panel constructors. menuView and settingsView are used only when
	 * menuMode is set, and menuActionKeys decides between them.
	 */
	View panelView, menuView, settingsView;
	Context context;
	SeekBar seekBar;
	/**
	 * iconRes, barIconRes and barIconName are fields rather than locals. onReceive sets them and
	 * refreshSwitcherItems reads the bar pair afterwards, and they keep their last values between
	 * broadcasts.
	 */
	int iconRes, barIconRes;
	ImageView switchIcon;
	TextView switchLabel;
	String barIconName;
	/**
	 * onClick checks these flags in the order menu, home app, more, so the first true one picks
	 * the analytics event. homeAppMode also stops long-click listeners from being bound.
	 */
	boolean menuMode, homeAppMode, moreMode;
	/**
	 * Set only by the home-app constructor. onLongClick deactivates it before starting a settings
	 * screen.
	 */
	FlashlightController panelCallback;
	/**
	 * bindClickListeners looks up each of these containers. Ids missing from a layout are skipped,
	 * so one list serves every layout.
	 */
	int containerIds[] = { R.id.btn_wifi_container,
			R.id.btn_data_container, R.id.btn_brightness_container,
			R.id.btn_mute_container, R.id.btn_vibra_container,
			R.id.btn_flashlight_container, R.id.btn_flight_mode_container,
			R.id.btn_auto_rotation_container, R.id.btn_bluetooth_container,
			R.id.btn_gps_container, R.id.btn_qrcode_container };
	/**
	 * In menu mode, updates for these toggles go to menuView and all others go to settingsView.
	 */
	String[] menuActionKeys = { ToolsReceiver.actionUpdateWifi, ToolsReceiver.actionUpdateGprs,
			ToolsReceiver.actionUpdateBluetooth, ToolsReceiver.actionUpdateRing, ToolsReceiver.actionUpdateAirplaneMode,
			ToolsReceiver.actionUpdateBright };

	/**
	 * Single-panel constructor. usewhat becomes moreMode.
	 */
	public ToolsUpdateReceiver(Context c, View view, boolean usewhat) {
		moreMode = usewhat;
		setViewMenu(c, view);
	}

	/**
	 * homeAppMode is set before bindClickListeners because that call reads it to skip long-click
	 * listeners. Unlike the other constructors, this one sends no refresh broadcast.
	 */
	public ToolsUpdateReceiver(Context ctx, View cp,
			FlashlightController fp, boolean useApp) {
		homeAppMode = useApp;
		panelCallback = fp;
		panelView = cp;
		context = ctx;
		bindClickListeners(panelView);
	}

	/**
	 * Binds both views first, then requests current states so the icons can be brought in sync.
	 */
	public ToolsUpdateReceiver(Context c, View menu, View settings,
			boolean usewhat) {
		this.context = c;
		menuMode = usewhat;
		menuView = menu;
		settingsView = settings;
		bindClickListeners(menuView);
		bindClickListeners(settingsView);
		sendRefreshBroadcast(c);
	}

	/**
	 * panelView and context are assigned before the refresh broadcast. Broadcast delivery is
	 * asynchronous, and onReceive later reads panelView to place the result.
	 */
	private void setViewMenu(Context c, View view) {
		panelView = view;
		context = c;
		sendRefreshBroadcast(context);
		bindClickListeners(panelView);
	}

	/**
	 * Static so code without an instance can request a state refresh.
	 */
	public static void sendRefreshBroadcast(Context ctx) {
		ctx.sendBroadcast(new Intent(ToolsReceiver.actionToolsInit));
	}

	public void bindClickListeners(View cp) {
		for (int i = 0; i < containerIds.length; i++) {
			View v = cp.findViewById(containerIds[i]);
			if (v != null) {
				v.setOnClickListener(this);
				if (!homeAppMode)
					v.setOnLongClickListener(this);
			}
		}
	}

	public void setSeekBar(SeekBar seek) {
		this.seekBar = seek;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (ToolsReceiver.actionToolsUpdate.equals(action)) {
			// actionButton names the toggle whose state changed. settingValue defaults to false
			// when the extra is absent, so a missing extra shows the off icons.
			String actionButton = intent
					.getStringExtra(ToolsReceiver.extraName);
			boolean settingValue = intent.getBooleanExtra(
					ToolsReceiver.extraEnable, false);
			// Example: in menu mode an update for actionUpdateGps is not in menuActionKeys, so it
			// goes to settingsView. In the other modes panelView is used for every update.
			View panel = panelView;
			if (menuMode) {
				if (Arrays.asList(menuActionKeys).contains(actionButton))
					panel = menuView;
				else
					panel = settingsView;
			}

			// Each toggle block fills the same fields. It looks up the icon and label in the
			// chosen panel, takes iconRes from the menu or settings drawables, and sets the bar
			// icon both as a resource id and by name. findViewById gives null when the panel lacks
			// the view, and the guarded setters further down allow for that.
			if (actionButton.equals(ToolsReceiver.actionUpdateWifi)) {

				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_wifi);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_wifi);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_wifi_on
							: R.drawable.menu_wifi_off;
				else
					iconRes = settingValue ? R.drawable.setting_wifi_enable
							: R.drawable.setting_wifi_disable;

				barIconRes = settingValue ? R.drawable.bar_wifi_on
						: R.drawable.bar_wifi_off;
				barIconName = settingValue ? "bar_wifi_on" : "bar_wifi_off";
			}
			if (actionButton.equals(ToolsReceiver.actionUpdateGprs)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_data);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_data);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_data_on
							: R.drawable.menu_data_off;
				else
					iconRes = settingValue ? R.drawable.setting_data_enable
							: R.drawable.setting_data_disable;

				barIconRes = settingValue ? R.drawable.bar_data_on
						: R.drawable.bar_data_off;
				barIconName = settingValue ? "bar_data_on" : "bar_data_off";
			}
			// Brightness reads a level from extraSize instead of using settingValue.
			if (actionButton.equals(ToolsReceiver.actionUpdateBright)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_brightness);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_brightness);
				TextView switcherLabel = (TextView) panel
						.findViewById(R.id.tv_brightness);
				int nSwitcher = intent.getIntExtra(
						ToolsReceiver.extraSize, 0);

				// Only 12, 255 and -1 change anything: 12 picks the 0% drawables, 255 the 100%
				// ones and -1 the auto ones. Any other value, including 0 when the extra is
				// missing, leaves iconRes and the bar fields as an earlier broadcast left them.
				switch (nSwitcher) {
				case 0:
					break;
				case 12:
					if (menuMode)
						iconRes = R.drawable.menu_light_0;
					else
						iconRes = R.drawable.setting_brightness_pct0;

					// The brightness label gets its text reset, instead of the alpha change the
					// other toggles get.
					if (switcherLabel != null)
						switcherLabel.setText(context.getResources().getString(
								R.string.setting_bright));
					barIconRes = R.drawable.bar_light0;
					barIconName = "bar_light0";
					break;
				case 255:
					if (menuMode)
						iconRes = R.drawable.menu_light_100;
					else
						iconRes = R.drawable.setting_brightness_pct100;

					if (switcherLabel != null)
						switcherLabel.setText(context.getResources().getString(
								R.string.setting_bright));
					barIconRes = R.drawable.bar_light;
					barIconName = "bar_light";
					break;
				case -1:
					if (menuMode)
						iconRes = R.drawable.menu_light_auto;
					else
						iconRes = R.drawable.setting_brightness_auto;

					if (switcherLabel != null)
						switcherLabel.setText(context.getResources().getString(
								R.string.setting_bright));
					barIconRes = R.drawable.bar_light_auto;
					barIconName = "bar_light_auto";
					break;
				}
			}

			if (actionButton.equals(ToolsReceiver.actionUpdateRing)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_mute);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_mute);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_ring_on
							: R.drawable.menu_ring_off;
				else
					iconRes = settingValue ? R.drawable.setting_mute_enable
							: R.drawable.setting_mute_disable;
				barIconRes = settingValue ? R.drawable.bar_ring_on
						: R.drawable.bar_ring_off;
				barIconName = settingValue ? "bar_ring_on" : "bar_ring_off";
			}

			if (actionButton.equals(ToolsReceiver.actionUpdateVibra)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_vibra);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_vibra);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_vibra_on
							: R.drawable.menu_vibra_off;
				else
					iconRes = settingValue ? R.drawable.setting_vibra_enable
							: R.drawable.setting_vibra_disable;
				barIconRes = settingValue ? R.drawable.bar_vibra_on
						: R.drawable.bar_vibra_off;
				barIconName = settingValue ? "bar_vibra_on" : "bar_vibra_off";
			}

			if (actionButton.equals(ToolsReceiver.actionUpdateAirplaneMode)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_flight_mode);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_flight_mode);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_flight_on
							: R.drawable.menu_flight_off;
				else
					iconRes = settingValue ? R.drawable.setting_flight_mode_enable
							: R.drawable.setting_flight_mode_disable;
				barIconRes = settingValue ? R.drawable.bar_flight_on
						: R.drawable.bar_flight_off;
				barIconName = settingValue ? "bar_flight_on" : "bar_flight_off";
			}

			if (actionButton.equals(ToolsReceiver.actionUpdateRotate)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_auto_rotation);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_auto_rotation);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_rota_on
							: R.drawable.menu_rota_off;
				else
					iconRes = settingValue ? R.drawable.setting_auto_rotation_enable
							: R.drawable.setting_auto_rotation_disable;
				barIconRes = settingValue ? R.drawable.bar_rotate_on
						: R.drawable.bar_rotate_off;
				barIconName = settingValue ? "bar_rotate_on" : "bar_rotate_off";
			}

			if (actionButton.equals(ToolsReceiver.actionUpdateBluetooth)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_bluetooth);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_bluetooth);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_bluetooth_on
							: R.drawable.menu_bluetooth_off;
				else
					iconRes = settingValue ? R.drawable.setting_bluetooth_enable
							: R.drawable.setting_bluetooth_disable;
				barIconRes = settingValue ? R.drawable.bar_bluthooth_on
						: R.drawable.bar_bluthooth_off;
				barIconName = settingValue ? "bar_bluthooth_on"
						: "bar_bluthooth_off";
			}
			if (actionButton.equals(ToolsReceiver.actionUpdateGps)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_gps);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_gps);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_gps_on
							: R.drawable.menu_gps_off;
				else
					iconRes = settingValue ? R.drawable.setting_gps_enable
							: R.drawable.setting_gps_disable;
				barIconRes = settingValue ? R.drawable.bar_gps_on
						: R.drawable.bar_gps_off;
				barIconName = settingValue ? "bar_gps_on" : "bar_gps_off";
			}
			if (actionButton.equals(ToolsReceiver.actionUpdateFlashlight)) {
				switchIcon = (ImageView) panel
						.findViewById(R.id.btn_flashlight);
				switchLabel = (TextView) panel
						.findViewById(R.id.tv_flashlight);
				if (menuMode)
					iconRes = settingValue ? R.drawable.menu_flashlight_on
							: R.drawable.menu_flashlight_off;
				else
					iconRes = settingValue ? R.drawable.setting_flashlight_enable
							: R.drawable.setting_flashlight_off;
				barIconRes = settingValue ? R.drawable.bar_flashlight_on
						: R.drawable.bar_flashlight_off;
				barIconName = settingValue ? "bar_flashlight_on"
						: "bar_flashlight_off";
			} else if (actionButton.equals(ToolsReceiver.actionUpdateSwitcher)) {
				switchIcon = null;
				switchLabel = null;
				barIconRes = settingValue ? R.drawable.bar_swithcer_on
						: R.drawable.bar_swithcer_off;
				barIconName = settingValue ? "bar_swithcer_on"
						: "bar_swithcer_off";

			}

			// Guarded because the panel may lack the view, and the switcher branch clears both.
			if (switchIcon != null)
				switchIcon.setImageResource(iconRes);
			// Example: wifi turned off sets its label to alpha 0.5, and turned on sets it back to
			// 1.0. Brightness is excluded because its state is a level, not on or off.
			if (switchLabel != null && !actionButton.equals(ToolsReceiver.actionUpdateBright))
				if (settingValue)
					switchLabel.setAlpha(1.0f);
				else
					switchLabel.setAlpha(0.5f);
			// Runs after every toolsUpdate broadcast, passing the bar icon just chosen on to the
			// saved status items.
			refreshSwitcherItems(context, actionButton);
		}
		// Switcher close and open leave the panel views alone. They only set the switcher bar
		// icon, off or on, and refresh the status items under actionSetSwitcher.
		if (ActionReceiverRegistrar.closeAction.equals(action)) {
			barIconRes = R.drawable.bar_swithcer_off;
			barIconName = "bar_swithcer_off";
			String doo = ToolsReceiver.actionSetSwitcher;
			refreshSwitcherItems(context, doo);
		}
		if (ActionReceiverRegistrar.openAction.equals(action)) {
			barIconRes = R.drawable.bar_swithcer_on;
			barIconName = "bar_swithcer_on";
			String doo = ToolsReceiver.actionSetSwitcher;
			refreshSwitcherItems(context, doo);
		}
	}

	/**
	 * Updates the bar icon of every status item whose switch id has the same
	 * suffix (from the last '_') as the given one, then saves the items.
	 */
	private void refreshSwitcherItems(Context context, String actionButton) {
		// needs records whether any item changed, so saving and the remote refresh happen only
		// then.
		boolean needs = false;
		try {
			if (LauncherApplication.getInstance().isRemoteEnabled()) {
				List<AppInfo> apps = LauncherRemoteService
						.loadStatusApps(context);
				for (int i = 0; i < apps.size(); i++) {
					AppInfo app = apps.get(i);
					String id = app.intent
							.getStringExtra(ToolsReceiver.extraName);
					// Matching compares endings from the last underscore onward. Example: "a_wifi"
					// and "b_wifi" both give "_wifi", so two different action strings with that
					// ending update the same item. Items with no name extra are skipped.
					if (!TextUtils.isEmpty(id)
							&& actionButton.substring(
									actionButton.lastIndexOf("_"),
									actionButton.length()).equals(
									id.substring(id.lastIndexOf("_"),
											id.length()))) {
						app.barIconRes = barIconRes;
						app.barIconName = barIconName;
						needs = true;
					}
				}
				if (needs) {
					try {
						StatusBarActivity.saveStatusApps(context, apps);
						LauncherApplication.getInstance().refreshRemote();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		String actionButton = null;

		// Maps the tapped container to its set action and logs one event. Flight mode, flashlight,
		// vibrate, rotation and GPS log nothing in home-app mode, and QR code logs only in menu
		// mode.
		switch (v.getId()) {
		case R.id.btn_bluetooth_container:
			actionButton = ToolsReceiver.actionSetBluetooth;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_Bluetooth_click);
			else if (homeAppMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_Bluetooth_click);
			else if (moreMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_more_Bluetooth_click);
			break;

		case R.id.btn_wifi_container:
			actionButton = ToolsReceiver.actionSetWifi;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_WIFI_click);
			else if (homeAppMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_WIFI_click);
			else if (moreMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_more_WIFI_click);
			break;
		case R.id.btn_data_container:
			actionButton = ToolsReceiver.actionSetGprs;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_data_click);
			else if (homeAppMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_data_click);
			else if (moreMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_more_data_click);
			break;
		case R.id.btn_brightness_container:
			actionButton = ToolsReceiver.actionSetBright;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_brightness_click);
			else if (homeAppMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_brightness_click);
			else if (moreMode)
				EventTracker
						.logEventRes(context,
								R.string.V100_home_app_Switch_more_brightness_click);
			break;
		case R.id.btn_mute_container:
			actionButton = ToolsReceiver.actionSetRing;
			if (menuMode)
				EventTracker
						.logEventRes(context, R.string.V100_Menu_bell_click);
			else if (homeAppMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_bell_click);
			else if (moreMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_more_bell_click);
			break;
		case R.id.btn_flight_mode_container:
			actionButton = ToolsReceiver.actionSetAirplaneMode;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_Flightmode_click);

			else if (!homeAppMode && moreMode)
				EventTracker
						.logEventRes(context,
								R.string.V100_home_app_Switch_more_Flightmode_click);

			break;
		case R.id.btn_flashlight_container:
			actionButton = ToolsReceiver.actionSetFlashlight;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_FlashlightI_click);

			else if (!homeAppMode && moreMode)
				EventTracker
						.logEventRes(context,
								R.string.V100_home_app_Switch_more_FlashlightI_click);

			break;
		case R.id.btn_vibra_container:
			actionButton = ToolsReceiver.actionSetVibra;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_shake_click);

			else if (!homeAppMode && moreMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_more_shake_click);

			break;
		case R.id.btn_auto_rotation_container:
			actionButton = ToolsReceiver.actionSetRotate;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_Rotation_click);

			else if (!homeAppMode && moreMode)
				EventTracker
						.logEventRes(context,
								R.string.V100_home_app_Switch_more_Rotation_click);

			break;

		case R.id.btn_gps_container:
			actionButton = ToolsReceiver.actionSetGps;
			if (menuMode)
				EventTracker.logEventRes(context, R.string.V100_Menu_GPS_click);

			else if (!homeAppMode && moreMode)
				EventTracker.logEventRes(context,
						R.string.V100_home_app_Switch_more_GPS_click);
			break;
		case R.id.btn_qrcode_container:
			actionButton = ToolsReceiver.actionSetQrcode;
			if (menuMode)
				EventTracker.logEventRes(context,
						R.string.V100_Menu_QRcode_click);
			break;
		default:
			break;
		}
		// The tap changes no icon here. The panel changes only when an actionToolsUpdate broadcast
		// reaches onReceive.
		Intent intent = new Intent(ToolsReceiver.actionToolsSet);
		intent.putExtra(ToolsReceiver.extraName, actionButton);
		context.sendBroadcast(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		String actionButton = null;

		// Maps containers to settings activity class names in the settings package. Flashlight and
		// QR code have no entry, so their long press returns false and is not consumed.
		switch (v.getId()) {
		case R.id.btn_wifi_container:
			actionButton = "com.android.settings.wifi.WifiSettings";
			break;
		case R.id.btn_bluetooth_container:
			actionButton = "com.android.settings.bluetooth.BluetoothSettings";
			break;
		case R.id.btn_data_container:
			actionButton = "com.android.phone.MobileNetworkSettings";
			break;
		case R.id.btn_flight_mode_container:

			// The flight-mode target depends on two DeviceUtil checks; if neither matches, it uses
			// the wireless settings activity.
			if (DeviceUtil.isAirplaneSettingsRom())
				actionButton = "android.settings.AIRPLANE_MODE_SETTINGS";
			else if (DeviceUtil.hasHwSettings())
				actionButton = "com.android.settings.HWSettings";
			else
				actionButton = "com.android.settings.Settings$WirelessSettingsActivity";
			break;
		case R.id.btn_vibra_container:
		case R.id.btn_mute_container:
			actionButton = "com.android.settings.SoundSettings";
			break;
		case R.id.btn_brightness_container:
		case R.id.btn_auto_rotation_container:
			actionButton = "com.android.settings.DisplaySettings";
			break;
		case R.id.btn_gps_container:
			actionButton = "com.android.settings.Settings$LocationSettingsActivity";
			break;
		default:
			break;
		}

		// Returns true only when a component name was chosen, even if starting it later fails and
		// only the error is printed.
		if (actionButton != null) {
			handled = true;
			if (null != panelCallback)
				panelCallback.deactivate();

			startSettingsComponent(context, "com.android.settings",
					actionButton);
		}
		return handled;
	}

	public static void startSettingsComponent(Context c, String appPackage,
			String comp) {

		// Targets an explicit component. FLAG_ACTIVITY_NEW_TASK is needed because the context may
		// not be an activity, for example the one a receiver gets.
		Intent comp_intent = new Intent();
		comp_intent.setComponent(new ComponentName(appPackage, comp));
		comp_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			c.startActivity(comp_intent);
		} catch (Exception e) {
			// fall back to the main settings screen
			try {
				c.startActivity(new Intent(Settings.ACTION_SETTINGS));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}
}
