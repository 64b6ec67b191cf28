package com.pritatec.launcher.screen.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;

/**
 * For systems whose own lock screen shows over this one: tells whether the system lock is still
 * on and opens its settings to turn it off.
 */
public class ClockLockStyle extends StylePage implements View.OnClickListener {

	private final LockScreenSettings settings;
	private boolean enabled;
	private TextView hint;

	public ClockLockStyle(LockScreenSettings settings) {
		this.settings = settings;
	}

	/** The lock itself is on, so the hint applies. */
	public void enable() {
		enabled = true;
		refresh();
	}

	@Override
	View createView(Context context) {
		LinearLayout column = column(context);
		hint = row(column, R.string.ls_clock_hint, null);
		row(column, R.string.ls_clock_open, this);
		refresh();
		return column;
	}

	/** Shows whether the system lock still needs to be turned off. */
	public void refresh() {
		if (hint != null) {
			KeyguardManager keyguard = (KeyguardManager) hint.getContext().getSystemService(Context.KEYGUARD_SERVICE);
			hint.setSelected(enabled && settings.isLockEnabled() && keyguard.isKeyguardSecure());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
