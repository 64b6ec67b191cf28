package com.pritatec.launcher.theme;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverFindDetailByTimePage;

/**
 * The tabs of a discover topic (newest, hottest, classic), made on first use and kept: the
 * topic's wallpapers in each tab's sort. Each page's tag is its tab index, which its requests and
 * their results carry.
 */
class FindDetailPagerAdapter extends PagerAdapter {
    final DiscoverFindDetailOperator operator;

    FindDetailPagerAdapter(DiscoverFindDetailOperator operator) {
        this.operator = operator;
    }

    @Override
    public int getCount() {
        return operator.titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseWallpaperPage page = operator.pages.get(position);
        if (page == null) {
            page = new DiscoverFindDetailByTimePage(container.getContext(), operator.host, operator.title);
            page.setTag(position);
            operator.pages.set(position, page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
