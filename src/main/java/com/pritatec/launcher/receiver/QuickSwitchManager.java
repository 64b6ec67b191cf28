/*
 * Backs the launcher's quick-toggle tools. Each toggle or query method reads or writes a system
 * setting or service (Wi-Fi, mobile data, Bluetooth, brightness, rotation, ringer, location, a
 * flashlight controller, a floating switcher service) and then reports the new state as a
 * broadcast. Every broadcast uses the single action ToolsReceiver.actionToolsUpdate, with the kind
 * of update in extraName and the value in extraEnable, extraSize or extraText. A SettingsObserver,
 * registered at most once per instance, watches brightness, rotation and location settings and
 * re-broadcasts current states. This way, changes made outside the launcher also reach listeners.
 */
package com.pritatec.launcher.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ScanCodeActivity;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.ui.switcher.SwitcherService;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.widget.tools.MobileDataHelper;
import com.pritatec.launcher.widget.tools.ToggleSettingsHelper;
import com.pritatec.launcher.widget.tools.controllers.FlashlightController;
import com.pritatec.launcher.widget.tools.controllers.OneClickScreenLockActivity;

/**
 * Keeps the application context rather than the caller's, so the instance is not tied to any
 * Activity passed in; activity starts therefore add FLAG_ACTIVITY_NEW_TASK.
 */
public class QuickSwitchManager {
    /**
     * Static, so it is shared by all instances and recomputed by each constructor; the last
     * instance built decides whether applyWindowBrightness changes the window.
     */
    private static boolean brightnessAdjustable;
    public Context context;
    /**
     * Set on the first isWifiEnabled call and reused afterwards; toggleWifi depends on that call
     * having set it.
     */
    public WifiManager wifiManager = null;
    public ConnectivityManager connectivityManager = null;

    /**
     * Cached by isBluetoothEnabled, while toggleBluetooth refetches the default adapter on every
     * call and overwrites it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Only one of this and legacyMobileDataHelper is created, chosen by supportsNewMobileDataApi,
     * and only when mobile data is first queried or toggled.
     */
    private MobileDataHelper mobileDataHelper = null;
    private ToggleSettingsHelper legacyMobileDataHelper = null;

    /**
     * Built in the constructor, so updatePreview and isPreviewEnabled use it without a null check.
     */
    private FlashlightController screenPreviewController;

    /**
     * Stays null until registerObserver creates and registers it.
     */
    public SettingsObserver settingsObserver;

    class SettingsObserver extends ContentObserver {
        private Context context;

        SettingsObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        /**
         * Registers for exact setting URIs only, since notifyForDescendants is false; all four
         * feed the same onChange, which does not learn which one changed.
         */
        void registerObservers() {
            ContentResolver resolver = context.getContentResolver();
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                    false, this);
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE),
                    false, this);
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
            resolver.registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                    false, this);
        }

        /**
         * Re-broadcasts every tracked state whatever setting changed, so one brightness change
         * also refreshes the mobile data, rotation and GPS listeners. Brightness goes through
         * applyBrightness so it is reported as a preset level or as -1 for automatic mode.
         */
        @Override
        public void onChange(boolean selfChange) {
            broadcastBoolean(ToolsReceiver.actionUpdateGprs, isMobileDataEnabled(QuickSwitchManager.this.context));

            int brightnessMode = getBrightnessMode(context);
            int brightness = getBrightness(context);
            applyBrightness(context, brightnessMode, brightness);
            broadcastBoolean(ToolsReceiver.actionUpdateRotate, !isAutoRotateOff(QuickSwitchManager.this.context));
            broadcastBoolean(ToolsReceiver.actionUpdateGps, isGpsEnabled(QuickSwitchManager.this.context));
            broadcastBoolean(ToolsReceiver.actionUpdateRotate, isAutoRotateOn());
        }

    }


    // 可切换的亮度档位
    private int[] brightnessLevels = {12, 255};

    /**
     * The Handler built in registerObserver binds to the calling thread, so this constructor must
     * run on a thread with a Looper, normally the main thread.
     */
    public QuickSwitchManager(Context context) {
        this.context = context.getApplicationContext();
        registerObserver(context);


        // Because && binds tighter than ||, a model containing "GT-S7562i" makes the flag true
        // whatever the DeviceUtil checks return; for other models all four negated conditions must
        // hold.
        brightnessAdjustable = !DeviceUtil.isAirplaneSettingsRom()
                && !DeviceUtil.isFixedBrightnessRom()
                && !DeviceUtil.isSystemBrightnessRom()
                && !DeviceUtil.getModel().contains("H30-T00")
                || DeviceUtil.getModel().contains("GT-S7562i");

        // Falls back to a null view when the application or its launcher is not available yet; the
        // controller is built either way.
        View v = (LauncherApplication.getInstance() != null && LauncherApplication.getInstance().getLauncher() != null)
                ? LauncherApplication.getInstance().getLauncher().findViewById(R.id.sfPreview) : null;
        screenPreviewController = new FlashlightController(context, v);
    }

    /**
     * The observer gets the application context, so its registration is not tied to the caller's
     * lifetime.
     */
    private void registerObserver(Context context) {
        if (settingsObserver == null) {
            settingsObserver = new SettingsObserver(new Handler(), context.getApplicationContext());
            settingsObserver.registerObservers();
        }
    }

    /**
     * Ensures the observer exists and is registered before returning it, so the result is never
     * null.
     */
    public SettingsObserver getObserver(Context context) {
        registerObserver(context);
        return settingsObserver;
    }

    /**
     * 发送广播工具类
     *
     * @param intentName 广播的名字，比如切换开关状态或者更新UI
     * @param status     广播的状态
     */
    public void broadcastBoolean(String intentName, boolean status) {
        // Only extraEnable carries the value here; broadcastInt uses extraSize instead, so a
        // receiver must read the extra that matches the update name.
        Intent intentBroadcast = new Intent(ToolsReceiver.actionToolsUpdate);
        intentBroadcast.putExtra(ToolsReceiver.extraName, intentName);
        intentBroadcast.putExtra(ToolsReceiver.extraEnable, status);
        context.sendBroadcast(intentBroadcast);
    }

    /**
     * 发送广播工具类
     *
     * @param intentName 广播的名字，比如切换开关状态或者更新UI
     * @param status     广播的状态
     */
    public void broadcastInt(String intentName, int status) {
        Intent intentBroadcast = new Intent(ToolsReceiver.actionToolsUpdate);
        intentBroadcast.putExtra(ToolsReceiver.extraName, intentName);
        intentBroadcast.putExtra(ToolsReceiver.extraSize, status);
        context.sendBroadcast(intentBroadcast);
    }


    /**
     * 发送广播工具类,带Text字符串
     *
     * @param intentName 广播的名字，比如切换开关状态或者更新UI
     * @param status     广播的状态
     * @param text       广播字符串
     */
    public void broadcastBooleanWithMessage(String intentName, boolean status, String text) {
        // Adds extraText next to the flag; toggleRingerMode uses it to send a display string for
        // the new ringer state.
        Intent intentBroadcast = new Intent(ToolsReceiver.actionToolsUpdate);
        intentBroadcast.putExtra(ToolsReceiver.extraName, intentName);
        intentBroadcast.putExtra(ToolsReceiver.extraEnable, status);
        intentBroadcast.putExtra(ToolsReceiver.extraText, text);
        context.sendBroadcast(intentBroadcast);
    }

    /**
     * 判断是否打开WiFi
     *
     * @return 是否打开WiFi
     */
    public boolean isWifiEnabled(Context context) {

        // Resolved from the first context passed in and cached, so later calls ignore their
        // argument for this lookup.
        if (wifiManager == null) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        int wifiState = wifiManager.getWifiState();

        // ENABLING counts as on, so toggleWifi while Wi-Fi is starting turns it off.
        return WifiManager.WIFI_STATE_ENABLED == wifiState
                || WifiManager.WIFI_STATE_ENABLING == wifiState;

    }


    /**
     * 打开或关闭WiFi
     *
     * @return WiFi是否被打开
     */
    public boolean toggleWifi() {
        // Calling isWifiEnabled first also initialises wifiManager, which the branches below use.
        // The return value is the requested state, not one read back.
        boolean on = isWifiEnabled(context);
        if (on) {
            wifiManager.setWifiEnabled(false);
            return false;
        } else {
            wifiManager.setWifiEnabled(true);
            return true;
        }

    }

    /**
     * 打开或关闭移动数据
     *
     * @return 移动数据是否被打开
     */
    public boolean toggleMobileData() {
        // Starts at true and becomes false only when data is currently on, so each call requests
        // the opposite of the current state.
        boolean enable = true;
        if (supportsNewMobileDataApi()) {
            if (mobileDataHelper == null)
                mobileDataHelper = new MobileDataHelper();
            if (isMobileDataEnabled(context))
                enable = false;
            mobileDataHelper.setMobileDataEnabled(context, enable);
        } else {
            if (legacyMobileDataHelper == null)
                legacyMobileDataHelper = new ToggleSettingsHelper();
            if (isMobileDataEnabled(context))
                enable = false;
            legacyMobileDataHelper.setEnabled(context, enable);
        }
        // Broadcasts the requested state without reading it back from the helper.
        broadcastBoolean(ToolsReceiver.actionUpdateGprs, enable);
        return enable;
    }

    /**
     * 判断移动数据是否打开
     *
     * @return 移动数据是否打开
     */
    public boolean isMobileDataEnabled(Context context) {
        // Uses the same API-level choice as toggleMobileData, so reads and writes go through the
        // same helper type.
        if (supportsNewMobileDataApi()) {
            if (mobileDataHelper == null)
                mobileDataHelper = new MobileDataHelper();
            return mobileDataHelper.isMobileDataEnabled(context);
        } else {
            if (legacyMobileDataHelper == null)
                legacyMobileDataHelper = new ToggleSettingsHelper();
            return legacyMobileDataHelper.isEnabled(context);
        }
    }

    /**
     * 读取是否是飞行模式
     *
     * @return 是否是飞行模式
     */
    public boolean isAirplaneModeOn(Context context) {
        // A missing setting counts as off through the default 0.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }


    /**
     * 判断是否使用新的移动数据API
     */
    private boolean supportsNewMobileDataApi() {
        // API level 14 and above use MobileDataHelper; older levels use ToggleSettingsHelper.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; // 4.0
    }

    /**
     * 切换亮度显示
     */
    public void toggleBrightness() {
        // Cycles brightness. Automatic goes to manual at 12. Manual below 12 goes to 12. Manual
        // from 12 to 254 goes to 255. Manual at 255 or above returns to automatic with 127 stored.
        // For example, manual 100 becomes 255, and 255 becomes automatic.
        try {
            ContentResolver cResolver = context.getContentResolver();
            int oldBright = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS);

            int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            int gear;

            StatsReporter.logDebug("TAG", "toggleBrightness, orignal:" + oldBright);

            int autoBrightness = Settings.System.getInt(cResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);

            StatsReporter.logDebug("TAG", "手机支持自动亮度模式,当前模式为(0为手动模式):" + autoBrightness);

            // Both reads above throw SettingNotFoundException when a setting is absent; then
            // nothing is written and only a debug line is logged.
            if (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
                gear = brightnessLevels[0];
            } else {
                if (oldBright < brightnessLevels[0]) {
                    gear = brightnessLevels[0];
                } else if (oldBright < brightnessLevels[1]) {
                    gear = brightnessLevels[1];
                } else {
                    mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                    gear = 127;
                }
            }

            // Stores mode and level before applyBrightness, so the broadcast and window update use
            // the same values that were written.
            setBrightnessSettings(cResolver, mode, gear);

            if (gear < 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mode = Settings.System.getInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
                gear = Settings.System.getInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS);
                applyBrightness(context, mode, gear);
            } else {
                applyBrightness(context, mode, gear);
            }

        } catch (Settings.SettingNotFoundException e) {
            StatsReporter.logDebug("TAG", "toggleBrightness: " + e);
        }
    }

    /**
     * 存储亮度设置
     *
     * @param cResolver  ContentResolver
     * @param brightMode System.Settings.SCREEN_BRIGHTNESS_MODE值
     * @param gear       System.Settings.SCREEN_BRIGHTNESS值
     * @return 设置是否成功
     */
    public static boolean setBrightnessSettings(ContentResolver cResolver,
                                                int brightMode, int gear) {
        // Writes mode before level. The result is true when either write succeeded, so a partly
        // applied change still reports success.
        boolean modeChanged = Settings.System.putInt(cResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE, brightMode);
        boolean brightnessChanged = Settings.System.putInt(cResolver,
                Settings.System.SCREEN_BRIGHTNESS, gear);

        // Notifies on the brightness URI, which this class's SettingsObserver is registered for,
        // so its onChange re-broadcasts all states.
        cResolver.notifyChange(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);

        return modeChanged || brightnessChanged;
    }

    /**
     * Reports brightness as -1 in automatic mode, otherwise as one of the preset levels 12 or 255.
     * In manual mode it then sets the window brightness from the raw gear.
     */
    private void applyBrightness(Context context, int mode, int gear) {

        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            broadcastInt(ToolsReceiver.actionUpdateBright, -1);
        } else {
            // 非预设档位时按最接近的档位处理
            switch (gear) {
                case 12:
                    broadcastInt(ToolsReceiver.actionUpdateBright, 12);
                    break;
                case 255:
                    broadcastInt(ToolsReceiver.actionUpdateBright, 255);
                    break;
                // Any other value is snapped with nearestBrightnessLevel and re-entered in manual
                // mode. For example, 100 is 88 from 12 and 155 from 255, so 12 is broadcast. The
                // nested call does not recurse again because it receives a preset level.
                default:
                    applyBrightness(context, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                            nearestBrightnessLevel(gear));
                    break;
            }

            // In the default case this runs after the nested call, so the window ends with the raw
            // gear rather than the snapped level.
            applyWindowBrightness(context, gear);

        }
    }


    /**
     * Takes effect only when brightnessAdjustable is set and the context is an Activity, since
     * only an Activity has a window to adjust.
     */
    public static void applyWindowBrightness(Context context, int gear) {
        if (brightnessAdjustable && context instanceof Activity) {
            final Window win = ((Activity) context).getWindow();
            final WindowManager.LayoutParams winParams = win.getAttributes();
            // Maps 0–255 onto 0.0–1.0; for example, 12 gives about 0.047 and 255 gives 1.0. -1
            // removes the override so the system brightness applies again.
            winParams.screenBrightness = (gear == -1) ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    : (gear / 255.0f);
            win.setAttributes(winParams);
        }
    }

    /**
     * Returns 0 when the setting cannot be read, the same value as SCREEN_BRIGHTNESS_MODE_MANUAL.
     */
    private static int getBrightnessMode(Context context) {
        int oldBrightnessMode = 0;
        try {
            oldBrightnessMode = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldBrightnessMode;
    }

    /**
     * Returns 0 when the setting cannot be read; the exception is dropped without logging.
     */
    private static int getBrightness(Context context) {
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return brightness;
    }

    /**
     * Returns the entry of brightnessLevels closest to value, or 255 if the array is empty. With
     * levels 12 and 255 the switch lies between 133 and 134: 133 gives 12 (121 vs 122) and 134
     * gives 255.
     */
    private int nearestBrightnessLevel(int value) {
        int distance = Integer.MAX_VALUE;
        int nearest = 255;
        for (int i = 0; i < brightnessLevels.length; ++i) {
            int d = Math.abs(brightnessLevels[i] - value);
            // Strict less-than keeps the earlier entry on a tie.
            if (d < distance) {
                distance = d;
                nearest = brightnessLevels[i];
            }
        }

        return nearest;
    }

    /**
     * 切换响铃模式
     *
     * @return true表示静音模式，false表示响铃模式
     */
    public boolean toggleRingerMode() {
        // Returns true when leaving normal mode for a quiet mode, and false when returning to
        // normal.
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        int ringerMode = audioManager.getRingerMode();
        boolean b = false;

        // Silent and vibrate both count as quiet and go back to normal ringing.
        if (ringerMode == AudioManager.RINGER_MODE_SILENT
                || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            boolean vibrateOn = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.VIBRATE_WHEN_RINGING, 0) == 0 ? false : true;
            // Reapplies the ringer vibrate setting from VIBRATE_WHEN_RINGING, so normal mode keeps
            // that preference.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            audioManager
                    .setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                            vibrateOn ? AudioManager.VIBRATE_SETTING_ON
                                    : AudioManager.VIBRATE_SETTING_OFF);
            broadcastBooleanWithMessage(ToolsReceiver.actionUpdateRing, true, context.getResources().getString(R.string.widget_ring));
            b = false;
        } else {
            boolean vibrateOn = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.VIBRATE_WHEN_RINGING, 0) == 0 ? false : true;
            // Leaving normal mode picks vibrate when VIBRATE_WHEN_RINGING is non-zero, and silent
            // otherwise.
            audioManager.setRingerMode(vibrateOn ? AudioManager.RINGER_MODE_VIBRATE
                    : AudioManager.RINGER_MODE_SILENT);
            broadcastBooleanWithMessage(ToolsReceiver.actionUpdateRing, false, context.getResources().getString(R.string.widget_nute));
            b = true;
        }
        return b;
    }

    /**
     * 切换蓝牙设备
     *
     * @return true表示蓝牙开，false表示蓝牙关
     */
    public boolean toggleBluetooth() {
        boolean result = false;
        // Refetched on every call, which also refreshes the field that isBluetoothEnabled reuses.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter, a toast is shown and false is returned.
        if (bluetoothAdapter == null) {
            ToastUtil
                    .showToastRes(context, R.string.no_bluetooth)
                    .show();
        } else {
            // The broadcast and the return value carry the requested state, not one read back from
            // the adapter.
            if (isBluetoothEnabled(context)) {
                bluetoothAdapter.disable();
                broadcastBoolean(ToolsReceiver.actionUpdateBluetooth, false);
                result = false;
            } else {
                bluetoothAdapter.enable();
                broadcastBoolean(ToolsReceiver.actionUpdateBluetooth, true);
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断蓝牙是否已经打开
     *
     * @return 蓝牙是否已经打开
     */
    public boolean isBluetoothEnabled(Context context) {
        // A null default adapter means the device has no Bluetooth, which reports false.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter == null) {
            return false;
        }

        final int btState = bluetoothAdapter.getState();

        // TURNING_ON counts as on, so toggling during start-up turns Bluetooth off.
        if (btState == BluetoothAdapter.STATE_ON
                || btState == BluetoothAdapter.STATE_TURNING_ON) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开设置-无线和网络
     */
    public void openAirplaneSettings() {
        // When DeviceUtil.isAirplaneSettingsRom returns true, the airplane-mode screen is tried
        // first. Otherwise, or if that start throws, the wireless settings activity is opened by
        // component name.
        if (DeviceUtil.isAirplaneSettingsRom()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ex) {
                startComponent(context,
                        "com.android.settings",
                        "com.android.settings.Settings$WirelessSettingsActivity");
            }
        } else {
            startComponent(context,
                    "com.android.settings",
                    "com.android.settings.Settings$WirelessSettingsActivity");
        }

    }

    /**
     * 根据包名和类名启动界面，失败时打开系统设置
     *
     * @param pckName       包名
     * @param componentName 类名
     */
    public static void startComponent(Context context, String pckName,
                                      String componentName) {
        // Starts an explicit activity. If that throws, the general Settings screen is opened
        // instead, and a second failure is only printed, so callers never see an exception.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pckName, componentName));
        // NEW_TASK is needed because this class passes its application context, which has no task
        // of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            try {
                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingsIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换横竖屏自由模式
     *
     * @return true表示横竖屏自由，false表示横竖屏不自由
     */
    public boolean toggleAutoRotate() {
        // Any value other than 1, including a missing setting, counts as off and is switched to 1.
        // The broadcast and the return value give the new state.
        if (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            broadcastBoolean(ToolsReceiver.actionUpdateRotate, false);
            return false;
        } else {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 1);
            broadcastBoolean(ToolsReceiver.actionUpdateRotate, true);
            return true;
        }
    }

    public boolean isAutoRotateOn() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * A missing setting counts as rotation on (returns false); any stored value other than 1
     * counts as off.
     */
    private static boolean isAutoRotateOff(Context context) {
        int rotate = 1;
        try {
            rotate = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            // Collapses every value to 1 or 0 so the final test only has to compare with 0.
            rotate = rotate == 1 ? 1 : 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            rotate = 1;
        }
        return rotate == 0 ? true : false;
    }

    /**
     * 触发锁屏
     */
    public void openScreenLock() {
        // NEW_TASK because the stored context is the application context.
        Intent intent = new Intent(context, OneClickScreenLockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开定位设置界面
     *
     * @return GPS是否打开
     */
    public boolean toggleGps() {
        // Does not change location itself; it only opens the location settings screen. The state
        // read right after reflects the setting before the user acts. Later changes arrive through
        // SettingsObserver, which watches LOCATION_PROVIDERS_ALLOWED.
        startComponent(context, "com.android.settings", "com.android.settings.Settings$LocationSettingsActivity");
        boolean on = isGpsEnabled(context);
        broadcastBoolean(ToolsReceiver.actionUpdateGps, on);
        return on;
    }

    public boolean isGpsEnabled(Context context) {
        String allowedLocationType = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // The setting lists allowed providers as text. GPS counts as on when that text contains
        // the GPS provider name, and a null value counts as off.
        if (allowedLocationType != null) {
            return allowedLocationType.contains(LocationManager.GPS_PROVIDER);
        } else {
            return false;
        }
    }

    /**
     * 打开或关闭手电筒
     */
    public void updatePreview() {
        // Toggles first and then reads isPreviewEnabled, so the broadcast under the flashlight
        // update name carries the controller's state after the toggle.
        screenPreviewController.toggle();
        Intent intentBroadcast = new Intent(ToolsReceiver.actionToolsUpdate);
        intentBroadcast.putExtra(ToolsReceiver.extraName,
                ToolsReceiver.actionUpdateFlashlight);
        intentBroadcast.putExtra(ToolsReceiver.extraEnable, isPreviewEnabled());
        context.sendBroadcast(intentBroadcast);
    }

    /**
     * 释放手电筒资源
     */
    public void destroyPreview() {
        // The field is not cleared afterwards, so a later updatePreview still goes through this
        // same controller.
        if (screenPreviewController != null) {
            screenPreviewController.releaseHolder();
        }
    }

    /**
     * 返回手电筒的状态
     *
     * @return 手电筒是否打开
     */
    public boolean isPreviewEnabled() {
        return screenPreviewController.isEnabled();
    }

    /**
     * 打开二维码扫描
     */
    public void openScanCode() {
        Intent intent = new Intent(context, ScanCodeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动或者关闭小白点
     *
     * @param showSwitcherPosition 是否显示位置
     */
    public void toggleSwitcherService(boolean showSwitcherPosition) {
        // The application-wide flag is flipped before the close broadcast or the service start, so
        // it records the requested state.
        if (LauncherApplication.getInstance().isSwitcherOn()) {
            LauncherApplication.getInstance().setSwitcherOn(false);
            context.sendBroadcast(new Intent(
                    ActionReceiverRegistrar.closeAction));
        } else {
            LauncherApplication.getInstance().setSwitcherOn(true);
            Intent intent = new Intent(context, SwitcherService.class);
            // Passed under the key "isShowPosition" for SwitcherService to read.
            intent.putExtra("isShowPosition",
                    showSwitcherPosition);
            context.startService(intent);
        }
    }

    /**
     * @return 返回静音模式是否是震动
     */
    public boolean isVibrateMode() {
        AudioManager audioManager;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int ringerMode = audioManager.getRingerMode();

        // In normal mode, vibration is decided by VIBRATE_WHEN_RINGING instead of the ringer mode.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            return true;
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            return false;
        } else {
            boolean vibrateOn = readVibrateSetting();
            return vibrateOn;
        }
    }

    /**
     * 读取系统的震动模式
     *
     * @return 响铃时是否振动
     */
    private boolean readVibrateSetting() {
        // A missing setting counts as no vibration through the default 0.
        boolean vibrateOn = Settings.System.getInt(
                context.getContentResolver(),
                Settings.System.VIBRATE_WHEN_RINGING, 0) == 0 ? false : true;
        return vibrateOn;
    }

    /**
     * 振动模式和静音模式互相切换，普通模式下切换响铃时是否振动
     *
     * @return 振动模式是否打开
     */
    public boolean cycleRingerMode() {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        int ringerMode = audioManager.getRingerMode();
        // Vibrate and silent swap with each other. Normal mode stays normal and only flips
        // VIBRATE_WHEN_RINGING, so this cycle never leaves or enters normal ringing.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            // 振动模式，接下来进静音模式。
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
            // 静音模式，接下来进振动模式。
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            // 普通模式，切换响铃时是否振动。
            boolean vibrateOn = Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.VIBRATE_WHEN_RINGING, 0) == 0 ? false : true;
            // Writes the inverted value; isVibrateMode in the broadcast then reads it back, since
            // in normal mode it reports this same setting.
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.VIBRATE_WHEN_RINGING, vibrateOn ? 0 : 1);
            broadcastBoolean(ToolsReceiver.actionUpdateVibra, isVibrateMode());
        }
        // Re-read after the change. For example, vibrate becomes silent and returns false. Only
        // the normal-mode branch broadcasts its result.
        return isVibrateMode();

    }
}
