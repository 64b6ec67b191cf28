package com.pritatec.launcher.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.StatusBarTint;

import java.lang.ref.WeakReference;

/**
 * The theme store's tab bar: one button per tab page, in the order of the pages' fragment ids
 * (shop, home, desktop, star). A tap or selectTab marks the button and shows its page.
 */
public class ThemeUtils implements View.OnClickListener {

	/** The fragment id of the first tab; the tab at index i has FIRST_TAB + i. */
	public static final int FIRST_TAB = 268435456;

	private ViewGroup bar;
	private TabSwitcher switcher;
	/** The bar of the store screen showing now, for pages inside it that recolour the status bar. */
	private static WeakReference<ThemeUtils> current = new WeakReference<ThemeUtils>(null);

	public ThemeUtils(ViewGroup bar, TabSwitcher switcher) {
		this.bar = bar;
		this.switcher = switcher;
		current = new WeakReference<ThemeUtils>(this);
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setOnClickListener(this);
		}
	}

	/** Selects the tab whose button has the view id. */
	public void selectTab(int viewId) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).getId() == viewId) {
				selectIndex(i);
				return;
			}
		}
	}

	/** Selects the tab at the index (0 shop, 1 home, 2 desktop, 3 star). */
	public void selectIndex(int index) {
		if (index < 0 || index >= bar.getChildCount()) {
			index = 0;
		}
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setSelected(i == index);
		}
		switcher.switchTab(FIRST_TAB + index);
	}

	/** Tints the status bar of the store screen showing now; does nothing when none is. */
	public static void setStatusBarColor(int color) {
		ThemeUtils utils = current.get();
		if (utils != null && utils.bar.getContext() instanceof Activity) {
			StatusBarTint tint = new StatusBarTint((Activity) utils.bar.getContext());
			tint.setStatusBarTintEnabled(true);
			tint.setStatusBarTintColor(color);
		}
	}

	public void setVisible(boolean visible) {
		bar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		selectTab(v.getId());
	}

	public void destroy() {
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setOnClickListener(null);
		}
		switcher = null;
	}
}
