/*
 * A TextView whose three constructors each call applyFont, so it shows its text in a font loaded
 * from the app assets however it is created.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeHourTextView extends TextView {


	public TimeHourTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	public TimeHourTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public TimeHourTextView(Context context) {
		super(context);
		applyFont(context);
	}

	private void applyFont(Context context) {
        // The font file is read from assets again for every new instance; nothing caches it.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"); 
		setTypeface(tf);
	}
}
