/*
 * Settings screen for the floating switcher view: its transparency, its half-float mode and the
 * system permission and notification screens it links to. initViews reads prefs and the vendor
 * checks (isMiui, isEmui, isMeizu) to decide which permission rows and guide views appear, and
 * onResume refreshes the notification-listener checkbox. Dragging the seek bar broadcasts a
 * converted alpha at once through alphaIntent and stores the raw progress when the drag ends;
 * loadAlpha restores it on the next launch.
 */
package com.pritatec.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.guide.FloatSettingClingLayout;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.ui.switcher.SwitcherFloatView;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.ToastUtil;

public class FloatSettingActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private View emotionUiLayout;
	private View miuiLayout;
	private CheckBox notificationCheckBox;
	private SeekBar alphaSeekBar;
	private TextView alphaHead;
	private CheckBox halfFloatCheckBox;
	private FloatSettingClingLayout clingLayout;
	SharedPreferences prefs;
	/**
	 * Reused for every broadcast; onProgressChanged overwrites its "alpha" extra each time.
	 */
	private Intent alphaIntent = new Intent(ActionReceiverRegistrar.setAlphaAction);
	/**
	 * minAlpha and maxAlpha bound the broadcast alpha as percentages.
	 */
	private float minAlpha = 20; // 20%
	private float maxAlpha = 100; // 100%
	/**
	 * Progress shown when nothing is saved yet; it is a seek bar progress, not a converted alpha.
	 */
	private int defaultAlpha = 30; //默认30%

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_float);
		initViews();
		
	}

	private void initViews() {
		prefs = getSharedPreferences(LauncherApplication.getPrefsName(),
				Context.MODE_PRIVATE);
		boolean isMiui = DeviceUtil.isMiui();
		boolean isEmui = DeviceUtil.isEmui();
		boolean isMeizu = DeviceUtil.isMeizu(this);
		boolean supportsNotificationListener = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
		
		// The guide overlay is attached only on those vendor builds and only until the
		// "cling.setting.dismissed" flag is set. ClingDismissThread is started whenever the flag
		// is unset, even when no overlay was attached.
		if (!prefs.getBoolean("cling.setting.dismissed", false)) {
			
			if (isMiui || isEmui || isMeizu) {
				clingLayout = FloatSettingClingLayout
						.attachTo((ViewGroup) findViewById(R.id.tools_page));
			}
			new ClingDismissThread(this,
					"dismissClingThread").start();
		}
        
		miuiLayout = findViewById(R.id.swicther_setting_open_MIUI_layout);
		// The tag records whether this row stands for the isMeizu case, and onClick reads it back
		// as a Boolean to pick which permission screen to open.
		miuiLayout.setTag(isMeizu);
		miuiLayout.setOnClickListener(this);

		emotionUiLayout = findViewById(R.id.swicther_setting_open_EmotionUI_layout);
		emotionUiLayout.setOnClickListener(this);
		alphaSeekBar = (SeekBar) findViewById(R.id.swicther_setting_alpha_seekbar);
		alphaSeekBar.setOnSeekBarChangeListener(this);
		alphaHead = (TextView) findViewById(R.id.swicther_setting_alpha_head);
		// setProgress from code reports fromUser as false, so restoring the saved value neither
		// broadcasts nor rewrites the label; the label is set on the next line instead.
		alphaSeekBar.setProgress(loadAlpha());
		alphaHead.setText(alphaSeekBar.getProgress() + "%");
		
		halfFloatCheckBox = (CheckBox) findViewById(R.id.float_setting_open_half_float_btn);
		halfFloatCheckBox.setChecked(SwitcherFloatView.isFloatHalf(this));
		
		findViewById(R.id.swicther_setting_open_half_float).setOnClickListener(this);
		
		notificationCheckBox = (CheckBox) findViewById(R.id.swicther_setting_notification_isOpen_btn);

		// Each permission row visible on this device gets its guide view registered with the
		// overlay, tagged with 1.
		if (isMiui || isMeizu) {
			miuiLayout.setVisibility(View.VISIBLE);
			if (clingLayout != null) {
				View clingTag = findViewById(R.id.float_setting_cling_layout_miui);
				clingTag.setTag(1);
				clingLayout.addGuideView(clingTag);
			}
		} else {
			miuiLayout.setVisibility(View.GONE);
		}
		if (isEmui) {
			emotionUiLayout.setVisibility(View.VISIBLE);
			if (clingLayout != null) {
				View clingTag = findViewById(R.id.float_setting_cling_layout_emotionui);
				clingTag.setTag(1);
				clingLayout.addGuideView(clingTag);
			}
		} else {
			emotionUiLayout.setVisibility(View.GONE);
		}
		View noticeLayout = findViewById(R.id.swicther_setting_open_notification_layout);
		// The notification-listener row is hidden below API 18 (JELLY_BEAN_MR2) but keeps its
		// click listener.
		if (!supportsNotificationListener) {
			noticeLayout.setVisibility(View.GONE);
		}
		noticeLayout.setOnClickListener(this);
		setTitleBar(getString(R.string.swicther_setting_title));
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecked on every resume so the checkbox matches the listener state after the user
		// returns from the system settings screen.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (AppUtils.isNotificationListenerEnabled(this)) {
				notificationCheckBox.setChecked(true);
			} else {
				notificationCheckBox.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.swicther_setting_open_MIUI_layout:
			if ((Boolean) v.getTag()) {
				Intent intent = new Intent(
						"com.meizu.safe.security.SHOW_APPSEC");
				intent.putExtra("packageName", this.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} else {
				openMiuiPermissionEditor();
				EventTracker.logEventRes(this, R.string.V100_deskset_Assistant_setopen_click);
			}
			break;
		case R.id.swicther_setting_open_EmotionUI_layout:
			Intent i = new Intent("huawei.intent.action.NOTIFICATIONMANAGER");
			startActivity(i);
			EventTracker.logEventRes(this, R.string.V100_deskset_Assistant_setopen_click);
			break;
		case R.id.swicther_setting_open_notification_layout:
			openNotificationSettings();
			break;
		case R.id.swicther_setting_open_half_float:
			// The row toggles the checkbox by hand: the new state is the inverse of the current
			// one, saved first and then shown.
			boolean isHalfFloat = !halfFloatCheckBox.isChecked();
			saveHalfFloat(isHalfFloat);
			halfFloatCheckBox.setChecked(isHalfFloat);
			break;
		}
	}

	/**
	 * Stored in its own "Float_Half" preferences file under a key of the same name, not in the
	 * main prefs.
	 */
	private void saveHalfFloat(boolean halfFloat) {
		getSharedPreferences("Float_Half", Context.MODE_PRIVATE)
			.edit()
			.putBoolean("Float_Half", halfFloat)
			.commit();
	}

	/**
	 * Picks the permission screen by vendor check, and any other device falls through to the
	 * intent used by the isEmui row. Any exception, such as no activity for the intent, is
	 * swallowed, and then no event is logged.
	 */
	public void openFloatPermissionSettings() {
		try {
			if (DeviceUtil.isMiui()) {
				openMiuiPermissionEditor();
			} else if (DeviceUtil.isMeizu(this)) {
				Intent intent = new Intent(
						"com.meizu.safe.security.SHOW_APPSEC");
				intent.putExtra("packageName", this.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(
						"huawei.intent.action.NOTIFICATIONMANAGER");
				startActivity(intent);
			}
			EventTracker.logEventRes(this, R.string.V100_deskset_Assistant_setopen_click);
		} catch (Exception e) {
		}
	}

	/**
	 * Below API 18 only a not-supported toast is shown. From API 18, a hint toast appears when the
	 * listener is off and the listener settings screen is opened; if starting it fails, the
	 * not-supported toast is shown instead. The click event is logged in every case.
	 */
	public void openNotificationSettings() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				if (!AppUtils.isNotificationListenerEnabled(this)) {
					ToastUtil
							.showToastText(
									this,
									getResources()
											.getString(
													R.string.swicther_open_notifacation))
							.show();
				}
				Intent intent = new Intent(
						"android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				ToastUtil
						.showToastText(
								this,
								getResources()
										.getString(
												R.string.swicther_not_support_open_notifacation))
						.show();
			}
		} else {
			ToastUtil
					.showToastText(
							this,
							getResources()
									.getString(
											R.string.swicther_not_support_open_notifacation))
					.show();
		}
		EventTracker.logEventRes(this, R.string.V100_deskset_Assistant_Messagenotification_click);
	}

	private void openMiuiPermissionEditor() {
		// Only a version name containing "V6" gets the dedicated permission editor. Other
		// versions, a null property and any failure to start that activity all fall back to the
		// app's own settings screen.
		String version = DeviceUtil.getSystemProperty("ro.miui.ui.version.name");
		try {
			if (version != null && version.contains("V6")) {
				Intent intent = new Intent(
						"miui.intent.action.APP_PERM_EDITOR");
				intent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				intent.putExtra("extra_pkgname", this.getPackageName());
				startActivity(intent);
			} else {

				AppUtils.openAppSettings(this);
			}

		} catch (Exception e) {
			AppUtils.openAppSettings(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Saves the raw seek bar progress, not the converted alpha, so loadAlpha can restore the bar
	 * position directly.
	 */
	private void saveAlpha(){
		getSharedPreferences("swicther_setting_alpha", Context.MODE_PRIVATE)
		        .edit()
				.putInt("swicther_setting_alpha", alphaSeekBar.getProgress())
				.commit();
	}
	
	private int loadAlpha(){
		return getSharedPreferences("swicther_setting_alpha", Context.MODE_PRIVATE)
		       .getInt("swicther_setting_alpha", defaultAlpha);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags broadcast. The label shows the progress, while receivers get the alpha
		// from alphaFromProgress.
		if (fromUser) {
			alphaIntent.putExtra("alpha", alphaFromProgress(progress));
			sendBroadcast(alphaIntent);
			alphaHead.setText(progress + "%");
		}
	}

	// 0 ~ 100 -> minAlpha ~ maxAlpha
	private int alphaFromProgress(int progress) {
		// Maps progress linearly onto minAlpha..maxAlpha as alpha = 20 + progress × 0.8, so 0
		// gives 20, 30 gives 44 and 100 gives 100. The cast truncates, so 1 gives 20.
		return (int) (minAlpha + progress * ((maxAlpha - minAlpha) / maxAlpha));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Persists the position once per drag rather than on every progress step.
		saveAlpha();
		EventTracker.logEventRes(this, R.string.V100_deskset_Assistant_Transparency_slide);
	}
	
	
}
