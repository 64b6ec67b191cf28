/*
 * Shows the wallpapers of one category in a two-column grid under a title bar, loading ten per
 * request. The category is a WallpaperInfo stored in the view's tag; reaching the end of the grid
 * calls onLoadMore, which asks the weakly held CategoryLoader for page pageIndex, and the answer
 * comes back through bindData, which appends to the inherited items list and advances pageIndex.
 * The adapter is only built on the first attach, and the title bar's left control asks the loader
 * to go back.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.scanphoto.ScanWallpaperPreviewActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.adapter.WallpaperGridAdapter;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 发现页里头 分类专题的视图
 */
public class DiscoverClassifiedWallpaper extends BaseWallpaperPage implements
            View.OnAttachStateChangeListener,
            View.OnClickListener,
            AdapterView.OnItemClickListener,
            XScrollViewListener,
            FragmentPage {

    /** 宫格 */
    private XGridView gridView;

    /** 数据源 */
    private WallpaperGridAdapter adapter;

    /** 网络调用 */
    private WeakReference<CategoryLoader> callbackRef;

    /** 标题bar */
    private CommonTitleBar titleBar;

    /** 当前是第几页 */
    private int pageIndex;

    public DiscoverClassifiedWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverClassifiedWallpaper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Only this constructor builds the title bar and grid; callbackRef must not be null, since
     * onClick and onLoadMore call get() on it directly.
     */
    public DiscoverClassifiedWallpaper(Context context, WeakReference<CategoryLoader> callbackRef) {
        super(context);
        this.callbackRef = callbackRef;
        initView();
    }

    @Override
    public void attach(ViewGroup container) {

    }

    @Override
    public int getFragmentID() {
        // The same value is sent as the first argument of loadCategoryWallpapers in onLoadMore.
        return 536870934;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Removes this page from its parent group; when it has no parent nothing happens.
     */
    public void close() {
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView( this );
        }
    }

    /**
     * Adds a centered hint with an icon above the text; every '?' in the string resource is
     * replaced by the given word, and a null word adds nothing.
     */
    private void addEmptyHint(String word) {
        if (word == null) {
            return;
        }
        Resources res = getResources();
        TextView textView = new TextView(this.getContext());
        textView.setText( res.getString(R.string.empty_hint).replace("?", word) );
        textView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16 );
        textView.setGravity( Gravity.CENTER );
        Drawable drawable = DrawableUtil.getTintedDrawable(getContext(), R.drawable.empty);
        textView.setCompoundDrawablesWithIntrinsicBounds( null, drawable, null, null );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        layoutParams.gravity = Gravity.CENTER;
        this.addView( textView, layoutParams );
    }

    /** 发现 -> 壁纸 -> 分类专题 */
    private void initView() {
        this.setBackgroundResource(R.drawable.bg_button);
        initTitleBar();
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
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the title bar height set in initTitleBar, so the grid starts just
        // below the bar instead of under it.
        int titleDm = getResources().getDimensionPixelSize(R.dimen.dm_48_px);
        layoutParams.topMargin = titleDm;
        this.addView(gridView, layoutParams);
        gridView.setXScrollViewListener(this);
        // The adapter is created on attach rather than here because the tag holding the category
        // can only be set after the constructor returns.
        this.addOnAttachStateChangeListener(this);
    }

    /**
     *      标题bar
     */
    private void initTitleBar() {
        // Inflated without a parent, then added with width -1 (MATCH_PARENT) and the fixed bar
        // height; its left control is routed to onClick.
        titleBar = (CommonTitleBar) View.inflate(getContext(), R.layout.common_title_bar, null);
        titleBar.setLeftClickListener(this);
        titleBar.setBackgroundColor(getResources().getColor(R.color.common_orange_fe5e42));
        this.addView(titleBar, -1, getResources().getDimensionPixelSize(R.dimen.dm_48_px));
    }

    @Override
    public void onClick(View v) {
        if (callbackRef.get() != null) {
            callbackRef.get().onBack();
        }
    }

    /**
     * Asks for page pageIndex of ten wallpapers for the tagged category. pageIndex counts only
     * non-empty pages received in bindData, so after two such pages the next call asks for index
     * 2; with no loader or no tag nothing is requested.
     */
    @Override
    public void onLoadMore() {
        if (callbackRef.get() != null) {
            CategoryLoader loader = callbackRef.get();
            WallpaperInfo info = (WallpaperInfo) getTag();
            if (info != null) {
                loader.loadCategoryWallpapers(536870934, info.id, pageIndex, 10);
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Opens the preview only for positions the adapter reports as clickable, handing the inherited
     * items list and position to startPreview before starting the activity, then logs a tracking
     * event.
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
            EventTracker.logEventRes(getContext(), R.string.va_group_show_card_wallpaper_already_num);
        }
    }

    /**
     * Lets children handle the touch first, then reports every touch as handled, even on empty
     * areas, so the parent stops offering it to views stacked beneath this page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public void showEmptyState() {
        gridView.startLoadMore();
    }

    /**
     * Unregisters itself first, so the title and adapter are set up only on the first attach and
     * later re-attaches keep the existing adapter.
     */
    @Override
    public void onViewAttachedToWindow(View view) {
        this.removeOnAttachStateChangeListener( this );
        WallpaperInfo info = (WallpaperInfo) getTag();
        if (info != null) {
            titleBar.getTitleView().setText(info.name);
        }
        // The adapter wraps the inherited items list itself, so appending in bindData plus
        // notifyDataSetChanged is enough to show new rows; it also serves as the grid's scroll
        // listener.
        adapter = new WallpaperGridAdapter(items, callbackRef);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    /**
     *      网络请求的回调
     */
    @Override
    public void bindData(WallpaperListResult result) {
        // Ends the loading state first, whatever the result; because the adapter is made on first
        // attach, a non-empty result needs the page to have been attached.
        gridView.stopLoadMore();
        List<WallpaperInfo> list = result.wallpapers;
        // A non-empty page is appended and advances pageIndex; if its error flag is also set,
        // paging is turned off while the received rows stay.
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
            pageIndex++;
            adapter.notifyDataSetChanged();
            if (result.error) {
                gridView.setPullLoadEnable(false);
            }
        } else {
            // An empty page with an error only shows the message and leaves paging on; an empty
            // page without an error means the end was reached, so paging is turned off.
            if (result.error) {
                ToastUtil.showToastText(getContext(), result.message).show();
            } else {
                gridView.setPullLoadEnable(false);
            }
        }

        WallpaperInfo wallpaperCategory = (WallpaperInfo) getTag();

        // Runs after either branch: with a tagged category and still no items at all, paging stops
        // and the hint names the category, for example when the very first page comes back empty.
        if (wallpaperCategory != null && this.items.isEmpty()) {
            gridView.setPullLoadEnable(false);
            addEmptyHint(wallpaperCategory.name);
        }
    }
}
