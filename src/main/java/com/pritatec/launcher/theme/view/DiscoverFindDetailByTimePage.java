/*
 * Shows a two-column grid of wallpapers for one set, selected by a filter keyword, a category and
 * a time value, loading ten per request through a weakly held DiscoverFindDetailHost. onLoadMore
 * reads the category from the tag under R.id.stub_tag and the time from the plain tag and sends
 * them with the filter and pageIndex to the host. Results come back through bindData, which
 * appends to the inherited items list, advances pageIndex and reports the total count back to the
 * host. The adapter is built on the first attach.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.scanphoto.ScanWallpaperPreviewActivity;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.DiscoverFindDetailHost;
import com.pritatec.launcher.theme.adapter.WallpaperGridAdapter;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class DiscoverFindDetailByTimePage extends BaseWallpaperPage implements
            View.OnAttachStateChangeListener,
            AdapterView.OnItemClickListener,
            XScrollViewListener {
    /** 宫格 */
    private XGridView gridView;
    /** 数据源 */
    private WallpaperGridAdapter adapter;
    /** 网络 */
    private WeakReference<DiscoverFindDetailHost> callbackRef;
    private int pageIndex;

    public DiscoverFindDetailByTimePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverFindDetailByTimePage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor builds the grid; callbackRef must not be null because onLoadMore and
     * bindData call get() on it directly.
     */
    public DiscoverFindDetailByTimePage(Context context, WeakReference<DiscoverFindDetailHost> callbackRef, String filter) {
        super(context);
        this.callbackRef = callbackRef;
        this.filter = filter;
        initView();
    }

    /** 发现 -> 壁纸 */
    private void initView() {
        gridView = new XGridView(getContext());
        gridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
        int padding = getResources().getDimensionPixelSize(R.dimen.dm_5_px);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(0);
        gridView.setSelector( new ColorDrawable( Color.TRANSPARENT ) );
        int countSpace = getResources().getDimensionPixelSize(R.dimen.dm_4_px);
        gridView.setPadding(countSpace, 0, countSpace, 0);
        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(true);
        // -1 is MATCH_PARENT on both sides; with no title bar the grid fills the whole page.
        this.addView(gridView, -1, -1);
        gridView.setXScrollViewListener(this);
        this.addOnAttachStateChangeListener(this);
    }

    /**
     *      专题列表请求的类型关键字
     */
    private String filter;
    /**
     *      发现 -> 壁纸 -> 分类专题 -> 列表 -> 你种类型的一套壁纸显示的列表
     */
    @Override
    public void onLoadMore() {
        DiscoverFindDetailHost discoverFindDetailHost = callbackRef.get();
        if (discoverFindDetailHost != null) {
            WallpaperCategory category = (WallpaperCategory) getTag(R.id.stub_tag);
            // An unset plain tag gives a null time, which is passed on as is; any non-Integer tag
            // makes this cast throw.
            Integer time = (Integer) getTag();
            discoverFindDetailHost.loadWallpaperList( filter,  category , time, pageIndex, 10);
        }
    }

    /**
     *      网络请求的回调
     */
    @Override
    public void bindData(WallpaperListResult result) {
        // Rows are appended and pageIndex advances only for non-empty pages; an empty page with an
        // error shows a toast and keeps paging on, while one without an error turns paging off.
        gridView.stopLoadMore();
        List<WallpaperInfo> list = result.wallpapers;
        if (list != null && !list.isEmpty()) {
            items.addAll( list );
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                gridView.setPullLoadEnable(false);
            }
        } else {
            if (result.error) {
                //加载失败的, 提示错误
                ToastUtil.showToastText( getContext(), result.message ).show();
            } else {
                //加载失败没有数据了
                gridView.setPullLoadEnable(false);
            }
        }
        // The total is reported for every result, error or not, so the host's count label follows
        // the latest response.
        final DiscoverFindDetailHost detailHost = this.callbackRef.get();
        if (detailHost != null) {
            detailHost.setTotalCount(result.totalCount);
        }

    }

    /**
     * Starts loading only while nothing has been loaded, so calling this after data arrived leaves
     * the grid as it is.
     */
    @Override
    public void showEmptyState() {
        if (items.isEmpty()) {
            gridView.startLoadMore();
        }
    }

    /**
     * Same preview flow as the classified page, but it logs a different tracking event.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (adapter.isItemClickable(position)){
            ScanWallpaperPreviewActivity.startPreview(items, position);
            context.startActivity(new Intent(context, ScanWallpaperPreviewActivity.class));
            EventTracker.logEventRes(context, R.string.va_group_show_other_wallpaper_already_num);
        }
    }

    /**
     * Runs once because the listener removes itself first; this adapter also receives a color
     * value besides the items and host reference.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        this.removeOnAttachStateChangeListener( this );
        adapter = new WallpaperGridAdapter(items, getResources().getColor(R.color.common_other_21000000), callbackRef);
        gridView.setAdapter( adapter );
        gridView.setOnScrollListener( adapter );
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

}
