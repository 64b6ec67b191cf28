/*
 * A WindowToast that builds a white panel of one or two black 18dp lines of text, taken from a
 * device-specific string array, and shows it at top centre for five seconds. When DeviceUtil says
 * to skip desktop tips, no view is set. The pending view then stays null, and a later show() adds
 * nothing, because showNow sees no change from the null displayed view.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.DeviceUtil;

public class TipsToast extends WindowToast {

	/**
	 * Default costruct, for a toast view tips
	 * 
	 */
	public TipsToast(Context context) {
		super(context);
		initParams(context);
	}

	private void initParams(Context context) {
		if (!DeviceUtil.shouldSkipDesktopTips()) {
			// The array needs at least one entry, or tips[0] below throws; entries after the
			// second are never shown.
			String[] tips = getTips(context);

			LinearLayout ll_tips = new LinearLayout(context);
			ll_tips.setOrientation(LinearLayout.VERTICAL);
			ll_tips.setBackgroundColor(Color.WHITE);
			// Converts 10dp to pixels for the screen density; at density 3.0 this is 30 px, which
			// makes the side margins (int)(30*1.5) = 45 px.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
			// line 1
			TextView tv1 = new TextView(context);
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv1.setText(tips[0]);
			tv1.setTextColor(Color.BLACK);

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.topMargin = padding;
			lp1.bottomMargin = padding;
			lp1.leftMargin = (int) (padding * 1.5);
			lp1.rightMargin = (int) (padding * 1.5);

			ll_tips.addView(tv1, lp1);
			// line 2
			if (tips.length > 1) {
				TextView tv2 = new TextView(context);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				tv2.setText(tips[1]);
				tv2.setTextColor(Color.BLACK);

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The second line gets no top margin, because the first line's bottom margin
				// already separates the two.
				lp2.bottomMargin = padding;
				lp2.leftMargin = (int) (padding * 1.5);
				lp2.rightMargin = (int) (padding * 1.5);
				ll_tips.addView(tv2, lp2);
			}
			// View
			this.setView(ll_tips);

			// gravity and offset
			this.setGravityAndOffset(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

			// duration
			this.setDuration(5000);
		}
	}

	private String[] getTips(Context context) {
		int tipsResId;
		// The checks run in order, so a device matching several takes the first array: Samsung,
		// then Xiaomi, then Mx. Any other device gets the normal array.
		if (DeviceUtil.isSamsung()) {
			tipsResId = R.array.desktop_tips_samsung;
		} else if (DeviceUtil.isXiaomi()) {
			tipsResId = R.array.desktop_tips_xiaomi;
		} else if (DeviceUtil.isMx()) {
			tipsResId = R.array.desktop_tips_mx;
		} else {
			tipsResId = R.array.desktop_tips_normal;
		}

		return context.getResources().getStringArray(tipsResId);
	}
}
