/*
 * Shows star wallpapers as a three-column asymmetric grid, loaded in pages of 36 with a
 * download-count sort key, under a title bar whose right button opens local wallpapers. The
 * constructor that takes the listener reference builds the views, and the first attach creates a
 * ClassifiedAdapter over the inherited items list, wrapped in an AsymmetricGridAdapter. onLoadMore
 * asks the weakly held listener for the next page. bindData appends the results and advances
 * pageNo.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.adapter.ClassifiedAdapter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.ui.asymmetricgridview.AsymmetricGridAdapter;
import com.pritatec.launcher.ui.asymmetricgridview.XListGridView;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;

public class StarWallpaperMain extends BaseWallpaperPage implements View.OnAttachStateChangeListener,
        View.OnClickListener, XScrollViewListener, XListViewListener, FragmentPage {

    private RelativeLayout rootLayout;
    private CommonTitleBar titleBar;
    private XListGridView listView;

    private ClassifiedAdapter adapter;
    /**
     * Next page number for loadWallpapers, starting at 0 and rising once for each non-empty
     * bindData.
     */
    private int pageNo; // 跟分页有关的参数
    /**
     * Sort key passed with every page request.
     */
    private final String sortKey = "download_num";
    public final int pageSize = 36;

    private WeakReference<WallpaperListener> operatorRef;

    /**
     * The attribute constructors build no views and leave operatorRef null; only the listener
     * constructor calls initContent.
     */
    public StarWallpaperMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public StarWallpaperMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarWallpaperMain(Context context, WeakReference<WallpaperListener> operatorRef) {
        super(context);
        this.operatorRef = operatorRef;
        initContent();
    }

    private void initContent() {
        rootLayout = new RelativeLayout(getContext());
        addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // 添加标题栏
        initTitleBar();

        listView = new XListGridView(getContext());
        // A 1dp spacer view is added as header and another as footer, so there is a gap above the
        // first row and below the last.
        View view = new View(getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, DisplayUtil.dpToPx(1));
        view.setLayoutParams(layoutParams);
        listView.addHeaderView(view);
        View footer = new View(getContext());
        footer.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtil.dpToPx(1)));
        listView.addFooterView(footer);
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listView.setSelector(new ColorDrawable(0));
        listView.setRequestedColumnCount(3);
        // One 3dp value is used for column spacing, row divider height and the side margins, so
        // the gaps match on every side.
        int spacing = DisplayUtil.dpToPx(3);
        listView.setRequestedHorizontalSpacing(spacing);
        // This replaces the null divider set above, because the later call takes effect.
        listView.setDivider(DrawableUtil.getTintedDrawable(getContext(), R.color.divide_bg));
        listView.setDividerHeight(spacing);
        listView.setXListViewListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Placed below the title bar added in initTitleBar.
        params.addRule(RelativeLayout.BELOW, R.id.ctb_titlebar);
        params.setMargins(spacing, 0, spacing, 0);
        rootLayout.addView(listView, params);

        addOnAttachStateChangeListener(this);
    }

    private void initTitleBar() {
        // 添加标题栏
        titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.common_titlebar_customize, null);
        titleBar.setLeftClickListener(this);
        titleBar.getTitleView().setText(R.string.wallpaper_star);

        titleBar.setRightClickListener(this);

        rootLayout.addView(titleBar, -1, getResources().getDimensionPixelSize(R.dimen.titlebar_height));
    }

    private AsymmetricGridAdapter getNewAdapter() {
        // Wraps the current ClassifiedAdapter, so adapter must be set before this is called.
        return new AsymmetricGridAdapter(getContext(), listView, adapter);
    }

    @Override
    public void onLoadMore() {
        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            // 265 matches getFragmentID; each request asks for pageSize items at pageNo.
            operator.loadWallpapers(265, pageNo, pageSize, null, sortKey, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onParentAttached(ViewGroup parent) {

    }

    @Override
    public void removeSelf() {
        ViewParent parent = getParent();
        if (parent != null) {
            ViewGroup viewParent = (ViewGroup) parent;
            viewParent.removeView(this);
        }
    }

    /**
     * Data arriving appends to items and advances pageNo, and an error alongside data stops
     * further loads. An error with no data shows its message and leaves paging on. No data and no
     * error turns paging off.
     */
    @Override
    public void bindData(WallpaperListResult result) {
        listView.stopLoadMore();

        if (result.wallpapers != null && !result.wallpapers.isEmpty()) {
            items.addAll(result.wallpapers);
            pageNo++;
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
    public void onRefreshStart() {
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }

    @Override
    public void showEmptyState() {
        // Loads only when nothing has been fetched yet, so showing the empty state again does not
        // refetch.
        if (items.isEmpty()) {
            listView.startLoadMore();
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public int getFragmentID() {
        return 265;
    }

    public WallpaperListener getIOperator() {
        return operatorRef.get();
    }

    @Override
    public void onPause() {

    }

    /**
     * The right title button opens local wallpapers and logs an event; any other id goes back.
     */
    @Override
    public void onClick(View v) {
        WallpaperListener operator = operatorRef.get();
        if (operator != null) {
            switch (v.getId()) {
            case R.id.ctb_right:
                operator.showLocalWallpaper();

                EventTracker.logEventRes(getContext(), R.string.stat_local_wallpaper);
                break;
            default:
                operator.goBack(); // 返回按钮
                break;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Runs once, because the listener unregisters itself. A WallpaperInfo tag overrides the
        // title.
        removeOnAttachStateChangeListener(this);
        // 更新标题
        WallpaperInfo wpi = (WallpaperInfo) getTag();
        if (wpi != null) {
            titleBar.getTitleView().setText(wpi.name);
        }

        adapter = new ClassifiedAdapter(items);
        // Star mode is set before the adapter is wrapped and handed to the grid.
        adapter.setStarMode(true);
        listView.setAdapter(getNewAdapter());
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }
}
