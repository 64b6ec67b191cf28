/*
 * Abstract source of page content: a page count, a view per page of a paged view, and a view per
 * grid position.
 */
package com.pritatec.launcher.screen;

import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.ui.components.PagedView;

public abstract class PageAdapter {
	public abstract int getCount();

	public abstract View getPageView(PagedView pagedView, int position);

	public abstract View getView(ViewGroup grid, int position);
}
