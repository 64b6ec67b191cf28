/*
 * Runs the hot wallpaper area for a weakly held host. It links a ScrollTitle tab strip to a
 * ViewPager whose pages list starts with one null slot per title, and routes loaded results into
 * that list by tabIndex. Tapping the current tab again reloads that page if it is a
 * BaseScrollWallpaperPage. Tapping another tab switches the pager and logs an analytics event for
 * the first three positions. init must run first because every other method uses the views it
 * stores.
 */
package com.pritatec.launcher.theme;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.common.widget.ScrollTitle;
import com.pritatec.launcher.screen.wallpaper.view.BaseScrollWallpaperPage;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现－壁纸 区域 处理者
 */
public class DiscoverHotWallpaperOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, CheckedChangeListener {

    /**
     * Weak, so the operator does not keep the host alive; init and onClick do nothing once the
     * host is gone.
     */
    final WeakReference<DiscoverHotWallpaperHost> host;
    private ViewPager viewPager;
    private ScrollTitle itemTitle;
    String[] titles;
    final List<BaseWallpaperPage> pages = new ArrayList<BaseWallpaperPage>();

    public DiscoverHotWallpaperOperator(DiscoverHotWallpaperHost ctx) {
        host = new WeakReference<DiscoverHotWallpaperHost>(ctx);
    }

    /**
     * 初始化
     */
    public void init() {
        DiscoverHotWallpaperHost host = this.host.get();
        if (host != null) {
            viewPager = (ViewPager) host.findViewById(R.id.view_pager);
            itemTitle = (ScrollTitle) host.findViewById(R.id.item_title);
            itemTitle.setCheckedChangeListener(this);
            titles = host.getResources().getStringArray(R.array.hot_wallpaper_types);
            itemTitle.setTitles(titles);
            //预先在pages集合中为每个标题占位
            for (int i = 0; i < titles.length; i++) {
                // Placeholders keep indexes equal to tab positions until real pages are stored.
                pages.add(null);
            }
            viewPager.setAdapter(new HotWallpaperPagerAdapter(this));
            //预先加载3个页面。
            viewPager.setOffscreenPageLimit(3);
            viewPager.setOnPageChangeListener(this);
            // Runs after init returns, once the adapter is set, with the same pages list.
            viewPager.post(new FirstPageLoadTask(viewPager, pages));
        }
    }

    /**
     * 选中某个条目回调
     * @param position 选中某个条目的position
     */
    @Override
    public void selectPage(int position) {
        //如果选中项没有变化
        if (position == viewPager.getCurrentItem()) {
            // Re-tapping the visible tab reloads it only for scrolling pages; other page types
            // ignore the tap.
            if (pages.get(position) instanceof BaseScrollWallpaperPage) {
                ((BaseScrollWallpaperPage) pages.get(position)).reload();
            }
        } else {
            viewPager.setCurrentItem(position);
            // Positions above 2 switch pages without logging an event.
            switch (position) {
                case 0:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_wallpaper_action_1);
                    break;
                case 1:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_wallpaper_action_2);
                    break;
                case 2:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_wallpaper_action_3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载到数据后发送到集合中相对应的page中
     * @param wallpaperListResult 加载结果
     */
    public void onWallpaperData(WallpaperListResult wallpaperListResult) {
        int index = wallpaperListResult.tabIndex;
        // Only the upper bound is checked; results for indexes past the title count are dropped.
        if (index < pages.size()) {
            pages.get(index).bindData(wallpaperListResult);
        }
    }

    /**
     * 点击返回
     * @param v view
     */
    @Override
    public void onClick(View v) {
        DiscoverHotWallpaperHost host = this.host.get();
        if (host != null) {
            switch (v.getId()) {
                // Only the back button id is handled; clicks from other views do nothing.
                case R.id.btn_back:
                    host.onBack();
                    break;
            }
        }
    }

    /**
     * 页面滚动状态变化回调
     * @param state 页面滚动状态值
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Needs a real page at the current index, not a placeholder.
            pages.get(viewPager.getCurrentItem()).showEmptyState();
        }
    }

    /**
     * 页面滚动回调
     * @param position 当前页位置
     * @param positionOffset 偏移比例
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        itemTitle.updateIndicator(position, positionOffset);
    }

    /**
     * 页面选中回调
     * @param position 选中页的位置
     */
    @Override
    public void onPageSelected(int position) {
    }
}
