/*
 * Lists online fonts in a two-column grid, loading them page by page from a TypeFaceLoader.
 * Pull-to-load calls onLoadMore, which requests page pageIndex of 10 items for the Integer type
 * held in the view tag. The loader delivers each page through showPackage, which appends to the
 * shared fonts list and advances the page. Paging starts at 1, and sectionHeaders is passed to the
 * loader although no adapter reads it here.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.TypeFaceDetailsActivity;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.TypeFaceLoader;
import com.pritatec.launcher.theme.adapter.HotTypeFaceAdapter;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.TypeFacePackage;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class NewTypeFacePage extends BaseTypeFacePage implements View.OnAttachStateChangeListener,
		AdapterView.OnItemClickListener, XScrollViewListener {
	private HotTypeFaceAdapter adapter;
	private XGridView gridView;
	private SparseArray<String> sectionHeaders = new SparseArray<String>();
	/**
	 * The first request asks for page 1; each non-empty page moves it on by one.
	 */
	private int pageIndex = 1;
	private WeakReference<TypeFaceLoader> ownerRef;

	public NewTypeFacePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewTypeFacePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor builds the grid and keeps the loader; the XML constructors leave both
	 * unset.
	 */
	public NewTypeFacePage(Context context, WeakReference<TypeFaceLoader> ownerRef) {
		super(context);
		this.ownerRef = ownerRef;
		initView();
	}

	private void initView() {
		gridView = new XGridView(getContext());
		gridView.setDescendantFocusability(XGridView.FOCUS_BLOCK_DESCENDANTS);
		int horizontalSpaceing = getResources().getDimensionPixelSize(
				R.dimen.theme_margin_horizontal);
		gridView.setHorizontalSpacing(horizontalSpaceing);
		gridView.setVerticalSpacing(0);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		int padding = getResources().getDimensionPixelSize(
				R.dimen.theme_paddingLeft);
		gridView.setPadding(padding, 0, padding, 0);
		gridView.setNumColumns(2);
		gridView.setScrollBarStyle(XGridView.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setStretchMode(XGridView.STRETCH_COLUMN_WIDTH);
		gridView.setVerticalScrollBarEnabled(true);
		addView(gridView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		gridView.setXScrollViewListener(this);
		gridView.setOnItemClickListener(this);
		addOnAttachStateChangeListener(this);
	}

	@Override
	public void onLoadMore() {
		TypeFaceLoader loader = ownerRef.get();
		if (loader != null) {
			Integer type = (Integer) getTag();
			loader.loadTypeFaces(type, pageIndex, 10, sectionHeaders);
		}
	}

	@Override
	public void showPackage(TypeFacePackage tfp) {
		gridView.stopLoadMore();
		List<TypeFaceInfo> list = tfp.list;
		// An empty result shows the error toast when isError is set; otherwise the list is treated
		// as finished and pulling is disabled.
		if (list == null || list.isEmpty()) {
			if (tfp.isError) {
				ToastUtil.showToastRes(getContext(),tfp.errorType).show();
			} else {
				gridView.setPullLoadEnable(false);
			}
		} else {
			this.fonts.addAll(list);
			pageIndex++;
			adapter.notifyDataSetChanged();
			// A partial result with an error keeps the items but stops further loading.
			if (tfp.isError) {
				gridView.setPullLoadEnable(false);
			}
		}
	}

	public void updateEmptyState() {
		// Triggers the first load only while no fonts are loaded.
		if (fonts.isEmpty()) {
			gridView.startLoadMore();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Context context = getContext();
		if (context != null && adapter.isValidPosition(position)) {
			final TypeFaceInfo info = fonts.get(position);
			if (info != null) {
				Intent intent = new Intent(context, TypeFaceDetailsActivity.class);
				intent.putExtra("typeface_info", fonts.get(position));
				context.startActivity(intent);
				EventTracker.logEventRes(context, R.string.stat_theme);
			}
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Runs only on the first attach; the adapter shares fonts, so items appended by
		// showPackage appear after notifyDataSetChanged.
		removeOnAttachStateChangeListener(this);
		adapter = new HotTypeFaceAdapter(fonts);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	}

}
