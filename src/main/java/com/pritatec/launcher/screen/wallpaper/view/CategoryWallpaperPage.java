/*
 * Shows a vertical list of wallpaper categories and reports picks to a WallpaperListener held
 * through a weak reference. The constructor builds the list, but the adapter is only created on
 * the first attach to a window. Pull-to-refresh is turned off, and onRefresh forwards the Integer
 * stored as the view tag to refreshCategory. A tap on the custom entry opens the custom-wallpaper
 * flow, any other entry is passed on as a selection, and known ids also log an analytics event.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.adapter.CategoryAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.analytics.EventTracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class CategoryWallpaperPage extends BaseWallpaperPage implements View.OnAttachStateChangeListener, AdapterView.OnItemClickListener, XListViewListener {
    private XListView listView;
    private WeakReference<WallpaperListener> listenerRef;
    private CategoryAdapter adapter;

    public CategoryWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor calls initView, so the list and listener exist only for pages built in
     * code, not for the two AttributeSet constructors.
     */
    public CategoryWallpaperPage(Context context, WeakReference<WallpaperListener> listener) {
        super(context);

        listenerRef = listener;
        initView();
    }

    private void initView() {
        listView = new XListView(getContext());
        View view = new View(getContext());
        // The 4dp blank header gives the first row a top gap. Because it takes adapter position 0,
        // click positions must be shifted by the header count.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(4)));
        listView.addHeaderView(view);
        // A transparent cache hint and selector, with no divider, keep rows free of default
        // highlight and separator drawing.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(0));
        addView(listView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(false);
        addOnAttachStateChangeListener(this);
    }

    @Override
    public void onRefresh() {
        WallpaperListener listener = listenerRef.get();
        if (null != listener) {
            listener.refreshCategory((Integer) getTag());
        }
    }

    /**
     * Replaces rather than appends: a non-empty result clears items, refills them, and turns
     * load-more off. A null or empty result keeps the current items and only shows a toast when
     * the result is flagged as an error. The adapter is created on attach, so this must run after
     * the page has been attached.
     */
    @Override
    public void bindData(WallpaperListResult result) {
        listView.stopRefresh();

        final List<WallpaperInfo> newItems = result.wallpapers;
        if (newItems == null || newItems.isEmpty()) {
            if (result.error) {
                ToastUtil.showToastText(getContext(), result.message).show();
            }
        } else {
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void showEmptyState() {
        if (items.isEmpty()) {
            listView.showEmpty();
        }
    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so shift the position to the data index
        position -= listView.getHeaderViewsCount();
        WallpaperListener listener = listenerRef.get();
        if (null != listener && position >= 0 && position < items.size()) {
            WallpaperInfo info = items.get(position);
            // Id 100 is the custom-wallpaper entry, which opens its own flow instead of being
            // reported as a normal selection.
            if (info.id == 100) {
                listener.openCustomWallpaper();
            } else {
                listener.onWallpaperSelected(info);
            }
            // Ids 1 to 7 and 100 each map to an analytics string resource. Any other id leaves
            // event at -1, and nothing is logged.
            int event = -1;
            switch (info.id) {
                case 1:
                    event = 2131165392;
                    break;
                case 2:
                    event = 2131165389;
                    break;
                case 3:
                    event = 2131165390;
                    break;
                case 4:
                    event = 2131165397;
                    break;
                case 5:
                    event = 2131165396;
                    break;
                case 6:
                    event = 2131165393;
                    break;
                case 7:
                    event = 2131165395;
                    break;
                case 100:
                    event = 2131165415;
                    break;
            }
            if (event != -1) {
                EventTracker.logEventRes(getContext(), event);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Unregistering first makes this run once, so a page that is detached and reattached keeps
        // its first adapter.
        removeOnAttachStateChangeListener(this);
        // The adapter gets this page's items list and the same weak listener reference, and it
        // also serves as the list's scroll listener.
        adapter = new CategoryAdapter(items, listenerRef);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
