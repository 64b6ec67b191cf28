/*
 * Handles the plan dialog's submit button. It opens OptimizationPlanActivity with the feedback
 * activity's suggestion counts, dismisses the dialog and logs a click event.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.dialog.FeedbackDialog;

class OptimizationPlanClickListener implements OnClickListener {
	final OptimizationSubmitCallback callback;
	final FeedbackDialog dialog;

	OptimizationPlanClickListener(OptimizationSubmitCallback callback, FeedbackDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(callback.activity,
				OptimizationPlanActivity.class);
		intent.putExtra("optimizes", callback.activity.suggestionIds);
		callback.activity.startActivity(intent);
		// Dismissing runs the dialog's FinishOnDismissListener, so the feedback activity finishes
		// right after starting the plan screen.
		dialog.dismiss();
		EventTracker.logEventRes(callback.activity,
				R.string.umeng_optimizationplan_click);
	}
}
