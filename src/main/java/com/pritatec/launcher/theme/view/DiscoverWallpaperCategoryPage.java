/*
 * Lists categories as WallpaperInfo items in a grid, fetched page by page through a weakly held
 * CategoryLoader. The constructor builds the grid. The adapter is created on the first attach to a
 * window. onLoadMore asks the loader for the next page of ten items, and bindData appends each
 * result to the shared wallpapers list and advances pageIndex.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseScrollWallpaperPage;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.adapter.WallpaperGridAdapter2;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories tab: a two-column grid of the community's categories with pull-to-load-more; a
 * picked category opens its wallpapers. The view's tag must hold the tab index as an Integer,
 * because loadMore casts getTag().
 */
public class DiscoverWallpaperCategoryPage extends BaseScrollWallpaperPage
		implements View.OnAttachStateChangeListener, AdapterView.OnItemClickListener,
		XScrollViewListener {

	/**
	 * Counts the non-empty pages bound so far, starting at 0, and serves as the page number for
	 * the next request.
	 */
	private int pageIndex;
	private XGridView gridView;

	public DiscoverWallpaperCategoryPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscoverWallpaperCategoryPage(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public DiscoverWallpaperCategoryPage(Context context, WeakReference<CategoryLoader> categoryLoaderWeakReference) {
		super(context);
		this.categoryLoader = categoryLoaderWeakReference;
		initGridView();
	}

	private WallpaperGridAdapter2 gridAdapter;
	/**
	 * Shared with the adapter, so the items that bindData appends show up after
	 * notifyDataSetChanged.
	 */
	private List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();

	private void initGridView() {
		gridView = new XGridView(getContext());
		gridView.setDescendantFocusability(
				ViewGroup.FOCUS_BLOCK_DESCENDANTS | ViewGroup.FOCUS_AFTER_DESCENDANTS);
		int horizontalSpace = getResources().getDimensionPixelSize(
				2131231255);
		gridView.setHorizontalSpacing(horizontalSpace);
		gridView.setVerticalSpacing(0);
		gridView.setSelector(new ColorDrawable(0));
		int xPadding = getResources().getDimensionPixelSize(
				2131231254);
		gridView.setPadding(xPadding, 0, xPadding, 0);
		gridView.setNumColumns(2);
		gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(true);
		addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gridView.setXScrollViewListener(this);
		// Registered so that the adapter is created once the page reaches a window.
		addOnAttachStateChangeListener(this);
	}

	/**
	 * Held weakly so the page does not keep the loader alive. Every use checks get() for null and
	 * skips the work if the loader is gone.
	 */
	private WeakReference<CategoryLoader> categoryLoader;

	@Override
	public void onLoadMore() {
		CategoryLoader loader = categoryLoader.get();
		if (loader != null) {
			// Requests ten items for the tab index stored in the view tag, at the current
			// pageIndex.
			loader.loadWallpapers(((Integer) getTag()).intValue(), pageIndex, 10);
		}
	}

	@Override
	public void bindData(WallpaperListResult wallpaperResult) {
		// Stops the loading indicator first, whatever the result.
		gridView.stopLoadMore();
		List<WallpaperInfo> data = wallpaperResult.wallpapers;
		// An empty error result shows its message and leaves pull-to-load enabled for a retry. An
		// empty result without an error means the end of the data, so loading is disabled. A
		// non-empty result is appended and advances pageIndex; if it also carries an error,
		// further loading is disabled.
		if (data == null || data.isEmpty()) {
			if (wallpaperResult.error) {
				ToastUtil.showToastText(getContext(), wallpaperResult.message).show();
			} else {
				gridView.setPullLoadEnable(false);
			}
		} else {
			wallpapers.addAll(data);
			pageIndex++;
			gridAdapter.notifyDataSetChanged();
			if (wallpaperResult.error) {
				gridView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void reload() {
		if (gridView != null) {
			gridView.setSelection(0);
		}
	}

	@Override
	public void showEmptyState() {
		// Starts the first load only when nothing has been loaded yet.
		if (wallpapers.isEmpty()) {
			gridView.startLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A picked category opens its wallpapers on top of the tabs.
		CategoryLoader loader = categoryLoader.get();
		if (loader != null && gridAdapter.isItemClickable(position)) {
			loader.showCategory(wallpapers.get(position), true);
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Removing the listener makes the adapter be built only once, even if the page is attached
		// again. bindData expects this setup to have run, since it calls
		// gridAdapter.notifyDataSetChanged.
		removeOnAttachStateChangeListener(this);
		gridAdapter = new WallpaperGridAdapter2(
				wallpapers, categoryLoader);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(gridAdapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {

	}

}
