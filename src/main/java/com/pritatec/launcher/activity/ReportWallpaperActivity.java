/*
 * Lets the user report an item by ticking reasons from the string array report_options. Confirm
 * joins the ticked reasons and checks that the optional contact is empty or 11 characters long. It
 * then posts the report with the session header and signed parameters. The success toast and
 * finish come right after the request is queued, without waiting for the reply.
 */
package com.pritatec.launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.support.SimpleRequestCallback;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.util.HashMap;

public class ReportWallpaperActivity extends BaseActivity implements OnClickListener {

	
	private LinearLayout optionsContainer;
	private EditText contactInput;
	/**
	 * Read from the "id" extra. It is sent through String.valueOf, which yields "null" when the
	 * extra is missing.
	 */
	private String objectId;
	/**
	 * Type 1 is sent as object_category 0, and every other value as 1.
	 */
	private int reportType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_wallpaper);
		
		objectId = getIntent().getStringExtra("id");
		reportType = getIntent().getIntExtra("report_type", 0);
		optionsContainer = (LinearLayout)findViewById(R.id.ll_options_container);
		contactInput = (EditText)findViewById(R.id.et_report_contact);
		findViewById(R.id.tv_report_confirm).setOnClickListener(this);
		((CommonTitleBar)findViewById(R.id.ct_back)).getLeftView().setOnClickListener(this);
		
		String[] report_options = getResources().getStringArray(R.array.report_options);
		// lp sizes the 21dp check view, lp1 the label and lp2 the spacing between rows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(21), DisplayUtil.dpToPx(21));
		lp.leftMargin = DisplayUtil.dpToPx(20);
		lp.rightMargin = DisplayUtil.dpToPx(15);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.bottomMargin = DisplayUtil.dpToPx(20);
		for (String option:report_options) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setGravity(Gravity.CENTER);
			// Each row holds the check view at index 0 and the label at index 1. The confirm
			// handler relies on that order.
			ReportCheckView cb = new ReportCheckView(this, this);
			cb.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag keeps the option text, which becomes the reason sent to the server.
			cb.setTag(option);
			cb.setChecked(false);
			TextView textView = new TextView(this);
			textView.setText(option);
			textView.setTextColor(Color.parseColor("#545454"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			// Tapping the label toggles the check view through the listener bound to it.
			textView.setOnClickListener(new ReportOptionClickListener(this, cb));
			linearLayout.addView(cb,lp);
			linearLayout.addView(textView, lp1);
			optionsContainer.addView(linearLayout, lp2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_left:
			finish();
			break;
		case R.id.tv_report_confirm:
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < optionsContainer.getChildCount(); i++) {
				ReportCheckView cb = (ReportCheckView)(((LinearLayout)optionsContainer.getChildAt(i)).getChildAt(0));
				if (cb.isChecked()) {
					stringBuilder.append(cb.getTag().toString()).append(",");
				}
			}
			
			if (stringBuilder.length() == 0) {
				ToastUtil.makeText(R.string.need_select_report_reason).show();
				return;
			}
			String reason = stringBuilder.toString();
			// Drops the trailing comma, so "A,B," becomes "A,B".
			reason = reason.substring(0, reason.length() - 1);
			String contactString = "";
			if (contactInput.getText() != null) {
				contactString = contactInput.getText().toString();
				// An empty contact is allowed. Otherwise the length must be exactly 11, so a
				// 10-character entry is rejected.
				if (contactString.length() > 0 && contactString.length() != 11) {
					ToastUtil.makeText(R.string.phone_format_wrong).show();
					return;
				}
			}
			Request req = new Request(ApiUrls.REPORT_URL, HttpMethod.POST);
			req.addHeader("X-Session-ID", AppConfig.getSessionId());
			HashMap<String, String> params = new HashMap<String, String>();
			if (reportType == 1) {
				params.put("object_id", String.valueOf(objectId));
				params.put("object_category", String.valueOf(0));
			} else {
				params.put("object_id", String.valueOf(objectId));
				params.put("object_category", String.valueOf(1));
			}
			params.put("contact", contactString);
			params.put("reason", reason);
			params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
			// Signed last so the token covers every other parameter.
			params.put("token", TTTextUtil.signMap(params));
			req.setParams(params);
			HttpClient2.execute(req, new SimpleRequestCallback());
			ToastUtil.makeText(R.string.report_success).show();
			finish();
			break;
		}
	}
	
}
