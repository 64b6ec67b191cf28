/*
 * Two-column paging wallpaper grid whose data source is chosen by a WallpaperSource type and, for
 * category content, a category id. On first attach it picks an adapter for the type and starts
 * loading. Each load-more callback asks WallpaperRepository for the next page or list and passes
 * the main-looper LoadHandler, which appends or replaces items and advances page. The items list
 * is shared by reference with the adapter and the handler, so all three see the same data.
 * Depending on type and category, a tap opens a preview, hands a search item to the activity, or
 * opens a category.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.activity.WallpaperActivity.WallpaperSource;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.screen.wallpaper.adapter.CategoryWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.HotWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.LocalWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.SingerWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WallpaperGridView extends FrameLayout implements OnItemClickListener
    , XScrollViewListener {
    protected final WallpaperRepository loader = new WallpaperRepository();
    /**
     * Shared with the adapter by reference; LoadHandler changes it and then notifies the adapter.
     */
    protected final List<WallpaperItem> items = new ArrayList<WallpaperItem>();
    /**
     * Items requested per call for the paged sources.
     */
    protected final int pageSize = 10;
    /**
     * Bound to the main looper, so results are applied on the UI thread whatever thread posts
     * them.
     */
    protected final Handler handler = new LoadHandler(this, Looper.getMainLooper());
    protected final WallpaperSource type;
    protected XGridView gridView;
    protected WallpaperAdapter adapter;
    /**
     * Starts at 0 and is advanced only by LoadHandler after a non-empty append.
     */
    protected int page;
    /**
     * Ensures the adapter is created and loading starts only on the first attach.
     */
    protected boolean initialized;
    /**
     * 101 selects the singer adapter and latest-wallpaper requests, and -1 a search by keyword.
     * Any other value requests that category's pages.
     */
    private int categoryId;
    /**
     * Used by the -1 search and for the empty-view text; when null, no empty view is shown.
     */
    private String keyword;

    public WallpaperGridView(Context context, WallpaperSource type) {
        super(context);
        this.type = type;
        // Runs inside the constructor, before any subclass field initializers.
        initGridView();
    }

    public WallpaperGridView(Context context, WallpaperSource type, int categoryId, String keyword) {
        // categoryId and keyword are set after initGridView, which does not read them. They take
        // effect from onAttachedToWindow on.
        this(context, type);
        this.categoryId = categoryId;
        this.keyword = keyword;
    }

    protected void initGridView() {
        gridView = new XGridView(getContext());
        // Stops child views in the cells from taking focus, so item clicks reach the grid.
        gridView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setVerticalSpacing(0);

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        int padding = getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
        gridView.setPadding(padding, 0, padding, 0);
        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(ScrollView.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(true);


        addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This view receives the grid's load-more callbacks.
        gridView.setXScrollViewListener((XScrollViewListener)this);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // On later attachments the existing adapter, items and page are kept.
        if (!initialized) {
            initialized = true;
            if (type == WallpaperSource.HOT || type == WallpaperSource.CATEGORYCONTENT) {
                // Category 101 uses the singer adapter; other ids use the hot adapter, which is
                // told whether this is the HOT tab.
                if (categoryId == 101) {
                    adapter = new SingerWallpaperAdapter(getContext(), items);
                } else {
                    adapter = new HotWallpaperAdapter(getContext(), items, type == WallpaperSource.HOT);
                }
            }else if(type == WallpaperSource.CATEGORY){
                adapter = new CategoryWallpaperAdapter(getContext(), items);
            }else{
                // Any other type, including LOCAL, gets the local adapter.
                adapter = new LocalWallpaperAdapter(getContext(), items);
            }

            gridView.setAdapter(adapter);
            gridView.startLoadMore();

            // The adapter also serves as the grid's scroll listener.
            gridView.setOnScrollListener(adapter);

        }
    }

    @Override
    public void onLoadMore() {
        // HOT and ordinary category content send page and pageSize. For example, after two
        // non-empty HOT pages, page is 2, so 10 items of page 2 are requested. CATEGORY,
        // latest-wallpaper 101 requests aside, the keyword search and LOCAL fetch without a page
        // number.
        switch (type) {
            case HOT:
                loader.requestWallpaperPage(handler, page, pageSize);
                break;
            case CATEGORY:
                loader.requestCategories(handler);
                break;
            case CATEGORYCONTENT:
                if (categoryId == 101) {
                    loader.requestLatestWallpapers(handler, page, pageSize);
                } else if(categoryId == -1){
                    loader.requestAuthorSearch(handler, keyword, getContext());
                } else {
                    loader.requestCategoryWallpapers(handler, categoryId, page, pageSize);
                }
                break;
            case LOCAL:
                loader.loadSearchHistory(handler);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past items.size() are ignored.
        if (position < items.size()) {
            if ((type == WallpaperSource.HOT || type == WallpaperSource.CATEGORYCONTENT)) {
                WallpaperItem item = items.get(position);
                // In category 101, a tap opens no preview. It builds an item with id -1, the value
                // onLoadMore treats as a keyword search, carrying the tapped name, and hands it to
                // the activity.
                if (categoryId == 101) {
                    Context context = getContext();
                    if (context instanceof WallpaperActivity) {
                        WallpaperItem wi = new WallpaperItem();
                        // 搜索逻辑
                        wi.id = -1;
                        wi.name = item.name;
                        ((WallpaperActivity) context).addContentView(wi);
                    }
                } else {
                    // Other items go to the preview activity as the wallpaper_net extra, and the
                    // tap is logged as hot or classify according to type.
                    Intent i = new Intent(getContext(), WallpaperPreviewActivity.class);
                    i.putExtra("wallpaper_net", item);
                    view.getContext().startActivity(i);
                    if(type == WallpaperSource.HOT){
                        EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_hot_click);
                    }else{
                        EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_classify_click);
                    }
                }
            }else if(type == WallpaperSource.CATEGORY){
                // Nothing happens if the context is not a WallpaperActivity.
                WallpaperItem item = items.get(position);
                Context context = getContext();
                if(context instanceof WallpaperActivity){
                    ((WallpaperActivity) context).addCategoryView(item);
                }
            }
        }
    }


    void showEmptyView() {
        // Adds the message only while the list is empty and a keyword exists. Each ? in the string
        // becomes the keyword, so with keyword sea, "no ? found" reads "no sea found".
        if (items.isEmpty() && keyword != null) {
            Resources res = getResources();
            TextView emptyView = new TextView(getContext());
            emptyView.setText(res.getString(R.string.wallpaper_lib_category_search_nodata).replace("?", keyword));
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            emptyView.setGravity(Gravity.CENTER);
            Drawable drawable = res.getDrawable(R.drawable.wallpaper_loading_bg);
            // The loading drawable is shown above the centred text.
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(emptyView, lp);
        }
    }
}
