/*
 * Collects uninstall feedback: at most one of eight radio options, free text and a contact string,
 * posted as form parameters to the feedback URL. createContentView inflates the layout into a
 * SuggestLayout and wires the buttons and options to one SuggestClickListener. initViews binds the
 * option buttons through generated id names and sets up the two text fields. submit requires a
 * network and either an option or non-blank text, then shows a LoadingDialog and calls
 * sendFeedback, which hands the response to a FeedbackCallback.
 */
package com.pritatec.launcher.features.uninstall;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.dialog.LoadingDialog;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UninstallFbFragment extends AbsFragment {
	private static final int SUGGESTNUM = 8;
	/**
	 * -1 means no option is chosen. submit then requires text, and sendFeedback still sends the
	 * value as option -1.
	 */
	int selectedOption = -1;
	
	private Button cancelButton;
	private Button submitButton;
	EditText contentInput;
	EditText contactInput;
	ViewGroup suggestContainer;
	/**
	 * Index i holds the button whose id is named uninstall_feedback_suggest_check_ followed by
	 * i+1, so index 0 maps to suffix 1.
	 */
	private RadioButton[] suggestChecks = new RadioButton[SUGGESTNUM];
	// 加载动态对话框
	LoadingDialog progressDialog;
	/**建议选项的点击监听器*/
   private View.OnClickListener suggestClickListener = new SuggestClickListener(this);
   
   /**
    * Makes the buttons act as a single-choice group: only index num is checked, and only when
    * force is true. With force false, or a num outside 0..7 such as -1, every button is cleared.
    * For example, (3, true) checks the fourth button and clears the other seven.
    */
   final void setSuggestChecked(int num, boolean force){
		for(int i = 0; i < this.suggestChecks.length; i++) {
			if(i == num && force) {
				suggestChecks[i].setChecked(true);
			} else {
				suggestChecks[i].setChecked(false);
			}
		}
	}
   
   @Override
   public View createContentView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) { 	   
		// The content is inflated with root as parent only to get layout params (attachToRoot is
		// false). It is then added to root explicitly at full size.
		FrameLayout root = new SuggestLayout(this, getActivity());
		View contentView = inflater.inflate(R.layout.uninstall_two_layout, root, false);
		
		// 取消监听
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(suggestClickListener);
		// 提交监听
		submitButton = (Button) contentView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(suggestClickListener);

		// initViews must run before the root is returned, because it fills suggestChecks, which
		// setSuggestChecked iterates; any slot it leaves unfilled is null.
		initViews(contentView);
		root.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		return root;
   }
   
   private void initViews(View v)
	{
		suggestContainer = (ViewGroup) v.findViewById(R.id.uninstall_feedback_suggest_container);
		for(int i = 0; i < suggestChecks.length; i++) {
			// Ids are resolved by name so the loop can reach suffixes 1 through 8. If a name is
			// missing from the layout, the lookup yields no view and setOnClickListener throws.
			String  imageResourceId = "uninstall_feedback_suggest_check_" + (i +1);
			
			int id = getResources().getIdentifier(imageResourceId, "id", getActivity().getPackageName());
			suggestChecks[i] = (RadioButton)v.findViewById(id);
			suggestChecks[i].setOnClickListener(suggestClickListener);
		}

		contentInput = (EditText) v.findViewById(R.id.edt_uninstall_content);
		contactInput = (EditText) v.findViewById(R.id.edt_uninstall_contact);
		
		// A single TouchListener instance serves both fields.
		TouchListener touchListener = new TouchListener(this);
		contactInput.setOnTouchListener(touchListener);
		contentInput.setOnTouchListener(touchListener);
		contactInput.addTextChangedListener(new ContentWatcher(this));
		// 填写fb信息
		contentInput.addTextChangedListener(new ContactWatcher(this));
		// Appends LengthFilter after the contact field's existing filters instead of replacing
		// them. For example, with two existing filters the new array has three, and the new filter
		// is last.
		InputFilter[] oldFilter = contactInput.getFilters();
		InputFilter[] newFilter = new InputFilter[oldFilter.length + 1];
		System.arraycopy(oldFilter, 0, newFilter, 0, oldFilter.length);
		newFilter[oldFilter.length] = new LengthFilter(this);
		contactInput.setFilters(newFilter);
	}
	
	/**
	 * toggleSoftInput toggles rather than forces, so calling this while the keyboard is already up
	 * can hide it. keyboardShown records the assumed state either way.
	 */
	final void showKeyboard(EditText editText) {
		editText.setCursorVisible(true);
		editText.setSelection(editText.getText().length());
		((InputMethodManager) editText.getContext().getSystemService(
		Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
		0, InputMethodManager.HIDE_NOT_ALWAYS);
		keyboardShown = true;
	}
	
	protected boolean keyboardShown;
	
	/**
	 * The checks run in order, and each failure shows a toast and returns before any dialog or
	 * request: no network first, then no option together with blank text. Text of only spaces
	 * counts as blank because of trim. The dialog is created once and reused on later submits.
	 */
	final void submit(){
		if(!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.showToastText(getActivity()
					.getBaseContext(), getString(R.string.sublime_common_network_noconnect)).show();
			return;
		}
		if(-1 == selectedOption && TextUtils.isEmpty(contentInput.getEditableText().toString().trim())) {
			ToastUtil.showToastText(getActivity()
					.getBaseContext(), getString(R.string.feedback_err_empty_content)).show();
			return;
		}
		if(null == progressDialog) {
			progressDialog = new LoadingDialog(getActivity());
		}
		progressDialog.show();
		sendFeedback();
		// Both keyboards are hidden after the request is handed off. Each call also clears that
		// field's focus and resets keyboardShown.
		hideKeyboard(contactInput);
		hideKeyboard(contentInput);
	}
	
	final void hideKeyboard(EditText editText){
		((InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				editText.clearFocus();
			
		keyboardShown = false;
	}
	
	private void sendFeedback()
	{
		// Connect and read timeouts are both 10000 ms, about 10 seconds each.
		Request request = new Request(ApiUrls.feedbackUrl, HttpMethod.POST);
		request.setConnectTimeout(10000);
		request.setReadTimeout(10000);
		request.addHeader("X-SESSION-KEY", "YOUR_SESSION_KEY");
		Map<String, String> params = new HashMap<String, String>();
		params.put("proId", "12");
		// Blank content is left out rather than sent empty. Contact follows the same rule: the
		// reused content variable is reset to empty first, so it ends up equal to the trimmed
		// contact text.
		String content = contentInput.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		content = "";
		String contact = contactInput.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(contact)) {
			content = content + contact;
		}
		if (!TextUtils.isEmpty(content)) {
			params.put("contact", content);
		}

		String model = DeviceUtil.getModel();
		if (!TextUtils.isEmpty(model)) {
			params.put("model", model);
		}

		// Always sent, as a decimal string, for example "-1" when only text was given.
		params.put("option", selectedOption + "");

		// Unlike model, the version is added without an emptiness check.
		params.put("version", AppUtils.getVersionName(getActivity()));
		request.setParams(params);
		HttpClient2.execute(request, new FeedbackCallback(this));
	}
	
	@Override
	public void goBack() {
		activity.getSupportFragmentManager().popBackStack();
	}
   
}
