/*
 * Collects user feedback through a grid of selectable suggestion check boxes, a free-text field
 * and a contact field, and sends it as a signed POST form to the feedback URL. onCreate wraps the
 * inflated layout in an OutsideTouchLayout, then initViews wires the fields, input filters and
 * watchers and builds the check boxes. Checked boxes are tracked by index in selectedSuggestions,
 * which drives both the submit button's enabled state and which form keys are sent. The submit
 * button checks the network and the content, then submitFeedback builds the parameters and hands
 * the request to HttpClient2 with OptimizationSubmitCallback. setupSystemUi instead sends the same
 * data as a reply on the feedback agent's default conversation.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.NetworkUtil;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private LinearLayout suggestionContainer;
	EditText contactEdit;
	EditText contentEdit;
	View submitButton;
	View loadingView;
	/**
	 * Records whether this activity last showed or hid the soft keyboard.
	 */
	protected boolean keyboardShown;
	FeedbackActivity self;
	private FeedbackAgent agent;
	/**
	 * Indices of checked suggestion boxes, in the order they were checked; each value is a
	 * position in the suggestion arrays.
	 */
	private ArrayList<Integer> selectedSuggestions = new ArrayList<Integer>();

	/**
	 * Form keys sent to the server, aligned by index with the displayed suggestion texts.
	 */
	private String[] netSuggestions;
	int[] suggestionIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		View contentView = View.inflate(this, R.layout.setting_feedback, null);
		// The layout is placed inside an OutsideTouchLayout that receives this activity, and fills
		// it in both directions.
		FrameLayout flAll = new OutsideTouchLayout(this, this);
		flAll.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(flAll);
		initViews();
	}

	private void initViews() {
		agent = new FeedbackAgent(this);
		setTitleBar(getString(R.string.setting_conversation_text));
		contentEdit = (EditText) findViewById(R.id.conversation_edit_text);
		contactEdit = (EditText) findViewById(R.id.conversation_edit_contact);
		submitButton = findViewById(R.id.conversation_submit_btn);
		loadingView = findViewById(R.id.loading);
		submitButton.setOnClickListener(this);
		findViewById(R.id.common_title_ok).setOnClickListener(this);
		// The help text comes in three parts, and only the middle part becomes a tappable blue
		// link. With parts of length 5, 8 and 4, the spans cover characters 5 to 13.
		String[] tips = getResources().getStringArray(R.array.fb_qq_help);
		SpannableString ss = new SpannableString(tips[0] + tips[1] + tips[2]);
		int start = tips[0].length();
		int end = start + tips[1].length();
		ss.setSpan(new FeedbackLinkSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tv = (TextView) findViewById(R.id.conversation_qq_help);
		tv.setText(ss);
		// LinkMovementMethod is needed for the clickable span to receive taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// One touch listener instance is shared by both edit fields.
		View.OnTouchListener touchListener = new EditTouchListener(this);
		contactEdit.setOnTouchListener(touchListener);
		contentEdit.setOnTouchListener(touchListener);

		contactEdit.addTextChangedListener(new ShortLimitWatcher(this));
		contentEdit.addTextChangedListener(new LongLimitWatcher(this));

		// The email filter is appended rather than replacing the array, so any filters already set
		// on the field still apply.
		InputFilter[] filters1 = contactEdit.getFilters();
		InputFilter[] newFilters = new InputFilter[filters1.length + 1];
		System.arraycopy(filters1, 0, newFilters, 0, filters1.length);
		newFilters[filters1.length] = new EmailCharFilter();
		contactEdit.setFilters(newFilters);

		((TextView) findViewById(R.id.one_key_feedback_tips)).setText(" " + getText(R.string.one_key_feedback_tips));
		suggestionContainer = (LinearLayout) findViewById(R.id.one_key_feedback_content);
		buildSuggestionChips();
		// Submit starts disabled; onCheckedChanged enables it once a suggestion is checked.
		submitButton.setEnabled(false);
	}

	/**
	 * Limits typed contact characters to ASCII letters, digits and the symbols @ _ - + and the
	 * dot; the login filter drops anything else.
	 */
	public class EmailCharFilter extends LoginFilter.UsernameFilterGMail {

		@Override
		public boolean isAllowed(char c) {
			return ('0' <= c && c <= '9') || ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ("@_-+.".indexOf(c) != -1);
		}

	}

	void showKeyboard(EditText editText) {
		// Shows the cursor and moves it to the end of the current text before the keyboard opens.
		editText.setCursorVisible(true);
		editText.setSelection(editText.getText().length());
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it open; keyboardShown
		// records that it is now meant to be showing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		keyboardShown = true;
	}

	void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding the keyboard needs the field's window token; clearing focus afterwards takes the
		// cursor off the field.
		IBinder binder = editText.getWindowToken();
		imm.hideSoftInputFromWindow(binder, 0);
		editText.clearFocus();
		keyboardShown = false;
	}

	private void buildSuggestionChips() {
		// 10 dp converted to pixels, used as the top and bottom margin of each cell.
		final int spacePadded = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		CharSequence[] suggestions = getResources().getStringArray(R.array.one_key_feedback_suggests);
		// Loaded here so that submitFeedback can map checked indices to form keys.
		netSuggestions = getResources().getStringArray(R.array.one_key_feedback_suggest_net_filed);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A zero width with weight 1 makes the cells of a row share its width equally.
		LinearLayout.LayoutParams removaParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		removaParams.setMargins(0, spacePadded, 0, spacePadded);
		removaParams.weight = 1;
		LinearLayout horizontalLayout = null;
		int index = 0, length = suggestions.length;
		while (index < length) {
			// A new horizontal row starts at indices 0, 3, 6 and so on, giving three boxes per
			// row.
			if (index % 3 == 0) {
				horizontalLayout = new LinearLayout(this);
				horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
				suggestionContainer.addView(horizontalLayout, params);
			}
			CheckBox chip = new CheckBox(this);
			chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			chip.setSingleLine(true);
			chip.setEllipsize(TextUtils.TruncateAt.END);
			// The tag holds the box's index, which onCheckedChanged stores in selectedSuggestions.
			chip.setTag(index);
			chip.setOnCheckedChangeListener(this);
			chip.setButtonDrawable(R.drawable.one_key_feedback_suggestes_selector);
			chip.setTextColor(getResources().getColor(R.color.one_key_feedback_textcolor));
			chip.setText(" " + suggestions[index]);
			horizontalLayout.addView(chip, removaParams);
			index++;
		}
		// pad the last row with empty views
		int remainder = (3 - length % 3) % 3;
		// remainder is the number of empty filler cells needed. With 7 suggestions, 7 % 3 = 1, so
		// (3 - 1) % 3 = 2 fillers are added; 6 suggestions need 0. With no suggestions, remainder
		// is 0 and the still-null row is never touched.
		int curIndex = 0;
		while (curIndex < remainder) {
			horizontalLayout.addView(new View(this), removaParams);
			curIndex++;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's ok button opens the conversation screen with a slide-in animation.
		case R.id.common_title_ok:
			startActivity(new Intent(this, ConversationActivity.class));
			overridePendingTransition(R.anim.menu_item_in, 0);
			EventTracker.logEventRes(this, R.string.V102_feedback_message_click);
			break;
		case R.id.conversation_submit_btn:
			// Checks run in order, network first and then non-empty content; either failure shows
			// a toast and leaves the form as it is.
			if (!NetworkUtil.isNetworkAvailable(self)) {
				ToastUtil.showToastText(self, getString(R.string.no_net)).show();
				break;
			}
			if (contentEdit.length() == 0) {
				ToastUtil.showToastText(self, getString(R.string.fb_tips)).show();
				break;
			}
			// Disabling the button and showing the spinner before the request keeps a second
			// submit from starting while this one runs.
			submitButton.setEnabled(false);
			loadingView.setVisibility(View.VISIBLE);// 打开旋转轮
			submitFeedback();
			hideKeyboard(contactEdit);
			hideKeyboard(contentEdit);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the keyboard for both fields so it does not stay up after the screen is gone.
		hideKeyboard(contactEdit);
		hideKeyboard(contentEdit);
		super.onDestroy();
	}

	private void submitFeedback() {
		com.network.http.client.Request request = new com.network.http.client.Request(ApiUrls.feedbackUrl, com.network.http.client.HttpClient2.HttpMethod.POST);
		// The connect and read timeouts are each 10 seconds.
		request.setConnectTimeout(10 * 1000);
		request.setReadTimeout(10 * 1000);
		HashMap<String, String> params = new HashMap<String, String>();
		// Event names, form keys and suggestion texts are all indexed by the same position.
		final String[] eventTrackers = getResources().getStringArray(R.array.umeng_feedback);
		CharSequence[] suggestions = getResources().getStringArray(R.array.one_key_feedback_suggests); // 所有的反馈选项
		// With nothing checked, the form key of the last suggestion is sent alone; with 6
		// suggestions that key is netSuggestions[5].
		if (selectedSuggestions.isEmpty()) {
			params.put(netSuggestions[suggestions.length - 1], "1");
		} else {
			for (Integer index : selectedSuggestions) {
				params.put(netSuggestions[index], "1");
				// One analytics event is logged per checked suggestion, and none is logged in the
				// default case.
				EventTracker.logEvent(this, eventTrackers[index]);
			}
		}
		String value = contentEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(value)) {
			params.put("comment", value);
		}
		value = "";
		// The contact value is the typed contact followed by the device id wrapped in [@ and @].
		// Typing abc with id 123 gives abc [@123@]; with nothing typed it is just the wrapped id
		// after a space.
		String contacts = contactEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(contacts)) {
			value += contacts;
		}
		contacts = AppUtils.getDeviceId2(this);
		if (!TextUtils.isEmpty(contacts)) {
			value = value + " [@" + contacts + "@]";
		}
		if (!TextUtils.isEmpty(value)) {
			params.put("contact", value);
		}
		// Current time in whole seconds since the epoch.
		params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("machine_params", getDeviceInfo());
		// signMap sees every parameter added so far, so the token is put after all the others.
		String sign = TTTextUtil.signMap(params);
		params.put("token", sign);
		request.setParams(params);
		// The response goes to OptimizationSubmitCallback, which is built with this activity.
		com.network.http.client.HttpClient2.execute(request, new OptimizationSubmitCallback(this));
	}

	/**
	 * Sends the feedback through the feedback agent instead of the HTTP form. The checked
	 * suggestion texts, or the last suggestion text when none is checked, become a remark, and the
	 * contact string is built the same way as in submitFeedback.
	 */
	protected void setupSystemUi() {
		String value = "";
		String[] suggestions = getResources().getStringArray(R.array.one_key_feedback_suggests); // 所有的反馈选项
		if (selectedSuggestions.isEmpty()) {
			value = suggestions[suggestions.length - 1];
		} else {
			for (Integer index : selectedSuggestions) {
				// Each text ends with a semicolon: checking 0 and 2 of A, B, C gives A;C;.
				value += suggestions[index] + ";";
			}
		}
		String content = contentEdit.getEditableText().toString().trim();
		String contact = "";
		String contactText = contactEdit.getEditableText().toString().trim();
		if (!TextUtils.isEmpty(contactText)) {
			contact += contactText;
		}
		String deviceId = AppUtils.getDeviceId2(this);
		if (!TextUtils.isEmpty(deviceId)) {
			contact = contact + " [@" + deviceId + "@]";
		}

		UserInfo info = new UserInfo();
		// Existing maps from UserInfo are reused when present, and only the plain and fb keys are
		// set in them.
		if (!TextUtils.isEmpty(contact)) {
			Map<String, String> contactMap = info.getContact();
			if (contactMap == null) {
				contactMap = new HashMap<String, String>();
			}
			contactMap.put("plain", contact);
			info.setContact(contactMap);
		}
		if (!TextUtils.isEmpty(value)) {
			Map<String, String> remarkMap = info.getRemark();
			if (remarkMap == null) {
				remarkMap = new HashMap<String, String>();
			}
			remarkMap.put("fb", value);
			info.setRemark(remarkMap);
		}
		agent.setUserInfo(info);
		Conversation conversation = agent.getDefaultConversation();
		// The reply text is the typed content, or the suggestion string when no content was typed.
		conversation.addUserReply(!TextUtils.isEmpty(content) ? content : value);
		syncConversation(conversation);
	}

	private void syncConversation(Conversation conversation) {
		EmptySyncListener listener = new EmptySyncListener(this);
		conversation.sync(listener);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The box's Integer tag is added, so the list holds indices.
			selectedSuggestions.add((Integer) buttonView.getTag());
		} else {
			// getTag returns Object, so this call resolves to remove(Object) and deletes the
			// Integer by value rather than the element at that position.
			selectedSuggestions.remove(buttonView.getTag());
		}
		// Any checked suggestion enables submit at once; otherwise updateSubmitState decides.
		if (selectedSuggestions.isEmpty() == false) {
			submitButton.setEnabled(true);
			return;
		}
		updateSubmitState();
	}

	/**
	 * 按钮状态更新
	 */
	final void updateSubmitState() {
		// Only ever disables the button, and only when both fields are empty and nothing is
		// checked.
		if (contactEdit.length() == 0 && contentEdit.length() == 0 && selectedSuggestions.isEmpty()) {
			submitButton.setEnabled(false);
		}
	}


	/**
	 * Builds manufacturer/release/device, so a manufacturer X, release Y and device Z give X/Y/Z;
	 * any part that cannot be read stays unknown.
	 */
	public static String getDeviceInfo() {
		String phoneType = "unknown";
		try {
			Field field = Build.VERSION.class.getField("RELEASE");
			// RELEASE, MANUFACTURER and DEVICE are static fields, so the instance passed to get is
			// ignored.
			phoneType = (String) field.get(new Build.VERSION());
		} catch (Exception e) {
		}

		String manufacturer = "unknown";
		try {
			Field field = Build.class.getField("MANUFACTURER");
			manufacturer = (String) field.get(new Build());
		} catch (Exception e) {
		}

		String device = "unknown";
		try {
			Field field = Build.class.getField("DEVICE");
			device = (String) field.get(new Build());
		} catch (Exception e) {
		}
		return manufacturer + "/" + phoneType + "/" + device;
	}

	/**
	 * Starts a view intent for a deep link that ends with qqKey. It returns true once the activity
	 * is started, and false if startActivity throws, for example when no app handles the scheme.
	 */
	public boolean openQqContact(String qqKey) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
			startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
