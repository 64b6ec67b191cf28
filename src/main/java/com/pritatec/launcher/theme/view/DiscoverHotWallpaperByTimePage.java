/*
 * Shows a two-column grid of wallpapers that loads further pages as its footer is reached, and
 * opens a tapped wallpaper in ScanWallpaperPreviewActivity. Pages are requested from the weakly
 * held DiscoverHotWallpaperHost. They arrive in bindData, which appends them to the inherited
 * items list and advances pageIndex. The WallpaperGridAdapter over items, with item clicks
 * enabled, is created on the first attach to a window. onItemClick asks it whether a position may
 * be opened.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.scanphoto.ScanWallpaperPreviewActivity;
import com.pritatec.launcher.screen.wallpaper.view.BaseScrollWallpaperPage;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.DiscoverHotWallpaperHost;
import com.pritatec.launcher.theme.adapter.WallpaperGridAdapter;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 发现壁纸按照更新时间显示
 */
public class DiscoverHotWallpaperByTimePage extends BaseScrollWallpaperPage implements View.OnAttachStateChangeListener,
        AdapterView.OnItemClickListener, XScrollViewListener {

    private XGridView gridView;
    /**
     * Next page to request; it starts at 0 and rises once per non-empty result.
     */
    private int pageIndex;
    private WeakReference<DiscoverHotWallpaperHost> listenerRef;
    private WallpaperGridAdapter adapter;

    public DiscoverHotWallpaperByTimePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverHotWallpaperByTimePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiscoverHotWallpaperByTimePage(Context context, WeakReference<DiscoverHotWallpaperHost> listenerRef) {
        super(context);
        this.listenerRef = listenerRef;
        setupGridView();
    }

    private void setupGridView() {
        gridView = new XGridView(getContext());
        gridView.setDescendantFocusability(XGridView.FOCUS_BLOCK_DESCENDANTS); //子布局不获取焦点
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_horizontal_spacing);
        gridView.setHorizontalSpacing(horizontalSpacing);        // 水平间距
        gridView.setVerticalSpacing(0);                          //尽可能少的距离
        gridView.setSelector(new ColorDrawable(0));	             //用于点击选择条目时给条目添加背景
        int paddingLeftAndRight = getResources().getDimensionPixelSize(R.dimen.wallpaper_grid_padding_left_and_right);
        gridView.setPadding(paddingLeftAndRight, 0, paddingLeftAndRight, 0);   //设置控件边缘
        // Two columns are stretched to fill the width between the side paddings, with horizontal
        // spacing between them and none vertically.
        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);   //滚动条在ListView外显示，不会挤压里面的条
        gridView.setStretchMode(XGridView.STRETCH_COLUMN_WIDTH);           //拉伸GridView中的列宽
        gridView.setVerticalScrollBarEnabled(true);
        this.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setXScrollViewListener(this);
        addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Removing the listener first keeps the adapter from being created again on later
        // attaches.
        removeOnAttachStateChangeListener(this);
        adapter = new WallpaperGridAdapter(items, listenerRef);
        // Item clicks are switched on for this adapter, and onItemClick still checks
        // isItemClickable for each position.
        adapter.enableItemClick();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    @Override
    public void onLoadMore() {
        DiscoverHotWallpaperHost discoverHotWallpaperHost = listenerRef.get();
        if (discoverHotWallpaperHost != null) {
            // Category and sort come from the view's tags, followed by the current pageIndex and
            // 10 items per page; nothing happens if the host has been cleared.
            discoverHotWallpaperHost.loadWallpapers((WallpaperCategory) getTag(R.id.wallpaper_category), (Integer) getTag(), pageIndex, 10);
        }
    }

    @Override
    public void bindData(WallpaperListResult result) {
        // Empty with an error shows the message and keeps load-more for a retry; empty without an
        // error turns load-more off. Non-empty appends to items, moves pageIndex on (say from 2 to
        // 3) and refreshes the grid, and also turns load-more off if the error flag is set.
        gridView.stopLoadMore();
        List<WallpaperInfo> wallpaperInfos = result.wallpapers;
        if (wallpaperInfos == null || wallpaperInfos.isEmpty()) {
            if (result.error) {
                ToastUtil.showToastText(getContext(), result.message).show();
            } else {
                gridView.setPullLoadEnable(false);
            }
        } else {
            items.addAll(wallpaperInfos);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                gridView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void reload() {
        if (gridView != null) {
            // Scrolls to the first item without reloading.
            gridView.setSelection(0);
        }
    }

    @Override
    public void showEmptyState() {
        // Starts the first load only while items is empty.
        if (items.isEmpty()) {
            gridView.startLoadMore();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Context context = getContext();
        // Without a context no activity can be started, so the click is ignored.
        if (context == null) {
            return;
        }
        if (adapter.isItemClickable(i)) {
            // 预览
            ScanWallpaperPreviewActivity.startPreview(items, i);
            context.startActivity(new Intent(context, ScanWallpaperPreviewActivity.class));
            EventTracker.logEventRes(context, R.string.log_wallpaper_open);
        }
    }
}
