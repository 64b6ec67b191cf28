/*
 * Shows a scrolling list of wallpaper categories in a frame layout and loads it lazily the first
 * time the view is attached to a window. Attachment builds the adapter over the shared items list
 * and starts load-more. onLoadMore asks the repository for categories, passing a main-looper
 * handler, and that handler fills items and refreshes the adapter. Tapping a row asks the hosting
 * WallpaperActivity to open that category and logs an analytics event chosen by the item's id.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.screen.wallpaper.adapter.CategoryWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BaseWallpaperLayout extends FrameLayout
        implements OnItemClickListener, XListViewListener {

    /**
     * Fetches categories; replies arrive as messages on handler.
     */
    protected final WallpaperRepository loader;
    /**
     * Backing list shared by reference with the adapter and WallpaperListHandler. The handler
     * replaces its contents in place, so the instance must never be swapped out.
     */
    protected final List<WallpaperItem> items;
    protected final Handler handler;
    protected final WallpaperActivity.WallpaperSource activityCallback;

    protected WallpaperAdapter adapter;
    protected boolean initialized;
    protected XListView listView;

    public BaseWallpaperLayout(Context context,
            WallpaperActivity.WallpaperSource callback) {
        super(context);

        loader = new WallpaperRepository();
        items = new ArrayList<WallpaperItem>();
        // Bound to the main looper so items, listView and adapter are only touched on the UI
        // thread when a reply is handled.
        handler = new WallpaperListHandler(this, Looper.getMainLooper());

        this.activityCallback = callback;
        // Runs in the constructor so listView exists before onAttachedToWindow or the handler
        // reach it.
        initList();
    }

    protected void initList() {
        listView = new XListView(getContext());
        // Transparent cache hint and selector, and no divider, so rows draw straight over the
        // background with no highlight.
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(0));
        addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more drives fetching.
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guard so that detaching and reattaching neither rebuilds the adapter nor starts another
        // load.
        if (!initialized) {
            initialized = true;
            adapter = new CategoryWallpaperAdapter(getContext(), items);
            listView.setAdapter(adapter);
            // Enters the load-more state; WallpaperListHandler ends it with stopLoadMore when any
            // reply arrives.
            listView.startLoadMore();
            // The adapter also serves as the list's scroll listener.
            listView.setOnScrollListener(adapter);
        }
    }

    @Override
    public void onLoadMore() {
        loader.requestCategories(handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int category = -1;
        // Header rows shift adapter positions. With one header, position 3 maps to items.get(2),
        // and a tap on the header gives -1 and is ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0) {
            WallpaperItem item = items.get(index);
            Context context = getContext();
            // Opening the category needs a WallpaperActivity host, but the analytics event below
            // is logged either way.
            if (context instanceof WallpaperActivity) {
                ((WallpaperActivity) context).addCategoryView(item);
            }

            // Map the category type to its analytics event
            switch (item.id) {
                case 1:
                    category = R.string.V110_Wallpapers_classify_Scenery_click;
                    break;

                case 2:
                    category = R.string.V110_Wallpapers_classify_Beauty_click;
                    break;

                case 3:
                    category = R.string.V110_Wallpapers_classify_Emotion_click;
                    break;

                case 4:
                    category = R.string.V110_Wallpapers_classify_word_click;
                    break;

                case 5:
                    category = R.string.V110_Wallpapers_classify_thing_click;
                    break;

                case 6:
                    category = R.string.V110_Wallpapers_classify_art_click;
                    break;

                case 7:
                    category = R.string.V110_Wallpapers_classify_color_click;
                    break;

                case 101:
                    category = R.string.V114_Wallpapers_idol_click;
                    break;
            }

            // Ids without a case leave -1, so no event is logged for them.
            if (category != -1) {
                EventTracker.logEventRes(getContext(), category);
            }
        }
    }

    /**
     * Required by XListViewListener; unused because pull-refresh is disabled.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onUpdateHeaderTime() {
    }
}
