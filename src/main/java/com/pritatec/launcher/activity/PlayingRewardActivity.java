/*
 * Runs a paid reward flow inside one activity by stacking inflated views in a single container.
 * The base layout starts the flow: tapping the card entry pushes the payment view, where an amount
 * and one of two payment channels are chosen. The bottom bar shows a loading dialog and hands
 * selectedAmount to PayManager. The result comes back as a PayOrderEvent on the main thread, which
 * hides the loading dialog and, on code 0, pushes the message view; submitting that view sends the
 * message with orderId and closes the activity. The title-bar left buttons and the back key pop
 * the top view until only the bottom one remains.
 */
package com.pritatec.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.network.http.client.HttpClient2.BodyType;
import com.network.http.client.HttpClient2;
import com.network.http.client.HttpClient2.HttpMethod;
import com.network.http.client.Request;
import com.pritatec.launcher.DrawableLoader;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.pay.core.PayCallback;
import com.pritatec.launcher.pay.core.PayManager;
import com.pritatec.launcher.pay.entity.PayOrderEvent;
import com.pritatec.launcher.support.TextInputFilter;
import com.pritatec.launcher.ui.dialog.ActionSheetDialog;
import com.pritatec.launcher.ui.dialog.LoadingDialog;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.TTTextUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingRewardActivity extends Activity implements OnClickListener {

	private ViewGroup container;
	private LayoutInflater inflater;
	private TextView wechatButton, alipayButton;
	private EditText messageInput, nameInput;
	private TextView amountView;
	/**
	 * Channel used when the bottom bar is tapped; it stays on the default until one of the two
	 * channel buttons is clicked.
	 */
	private PayType payType = PayType.WECHAT;
	private LoadingDialog loadingDialog;
	/**
	 * Holds every amount option plus amountView. setAmountSelected resets all of them before it
	 * marks one, so at most one option is highlighted at a time.
	 */
	private List<TextView> amountViews = new ArrayList<TextView>();
	PayManager payManager;
	/**
	 * Sent as the order_id parameter by submitMessage.
	 */
	String orderId;
	private PayCallback payCallback = new RewardPayCallback(this);

	/**
	 * Builds one option with the amount plus the 元 suffix as its text. The Boolean tag records
	 * whether it is selected and starts at false.
	 */
	private TextView createAmountView(String amount) {
		TextView textView = new TextView(this);
		textView.setText(amount + "元");
		textView.setBackgroundResource(R.drawable.shape_game_amount_unselected_bg);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(14));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#545454"));
		textView.setTag(false);
		textView.setOnClickListener(amountClickListener);
		return textView;
	}

	/**
	 * Each option gets weight 1 on a WRAP_CONTENT width, so the options in a row share its width.
	 * The last option has no right margin, so the row ends flush.
	 */
	private void addAmountOptions(ViewGroup container, String[] amounts) {
		for (int i = 0; i < amounts.length; i++) {
			String amount = amounts[i];
			TextView textView = createAmountView(amount);
			// Preselects "1", so selectedAmount is 1 before the user taps anything. The view is
			// marked before it joins amountViews, and the reset loop only clears the options
			// already added.
			if (amount.equals("1")) {
				setAmountSelected(textView, true);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(41));
			lp.bottomMargin = DisplayUtil.dpToPx(15);
			lp.weight = 1;
			if (i == (amounts.length - 1)) {
				lp.rightMargin = 0;
			} else {
				lp.rightMargin = DisplayUtil.dpToPx(15);
			}

			container.addView(textView, lp);
			amountViews.add(textView);
		}
	}

	/**
	 * Android applies the filters in array order: first the length limit, with maxLength passed
	 * for both limits, then TextInputFilter.
	 */
	private void setInputFilters(EditText editText, int maxLength) {
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new RewardLengthFilter(this, maxLength, maxLength);
		filters[1] = new TextInputFilter();
		editText.setFilters(filters);
	}

	/**
	 * Clears every view in amountViews first, then marks the given view when selected is true. The
	 * number is re-parsed from the text, so "12元" becomes 12. If parsing throws, selectedAmount
	 * keeps its previous value.
	 */
	private void setAmountSelected(TextView textView, boolean selected) {
		for (TextView tv : amountViews) {
			tv.setTag(false);
			tv.setBackgroundResource(R.drawable.shape_game_amount_unselected_bg);
			tv.setTextColor(Color.parseColor("#545454"));
		}

		if (selected) {
			textView.setTag(true);
			textView.setBackgroundResource(R.drawable.pay_reward_dialaog_amount_bg);
			textView.setTextColor(getResources().getColor(R.color.bright_blue));
			try {
				selectedAmount = Integer.parseInt(textView.getText().toString().replace("元", ""));
			} catch (Exception e) {
			}
		} else {
			textView.setTag(false);
			textView.setBackgroundResource(R.drawable.shape_game_amount_unselected_bg);
			textView.setTextColor(Color.parseColor("#545454"));
		}
	}

	/**
	 * Only non-empty message and name fields are sent.
	 */
	private void submitMessage() {
		Request req = new Request(ApiUrls.REWARD_MESSAGE_URL, HttpMethod.PUT, BodyType.JSON);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("order_id", orderId);

		if (!TextUtils.isEmpty(messageInput.getText())) {
			map.put("msg", messageInput.getText().toString());
		}

		if (!TextUtils.isEmpty(nameInput.getText())) {
			map.put("name", nameInput.getText().toString());
		}

		// The timestamp is in seconds, so 1700000000123 ms becomes 1700000000.
		map.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
		// The token is added last because signMap signs the entries already in the map.
		map.put("token", TTTextUtil.signMap(map));
		req.setParams(map);
		// The request has no callback, and the activity closes and shows its toast right away,
		// whatever the server answers.
		HttpClient2.execute(req, null);
		finish();
		ToastUtil.makeText("感谢您的支持").show();
	}

	/**
	 * Opens a sheet listing the string array reward_checking_pay_list. PayTypeSelectListener
	 * receives the sheet itself, and the first item is selected after show.
	 */
	private void showPayTypeDialog() {
		ActionSheetDialog dialog = new ActionSheetDialog(this, R.style.ActionSheetStyle);
		dialog.setOnItemSelectedListener(new PayTypeSelectListener(this, dialog));
		dialog.setItems(R.id.listView1, 1, false, getResources().getStringArray(R.array.reward_checking_pay_list));
		dialog.setTitle(R.string.choose_pay_style);
		dialog.setTitleIcon(2130837572);
		dialog.setItemStyle(0, 2);
		dialog.show();
		dialog.setSelection(0);
	}

	/**
	 * The amount passed to PayManager. It is package-private so that helper classes in this
	 * package can read it.
	 */
	int selectedAmount;
	private OnClickListener amountClickListener = new AmountClickListener(this);

	/**
	 * Shows amountView with the current selectedAmount. Because the view goes through
	 * setAmountSelected, its text is parsed back into selectedAmount and every other option loses
	 * its highlight.
	 */
	final void showSelectedAmount() {
		amountView.setText(selectedAmount + "元");
		amountView.setVisibility(View.VISIBLE);
		amountView.setOnClickListener(amountClickListener);
		setAmountSelected(amountView, true);
	}

	/**
	 * Inflates with no parent, then adds the view at MATCH_PARENT on top of the container's stack.
	 * amountView joins amountViews before the options, so later selections reset it too.
	 */
	private void addPaymentView() {
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.pay_reward_view, null);
		container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.findViewById(R.id.rl_bottom).setOnClickListener(this);
		wechatButton = (TextView) view.findViewById(R.id.tv_wechat_pay);
		wechatButton.setOnClickListener(this);

		alipayButton = (TextView) view.findViewById(R.id.tv_alipay);
		alipayButton.setOnClickListener(this);
		amountView = (TextView) view.findViewById(R.id.tv_amount);
		amountViews.add(amountView);
		view.findViewById(R.id.iv_help).setOnClickListener(this);
		((CommonTitleBar) view.findViewById(R.id.ct_payment_title)).getLeftView().setOnClickListener(this);
		LinearLayout flAmountOptions = (LinearLayout) view.findViewById(R.id.ll_reward_amount_options);
		LinearLayout flAmountOptionsExt = (LinearLayout) view.findViewById(R.id.ll_reward_amount_options_ext);
		String[] amountStrings = { "1", "2", "5" };
		String[] amountStringExt = { "10", "12", "15" };
		addAmountOptions(flAmountOptions, amountStrings);
		addAmountOptions(flAmountOptionsExt, amountStringExt);
	}

	/**
	 * Pushed after a successful payment. The complete and submit buttons both call submitMessage.
	 * The message is limited to 50 characters and the name to 8.
	 */
	private void addMessageView() {
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.pay_success_message_view, null);
		container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		((CommonTitleBar) view.findViewById(R.id.ct_message_title)).getLeftView().setOnClickListener(this);
		view.findViewById(R.id.btn_complete).setOnClickListener(this);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		messageInput = (EditText) view.findViewById(R.id.et_message);
		nameInput = (EditText) view.findViewById(R.id.et_name);
		setInputFilters(messageInput, 50);
		setInputFilters(nameInput, 8);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_payment);
		container = (ViewGroup) findViewById(R.id.fl_payment_container);
		findViewById(R.id.fl_mycard).setOnClickListener(this);
		findViewById(R.id.fl_report).setOnClickListener(this);
		// EventBus registration is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		payManager = new PayManager(payCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PayOrderEvent event) {
		switch (event.code) {
		case 0: {
			hideLoading();
			addMessageView();
			break;
		}
		case -1: {
			hideLoading();
			break;
		}
		case -2:
			hideLoading();
		}
	}

	/**
	 * Creates a dialog only when none is showing, so repeated taps don't stack dialogs.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling the field lets the next showLoading create a fresh dialog.
			loadingDialog = null;
		}
	}

	/**
	 * Removes the top child only while more than one child remains, so the bottom child is never
	 * popped. Returns whether a view was removed, and any exception counts as false.
	 */
	public boolean popView() {
		hideLoading();
		boolean pop;
		try {
			if (container != null && container.getChildCount() > 1) {
				container.removeViewAt(container.getChildCount() - 1);
				pop = true;
			} else {
				pop = false;
			}
			return pop;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shared by the title bars of both pushed views; it pops whichever view is on top.
		case R.id.common_title_left:
			popView();
			break;
		case R.id.rl_bottom:
			// The loading dialog stays up until onEvent receives the payment result.
			showLoading();

			if (payType == PayType.WECHAT) {
				payManager.payByWechat(selectedAmount);
			} else if (payType == PayType.ALIPAY) {
				payManager.payByAlipay(selectedAmount);
			}

			break;
		case R.id.btn_complete:
		case R.id.btn_submit:
			submitMessage();
			break;
		case R.id.fl_report:
			// Opens the feedback screen and closes this activity.
			FeedbackAPI.openFeedbackActivity();
			finish();
			break;
		case R.id.fl_mycard:
			addPaymentView();
			break;
		case R.id.iv_help:
			showPayTypeDialog();
			break;
		case R.id.tv_wechat_pay:
			wechatButton.setCompoundDrawablesWithIntrinsicBounds(DrawableLoader.load(this, R.drawable.payment_wechat_selected), null, DrawableLoader.load(this, R.drawable.payment_arrow), null);
			alipayButton.setCompoundDrawablesWithIntrinsicBounds(DrawableLoader.load(this, R.drawable.payment_alipay_normal), null, DrawableLoader.load(this, R.drawable.payment_downarray), null);
			payType = PayType.WECHAT;
			break;
		case R.id.tv_alipay:
			alipayButton.setCompoundDrawablesWithIntrinsicBounds(DrawableLoader.load(this, R.drawable.payment_alipay_normal), null, DrawableLoader.load(this, R.drawable.payment_arrow), null);
			wechatButton.setCompoundDrawablesWithIntrinsicBounds(DrawableLoader.load(this, R.drawable.payment_wechat_selected), null, DrawableLoader.load(this, R.drawable.payment_downarray), null);
			payType = PayType.ALIPAY;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pops a pushed view and consumes the key. With nothing left to pop it finishes and
		// returns false, so the default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popView()) {
				return true;
			} else {
				finish();
			}
		}
		return false;
	}

}
