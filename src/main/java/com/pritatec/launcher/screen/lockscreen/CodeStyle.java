package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * A page that sets the unlock code: after the old one when editing, the new one is entered twice,
 * saved and made the lock type; a picture option waiting for the code is then used.
 */
abstract class CodeStyle extends StylePage {

	private static final int STEP_CHECK = 0;
	private static final int STEP_NEW = 1;
	private static final int STEP_CONFIRM = 2;

	private boolean editing;
	private StyleOption option;
	private TextView hint;
	private int step;
	private String first;

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public void setOption(StyleOption option) {
		this.option = option;
	}

	@Override
	View createView(Context context) {
		LinearLayout column = column(context);
		hint = new TextView(context);
		hint.setTextColor(0xFF212121);
		hint.setPadding(0, 40, 0, 40);
		hint.setGravity(android.view.Gravity.CENTER);
		column.addView(hint);
		column.addView(createPad(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
		step = editing ? STEP_CHECK : STEP_NEW;
		hint.setText(editing ? R.string.hide_toast_pwd_input : R.string.hide_toast_new_pwd_input);
		return column;
	}

	abstract View createPad(Context context);

	abstract boolean check(String code);

	abstract void save(String code);

	/** Clears the pad for the next entry. */
	abstract void clearPad();

	abstract int lockType();

	void onCode(String code) {
		if (step == STEP_CHECK) {
			if (check(code)) {
				step = STEP_NEW;
				hint.setText(R.string.hide_toast_new_pwd_input);
			} else {
				hint.setText(R.string.hide_toast_pwd_error);
			}
		} else if (step == STEP_NEW) {
			first = code;
			step = STEP_CONFIRM;
			hint.setText(R.string.hide_toast_new_pwd_confirm);
		} else if (code.equals(first)) {
			save(code);
			activity.changeLockType(lockType());
			if (option != null) {
				option.apply(activity);
			}
			done();
			return;
		} else {
			step = STEP_NEW;
			hint.setText(R.string.hide_toast_new_pwd_notconfirm);
		}
		clearPad();
	}
}
