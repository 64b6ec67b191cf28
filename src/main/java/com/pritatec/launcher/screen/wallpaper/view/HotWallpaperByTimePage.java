/*
 * Shows wallpapers from one category in a two-column grid and loads them ten at a time through a
 * weakly held WallpaperCallback whenever the grid asks for more. The category comes from the
 * R.id.wallpaper_category tag, and the plain view tag holds an Integer that is passed along with
 * it. Each bindData that brings items appends them and advances pageIndex. The adapter exists only
 * after the first attach, and a tap opens the preview activity at the tapped wallpaper.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.screen.wallpaper.WallpaperCallback;
import com.pritatec.launcher.screen.wallpaper.adapter.HotWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.analytics.EventTracker;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 按时间划分
 */
public class HotWallpaperByTimePage extends BaseWallpaperPage implements View.OnAttachStateChangeListener,
        AdapterView.OnItemClickListener, XScrollViewListener {
    private XGridView gridView;
    private WeakReference<WallpaperCallback> listenerRef;
    private HotWallpaperAdapter adapter;

    /**
     * Pages bound so far. It only advances when a result brings items, so an empty or failed load
     * asks for the same page again.
     */
    private int pageIndex;

    public HotWallpaperByTimePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotWallpaperByTimePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HotWallpaperByTimePage(Context context, WeakReference<WallpaperCallback> listener) {
        super(context);

        listenerRef = listener;

        initView();
    }

    private void initView() {
        gridView = new XGridView(getContext());
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Column spacing and side padding come from dimension resources, and rows get no vertical
        // gap.
        int spacing = getResources().getDimensionPixelSize(2131231255);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(0);

        gridView.setSelector(new ColorDrawable(0));
        int hPadding = getResources().getDimensionPixelSize(2131231254);
        gridView.setPadding(hPadding, 0, hPadding, 0);
        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(true);
        addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setXScrollViewListener(this);
        gridView.setOnItemClickListener(this);
        addOnAttachStateChangeListener(this);
    }


    /**
     * Requests page pageIndex with 10 items; nothing is sent once the callback has been collected.
     */
    @Override
    public void onLoadMore() {
        WallpaperCallback listener = listenerRef.get();
        if (null != listener) {
            listener.loadCategory((WallpaperCategory) getTag(R.id.wallpaper_category),
                    (Integer) getTag(),
                    pageIndex, 10);
        }
    }

    /**
     * A null or empty result shows a toast when flagged as an error, and otherwise disables
     * load-more as the end of the list. A result with items appends them and advances pageIndex,
     * but still disables load-more if it is also flagged as an error.
     */
    @Override
    public void bindData(WallpaperListResult result) {
        gridView.stopLoadMore();
        final List<WallpaperInfo> newItems = result.wallpapers;
        if (newItems == null || newItems.isEmpty()) {
            if (result.error) {
                ToastUtil.showToastText(getContext(), result.message).show();
            } else {
                gridView.setPullLoadEnable(false);
            }
        } else {
            items.addAll(newItems);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                gridView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void showEmptyState() {
        if (items.isEmpty()) {
            gridView.showEmpty();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Context context = getContext();

        // The position goes unchanged to the adapter's isWallpaperItem check and becomes the
        // preview's start index. The whole items list is handed over through the static setItems
        // before the activity starts.
        if (null != context && adapter.isWallpaperItem(position)) {
            WallpaperPreviewActivity.setItems(items, position);
            context.startActivity(new Intent(context, WallpaperPreviewActivity.class));
            EventTracker.logEventRes(context, 2131165401);
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing the listener first makes this run once. The adapter gets the page's items list
        // and also serves as the grid's scroll listener.
        removeOnAttachStateChangeListener(this);
        adapter = new HotWallpaperAdapter(items);

        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
