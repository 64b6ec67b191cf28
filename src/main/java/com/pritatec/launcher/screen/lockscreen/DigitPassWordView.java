/*
 * Shows a keypad of 4 rows by 3 columns and collects a four-digit entry in a buffer. The keys are
 * built once, on the first global layout with a nonzero width, and each key's id (1 to 12 in row
 * order) decides its label and its click behaviour. Each click accepted while input is enabled
 * reports the new length to the PasswordListener, and a full entry disables input and passes the
 * string on. clearAfter empties the buffer and enables input again. Saving and checking passwords
 * go to a PasswordStore.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.model.BitmapScaler;

public class DigitPassWordView extends FrameLayout implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, Runnable {

	// status
	private final int passwordLength = 4;
	/**
	 * Gates onClick; it is cleared when the fourth digit arrives and set again by enableInput or
	 * clearInput.
	 */
	private boolean inputEnabled;
	private StringBuilder inputBuffer;
	private final PasswordStore passwordStore;
	private PasswordListener listener;
	private OnClickListener keyClickListener;

	// layout
	private final float keySizeRatio = 0.75f;

	/**
	 * Reference size in dp, converted to pixels in the constructor; with density 2 it becomes 540.
	 */
	private int keypadSize = 270;
	private float density;

	public interface PasswordListener {
		public void onPasswordEntered(String password);

		public void onLengthChanged(int length);
	}

	public DigitPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		passwordStore = new PasswordStore();
		inputBuffer = new StringBuilder();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		enableInput();
		density = getResources().getDisplayMetrics().density;
		keypadSize = (int) (keypadSize * density);
	}

	public DigitPassWordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DigitPassWordView(Context context) {
		this(context, null);
	}

	public void onGlobalLayout() {
		final int width = getWidth();
		if (width == 0) {
			return;
		}

		// Removing the listener means the keys are added once, even though later layouts would
		// call this method again.
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Example with width 400: padding is 50, the key area is 300 wide and (int) 378 high.
		final float padding = width * (1 - keySizeRatio) * 0.5f;

		int phoneKeyWidth = (int) (keySizeRatio * width);
		int phoneKeyHeight = (int) (phoneKeyWidth * 1.26f);

		Bitmap pressedBitmap = null;
		Bitmap normalBitmap = null;
		// darkTheme is read only here, so setDarkTheme must be called before the first layout to
		// affect the key backgrounds and text colour.
		if (darkTheme) {
			pressedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ls_num_pwd_bg_f);
			normalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ls_num_pwd_bg);
		} else {
			pressedBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ls_setting_num_pwd_bg_f);
			normalBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ls_setting_num_pwd_bg);
		}

		// Ratio of the key area width to the density-scaled reference size; with width 300 and
		// density 2 it is 300/540, about 0.56.
		final float scale = 1.0f * phoneKeyWidth / keypadSize;
		pressedBitmap = BitmapScaler.scale(pressedBitmap, scale);
		normalBitmap = BitmapScaler.scale(normalBitmap, scale);

		// This is half a scaled bitmap's width. The middle column is placed so its bitmap centres
		// on the key area's midpoint, and the right column so its bitmap ends at the right edge.
		// For example, with padding 50, width 300 and a 100-pixel bitmap, the columns start at 50,
		// 150 and 250.
		final float leftOffset = pressedBitmap.getWidth() * 0.5f;
		float padding2 = padding;

		// Rows are a quarter of the key area height apart, using integer division; with height 378
		// they start at y 0, 94, 189 and 283.
		KeyPosition[][] keyPositions = new KeyPosition[4][3];
		keyPositions[0][0] = new KeyPosition(padding2 + 0, 0 + 0);
		keyPositions[0][1] = new KeyPosition(padding2 + phoneKeyWidth / 2
				- leftOffset, 0 + 0);
		keyPositions[0][2] = new KeyPosition(padding2 + phoneKeyWidth - 2
				* leftOffset, 0 + 0);

		keyPositions[1][0] = new KeyPosition(padding2 + 0, 0 + phoneKeyHeight
				/ 4);
		keyPositions[1][1] = new KeyPosition(padding2 + phoneKeyWidth / 2
				- leftOffset, 0 + phoneKeyHeight / 4);
		keyPositions[1][2] = new KeyPosition(padding2 + phoneKeyWidth - 2
				* leftOffset, 0 + phoneKeyHeight / 4);

		keyPositions[2][0] = new KeyPosition(padding2 + 0, 0 + 2
				* phoneKeyHeight / 4);
		keyPositions[2][1] = new KeyPosition(padding2 + phoneKeyWidth / 2
				- leftOffset, 0 + 2 * phoneKeyHeight / 4);
		keyPositions[2][2] = new KeyPosition(padding2 + phoneKeyWidth - 2
				* leftOffset, 0 + 2 * phoneKeyHeight / 4);

		keyPositions[3][0] = new KeyPosition(padding2 + 0, 0 + 3
				* phoneKeyHeight / 4);
		keyPositions[3][1] = new KeyPosition(padding2 + phoneKeyWidth / 2
				- leftOffset, 0 + 3 * phoneKeyHeight / 4);
		keyPositions[3][2] = new KeyPosition(padding2 + phoneKeyWidth - 2
				* leftOffset, 0 + 3 * phoneKeyHeight / 4);

		// onClick relies on these ids: 1 to 9 are digits, 10 is forwarded to keyClickListener, 11
		// enters zero and 12 deletes the last digit.
		int keyId = 1;

		for (KeyPosition[] row : keyPositions) {
			for (KeyPosition key : row) {
				TextView textView = new TextView(getContext());
				textView.setOnClickListener(this);
				if (darkTheme) {
					textView.setTextColor(Color.WHITE);
				} else {
					textView.setTextColor(0xFF00E1B4);
				}
				textView.setGravity(Gravity.CENTER);
				textView.setId(keyId);
				if (keyId == 10) {
					textView.setText("取消");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				} else if (keyId == 11) {
					textView.setText("0");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
				} else if (keyId == 12) {
					textView.setText("删除");
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				} else {
					textView.setText(String.valueOf(keyId));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
				}

				StateListDrawable bg = new StateListDrawable();
				bg.addState(new int[] { android.R.attr.state_pressed },
						new BitmapDrawable(getResources(), pressedBitmap));
				bg.addState(new int[] {}, new BitmapDrawable(getResources(),
						normalBitmap));
				textView.setBackgroundDrawable(bg);

				// Width and height both come from the drawable's intrinsic width, so each key is
				// square; the margins place it within this FrameLayout.
				LayoutParams params = new LayoutParams(
						bg.getIntrinsicWidth(), bg.getIntrinsicWidth());
				params.topMargin = (int) key.y;
				params.leftMargin = (int) key.x;
				textView.setLayoutParams(params);
				addView(textView);
				keyId++;
			}
		}
	}

	// click
	public void onClick(View v) {
		// While input is disabled, every key is ignored, including the forwarded key and delete,
		// and no length is reported.
		if (!inputEnabled) {
			return;
		}

		int id = v.getId();
		if (id == 10) {
			if (keyClickListener != null) {
				keyClickListener.onClick(v);
			}
		} else if (id == 11) {
			if (inputBuffer.length() < passwordLength) {
				inputBuffer.append(0);
			}
		} else if (id == 12) {
			if (inputBuffer.length() > 0) {
				inputBuffer.deleteCharAt(inputBuffer.length() - 1);
			}
		} else {
			if (inputBuffer.length() < passwordLength) {
				// Appends the id's decimal text, which for ids 1 to 9 is the digit shown on the
				// key.
				inputBuffer.append(id);
			}
		}

		// The length is reported after every enabled click, even an unchanged one; without a
		// listener, input is never disabled on a full entry.
		if (listener != null) {
			listener.onLengthChanged(inputBuffer.length());
			if (inputBuffer.length() == passwordLength) {
				// Disabling input before the callback keeps the entered string fixed until the
				// buffer is cleared.
				disableInput();
				listener.onPasswordEntered(inputBuffer.toString());
			}
		}
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void setListener(PasswordListener listener) {
		this.listener = listener;
	}

	public boolean checkPassword(String password) {
		return passwordStore.checkPassword(password);
	}

	public void clearAfter(long showTime) {
		// A delay above 1 ms replaces any pending clear with one that runs after showTime; any
		// smaller value clears at once.
		if (showTime > 1) {
			removeCallbacks(this);
			postDelayed(this, showTime);
		} else {
			clearInput();
		}
	}

	/**
	 * Empties the buffer, reports length 0 and re-enables input; run calls this when a delayed
	 * clear fires.
	 */
	private void clearInput() {
		inputBuffer.delete(0, inputBuffer.length());
		if (listener != null) {
			listener.onLengthChanged(inputBuffer.length());
		}
		enableInput();
	}

	public void run() {
		clearInput();
	}

	public void setKeyClickListener(OnClickListener l) {
		keyClickListener = l;
	}

	public void savePassword(String password) {
		passwordStore.savePassword(password);
	}

	private boolean darkTheme;

	public void setDarkTheme(boolean darkTheme) {
		this.darkTheme = darkTheme;
	}

}
