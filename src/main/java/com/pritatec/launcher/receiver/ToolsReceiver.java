/*
 * Bridges quick-switch controls and system state through a shared QuickSwitchManager. Each
 * received intent passes through three handlers in a fixed order: a set request dispatches on its
 * name extra to a manager call, usually followed by a status toast and, when isNoticetool is true,
 * an analytics event. An init request rebroadcasts every tracked state. System broadcasts for
 * Wi-Fi, ringer, Bluetooth, airplane mode and connectivity rebroadcast only the states they can
 * affect, each sent as an update action through the manager.
 */
package com.pritatec.launcher.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.util.ToastUtil;

/**
 * 此类主要实现, 对系统设置的相关操作.
 * @Decription: 设置系统的wifi、蓝牙、声音、gprs、gps等状态的切换
 * 
 */
public class ToolsReceiver extends BroadcastReceiver{	
	/**
	 * Because it is static, all receiver instances share it; it is built lazily from the first
	 * context to arrive and dropped by release, after which the next onReceive builds a new one.
	 */
	private static QuickSwitchManager toolsManager;
	/**
	 * Set-style names are matched against the extraName value of an actionToolsSet intent, not
	 * against the intent action; update-style names are the actions handed to broadcastBoolean.
	 */
	public static String 
		actionToolsSet = "com.pritatec.launcher.action_tools_set",
		actionToolsInit = "com.pritatec.launcher.action_tools_init", 
		actionToolsUpdate = "com.pritatec.launcher.action_tools_update",
        
		extraSize = "com.pritatec.launcher.size",
		extraEnable = "com.pritatec.launcher.enable",
		extraText = "com.pritatec.launcher.text",
		//快捷开关
		extraName = "com.pritatec.launcher.name",
		//wifi
		actionSetWifi = "com.pritatec.launcher.action_set_wifi",
		//gprs
		actionSetGprs = "com.pritatec.launcher.action_set_gprs",
		//亮度
		actionSetBright = "com.pritatec.launcher.action_set_bright",
		//声音
		actionSetRing = "com.pritatec.launcher.action_set_ring",
		//手电筒
		actionSetFlashlight = "com.pritatec.launcher.action_set_flashlight",
		//飞行模式
		actionSetAirplaneMode = "com.pritatec.launcher.action_set_airplane_mode",
		//自动旋转
		actionSetRotate = "com.pritatec.launcher.action_set_rotate",
		//蓝牙
		actionSetBluetooth = "com.pritatec.launcher.action_set_bluetooth",
		actionSetGps = "com.pritatec.launcher.action_set_gps",
		actionSetLock = "com.pritatec.launcher.action_set_lock",
		//震动
		actionSetVibra = "com.pritatec.launcher.action_set_vibra",
		actionUpdateWifi = "com.pritatec.launcher.action_update_wifi",
		actionUpdateGprs = "com.pritatec.launcher.action_update_gprs",
		actionUpdateBright = "com.pritatec.launcher.action_update_bright",
		actionUpdateRing = "com.pritatec.launcher.action_update_ring",
		actionUpdateFlashlight = "com.pritatec.launcher.action_update_flashlight",
		actionUpdateAirplaneMode = "com.pritatec.launcher.action_update_airplane_mode",
		actionUpdateRotate = "com.pritatec.launcher.action_update_rotate",
		actionUpdateBluetooth = "com.pritatec.launcher.action_update_bluetooth",
		actionUpdateGps = "com.pritatec.launcher.action_update_gps",
		actionUpdateLock = "com.pritatec.launcher.action_update_lock",
		actionUpdateVibra = "com.pritatec.launcher.action_update_vibra",
		actionSetQrcode = "com.pritatec.launcher.action_set_qrcode",
		actionSetSwitcher = "com.pritatec.launcher.action_set_switcher",
		actionUpdateSwitcher = "com.pritatec.launcher.action_update_switcher",
		setSwitcherStatus = "com.pritatec.launcher.set_switcher_status";

	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(null==toolsManager){
			toolsManager = new QuickSwitchManager(context);
		}
		
