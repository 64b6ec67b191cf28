package com.pritatec.launcher.theme;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.theme.view.BaseThemePage;
import com.pritatec.launcher.theme.view.HotThemePage;
import com.pritatec.launcher.theme.view.NewThemePage;

import java.lang.ref.WeakReference;

/**
 * The online theme tabs, made on first use and kept: hot themes, then new themes. Each page's tag
 * is its tab index, which its requests and their results carry.
 */
class StarPagerAdapter extends PagerAdapter {
    final ThemeStarOperator operator;

    StarPagerAdapter(ThemeStarOperator operator) {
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
        BaseThemePage page = operator.pages.get(position);
        if (page == null) {
            WeakReference<ThemeLoader> host = operator.host;
            page = position == 0 ? new HotThemePage(container.getContext(), host)
                    : new NewThemePage(container.getContext(), host);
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
