/*
 * Shows a list of popular themes that loads page by page, and opens a theme's details screen when
 * a row is tapped. onLoadMore asks a weakly held ThemeLoader for the next page. The answer comes
 * back through bindData, which appends it to the shared themes list and advances pageIndex. The
 * adapter over that list is created on the first attach, so binding data and handling clicks both
 * assume the page has already been attached once.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.pritatec.launcher.activity.ThemeDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.theme.ThemeLoader;
import com.pritatec.launcher.theme.adapter.HotThemeAdapter;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.model.ThemeListResult;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotThemePage extends BaseThemePage implements View.OnAttachStateChangeListener,
		AdapterView.OnItemClickListener, XListViewListener {
	/**
	 * Held weakly so the page does not keep its loader alive; once the loader is collected, load
	 * requests are silently dropped.
	 */
	private WeakReference<ThemeLoader> listenerRef;
	private HotThemeAdapter adapter;
	private XListView listView;
	/**
	 * Index of the next page to request; it starts at 0 and grows by one for each non-empty page
	 * that is bound.
	 */
	private int pageIndex;

	public HotThemePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HotThemePage(Context context, WeakReference<ThemeLoader> listenerRef) {
		super(context);
		this.listenerRef = listenerRef;
		initListView();
	}

	public HotThemePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initListView() {
		listView = new XListView(getContext());
		// A colour of 0 is fully transparent, so neither scrolling nor pressing a row paints a
		// background.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(0));
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setPullRefreshEnable(false);
		listView.setFooterAutoLoad(true);
		// Defers creating the adapter until the first attach; see onViewAttachedToWindow.
		addOnAttachStateChangeListener(this);
	}

	@Override
	public void onRefresh() { }

	@Override
	public void onLoadMore() {
		ThemeLoader listener = listenerRef.get();
		if (listener != null) {
			// The view's tag must hold an Integer set by whoever builds the page, or the cast
			// throws. Pages hold 10 items, so after two non-empty pages the next call asks for
			// page 2.
			listener.loadThemes((Integer) getTag(), pageIndex, 10);
		}
	}

	@Override
	public void bindData(ThemeListResult result) {
		// The footer's loading state is ended first, so every response clears it, even an empty or
		// failed one.
		listView.stopLoadMore();
		List<ThemeInfo> themeList = result.list;
		if (themeList == null || themeList.isEmpty()) {
			if (result.isError) {
				ToastUtil.showToastRes(getContext(), result.errorType).show();
			} else {
				// An empty page with no error means the end was reached, so automatic loading in
				// the footer is switched off.
				listView.setPullLoadEnable(false);
			}
			return;
		}
		this.themes.addAll(themeList);
		pageIndex++;
		adapter.notifyDataSetChanged();
		// A partial result that also carries an error keeps its items but stops further paging.
		if (result.isError) {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onUpdateHeaderTime() { }

	@Override
	public void refresh() {
		// Loading starts only while nothing is shown, so returning to a filled page keeps its rows
		// as they are.
		if (this.themes.isEmpty()) {
			listView.startLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		// Row positions count header views; with one header, tapping row 3 reads themes index 2.
		position -= listView.getHeaderViewsCount();
		if (adapter.isValidPosition(position)) {
			Intent intent = new Intent(context, ThemeDetailsActivity.class);
			intent.putExtra("theme_info", this.themes.get(position));
			context.startActivity(intent);
			EventTracker.logEventRes(context, 2131165423);
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Removing the listener first makes this setup run only once, even if the page is later
		// detached and attached again.
		removeOnAttachStateChangeListener(this);
		adapter = new HotThemeAdapter(this.themes);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) { }
}
