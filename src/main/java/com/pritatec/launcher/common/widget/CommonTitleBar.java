/*
 * A title bar built from styled attributes: the left and right slots are each an image or a
 * single-line text according to their content style, with a centered single-line title between
 * them. The three children are made in the constructor but only added once the first global layout
 * gives the bar a nonzero height, since their sizes come from that height. The left and right
 * become height-by-height squares and the title fills the space between them. Click setters wire
 * plain listeners, or one TitleBarActionListener shared by all three views.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class CommonTitleBar extends RelativeLayout implements
		ViewTreeObserver.OnGlobalLayoutListener {

	private final View leftView;
	private final View rightView;
	private final TextView titleView;

	public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CommonTitleBar, defStyle, 0);

		// A content style of 0, which is also the default, makes an ImageView; any other value
		// makes a TextView.
		switch (a.getInt(R.styleable.CommonTitleBar_leftContentStyle, 0)) {
		case 0:
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.CENTER);
			iv.setImageDrawable(a
					.getDrawable(R.styleable.CommonTitleBar_leftImageSrc));
			leftView = iv;
			break;
		default:
			TextView tv = new TextView(context);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER);
			tv.setText(a.getText(R.styleable.CommonTitleBar_leftTextSrc));
			tv.setTextColor(a.getColor(R.styleable.CommonTitleBar_leftTextColor,
					tv.getCurrentTextColor()));
			// -1 marks a missing size attribute, in which case the TextView keeps its own default
			// size.
			final float leftTextSize = a.getDimension(
					R.styleable.CommonTitleBar_leftTextSize, -1);
			if (leftTextSize != -1) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
			}
			leftView = tv;
			break;
		}

		switch (a.getInt(R.styleable.CommonTitleBar_rightContentStyle, 0)) {
		case 0:
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.CENTER);
			iv.setImageDrawable(a
					.getDrawable(R.styleable.CommonTitleBar_rightImageSrc));
			rightView = iv;
			break;
		default:
			TextView tv = new TextView(context);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER);
			tv.setText(a.getText(R.styleable.CommonTitleBar_rightTextSrc));
			tv.setTextColor(a.getColor(
					R.styleable.CommonTitleBar_rightTextColor,
					tv.getCurrentTextColor()));
			final float rightTextSize = a.getDimension(
					R.styleable.CommonTitleBar_rightTextSize, -1);
			if (rightTextSize != -1) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
			}
			rightView = tv;
			break;
		}
		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(a
				.getText(R.styleable.CommonTitleBar_centerTextSrc));
		titleView.setTextColor(a.getColor(R.styleable.CommonTitleBar_centerTextColor,
				titleView.getCurrentTextColor()));
		final float textSize = a.getDimension(
				R.styleable.CommonTitleBar_centerTextSize, -1);
		if (textSize != -1) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// The padding is applied equally on all four sides of the slot.
		final int leftPadding = a.getDimensionPixelSize(
				R.styleable.CommonTitleBar_leftContentPadding, 0);
		leftView.setPadding(leftPadding, leftPadding, leftPadding, leftPadding);
		final int rightPadding = a.getDimensionPixelSize(
				R.styleable.CommonTitleBar_rightContentPadding, 0);
		rightView.setPadding(rightPadding, rightPadding, rightPadding,
				rightPadding);

		// Recycled only after every attribute, padding included, has been read.
		a.recycle();

		// The ids are needed because the title's RIGHT_OF and LEFT_OF rules point at the left and
		// right views.
		leftView.setId(R.id.common_title_left);
		rightView.setId(R.id.common_title_right);
		titleView.setId(R.id.common_title_text);
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public CommonTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonTitleBar(Context context) {
		this(context, null);
	}

	@Override
	public void onGlobalLayout() {
		final int height = getHeight();
		// A height of 0 means the bar is not laid out yet; the listener is removed at the first
		// nonzero height so the children are added only once.
		if (height != 0) {
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// With a height of 48 px, the left and right views are 48 by 48 squares and the title
			// takes the width between them.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					height, height);
			addView(leftView, lp);

			lp = new RelativeLayout.LayoutParams(height, height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(rightView, lp);

			lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					height);
			lp.addRule(RelativeLayout.RIGHT_OF, R.id.common_title_left);
			lp.addRule(RelativeLayout.LEFT_OF, R.id.common_title_right);
			addView(titleView, lp);
		}
	}

	/**
	 * The getters return the views even before they are attached, so text and listeners can be set
	 * early.
	 */
	public TextView getTitleView() {
		return titleView;
	}
	
	public View getLeftView() {
		return leftView;
	}

	public View getRightView(){
		
		return rightView;
	}

	public void setLeftClickListener(OnClickListener l) {
		leftView.setOnClickListener(l);
	}

	public void setTitleClickListener(OnClickListener l) {
		titleView.setOnClickListener(l);
	}

	public void setRightClickListener(OnClickListener l) {
		rightView.setOnClickListener(l);
	}

	/**
	 * One listener for all three; it can tell them apart by their common_title ids.
	 */
	public void setAllClickListeners(OnClickListener l) {
		leftView.setOnClickListener(l);
		rightView.setOnClickListener(l);
		titleView.setOnClickListener(l);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** The part of the title bar that was tapped. */
	public enum Action {
		LEFT, CENTER, RIGHT
	}

	/** Hears taps on the title bar's parts, and double taps on the title. */
	public interface OnTitleBarClickListener {
		void onClick(Action action, View view);

		void onDoubleClick(View view);
	}

	/**
	 * Wraps the listener in a TitleBarActionListener and installs that one object on all three
	 * views, replacing any listeners set before.
	 */
	public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
		setAllClickListeners(new TitleBarActionListener(listener));
	}

}
