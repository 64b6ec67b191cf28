/*
 * Hides the keyboard when a touch goes down outside both input fields while the fragment reports
 * the keyboard as shown.
 */
package com.pritatec.launcher.features.uninstall;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of the uninstall feedback form: a touch outside both input fields hides the keyboard.
 */
class SuggestLayout extends FrameLayout {
	final UninstallFbFragment fragment;
	final Rect touchRect = new Rect();

	SuggestLayout(UninstallFbFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children get the event first and their result is returned unchanged, so hiding the
		// keyboard never changes who handles the touch.
		boolean handled = super.dispatchTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.keyboardShown) {
			// One Rect is reused for both hit tests; getHitRect gives each field's bounds in its
			// parent's coordinates, and these are compared directly against this layout's event
			// coordinates.
			fragment.contactInput.getHitRect(touchRect);
			boolean inside = touchRect.contains((int) event.getX(), (int) event.getY());
			fragment.contentInput.getHitRect(touchRect);
			inside |= touchRect.contains((int) event.getX(), (int) event.getY());
			if (!inside) {
				// Both fields are told, since either one may hold the keyboard.
				fragment.hideKeyboard(fragment.contactInput);
				fragment.hideKeyboard(fragment.contentInput);
			}
		}
		return handled;
	}
}
