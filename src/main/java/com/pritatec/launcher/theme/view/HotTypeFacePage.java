/*
 * Shows popular typefaces in a two-column grid that loads page by page, and opens a typeface's
 * details screen when a cell is tapped. onLoadMore asks a weakly held TypeFaceLoader for the next
 * page, and showPackage appends each answer to the shared fonts list and advances pageIndex. The
 * adapter is built on the first attach and also serves as the grid's scroll listener, so showing
 * data and handling clicks both assume the page has been attached once.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.pritatec.launcher.activity.TypeFaceDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.theme.TypeFaceLoader;
import com.pritatec.launcher.theme.adapter.HotTypeFaceAdapter;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.TypeFacePackage;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotTypeFacePage extends BaseTypeFacePage implements View.OnAttachStateChangeListener,
		AdapterView.OnItemClickListener, XScrollViewListener {
	/**
	 * Weak so the page does not keep the loader alive; after it is collected, requests for more
	 * data are dropped.
	 */
	private WeakReference<TypeFaceLoader> listenerRef;
	private HotTypeFaceAdapter adapter;
	private SparseArray<String> tagNames = new SparseArray<String>();
	private XGridView gridView;
	/**
	 * Next page to request; it starts at 0 and grows by one only when a page brings items.
	 */
	private int pageIndex;

	public HotTypeFacePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotTypeFacePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HotTypeFacePage(Context context, WeakReference<TypeFaceLoader> listenerRef) {
		super(context);
		this.listenerRef = listenerRef;
		gridView = new XGridView(context);
		gridView.setNumColumns(2);
		// A ColorDrawable of colour 0 is transparent, so tapped cells show no highlight.
		gridView.setSelector(new android.graphics.drawable.ColorDrawable(0));
		addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gridView.setXScrollViewListener(this);
		gridView.setOnItemClickListener(this);
		// The adapter is created on first attach, in onViewAttachedToWindow.
		addOnAttachStateChangeListener(this);
	}

	/** Loads the first page while nothing is loaded yet. */
	public void updateEmptyState() {
		if (fonts.isEmpty()) {
			gridView.startLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		TypeFaceLoader listener = listenerRef.get();
		if (listener != null) {
			// The tag must be an Integer set when the page is built, or the cast throws; each
			// request asks for 10 items at pageIndex.
			listener.loadTypeFaces((Integer) getTag(), pageIndex, 10);
		}
	}

	@Override
	public void showPackage(TypeFacePackage typefacePackage) {
		// Stopping the footer first ensures it is cleared on every outcome, including errors and
		// empty pages.
		gridView.stopLoadMore();
		List<TypeFaceInfo> faceList = typefacePackage.list;
		if (faceList == null || faceList.isEmpty()) {
			if (typefacePackage.isError) {
				ToastUtil.showToastRes(getContext(), typefacePackage.errorType).show();
			} else {
				// No items and no error marks the last page, so further automatic loading is
				// switched off.
				gridView.setPullLoadEnable(false);
			}
			return;
		}
		this.fonts.addAll(faceList);
		pageIndex++;
		adapter.notifyDataSetChanged();
		// Items that came with an error are still shown, but paging stops after them.
		if (typefacePackage.isError) {
			gridView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Context context = getContext();
		if (context == null) {
			return;
		}
		// Positions are used directly as indexes into fonts, so out-of-range taps are ignored
		// here.
		if (!adapter.isValidPosition(position)) {
			return;
		}
		TypeFaceInfo typeface = this.fonts.get(position);
		// Null entries in fonts are skipped rather than opened.
		if (typeface == null) {
			return;
		}
		Intent intent = new Intent(context, TypeFaceDetailsActivity.class);
		intent.putExtra("typeface_info", this.fonts.get(position));
		context.startActivity(intent);
		EventTracker.logEventRes(context, 2131165430);
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Unregistering first keeps the adapter from being rebuilt if the view is attached again.
		removeOnAttachStateChangeListener(this);
		adapter = new HotTypeFaceAdapter(fonts);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) { }
}
