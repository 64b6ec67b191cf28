/*
 * Builds the discover tabs lazily and keeps them for reuse. Pages are cached in the operator's
 * pages list, so a tab swiped away and back is the same view and keeps its loaded list. The pager
 * gets its tab count from the operator's titles, and each page reaches the shared host through the
 * operator.
 */
package com.pritatec.launcher.theme;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverFindWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverHotWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverNewWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverWallpaperCategoryPage;

/**
 * The discover tabs, made on first use and kept: hot, new, categories, find. Each page's tag is
 * its tab index, which its requests and their results carry.
 */
class DiscoverPagerAdapter extends PagerAdapter {
    final DiscoverOperator operator;

    DiscoverPagerAdapter(DiscoverOperator operator) {
        this.operator = operator;
    }

    @Override
    public int getCount() {
        return operator.titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list is read and written by position. It must already hold one slot per title, null
        // until first use, because List.set cannot grow a list.
        BaseWallpaperPage page = operator.pages.get(position);
        if (page == null) {
            Context context = container.getContext();
            switch (position) {
                case 0:
                    page = new DiscoverHotWallpaperPage(context, operator.host);
                    break;
                case 1:
                    page = new DiscoverNewWallpaperPage(context, operator.host);
                    break;
                case 2:
                    page = new DiscoverWallpaperCategoryPage(context, operator.host);
                    break;
                // Every position from 3 upward gets a find page. With four titles that is only
                // position 3.
                default:
                    page = new DiscoverFindWallpaperPage(context, operator.host);
                    break;
            }
            // Stores the tab index as the tag. For example, the new page carries tag 1.
            page.setTag(position);
            operator.pages.set(position, page);
        }
        // Each visit adds the same cached instance back to the container.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The cached page stays in the operator's list for the next
        // instantiateItem.
        container.removeView((View) object);
    }
}
