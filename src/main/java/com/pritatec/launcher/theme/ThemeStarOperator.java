/*
 * Runs the favorites area for a weakly held ThemeLoader. It links a ThemeScrollTitle to a
 * ViewPager whose BaseThemePage list starts with one null slot per title and is handed to
 * StarPagerAdapter. setItem routes a ThemeListResult into the slot named by its tabIndex. Tab taps
 * switch pages, scrolling scales the titles, and when scrolling stops the current page refreshes.
 * Clicks are ignored.
 */
package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.model.ThemeListResult;
import com.pritatec.launcher.theme.view.BaseThemePage;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.theme.view.ThemeScrollTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏区域逻辑处理
 */
public class ThemeStarOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, CheckedChangeListener {

    final WeakReference<ThemeLoader> host;
    private ViewPager viewPager;
    private ThemeScrollTitle scrollTitle;
    String[] titles;
    final List<BaseThemePage> pages = new ArrayList<BaseThemePage>();

    public ThemeStarOperator(ThemeLoader ctx) {
        host = new WeakReference<ThemeLoader>(ctx);
    }

    public void init() {
        // init does nothing once the loader is gone, leaving the views null for later calls.
        ThemeLoader controller = host.get();
        if (controller != null) {
            Resources resources = controller.getHostResources();
            viewPager = (ViewPager) controller.findView(R.id.theme_view_pager);

            scrollTitle = (ThemeScrollTitle) controller.findView(R.id.tabs);
            scrollTitle.setPointDrawable(R.drawable.bg_star_scroll_point);
            titles = resources.getStringArray(R.array.local_second_page);
            scrollTitle.setTitles(titles);
            //预先在pages集合中为每个标题占位
            for (int i = 0; i < titles.length; i++) {
                pages.add(null);
            }
            viewPager.setAdapter(new StarPagerAdapter(this));
            //预先加载1个页面。
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(this);
            scrollTitle.setCheckedChangeListener(this);
        }
    }

    /**
     * 选中某个条目回调
     * @param position 选中某个条目的position
     */
    @Override
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * 加载到数据后发送到集合中相对应的page中
     * @param result 加载结果
     */
    public void setItem(ThemeListResult result) {
        // Only the upper bound is checked; results past the tab count are dropped.
        if (result.tabIndex < pages.size()) {
            pages.get(result.tabIndex).bindData(result);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Needs a real page at the current index, not one of the null placeholders.
            pages.get(viewPager.getCurrentItem()).refresh();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollTitle.applyTitleScale(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        //NO OP
    }
}
