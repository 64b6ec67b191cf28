/*
 * Lists online themes in a two-column grid with a pinned section header, loading them page by
 * page. Pull-to-load calls onLoadMore, which asks the ThemeLoader for page pageIndex of 10 items
 * for the Integer type stored in the view tag. The loader answers through bindData, which appends
 * to the shared themes list and advances pageIndex. The same sectionHeaders map is passed to both
 * the loader and the adapter. Tapping a theme opens its details screen.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ThemeDetailsActivity;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.ThemeLoader;
import com.pritatec.launcher.theme.adapter.ThemeGridAdapter;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.model.ThemeListResult;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewThemePage extends BaseThemePage implements View.OnAttachStateChangeListener,
		AdapterView.OnItemClickListener, XScrollViewListener {
	private PinnedHeaderGridView gridView;
	private ThemeGridAdapter adapter;
	private int pageIndex;
	private SparseArray<String> sectionHeaders = new SparseArray<String>();
	private WeakReference<ThemeLoader> ownerRef;

	public NewThemePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewThemePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor builds the grid and keeps the loader; the XML constructors leave both
	 * unset.
	 */
	public NewThemePage(Context context, WeakReference<ThemeLoader> ownerRef) {
		super(context);
		this.ownerRef = ownerRef;
		initView();
	}

	private void initView() {
		gridView = new PinnedHeaderGridView(getContext());
		gridView.setDescendantFocusability(PinnedHeaderGridView.FOCUS_BLOCK_DESCENDANTS);
		int horizontalSpaceing = getResources().getDimensionPixelSize(
				R.dimen.theme_margin_horizontal);
		gridView.setHorizontalSpacing(horizontalSpaceing);
		gridView.setVerticalSpacing(0);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		int padding = getResources().getDimensionPixelSize(
				R.dimen.theme_paddingLeft);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setNumColumns(2);
		gridView.setScrollBarStyle(PinnedHeaderGridView.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setStretchMode(PinnedHeaderGridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(true);
		View header = LayoutInflater.from(getContext()).inflate(
				R.layout.theme_header_view, gridView, false);
		gridView.setPinnedHeaderView(header);
		addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gridView.setXScrollViewListener(this);
		gridView.setOnItemClickListener(this);
		addOnAttachStateChangeListener(this);
	}

	@Override
	public void onLoadMore() {
		ThemeLoader loader = ownerRef.get();
		if (loader != null) {
			// The creator must set an Integer tag, since the cast fails on any other type.
			Integer type = (Integer) getTag();
			loader.loadThemes(type, pageIndex, 10, sectionHeaders);
		}
	}

	@Override
	public void bindData(ThemeListResult themes) {
		gridView.stopLoadMore();
		// Only the first page resets the pinned header.
		if (pageIndex == 0) {
			gridView.refreshHeader();
		}
		List<ThemeInfo> list = themes.list;
		// An empty page shows the error toast when isError is set, otherwise it marks the end of
		// the list and turns pulling off; pageIndex does not advance in either case.
		if (list == null || list.isEmpty()) {
			if (themes.isError) {
				ToastUtil.showToastRes(getContext(), themes.errorType).show();
			} else {
				gridView.setPullLoadEnable(false);
			}
		} else {
			this.themes.addAll(list);
			pageIndex++;
			adapter.notifyDataSetChanged();
			// A page with items but also an error keeps the items and stops further loading.
			if (themes.isError) {
				gridView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void refresh() {
		// Starts the first load only while nothing is loaded, so repeated calls do not refetch.
		if (themes.isEmpty()) {
			gridView.startLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Context context = getContext();
		if (context != null && adapter.isValidPosition(position)) {
			final ThemeInfo info = themes.get(position);
			if (info != null) {
				Intent intent = new Intent(context, ThemeDetailsActivity.class);
				intent.putExtra("theme_info", themes.get(position));
				context.startActivity(intent);
				EventTracker.logEventRes(context, R.string.stat_theme);
			}
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		removeOnAttachStateChangeListener(this);
		// Built on first attach only; PinnedHeaderGridView.setAdapter casts it to
		// PinnedHeaderAdapter, so the adapter class must implement that.
		adapter = new ThemeGridAdapter(themes, sectionHeaders);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	}

}
