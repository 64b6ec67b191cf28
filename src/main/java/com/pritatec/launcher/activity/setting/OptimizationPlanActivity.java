/*
 * Shows one row per optimization suggestion, each with its count from the optimizes int-array
 * extra and a bar for that count's share of the total. Tapping a row's check view toggles its
 * index in selectedIndexes, and submit is enabled only while something is selected. Submit checks
 * network and selection, then posts the chosen keys, optional text, a timestamp, device info and a
 * signature token, and hands the reply to SubmitPlanCallback. The keyboard is hidden through a
 * delayed SoftInputRunnable after submit and on destroy.
 */
package com.pritatec.launcher.activity.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;
import java.util.TreeMap;

public class OptimizationPlanActivity extends BaseActivity implements
		OnClickListener {
	View submitButton;
	EditText inputEdit;
	View loadingView;
	/**
	 * Request keys from optimization_plan_optimizes, read by the same index as the suggestion
	 * rows.
	 */
	private String[] optimizeKeys;
	private LinearLayout suggestContainer;
	/**
	 * Row indexes the user has checked, in the order they were checked; submit needs at least one.
	 */
	private ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_optimization_plan);
		setTitleBar(getString(R.string.setting_optimization_plan_title));

		submitButton = findViewById(R.id.conversation_submit_btn);
		loadingView = findViewById(R.id.loading);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.conversation_edit_text);

		TextView tipView = (TextView) findViewById(R.id.one_key_feedback_tips);
		tipView.setText("  "
				+ getString(R.string.setting_optimization_plan_title));

		suggestContainer = (LinearLayout) findViewById(R.id.one_key_feedback_content);

		setupSystemUi();
	}

	private void setupSystemUi() {
		int[] optimizes = getIntent().getIntArrayExtra("optimizes");
		String[] suggestions = getResources().getStringArray(
				R.array.optimization_plan_suggest);
		optimizeKeys = getResources().getStringArray(
				R.array.optimization_plan_optimizes);

		Resources resources = getResources();
		// 10 dp converted to pixels, e.g. 20 px at a density of 2.0. One LayoutParams object gives
		// every row its top and bottom margin.
		int spacing = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = spacing;
		layoutParams.topMargin = spacing;

		// A float total makes the percentage below a real division before the int cast.
		float total = 0;
		for (int num : optimizes) {
			total += num;
		}
		for (int i = 0; i < suggestions.length; i++) {
			View itemView = View.inflate(this,
					R.layout.setting_optimization_plan_item, null);
			((TextView) itemView.findViewById(R.id.op_suggest))
					.setText(suggestions[i]);
			((TextView) itemView.findViewById(R.id.op_rank_num))
					.setText(String.valueOf(optimizes[i]));
			View checkView = itemView.findViewById(R.id.op_check);
			// The row index as tag is how onClick knows which suggestion a check view stands for.
			checkView.setTag(Integer.valueOf(i));
			checkView.setOnClickListener(this);

			int progress = 0;
			// With all counts at 0, every bar stays at 0 and no division by zero happens.
			if (total == 0) {
				ProgressBar bar = (ProgressBar) itemView
						.findViewById(R.id.op_progress);
				bar.setProgress(progress);
			} else {
				// The share is a truncated percent. Counts 3,1,0,0 give a total of 4, so row 0
				// gets 300/4 = 75 and row 1 gets 25.
				progress = (int) (optimizes[i] * 100 / total);
				((ProgressBar) itemView.findViewById(R.id.op_progress))
						.setProgress(progress);
			}
			suggestContainer.addView(itemView, layoutParams);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.conversation_submit_btn) {
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToastText(this, getString(R.string.no_net))
						.show();
			} else {
				if (selectedIndexes.isEmpty()) {
					ToastUtil.showToastRes(this,
							R.string.fb_optimization_choose).show();
				} else {
					// Submit stays disabled while the request runs, so repeated taps don't post
					// again.
					submitButton.setEnabled(false);
					loadingView.setVisibility(View.VISIBLE);
					submitPlan();
					setKeyboardVisible(false);
				}
			}
		} else {
			Object tag = view.getTag();
			// tag is typed Object, so remove picks remove(Object) and drops the matching Integer
			// value rather than the element at that position.
			if (selectedIndexes.contains(tag)) {
				selectedIndexes.remove(tag);
				view.setSelected(false);
			} else {
				selectedIndexes.add((Integer) tag);
				view.setSelected(true);
			}
			submitButton.setEnabled(!selectedIndexes.isEmpty());
		}
	}

	@Override
	protected void onDestroy() {
		setKeyboardVisible(false);
		super.onDestroy();
	}

	private void setKeyboardVisible(boolean show) {
		// A Handler made on the calling thread runs SoftInputRunnable there about 100 ms later.
		new Handler().postDelayed(new SoftInputRunnable(this, show), 100);
	}

	private void submitPlan() {
		Request request = new Request(ApiUrls.feedbackOptimizeUrl,
				HttpClient2.HttpMethod.POST);
		TreeMap<String, String> postMap = new TreeMap<String, String>();
		String[] umengKeys = getResources().getStringArray(
				R.array.umeng_optimization_plan);
		for (int selection : selectedIndexes) {
			postMap.put(optimizeKeys[selection], "1");
			EventTracker.logEvent(this, umengKeys[selection]);
		}

		String input = inputEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(input)) {
			postMap.put("func_description", input);
		}

		// Unix time in whole seconds, e.g. 12345678 ms becomes "12345".
		String curTime = String.valueOf(System.currentTimeMillis() / 1000);
		postMap.put("dateline", curTime);
		postMap.put("machine_params", FeedbackActivity.getDeviceInfo());
		// The signature is computed over the key-sorted map before token is added, so token itself
		// is not among the signed fields.
		String tk = TTTextUtil.signMap(postMap);
		postMap.put("token", tk);

		request.setParams(postMap);
		HttpClient2.execute(request, new SubmitPlanCallback(this));
	}
}
