/*
 * Draws a vertical index strip of 27 letters (A to Z and #) and turns touches on it into letter
 * choices. Each touch's y coordinate is scaled to a slot; on touch down or when the slot changes,
 * the listener is told the letter, the optional hint TextView shows it, and the strip redraws with
 * that letter highlighted. Lifting the finger only hides the hint, so the highlight stays on the
 * last letter. setCurrentLetter moves the highlight from code without calling the listener.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class SideBar extends View {

    private OnTouchingLetterChangedListener touchListener;
    private TextView hintView;
    /**
     * Starts at 0, so A is highlighted before any touch.
     */
    private int currentIndex = 0;
    /**
     * One Paint is reused for every letter and reset after each.
     */
    private Paint paint = new Paint();
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = currentIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // Scales y to a slot, e.g. height 540 and y 105 give 105 / 540 * 27 = 5.25, truncated to
        // 5, which is F; a y at or past the bottom gives 27 or more and is dropped by the range
        // check below.
        final int newIndex = (int) (y / getHeight() * LETTERS.length);
        switch (action) {
            // Lifting the finger hides the hint but keeps currentIndex, so the highlight does not
            // move back.
            case MotionEvent.ACTION_UP:
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // The listener fires on touch down and when the slot changes, not on every move
                // within one letter.
                if (oldIndex != newIndex || action == MotionEvent.ACTION_DOWN) {
                    if (newIndex >= 0 && newIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(LETTERS[newIndex]);
                        }
                        if (hintView != null) {
                            hintView.setText(LETTERS[newIndex]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        currentIndex = newIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the moves and the final up coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. 540 / 27 = 20 pixels per slot; any remainder is left blank at the
        // bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(R.color.wallpaper_other_text_color));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Paint text sizes are raw pixels: 22 normally and 34 for the highlighted letter.
            paint.setTextSize(22);
            if (i == this.currentIndex) {
                paint.setColor(getResources().getColor(R.color.wallpaper_current_side_text_color));
                paint.setTextSize(34);
                paint.setFakeBoldText(true);
            }
            // Centres each letter horizontally using its measured width at the current size.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i, e.g. 20 for the first letter and 40 for
            // the second with 20-pixel slots.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);

            // Clears the highlight colour, size and fake bold so they do not carry into the next
            // letter.
            paint.reset();
        }
    }

    /**
     * Matches case-insensitively against LETTERS and redraws only on a real change; null or
     * unknown letters are ignored, and neither the listener nor the hint is touched.
     */
    public void setCurrentLetter(String letter) {
        if (letter != null) {
            int index = -1;
            for (int i = 0; i < LETTERS.length; i++) {
                if (LETTERS[i].equalsIgnoreCase(letter)) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && index != currentIndex) {
                currentIndex = index;
                invalidate();
            }
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.touchListener = listener;
    }

    public void setTextView(TextView textView) {
        this.hintView = textView;
    }

    /** Hears which letter the finger is on. */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
