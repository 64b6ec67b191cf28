/*
 * Runs the themed discover tabs for a weakly held CategoryLoader. It sets up a ThemeScrollTitle
 * and a ViewPager whose pages list starts with one null slot per title, then starts
 * ThemeBootstrap. Results whose tabIndex fits the list go to that page; any other index is handed
 * back to the host. Tab taps reload the current page or switch pages, refresh the title through
 * DisplayUtil and log an event for the first four positions. clear() drops the host so later
 * callbacks find nothing to call.
 */
package com.pritatec.launcher.theme;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseScrollWallpaperPage;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.theme.view.ThemeScrollTitle;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.ThemeBootstrap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题主页滚动区域逻辑处理类
 */
public class DiscoverOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, CheckedChangeListener {

    /**
     * Weak, and clear() empties it early; each use checks get() for null.
     */
    final WeakReference<CategoryLoader> host;
    private ViewPager viewPager;
    private ThemeScrollTitle scrollTitle;
    String[] titles;
    final List<BaseWallpaperPage> pages = new ArrayList<BaseWallpaperPage>();

    public DiscoverOperator(CategoryLoader ctx) {
        host = new WeakReference<CategoryLoader>(ctx);
    }

    /**
     * 初始化
     */
    public void init() {
        CategoryLoader host = this.host.get();
        if (host != null) {
            viewPager = (ViewPager) host.findViewById(R.id.view_pager);
            scrollTitle = (ThemeScrollTitle) host.findViewById(R.id.discover_tabs);
            //设置滚动条的样式
            scrollTitle.setPointDrawable(R.drawable.bg_theme_scroll_point);
            // Titles come from the host's resources and decide how many page slots exist.
            titles = host.getHostResources().getStringArray(R.array.store_types);
            scrollTitle.setTitles(titles);
            //设置默认背景色
            scrollTitle.setBackgroundColor(scrollTitle.getResources().getColor(R.color.toolbar_background));
            scrollTitle.setCheckedChangeListener(this);
            //预先在pages集合中为每个标题占位
            for (int i = 0; i < titles.length; i++) {
                pages.add(null);
            }
            viewPager.setAdapter(new DiscoverPagerAdapter(this));
            //预先加载3个页面。
            viewPager.setOffscreenPageLimit(3);
            viewPager.setOnPageChangeListener(this);
            // Posted to run after init with the adapter and listener already in place.
            viewPager.post(new FirstPageLoadTask(viewPager, pages));

            ThemeBootstrap.preload();
            // preload is called before start, once the pager is wired.
            ThemeBootstrap.start();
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
            // Tapping the tab that is already shown reloads it only for scrolling pages.
            if (pages.get(position) instanceof BaseScrollWallpaperPage) {
                ((BaseScrollWallpaperPage) pages.get(position)).reload();
            }
        } else {
            viewPager.setCurrentItem(position);
            // Casts the pager's context, so the pager must live in an Activity.
            DisplayUtil.refreshTitle((Activity) viewPager.getContext(), scrollTitle);
            // Positions above 3 switch pages without logging an event.
            switch (position) {
                case 0:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_theme_action_1);
                    break;
                case 1:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_theme_action_2);
                    break;
                case 2:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_theme_action_3);
                    break;
                case 3:
                    EventTracker.logEventRes(viewPager.getContext(), R.string.discover_hot_theme_action_4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载到数据后发送到集合中相对应的page中
     * @param result 加载结果
     */
    public void onWallpaperData(WallpaperListResult result) {
        int index = result.tabIndex;
        if (index < pages.size()) {
            pages.get(index).bindData(result);
        } else {
            CategoryLoader cl = host.get();
            if (cl != null) {
                cl.onWallpaperData(result);
            }
        }
    }

    public void clear() {
        // After this, host.get() returns null, so onClick and result forwarding do nothing, and
        // init cannot set up the views.
        host.clear();
    }

    /**
     * 点击返回
     * @param v view
     */
    @Override
    public void onClick(View v) {
        CategoryLoader host = this.host.get();
        if (host != null) {
            switch (v.getId()) {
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
            //当滚动停止的时候，通知当前页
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
        // Scales titles by scroll offset instead of moving an indicator as the other operators do.
        scrollTitle.applyTitleScale(position, positionOffset);
    }

    /**
     * 页面选中回调
     * @param position 选中页的位置
     */
    @Override
    public void onPageSelected(int position) {
    }
}
