/*
 * Runs the "find" detail screen for a host it holds weakly. It wires the title bar, a wallpaper
 * count label, a ScrollTitle tab strip and a ViewPager, all looked up on the host in init, which
 * must run before any other method. The pages list gets one null slot per title string and is
 * shared with the pager adapter and the first-page task. Wallpaper results are routed by tabIndex
 * into that list. Tab taps move the pager, pager scrolling moves the tab indicator, and an idle
 * pager asks the current page to show its empty state.
 */
package com.pritatec.launcher.theme;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.common.widget.ScrollTitle;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现－发现 区域 处理者
 */
public class DiscoverFindDetailOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, CheckedChangeListener {

    /**
     * Weak, so the operator does not keep the host alive; every method that uses the host first
     * checks get() for null.
     */
    final WeakReference<DiscoverFindDetailHost> host;
    private CommonTitleBar titleBar;
    private ViewPager viewPager;
    private TextView countLabel;
    private ScrollTitle itemTitle;
    String[] titles;
    final List<BaseWallpaperPage> pages = new ArrayList<BaseWallpaperPage>();
    String title;
    /**
     * 0 means the label has not yet shown a real count; updateCountLabel accepts a value only
     * while this is 0.
     */
    private int count;

    public DiscoverFindDetailOperator(DiscoverFindDetailHost ctx, String title) {
        host = new WeakReference<DiscoverFindDetailHost>(ctx);
        this.title = title;
    }

    /**
     * 初始化相关
     */
    public void init() {
        DiscoverFindDetailHost host = this.host.get();
        if (host != null) {

            titleBar = (CommonTitleBar) host.findViewById(R.id.title_bar);
            titleBar.getLeftView().setOnClickListener(this);
            titleBar.setTitle(title);
            //壁纸总数
            countLabel = (TextView) host.findViewById(R.id.count);
            // Writes the label with 0 and leaves count at 0, so the first real count can still
            // replace it.
            updateCountLabel(0);
            viewPager = (ViewPager) host.findViewById(R.id.view_pager);
            itemTitle = (ScrollTitle) host.findViewById(R.id.item_title);
            itemTitle.setCheckedChangeListener(this);
            titles = host.getResources().getStringArray(R.array.find_types);
            itemTitle.setTitles(titles);
            //预先在pages集合中为每个标题占位
            for (int i = 0; i < titles.length; i++) {
                // One placeholder per title keeps list indexes aligned with tab and pager
                // positions.
                pages.add(null);
            }
            viewPager.setAdapter(new FindDetailPagerAdapter(this));
            //预先加载1个页面。
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(this);
            // Posted, so it runs on the UI thread after this method returns, with the adapter and
            // listener already set.
            viewPager.post(new FirstPageLoadTask(viewPager, pages));
        }
    }

    /**
     * 选中某个条目回调
     *
     * @param position 选中某个条目的position
     */
    @Override
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * @param result 加载壁纸回调
     */
    public void onWallpaperData(WallpaperListResult result) {
        DiscoverFindDetailHost host = this.host.get();
        if (host != null) {
            // The empty view depends on the first page of results only. An empty later page does
            // not show it, and any non-empty result hides it.
            if (result.page == 0 && (result.wallpapers == null || result.wallpapers.size() == 0)) {
                //如果没有加载到数据
                host.showEmptyView();
            } else {
                host.hideEmptyView();
            }
            int index = result.tabIndex;
            // Only the upper bound is checked; a tabIndex past the titles is dropped.
            if (index < pages.size()) {
                pages.get(index).bindData(result);
            }
        }
    }

    /**
     * 更新数量
     * @param count  更新数量
     */
    public void updateCountLabel(int count) {
        // After the first non-zero count, later calls are ignored. For example, 0 then 25 shows
        // 25, and a following 30 leaves 25 shown.
        if (this.count == 0) {
            this.count = count;
            // The format string gets the screen title and the count with its unit appended, such
            // as "25" plus the unit string.
            countLabel.setText(String.format(countLabel.getResources().getString(R.string.find_wallpaper_title), title, count+countLabel.getResources().getString(R.string.count_unit)));
        }
    }

    @Override
    public void onClick(View v) {
        DiscoverFindDetailHost host = this.host.get();
        if (host != null) {
            switch (v.getId()) {
                case R.id.common_title_left:
                    //返回
                    host.onBack();
                    break;
            }
        }
    }

    /**
     * 页面滚动状态变化回调
     *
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
     *
     * @param position 当前页位置
     * @param positionOffset 偏移比例
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        itemTitle.updateIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        //NO OP
    }
}
