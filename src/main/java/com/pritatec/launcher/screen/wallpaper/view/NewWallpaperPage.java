/*
 * Shows a paged, three-column list of new wallpapers fetched through the host. The first attach
 * builds a WallpaperAdapter over items and pageTitles, wraps it in an AsymmetricGridAdapter, and
 * calls showEmptyState, which starts an automatic refresh while nothing is loaded. loadPage asks
 * the host for page pageIndex with 36 entries, using the view's Integer tag as the first argument,
 * and results come back through bindData, which appends them and advances pageIndex. Tapping a
 * wallpaper hands the whole list and the tapped index to the preview activity.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.ui.asymmetricgridview.AsymmetricGridAdapter;
import com.pritatec.launcher.ui.asymmetricgridview.XListGridView;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 新壁纸列表页面
 */
public class NewWallpaperPage extends BaseWallpaperPage implements View.OnAttachStateChangeListener,
        AdapterView.OnItemClickListener, XListViewListener {

    private XListGridView listView;
    /**
     * Held weakly; loadPage does nothing once the host is gone.
     */
    private WeakReference<WallpaperListener> host;

    private WallpaperAdapter adapter;
    /**
     * Counts the pages bound with at least one entry and is passed as the next page number, so it
     * starts at 0 and an empty or failed response does not advance it.
     */
    private int pageIndex;
    /**
     * The same instance is given both to the host request and to the adapter.
     */
    private SparseArray<String> pageTitles = new SparseArray<String>();

    public NewWallpaperPage(Context context, WeakReference<WallpaperListener> host) {
        super(context);
        this.host = host;
        initView();
    }

    /**
     * The attribute constructors skip initView, leaving listView and the attach listener unset.
     */
    public NewWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindData(WallpaperListResult result) {
        // The load-more indicator is stopped first, whatever the outcome.
        listView.stopLoadMore();
        List<WallpaperInfo> infoList = result.wallpapers;
        // Four outcomes: entries present appends them and advances the page, and an error flag
        // alongside them also disables further loading; no entries with an error shows the message
        // and keeps loading enabled so it can be retried; no entries without an error means the
        // end was reached and loading is turned off.
        if (infoList != null && !infoList.isEmpty()) {
            items.addAll(infoList);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                listView.setPullLoadEnable(false);
            }
        } else if (result.error) {
            ToastUtil.showToastText(getContext(), result.message).show();
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void showEmptyState() {
        // Refreshes only while the list is empty, so pages already loaded are never reloaded from
        // here.
        if (items.isEmpty()) {
            listView.autoRefresh();
        }
    }

    @Override
    public void loadPage() {
        WallpaperListener wallpaperListener = host.get();
        if (wallpaperListener != null) {
            wallpaperListener.requestNewWallpapers((Integer) getTag(), pageIndex, 36, pageTitles);
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * One-pixel-high header and footer views add spacing at both ends, and the 3dp value serves as
     * column spacing, divider height and side margins; the later tinted divider replaces the
     * earlier setDivider(null).
     */
    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.window_background));
        int padding = DisplayUtil.dpToPx(3.0F);
        listView = new XListGridView(getContext());
        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtil.dpToPx(1.0F)));
        listView.addHeaderView(view);
        View footer = new View(getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtil.dpToPx(1.0F)));
        listView.addFooterView(footer);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setSelector(new ColorDrawable(0));
        listView.setRequestedColumnCount(3);
        listView.setRequestedHorizontalSpacing(padding);
        listView.setDivider(DrawableUtil.getTintedDrawable(getContext(), R.color.home_screen_divider));
        listView.setDividerHeight(padding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(padding, 0, padding, 0);
        addView(listView, layoutParams);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        addOnAttachStateChangeListener(this);
    }

    /**
     * 三列网格列表的Adapter
     */
    private AsymmetricGridAdapter getNewAdapter() {
        return new AsymmetricGridAdapter(getContext(), listView, adapter);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Removing the listener first makes this setup run on the first attach only.
        removeOnAttachStateChangeListener(this);
        adapter = new WallpaperAdapter(items, pageTitles);
        listView.setAdapter(getNewAdapter());
        listView.setOnScrollListener(adapter);
        showEmptyState();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = getContext();
        if (context != null) {
            if (adapter.isWallpaperItem(position)) {
                WallpaperInfo info = items.get(position);
                if (info != null) {
                    // The preview receives the whole items list with the tapped position as its
                    // start index.
                    WallpaperPreviewActivity.setWallpapers(items, position);
                    Intent intent = new Intent(context, WallpaperPreviewActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }
}
