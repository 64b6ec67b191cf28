/*
 * Pager adapter whose page count follows operator.titles and whose pages are ItemClickHandler list
 * views cached in operator.pageHolders by position.
 */
package com.pritatec.launcher.market;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The market's tabs: recommended (every app), games and apps, each made once on first use.
 */
class MarketPagerAdapter extends PagerAdapter {
    final MarketOperator operator;

    MarketPagerAdapter(MarketOperator operator) {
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
        ItemClickHandler page = operator.pageHolders.get(position);
        if (page == null) {
            // The tab position is shifted to the types value: 0 gives -1 (all), 1 gives 0 (games),
            // 2 gives 1 (apps). pageHolders must already hold a slot per position, because set
            // replaces an entry and does not add one.
            page = new ItemClickHandler(operator, container, position - 1);
            operator.pageHolders.set(position, page);
            operator.pages.add(page.listView);
        }
        // The cached listView is added again on each instantiate. destroyItem only detaches it, so
        // the page and its loaded list survive.
        container.addView(page.listView);
        return page.listView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
