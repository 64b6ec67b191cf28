/*
 * Draws a 12-key PIN pad and collects a four-digit code. The keys are built once, in the first
 * global layout that has a width, and are sized from that width. fromLockScreen picks the pressed
 * and normal key bitmaps, so setFromLockScreen must be called before the first layout. Each click
 * edits input while inputEnabled is true and reports the new length; the fourth digit disables
 * input and hands the code to onComplete. The caller restores entry with clearInputDelayed, and
 * codes are checked and saved through PasswordProvider.
 */
package com.pritatec.launcher.lockscreen_carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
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
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;

public class DigitPassWordView extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, Runnable {

    /**
     * Code length; the digit cases stop accepting input at this many characters.
     */
    private final int digitCount = 4;
    private OnCompleteListener completeListener;
    /**
     * The key grid spans this share of the view's width and is centred.
     */
    private final float keyScale = 0.75f;
    /**
     * Reference key size in dp, turned into pixels in the constructor; the bitmaps are scaled by
     * keyWidth / keySize.
     */
    private int keySize = 270;
    private boolean inputEnabled;
    private View.OnClickListener backClickListener;
    private boolean fromLockScreen;

    public DigitPassWordView(Context context) {
        this(context, null);
    }

    public DigitPassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitPassWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        enableInput();
        density = getResources().getDisplayMetrics().density;
        // An int times a float, truncated: density 2.75 gives 742.
        keySize *= density;
    }

    private StringBuilder input = new StringBuilder();
    private float density;

    @Override
    public void onClick(View v) {
        if (inputEnabled) {
            int id = v.getId();
            switch (id) {
                // ID 10 is the cancel key; it only forwards the click.
                case 10: {
                    if (backClickListener != null) {
                        backClickListener.onClick(v);
                    }
                }
                break;
                // ID 11 is the key drawn as 0, so it appends the digit 0 rather than its ID.
                case 11: {
                    if (input.length() < digitCount) {
                        input.append(0);
                    }
                }
                break;
                case 12: {
                    if (input.length() > 0) {
                        input.deleteCharAt(input.length() - 1);
                    }
                }
                break;
                // IDs 1 to 9 append themselves as digits.
                default: {
                    if (input.length() < digitCount) {
                        input.append(id);
                    }
                }
                break;
            }
            // Reported after every enabled click, including cancel and delete. With no listener
            // the input still fills up to four digits, but it is never completed or locked.
            if (completeListener != null) {
                completeListener.onInputChanged(input.length());
                if (input.length() == digitCount) {
                    disableInput();
                    completeListener.onComplete(input.toString());
                }
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        int width = getWidth();
        if (width != 0) {
            // Removing the listener stops the keys from being added again on later layouts.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Example: width 1080 gives left 135, keyWidth 810 and keyHeight 1020, so the rows
            // start at y 0, 255, 510 and 765.
            float left = width * (1.f - keyScale) * 0.5f;
            int keyWidth = (int) (width * keyScale);
            int keyHeight = (int) (keyWidth * 1.26f);
            Bitmap pressedBmp;
            Bitmap normalBmp;
            if (fromLockScreen) {
                pressedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.unlock_input_item_pressed);
                normalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.unlock_input_item_normal);
            } else {
                pressedBmp = BitmapFactory.decodeResource(getResources(), R.drawable.btn_password_check_item_press_bg);
                normalBmp = BitmapFactory.decodeResource(getResources(), R.drawable.btn_password_check_item_bg);
            }
            // At density 3, keySize is 810, so this width gives a scale of 1.
            pressedBmp = BitmapScaler.scale(pressedBmp, (float) keyWidth / (float) keySize);
            normalBmp = BitmapScaler.scale(normalBmp, (float) keyWidth / (float) keySize);
            // Half the scaled key width. The three columns sit at the grid's left edge, at its
            // centre and flush with its right edge.
            float viewWidth = pressedBmp.getWidth() * 0.5f;
            PointF[][] pointFs = new PointF[4][3];
            pointFs[0][0] = new PointF(0 + left, 0 + 0);
            pointFs[0][1] = new PointF(keyWidth / 2 + left - viewWidth, 0 + 0);
            pointFs[0][2] = new PointF(keyWidth + left - 2 * viewWidth, 0 + 0);
            pointFs[1][0] = new PointF(0 + left, keyHeight / 4 + 0);
            pointFs[1][1] = new PointF(keyWidth / 2 + left - viewWidth, keyHeight / 4 + 0);
            pointFs[1][2] = new PointF(keyWidth + left - 2 * viewWidth, keyHeight / 4 + 0);
            pointFs[2][0] = new PointF(0 + left, 2 * keyHeight / 4 + 0);
            pointFs[2][1] = new PointF(keyWidth / 2 + left - viewWidth, 2 * keyHeight / 4 + 0);
            pointFs[2][2] = new PointF(keyWidth + left - 2 * viewWidth, 2 * keyHeight / 4 + 0);
            pointFs[3][0] = new PointF(0 + left, 3 * keyHeight / 4 + 0);
            pointFs[3][1] = new PointF(keyWidth / 2 + left - viewWidth, 3 * keyHeight / 4 + 0);
            pointFs[3][2] = new PointF(keyWidth + left - 2 * viewWidth, 3 * keyHeight / 4 + 0);
            // IDs run from 1 to 12 row by row and match the cases in onClick.
            int id = 1;
            for (PointF[] pointF : pointFs) {
                for (PointF pointF1 : pointF) {
                    TextView textView = new TextView(getContext());
                    textView.setOnClickListener(this);
                    if (fromLockScreen) {
                        textView.setTextColor(0xffffffff);
                    } else {
                        textView.setTextColor(0xff00e1b4);
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setId(id);
                    if (id == 10) {
                        textView.setText("取消");
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    } else if (id == 11) {
                        textView.setText("0");
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                    } else if (id == 12) {
                        textView.setText("删除");
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    } else {
                        textView.setText(String.valueOf(id));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                    }
                    StateListDrawable selector = new StateListDrawable();
                    selector.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressedBmp));
                    selector.addState(new int[]{}, new BitmapDrawable(getResources(), normalBmp));
                    textView.setBackgroundDrawable(selector);
                    // The intrinsic width is used for both sides, so every key is square.
                    FrameLayout.LayoutParams layoutParams = new LayoutParams(selector.getIntrinsicWidth(), selector.getIntrinsicWidth());
                    layoutParams.topMargin = (int) pointF1.y;
                    layoutParams.leftMargin = (int) pointF1.x;
                    textView.setLayoutParams(layoutParams);
                    addView(textView);
                    ++id;
                }
            }
        }
    }

    private void clearInput() {
        input.delete(0, input.length());
        if (completeListener != null) {
            completeListener.onInputChanged(input.length());
        }
        // Clearing always reports length 0 and re-enables input.
        enableInput();
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.completeListener = onCompleteListener;
    }

    @Override
    public void run() {
        clearInput();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void clearInputDelayed(long delayMillis) {
        // Delays of 0 or 1 ms clear at once. Longer delays first drop any pending clear, so only
        // one runs.
        if (delayMillis > 1) {
            removeCallbacks(this);
            postDelayed(this, delayMillis);
        } else {
            clearInput();
        }
    }

    public boolean verifyPassword(String pwd) {
        return PasswordProvider.getInstance().checkPassword(pwd);
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setBackOnclickListener(OnClickListener listener) {
        backClickListener = listener;
    }

    public void savePassword(String pwd) {
        PasswordProvider.getInstance().savePassword(pwd);
    }

    public void setFromLockScreen(boolean fromLockScreen) {
        this.fromLockScreen = fromLockScreen;
    }

    /** Told each time the entry's length changes and once a full code is entered. */
    public interface OnCompleteListener {
        void onInputChanged(int length);

        void onComplete(String password);
    }
}
