package com.pritatec.launcher.theme;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverHotWallpaperByPersonPage;
import com.pritatec.launcher.theme.view.DiscoverHotWallpaperByTimePage;

/**
 * The hot wallpaper tabs, made on first use and kept: by time for each tab but the last, by
 * creator for the last. Each page's tag is its tab index, which its requests and their results
 * carry as the sort.
 */
class HotWallpaperPagerAdapter extends PagerAdapter {
    final DiscoverHotWallpaperOperator operator;

    HotWallpaperPagerAdapter(DiscoverHotWallpaperOperator operator) {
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
            Context context = container.getContext();
            if (position == getCount() - 1) {
                page = new DiscoverHotWallpaperByPersonPage(context, operator.host);
            } else {
                page = new DiscoverHotWallpaperByTimePage(context, operator.host);
            }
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
