/*
 * Shows a paged two-column grid of star wallpapers for one title, under a title bar whose back
 * button asks the host to go back. loadPage requests page pageIndex of 30 entries from the host
 * with id 272 and the title, and bindData appends the results and advances pageIndex as
 * NewWallpaperPage does. Tapping an entry, or calling addWallpaper or createWallpaper, passes a
 * WallpaperInfo to the host through selectStar and then searchStar. The first attach creates the
 * adapter, applies any WallpaperInfo tag to the title text and tells the host the page is
 * attached.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.adapter.StarWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class StarMoreWallpaper extends BaseWallpaperPage
		implements View.OnAttachStateChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
		XScrollViewListener, FragmentPage {

	private XGridView gridView;
	private StarWallpaperAdapter adapter;
	/**
	 * Counts pages bound with entries and is sent as the next page number.
	 */
	private int pageIndex;
	private final int PAGE_SIZE = 30;
	/**
	 * Used both as the initial title text and as the query argument in loadPage; a tag applied on
	 * attach changes only the displayed text, not this field.
	 */
	private String title;
	private CommonTitleBar titleBar;

	private WeakReference<WallpaperListener> host;
	/**
	 * Holds the title bar and the grid; the grid's BELOW rule places it under the view with id
	 * wallpaper_title_bar.
	 */
	private RelativeLayout container;

	public StarMoreWallpaper(Context context, WeakReference<WallpaperListener> host, String title) {
		super(context);
		this.title = title;
		this.host = host;
		initView();
	}

	public StarMoreWallpaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StarMoreWallpaper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void bindData(WallpaperListResult result) {
		// Same outcomes as in NewWallpaperPage: entries are appended and advance the page, an
		// error alone shows a toast and keeps loading on, and an empty response without error
		// turns loading off.
		gridView.stopLoadMore();
		List<WallpaperInfo> infoList = result.wallpapers;
		if (infoList != null && !infoList.isEmpty()) {
			items.addAll(infoList);
			pageIndex++;
			adapter.notifyDataSetChanged();
			if (result.error) {
				gridView.setPullLoadEnable(false);
			}
		} else if (result.error) {
			ToastUtil.showToastText(getContext(), result.message).show();
		} else {
			gridView.setPullLoadEnable(false);
		}
	}

	@Override
	public int getFragmentID() {
		// Returns the same id that loadPage passes to loadWallpapers.
		return 272;
	}

	@Override
	public void showEmptyState() {
		// Unlike NewWallpaperPage, starts loading whether or not entries are already present.
		gridView.startLoadMore();
	}

	private void initView() {
		setBackgroundResource(R.drawable.performance_background_color);
		container = new RelativeLayout(getContext());
		container.setBackgroundColor(getResources().getColor(R.color.window_background));
		addView(container, -1, -1);
		// The title bar is added before the grid, whose layout rule refers to it.
		addTitleBar();
		gridView = new XGridView(getContext());
		gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		gridView.setSelector(new ColorDrawable(0));
		int padding = getResources().getDimensionPixelSize(R.dimen
				.wallpaper_page_margin);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setNumColumns(2);
		gridView.setScrollBarStyle(XGridView.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
				.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.wallpaper_title_bar);
		layoutParams.topMargin = DisplayUtil.dpToPx(8f);
		container.addView(gridView, layoutParams);
		gridView.setXScrollViewListener(this);
		gridView.setOnItemClickListener(this);
		addOnAttachStateChangeListener(this);
	}

	private void addTitleBar() {
		titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.ctb_title_bar, null);
		titleBar.setLeftClickListener(this);
		if (title != null) {
			titleBar.getTitleView().setText(title);
		}
		container.addView(titleBar, -1, getResources().getDimensionPixelSize(R.dimen.wallpaper_title_height));
	}

	@Override
	public void attachToContainer(ViewGroup themeListContainer) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Hands an existing entry to the host unchanged and searches by its name; does nothing once
	 * the host is gone.
	 */
	public void addWallpaper(WallpaperInfo info) {
		WallpaperListener listener = host.get();
		if (listener != null) {
			listener.selectStar(info);
			listener.searchStar(info.name);
		}
	}

	/**
	 * Builds a new entry with id -1 and only a trimmed name, then passes it on the same way as
	 * addWallpaper; the trim happens only when the host is alive.
	 */
	public void createWallpaper(String name) {
		WallpaperListener listener = host.get();
		if (listener != null) {
			name = name.trim();
			WallpaperInfo info = new WallpaperInfo();
			info.id = -1;
			info.name = name;
			listener.selectStar(info);
			listener.searchStar(name);
		}
	}

	@Override
	public void removeFromParent() {
		ViewParent parent = getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(this);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press unhandled here.
		return false;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Registered as the title bar's left click, so the back button asks the host to go back.
		WallpaperListener listener = host.get();
		if (listener != null) {
			listener.goBack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped entry is not passed on directly; a new entry with id -1 is built from its
		// name.
		if (adapter.isWallpaperItem(position)) {
			WallpaperInfo info = items.get(position);
			createWallpaper(info.name);
		}
	}

	@Override
	public void loadPage() {
		WallpaperListener listener = host.get();
		if (listener != null) {
			listener.loadWallpapers(272, pageIndex, PAGE_SIZE, title, null, true);
		}
	}

	@Override
	public void onViewAttachedToWindow(View view) {
		// Removing the listener first makes this setup run on the first attach only.
		removeOnAttachStateChangeListener(this);
		// The tag, when it is a WallpaperInfo, overrides only the displayed title text.
		WallpaperInfo info = (WallpaperInfo) getTag();
		if (info != null) {
			titleBar.getTitleView().setText(info.name);
		}
		adapter = new StarWallpaperAdapter(items, this);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
		WallpaperListener listener = host.get();
		if (listener != null) {
			listener.onPageAttached();
		}
	}

	@Override
	public void onViewDetachedFromWindow(View view) {

	}
}
