/*
 * Renders one movable text of the DIY lock screen editor and records its look. Each setter stores
 * its value in a field and applies it to the view at once, so getInfo can copy those fields into a
 * DIYTextInfo for saving, together with the text, colour, translation and rotation. Touches work
 * through the parent, which must be a DIYPanelView. A touch down makes this view the panel's
 * current text, and each move shifts the view and reports its vertical translation to the panel.
 * select and deselect add or remove a white border one density unit wide.
 */
package com.pritatec.launcher.lockscreen_carousel.diy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;

/**
 * A text on the DIY lock screen picture: a touch selects it in its panel, a drag moves it; it
 * keeps its look in the values a DIYTextInfo saves.
 */
public class DIYTextView extends TextView {

    /**
     * These keep the values exactly as the setters received them, so getInfo returns them
     * unchanged; textAlpha runs 0 to 255, and a textScale of 1.0 means unscaled.
     */
    private int textAlign;
    private int textAlpha = 255;
    private float lineSpacing;
    private float textScale = 1.0F;
    private float wordSpacing;
    private int orientation;
    private int textStyle;
    private final GradientDrawable border = new GradientDrawable();
    /**
     * Raw screen coordinates of the last touch are kept rather than view-local ones, because the
     * view itself moves while it is dragged.
     */
    private float lastX;
    private float lastY;

    public DIYTextView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        setTextColor(Color.WHITE);
        // Padding and border width are given in dp; for example, density 2 gives 16 px of padding
        // and a 2 px stroke.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        border.setColor(Color.TRANSPARENT);
        border.setStroke((int) getResources().getDisplayMetrics().density, Color.WHITE);
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
        setGravity(textAlign);
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        // The 0 to 255 value maps to the view's 0 to 1 alpha; for example, 128 gives about 0.5.
        setAlpha(textAlpha / 255F);
    }

    public void setTextLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        // The value is added as extra pixels per line, and the multiplier stays at 1.
        setLineSpacing(lineSpacing, 1.0F);
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
        setScaleX(textScale);
        setScaleY(textScale);
    }

    public void setTextWordSpacing(float wordSpacing) {
        this.wordSpacing = wordSpacing;
        // It is applied as letter spacing, which the platform measures in ems.
        setLetterSpacing(wordSpacing);
    }

    /** 0 writes across, 1 down, a character a line. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // A one-em maximum width leaves room for about one character per line, and any other value
        // lifts the limit.
        setMaxEms(orientation == 1 ? 1 : Integer.MAX_VALUE);
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        setTypeface(Typeface.defaultFromStyle(textStyle));
    }

    public void select() {
        setSelected(true);
        setBackgroundDrawable(border);
    }

    public void deselect() {
        setSelected(false);
        setBackgroundDrawable(null);
    }

    public DIYTextInfo getInfo() {
        DIYTextInfo info = new DIYTextInfo();
        info.text = getText().toString();
        info.translationX = getTranslationX();
        info.translationY = getTranslationY();
        info.rotation = getRotation();
        info.textAlign = textAlign;
        info.textAlpha = textAlpha;
        info.textColor = getCurrentTextColor();
        info.lineSpacing = lineSpacing;
        info.textScale = textScale;
        info.wordSpacing = wordSpacing;
        info.orientation = orientation;
        info.textStyle = textStyle;
        return info;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast requires a DIYPanelView parent; any other parent throws ClassCastException on
        // the first touch.
        DIYPanelView panel = (DIYPanelView) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The panel is told only when the selection actually changes.
                if (panel.getCurrDIYTextView() != this) {
                    panel.setCurrDIYTextView(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a last raw x of 100 and an event at 130 add 30 to the translation,
                // and 130 then becomes the new reference point.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                // Only the vertical translation goes to the panel.
                panel.dispatchOffset(getTranslationY());
                break;
            default:
                break;
        }
        // The event is always consumed, so the moves of the same gesture keep arriving here.
        return true;
    }
}
