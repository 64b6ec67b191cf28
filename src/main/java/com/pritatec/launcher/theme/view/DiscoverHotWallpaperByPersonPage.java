/*
 * Shows a paged list of wallpapers in an XListView with footer auto-load and no pull-to-refresh.
 * Pages are requested through the weakly held DiscoverHotWallpaperHost. They come back through
 * bindData, which appends them to the page's own wallpapers list and advances pageIndex. The
 * PersonWallpaperAdapter over that list is created only on the first attach to a window, so
 * bindData with data needs the page to have been attached first. showEmptyState starts the first
 * load while nothing is held.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseScrollWallpaperPage;
import com.pritatec.launcher.theme.DiscoverHotWallpaperHost;
import com.pritatec.launcher.theme.adapter.PersonWallpaperAdapter;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于达人的热门壁纸页面
 */
public class DiscoverHotWallpaperByPersonPage extends BaseScrollWallpaperPage implements View.OnAttachStateChangeListener, XListViewListener {

    private XListView listView;

    private final List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
    /**
     * Index of the next page to request; it starts at 0 and rises by one for each non-empty
     * result.
     */
    private int pageIndex;
    private PersonWallpaperAdapter adapter;
    private WeakReference<DiscoverHotWallpaperHost> listenerRef;

    public DiscoverHotWallpaperByPersonPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverHotWallpaperByPersonPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DiscoverHotWallpaperByPersonPage(Context context, WeakReference<DiscoverHotWallpaperHost> listenerRef) {
        super(context);
        this.listenerRef = listenerRef;
        setupListView();
    }

    private void setupListView() {
        listView = new XListView(getContext());
        listView.setSelector(new ColorDrawable(0));    //用于点击选择条目时给条目添加背景
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);   //滚动条在ListView外显示，不会挤压里面的条
        listView.setCacheColorHint(0);  //列表中的颜色会有一股缓慢变换的效果，这个属性设置为0会取消这个效果
        listView.setDivider(null);
        listView.setXListViewListener(this);
        // Pull-to-refresh is off, which is why onRefresh and onUpdateHeaderTime stay empty;
        // reaching the footer loads the next page.
        listView.setPullRefreshEnable(false);
        listView.setFooterAutoLoad(true);
        this.addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Removed before anything else, so the adapter is created and set only once even if the
        // view is attached again.
        removeOnAttachStateChangeListener(this);
        adapter = new PersonWallpaperAdapter(wallpapers, listenerRef);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    @Override
    public void onLoadMore() {
        DiscoverHotWallpaperHost discoverHotWallpaperHost = listenerRef.get();
        if (discoverHotWallpaperHost != null) {
            // The category comes from the R.id.wallpaper_category tag and the sort from the
            // default tag, both set by whoever creates the page; the page size is fixed at 10. A
            // cleared host reference means no request is made.
            discoverHotWallpaperHost.loadWallpapers((WallpaperCategory) getTag(R.id.wallpaper_category), (Integer) getTag(), pageIndex, 10);
        }
    }

    @Override
    public void bindData(WallpaperListResult result) {
        // The footer's loading state ends first, whatever the result. An empty result with an
        // error shows a toast and leaves load-more on for a retry. An empty result without an
        // error means no more pages, so load-more is turned off. A non-empty result is appended
        // and pageIndex rises; for example, the first 10 items move it from 0 to 1, so the next
        // request asks for page 1.
        listView.stopLoadMore();
        List<WallpaperInfo> wallpaperInfos = result.wallpapers;
        if (wallpaperInfos == null || wallpaperInfos.isEmpty()) {
            if (result.error) {
                ToastUtil.showToastText(getContext(), result.message).show();
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            wallpapers.addAll(wallpaperInfos);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                listView.setPullLoadEnable(false);
            }
        }
    }


    @Override
    public void onRefresh() {
        //nothing
    }

    @Override
    public void onUpdateHeaderTime() {
        //nothing
    }

    @Override
    public void reload() {
        if (listView != null) {
            // Only scrolls back to the top; no data is fetched again.
            listView.setSelection(0);
        }
    }

    @Override
    public void showEmptyState() {
        // Starts loading only while no wallpapers are held, so later calls after data has arrived
        // do nothing.
        if (wallpapers.isEmpty()) {
            listView.startLoadMore();
        }
    }
}
