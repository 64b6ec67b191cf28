/*
 * Hosts a wallpaper set page inflated from a layout, pairing an operator that drives the view with
 * a presenter that fetches data. Requests go out through loadWallpaperList to the presenter,
 * results return in onWallpaperListLoaded and are handed to the operator, and totals go to the
 * operator's count label. Clicks and back presses are forwarded to whatever the weak reference
 * holds, picked by its runtime type, and an empty view can be shown or hidden.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.host.FeaturedTabHost;
import com.pritatec.launcher.homepage.host.WallpaperTabHost;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.DiscoverFindDetailHost;
import com.pritatec.launcher.theme.DiscoverFindDetailOperator;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.model.DiscoverFindDetailCallback;
import com.pritatec.launcher.theme.model.DiscoverFindDetailPresenter;

import java.lang.ref.WeakReference;

/**
 * 发现页里头 分类专题的视图
 */
public class DiscoverFindDetailPage extends BaseWallpaperPage implements
            FragmentPage,
            DiscoverFindDetailHost ,
            DiscoverFindDetailCallback {

    /** 找不到内容的View */
    private View emptyView;

    /** 数据接口 */
    private DiscoverFindDetailPresenter presenter;

    private DiscoverFindDetailOperator operator;

    /** 网络调用 */
    private WeakReference<?> listenerRef;

    /** 调入分类专题的搜索关键字 */
    private String keyword;

    public DiscoverFindDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverFindDetailPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * keyword is stored before initView because the operator is created there with it.
     */
    public DiscoverFindDetailPage(Context context, WeakReference<?> listenerRef, String keyword) {
        super(context);
        this.listenerRef = listenerRef;
        this.keyword = keyword;
        initView();
    }

    @Override
    public void attach(ViewGroup container) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    public void close() {
        ViewParent parent = this.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView( this );
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void initView() {
        // Inflates straight into this page, so the layout's root children become its children and
        // the empty view must exist in that layout.
        LayoutInflater.from( getContext()).inflate(R.layout.discover_find_wallpaper_tab_view, this);
        emptyView = findViewById(R.id.ll_network_empty);
        // The operator gets this page as its host and is initialized before the presenter exists;
        // the presenter gets this page as the callback for loaded lists.
        operator = new DiscoverFindDetailOperator(this, keyword);
        operator.init();
        presenter = new DiscoverFindDetailPresenter(this);
    }

    /**
     *      item的点击事件回调
     *      点击进入预览页
     * @param wallpaperInfo
     */
    @Override
    public void onWallpaperClick(WallpaperInfo wallpaperInfo) {
        // Checks the listener type in a fixed order, CategoryLoader, WallpaperTabHost,
        // ThemeListHost, FeaturedTabHost; the first match handles the click, and any other type or
        // a cleared reference drops it.
        if (listenerRef.get() != null) {
            if (listenerRef.get() instanceof CategoryLoader) {
                ((CategoryLoader)listenerRef.get()).openWallpaper( wallpaperInfo );//在壁纸分类中点击规类壁纸
            } else if (listenerRef.get() instanceof WallpaperTabHost) {
                ((WallpaperTabHost)listenerRef.get()).onWallpaperClick( wallpaperInfo );//在"壁纸"tab的"壁纸"分类中点击"每日推荐"壁纸
            } else if (listenerRef.get() instanceof ThemeListHost) {
                ((ThemeListHost)listenerRef.get()).openWallpaper( wallpaperInfo );//在主题商城中点击壁纸
            } else if (listenerRef.get() instanceof FeaturedTabHost) {
                ((FeaturedTabHost)listenerRef.get()).onWallpaperClick( wallpaperInfo );//在"壁纸"tab的"精选"分类中点击"每日推荐"壁纸
            }
        }
    }

    /**
     *      一共多少条
     * @param result
     */
    @Override
    public void setTotalCount(int result) {
        // Child pages call this with each result's total, and the operator displays it.
        operator.updateCountLabel( result );
    }

    /**
     *      列表调用
     * @param filter 过去类型
     * @param wallpaperCategory 分类
     * @param time 根据id 唯一定帖子
     * @param the_offset 现在拿到第几页Tab
     * @param number 请求多少个
     */
    @Override
    public void loadWallpaperList(String filter, WallpaperCategory wallpaperCategory, Integer time, int the_offset, int number) {
        // Passes every argument through unchanged; the answer arrives later in
        // onWallpaperListLoaded.
        presenter.loadWallpaperList( filter, wallpaperCategory, time, the_offset, number );

    }

    /**
     *      网络请求的回调
     */
    @Override
    public void onWallpaperListLoaded(WallpaperListResult result) {
        operator.onWallpaperData(result);
    }

    /**
     * Loaded lists reach the view through the operator, so this method and showEmptyState do
     * nothing.
     */
    @Override
    public void bindData(WallpaperListResult result) {

    }

    @Override
    public void showEmptyState() {

    }


    /**
     * Only CategoryLoader and WallpaperTabHost listeners are told to go back; any other type or a
     * cleared reference ignores the call.
     */
    @Override
    public void onBack() {
        if (listenerRef != null) {
            if (listenerRef.get() instanceof CategoryLoader) {
                ((CategoryLoader)listenerRef.get()).onBack();
            } else if (listenerRef.get() instanceof WallpaperTabHost) {
                ((WallpaperTabHost)listenerRef.get()).onBack();
            }
        }
    }

    /**
     *      展示没有数据的界面
     */
    public void showEmptyView() {
        // A new click listener bound to this page is set on the button each time the empty view is
        // shown.
        emptyView.setVisibility(VISIBLE);
        emptyView.findViewById( R.id.v_network_setting ).setOnClickListener( new FooterClickListener(this) );
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    @Override
    public int getFragmentID() {
        return 0;
    }

}
