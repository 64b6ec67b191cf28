/*
 * Asks the user to confirm a power-mode change. The mode arrives as the int extra "type" and
 * selects an HTML description. Yes stores the mode in AppPref, broadcasts ACTION_POWER_CHANGE with
 * "power_type" and closes the screen; no only closes it.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.receiver.LauncherActions;

public class PowerChangeActivity extends Activity implements OnClickListener {

	private View rootView;
	/**
	 * Stays 0 when the "type" extra is absent.
	 */
	private int powerType;
	private View backButton;
	private TextView descriptionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		rootView = layoutInflater.inflate(R.layout.activity_power_change, null);
		setContentView(rootView);
		initViews();
	}

	private void initViews() {
		backButton = findViewById(R.id.iv_back);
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
		descriptionView = (TextView) findViewById(R.id.tv_description);
		if (getIntent().hasExtra("type")) {
			powerType = getIntent().getIntExtra("type", -1);
			showDescription(powerType);
		}
		findViewById(R.id.bt_power_change_yes).setOnClickListener(this);
		findViewById(R.id.bt_power_change_no).setOnClickListener(this);

	}

	private void sendPowerBroadcast(int powerType) {
		Intent intent = new Intent(LauncherActions.ACTION_POWER_CHANGE);
		intent.putExtra("power_type", powerType);
		sendBroadcast(intent);
	}

	private void savePowerState(int powerType) {
		AppPref.getInstance().putPowerState(powerType);
	}

	/**
	 * Types 1 to 3 pick a string resource rendered through Html.fromHtml, so the text may carry
	 * markup. Any other type leaves resId at 0 and the text unchanged.
	 */
	public void showDescription(int type) {
		String message = "";
		int resId = 0;
		switch (type) {
		case 1: {
			resId = R.string.power_change_content_manual;
			break;
		}
		case 2: {
			resId = R.string.power_change_content_auto;
			break;
		}
		case 3: {
			resId = R.string.power_change_content_save;
			break;
		}
		}

		if (resId != 0) {
			message = getResources().getString(resId);
			descriptionView.setText(Html.fromHtml(message));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_power_change_yes: {
			// The mode is saved before the broadcast goes out, so the stored state is already
			// updated when it is sent.
			savePowerState(powerType);
			sendPowerBroadcast(powerType);
			finish();
			break;
		}
		case R.id.bt_power_change_no: {
			finish();
			break;
		}
			
		}
	}

}
