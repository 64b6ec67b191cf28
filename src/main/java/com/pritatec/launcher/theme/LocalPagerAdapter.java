/*
 * Builds the pages of "mine" lazily by position and keeps them in the operator's pages list. Pager
 * visits reuse the same views, so their lists survive swiping. The tab count comes from the
 * operator's titles, and every page is built with the operator's host.
 */
package com.pritatec.launcher.theme;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.screen.wallpaper.view.LocalWallpaperPage;
import com.pritatec.launcher.theme.view.LocalResourcePage;
import com.pritatec.launcher.theme.view.LocalThemePage;
import com.pritatec.launcher.theme.view.LocalTypeFacePage;

/**
 * The pages of "mine", one per title, made on first use and kept: uploads, wallpapers, themes,
 * fonts.
 */
class LocalPagerAdapter extends PagerAdapter {
    final ThemeLocalOperator operator;

    LocalPagerAdapter(ThemeLocalOperator operator) {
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
        // The list must already be sized to the title count, with null slots for pages not yet
        // made, because set cannot grow it.
        View page = operator.pages.get(position);
        if (page == null) {
            Context context = container.getContext();
            switch (position) {
                case 0:
                    page = new LocalResourcePage(context, operator.host);
                    break;
                case 1:
                    page = new LocalWallpaperPage(context, operator.host);
                    break;
                case 2:
                    page = new LocalThemePage(context, operator.host);
                    break;
                // Any position from 3 up becomes a font page.
                default:
                    page = new LocalTypeFacePage(context, operator.host);
                    break;
            }
            // the page asks its host for the list of its own tab
            page.setTag(position);
            // The page is cached here once and reused by every later instantiateItem.
            operator.pages.set(position, page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view. The cached page keeps its state for the next time its tab is
        // shown.
        container.removeView((View) object);
    }
}
