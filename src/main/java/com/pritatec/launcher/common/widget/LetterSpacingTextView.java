package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class LetterSpacingTextView extends TextView {

    /**
     * Spacing of text in px
     */
    private float spacing = 0;

    /**
     * Holds the text as set, without the inserted spacing characters
     */
    private CharSequence text;

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Applies preset spaceing by inserting no-break spaces between characters
     * and scaling them horizontally.
     */
    private void applySpacing() {
        // Only a null text stops this. An empty text becomes an empty span string.
        if (this == null || text == null)
            return; // Do nothing
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
                // A no-break space goes between characters only, so "abc" becomes "a", space, "b",
                // space, "c".
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            // The inserted spaces sit at the odd indices. Each is scaled by (spacing + 1) / 10, so
            // a spacing of 0 gives 0.1.
            for (int i = 1; (i < builder.toString().length()); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Calls super so the override below does not replace the stored text with the spaced
        // version.
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * Initializes the {@link LetterSpacingTextView}: - Preset spacing
     *
     * @param attrs   Attributes
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView);
        // Index 0 is the first attribute of the styleable. It defaults to 0 when not set.
        setSpacing(a.getDimension(0, 0));
        a.recycle();
    }

    /**
     * Returns the currently set text spacing
     *
     * @return The size of the spacing
     */
    public float getSpacing() {
        return spacing;
    }

    @Override
    public CharSequence getText() {
        // Returns the text as set, without the inserted spaces.
        return text;
    }

    /**
     * Sets the spacing of the text
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        applySpacing();
    }
}