		// Each handler filters by action on its own, so an unrelated action passes through all
		// three without effect.
		handleNoticeTool(intent, context);
		handleInitBroadcast(intent, context);
		handleSystemBroadcast(intent, context);
	}
	
	private void handleInitBroadcast(Intent intent, Context context) {
		String action = intent.getAction();
		// Init pushes every tracked state at once, then calls the manager observer's
		// onChange(true) and finally reports the switcher flag held by the application.
		if(actionToolsInit.equals(action)) {
			updateWifi(context);
			updateGprs(context);
			updateRing(context);
			updateBluetooth(context);
			updateGps(context);
			updateRotate(context);
			updateFlashlight(context);
			updateAirplaneMode(context);
			updateVibra(context);
			notifySettingsChanged(context);
			updateSwitcher(context);
		}
	}
	
	/**
	 * Frees the preview through the manager and clears the static reference; a second call does
	 * nothing because of the null check.
	 */
	public void release() {
		if(toolsManager != null) {
			toolsManager.destroyPreview();
			toolsManager = null;
		}
	}
	
	private void updateSwitcher(Context context) {
		toolsManager.broadcastBoolean(actionUpdateSwitcher, LauncherApplication.getInstance().isSwitcherOn());
		
	}
	
	private void notifySettingsChanged(Context context) {
		toolsManager.getObserver(context).onChange(true);
	}
	
	private void updateVibra(Context context) {
		toolsManager.broadcastBoolean(actionUpdateVibra, toolsManager.isVibrateMode());
		   
	}
	
	private void updateFlashlight(Context context) {
		toolsManager.broadcastBoolean(actionUpdateFlashlight, toolsManager.isPreviewEnabled());
	}

	private void updateRotate(Context context) {
		toolsManager.broadcastBoolean(actionUpdateRotate, toolsManager.isAutoRotateOn());
	}
	
	private void handleSystemBroadcast(Intent intent, Context context) {
		String action = intent.getAction();
		// Each system action refreshes only the states it can change: Wi-Fi changes also refresh
		// mobile data, and ringer changes refresh both ring and vibrate.
		if ( action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			updateWifi(context);
			updateGprs(context);
		} else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			updateRing(context);
			updateVibra(context);
		} else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			updateBluetooth(context);
		} else if(Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
			updateAirplaneMode(context);
			updateWifi(context);
			updateGprs(context);
			updateBluetooth(context);
			updateGps(context);
			updateRing(context);
		} else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) { 
			updateGprs(context);
		}
	}
	
	private void updateAirplaneMode(Context context) {
		toolsManager.broadcastBoolean(actionUpdateAirplaneMode, toolsManager.isAirplaneModeOn(context));
	}

	private void updateGprs(Context context) {
		// Mobile data is reported off whenever airplane mode is on, whatever isMobileDataEnabled
		// would return.
		if (toolsManager.isAirplaneModeOn(context)) {
			toolsManager.broadcastBoolean(actionUpdateGprs, false);
		} else {
			toolsManager.broadcastBoolean(actionUpdateGprs, toolsManager.isMobileDataEnabled(context));
		}
	}

	private void updateGps(Context context) {
		toolsManager.broadcastBoolean(actionUpdateGps, toolsManager.isGpsEnabled(context));
	}	

	private void updateBluetooth(Context context) {
		if (toolsManager.isBluetoothEnabled(context)) {
			toolsManager.broadcastBoolean(actionUpdateBluetooth, true);
		} else {
			toolsManager.broadcastBoolean(actionUpdateBluetooth, false);
		}
	}

	private void updateRing(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		// The flag means muted: RINGER_MODE_NORMAL sends false with the widget_ring label, while
		// any other mode sends true with the widget_nute label.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			toolsManager.broadcastBooleanWithMessage(actionUpdateRing, false, context.getResources().getString(R.string.widget_ring));
		} else {
			toolsManager.broadcastBooleanWithMessage(actionUpdateRing, true, context.getResources().getString(R.string.widget_nute));
		}
	}

	/**
	 * 获取WIFI状态.
	 * @param context the context
	 */
	private void updateWifi(Context context) {
		toolsManager.broadcastBoolean(actionUpdateWifi, toolsManager.isWifiEnabled(context));
	}
	
	/**
	 * Builds the toast as the setting label followed by the opening or closing resource string,
	 * picked by isOpening.
	 */
	private void showStatusToast(Context context, String status, boolean isOpening){
		
		String str;
		if(isOpening){
			str = status + context.getResources().getString(R.string.setting_statusbar_isOpening);
		}else{
			str = status + context.getResources().getString(R.string.setting_statusbar_isClosing);
		}
		ToastUtil.showToastText(context, str).show();
	}
	
	
	
	
	private void handleNoticeTool(Intent intent, Context context) {
		String action = intent.getAction();
		Resources resources = context.getResources();
		
		// Each name gets its own if, but the names are distinct strings, so at most one branch
		// runs per intent; a missing name matches none.
		if(actionToolsSet.equals(action)) {
			// Defaults to false, so the analytics events below fire only when the sender sets this
			// extra.
			boolean isNoticetool = intent.getBooleanExtra("isNoticetool", false);
			System.out.println("isNoticetool:"+isNoticetool);
			String name = intent.getStringExtra(ToolsReceiver.extraName);
			if ( actionSetWifi.equals(name) ) {
				// The toggle's boolean result chooses opening or closing text for the toast; data,
				// ring, vibrate, rotate and Bluetooth follow the same pattern.
				boolean isopen = toolsManager.toggleWifi();
				showStatusToast(context, resources.getString(R.string.setting_wifi), isopen);
				
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_wifi_click);
				}
			}
			
			if ( actionSetGprs.equals(name) ) {
				boolean isopen = toolsManager.toggleMobileData();
				showStatusToast(context, resources.getString(R.string.setting_data), isopen);
				
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_data_click);
				}
			}
			
			// Brightness, flashlight and GPS change without a toast; only their analytics event
			// may be logged.
			if ( actionSetBright.equals(name) ) {
				toolsManager.toggleBrightness();
				
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_brightness_click);
				}
			}
			
			if ( actionSetRing.equals(name) ) {
				boolean isopen = toolsManager.toggleRingerMode();
				showStatusToast(context, resources.getString(R.string.setting_nute), isopen);				
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_bell_click);
				}
			}
			
			if ( actionSetVibra.equals(name) ){
				boolean isopen = toolsManager.cycleRingerMode();
				showStatusToast(context, resources.getString(R.string.setting_vibra), isopen);
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_shake_click);
				}
			}
			
			if ( actionSetFlashlight.equals(name) ) {
				toolsManager.updatePreview();
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_flashlight_click);
				}
			}
			
			// Airplane mode is not toggled here; openAirplaneSettings is called instead, and any
			// resulting change is picked up through ACTION_AIRPLANE_MODE_CHANGED in
			// handleSystemBroadcast.
			if ( actionSetAirplaneMode.equals(name) ) {
				toolsManager.openAirplaneSettings();
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_Flightmode_click);
				}
				
			}
			
			if ( actionSetRotate.equals(name) ) {
				boolean isopen = toolsManager.toggleAutoRotate();
				showStatusToast(context, resources.getString(R.string.setting_auto_rotate), isopen);
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_Rotation_click);
				}
			}
			
			if ( actionSetBluetooth.equals(name) ) {
				boolean isopen = toolsManager.toggleBluetooth();
				showStatusToast(context, resources.getString(R.string.setting_booluth), isopen);
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_Bluetooth_click);
				}
			}
			
			if (actionSetGps.equals(name)) {
				toolsManager.toggleGps();
				if(isNoticetool){
					EventTracker.logEventRes(context, R.string.V100_Noticetool_GPS_click);
				}
			}
			
			// Lock and scan-code requests log no analytics event even when isNoticetool is set.
			if(actionSetLock.equals(name)) {
				toolsManager.openScreenLock();
			}
			
			if(actionSetQrcode.equals(name)) {
				toolsManager.openScanCode();
			}
			
			if(actionSetSwitcher.equals(name)) {
				// Defaults to false and is passed unchanged to toggleSwitcherService.
				boolean isShowPosition = intent.getBooleanExtra("isShowPosition", false);
				toolsManager.toggleSwitcherService(isShowPosition);
			}
			
			if(setSwitcherStatus.equals(name)) {
				// Stores the switcher state reported by the sender; a missing extra records it as
				// off.
				boolean isOn = intent.getBooleanExtra("switcher_status", false);
				LauncherApplication.getInstance().setSwitcherOn(isOn);
			}

		}
		// Runs for every intent, apart from the set branch: the registrar's close action turns the
		// application's switcher flag off, but only when it is currently on.
		if(ActionReceiverRegistrar.closeAction.equals(action)&&LauncherApplication.getInstance().isSwitcherOn()) {
			LauncherApplication.getInstance().setSwitcherOn(false);
		}
	}
}
