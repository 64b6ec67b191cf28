/*
 * Shows a radio group of three power modes, preselected from the mode stored in AppPref. When the
 * user picks a mode, the choice is logged, PowerChangeActivity is opened with the mode as 1, 2 or
 * 3, and this screen closes. The initializing flag keeps the programmatic preselection from
 * opening that screen. Tapping the back view or the root view just closes the activity.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritatec.launcher.R;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.view.MRadioGroup;
import com.pritatec.launcher.ui.view.OnCheckedChangeListener;

public class PowerActivity extends BaseActivity implements OnCheckedChangeListener {

	private View rootView;
	private View backButton;
	/**
	 * Stays true until initViews has applied the stored mode.
	 */
	private boolean initializing = true;
	private MRadioGroup radioGroup;
	private int powerType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		rootView = layoutInflater.inflate(R.layout.activity_power, null);
		setContentView(rootView);
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.iv_back);

		radioGroup = (MRadioGroup) findViewById(R.id.rg_power_type);
		radioGroup.setOnCheckedChangeListener(this);
		// Stored values 1, 2 and 3 map to manual, auto and energy saving. Any other value leaves
		// no button checked.
		switch (getPowerState2()) {
		case 1: {
			radioGroup.check(R.id.rb_power_manual);
			break;
		}
		case 2: {
			radioGroup.check(R.id.rb_power_auto);
			break;
		}
		case 3: {
			radioGroup.check(R.id.rb_power_energe);
			break;
		}
		}
		initializing = false;
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		rootView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
	}

	/**
	 * Passes powerType as "type" and finishes, so only the confirmation screen remains.
	 */
	private void startPowerChangeActivity() {
		Intent powerChangeIntent;
		powerChangeIntent = new Intent(PowerActivity.this, PowerChangeActivity.class);
		powerChangeIntent.putExtra("type", powerType);
		powerChangeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(powerChangeIntent);
		finish();
	}

	private int getPowerState2() {
		return AppPref.getInstance().getPowerState();
	}

	@Override
	public void onCheckedChanged(MRadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_power_manual: {
			powerType = 1;
			EventTracker.logEventRes(PowerActivity.this, R.string.um_570_power_7);
			break;
		}
		case R.id.rb_power_auto: {
			powerType = 2;
			EventTracker.logEventRes(PowerActivity.this, R.string.um_570_power_10);
			break;
		}
		case R.id.rb_power_energe: {
			powerType = 3;
			EventTracker.logEventRes(PowerActivity.this, R.string.um_570_power_9);
			break;
		}
		}
		// The initial check while building the views must not open the confirmation screen
		if (!initializing) {
			startPowerChangeActivity();
		}
	}

}
