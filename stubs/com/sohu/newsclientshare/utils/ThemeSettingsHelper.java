package com.sohu.newsclientshare.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the news app's theme helper (not in this tree): applies the kit's colours and
 * images to views from the given context's resources (one theme only).
 */
public class ThemeSettingsHelper {

	public static void setViewBackgroudColor(Context context, View view, int colorRes) {
		if (view != null) {
			view.setBackgroundColor(context.getResources().getColor(colorRes));
		}
	}

	public static void setViewBackgroud(Context context, View view, int drawableRes) {
		if (view != null) {
			view.setBackgroundResource(drawableRes);
		}
	}

	public static void setImageViewSrc(Context context, ImageView view, int drawableRes) {
		if (view != null) {
			view.setImageDrawable(context.getResources().getDrawable(drawableRes));
		}
	}

	public static void setTextViewColor(Context context, TextView view, int colorRes) {
		if (view != null) {
			view.setTextColor(context.getResources().getColor(colorRes));
		}
	}

	public static void setButtonColor(Context context, Button view, int colorRes) {
		setTextViewColor(context, view, colorRes);
	}
}
