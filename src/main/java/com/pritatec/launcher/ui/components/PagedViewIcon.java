/*
 * An app icon cell. bindApp puts the app bitmap, wrapped in a BadgeDrawable, above its title and
 * tags the view with the AppInfo. Touches fade the icon to 0.9 on press and back to full on
 * release or cancel.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.util.AppUtils;

/**
 * An icon on a PagedView, specifically for items in the launcher's paged view (with compound
 * drawables on the top).
 */
public class PagedViewIcon extends TextView {

	/**
	 * Only set and read through activate, deactivate and isActive.
	 */
	private boolean active;
	@SuppressWarnings("unused")
	private Bitmap icon;

	public PagedViewIcon(Context context) {
		this(context, null);
	}

	public PagedViewIcon(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	public PagedViewIcon(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public void bindApp(AppInfo info, boolean updateTextSize) {
		icon = info.iconBitmap;

		setCompoundDrawablesWithIntrinsicBounds(null, new BadgeDrawable(info.iconBitmap), null, null);
		setText(info.title);
		setTag(info);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The superclass handles clicks first. The fade is only visual feedback and leaves the
		// returned result unchanged.
		boolean result = super.onTouchEvent(e);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			AppUtils.playFadeAnimation(this, 0.9f, false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			AppUtils.playFadeAnimation(this, 1.0f, false);
			break;
		default:
			break;
		}
		return result;
	}

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

}
