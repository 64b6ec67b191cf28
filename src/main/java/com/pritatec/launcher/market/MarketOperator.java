/*
 * Wires up the market screen. setUp finds the title bar, the tab strip and the view pager in the
 * activity, fills the tabs from a string array and registers this object as the listener for all
 * three. Pager scrolling moves the tab indicator, and once scrolling settles the holder at the
 * current index is refreshed. A tab tap either reloads the page already shown or switches page and
 * logs an event. Back presses pop views off the container until one child remains. setUp must run
 * before any callback, because it assigns viewPager and scrollTitle.
 */
package com.pritatec.launcher.market;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.MarketActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.ScrollTitle;
import com.pritatec.launcher.screen.wallpaper.view.BaseScrollWallpaperPage;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.StatusBarTint;

import java.util.ArrayList;
import java.util.List;

public class MarketOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, CheckedChangeListener {
    String[] titles;
    /**
     * One slot per tab title, filled with null in setUp; onPageScrollStateChanged calls refresh on
     * the slot at the pager's current index.
     */
    final List<ItemClickHandler> pageHolders = new ArrayList<>();
    public List<View> pages = new ArrayList<>();
    /**
     * Holds the base view plus any views stacked on top of it; onBackKey removes them from the
     * end.
     */
    ViewGroup container;
    private ViewPager viewPager;
    private MarketActivity activity;
    private ScrollTitle scrollTitle;

    public MarketOperator(MarketActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setUp() {
        CommonTitleBar bar = (CommonTitleBar) activity.findViewById(R.id.ctb_root);
        bar.getLeftView().setOnClickListener(this);
        bar.getRightView().setOnClickListener(this);
        viewPager = (ViewPager) activity.findViewById(R.id.market_viewpager);
        scrollTitle = (ScrollTitle) activity.findViewById(R.id.market_scroll_title);
        scrollTitle.setBackgroundColor(activity.getResources().getColor(R.color.common_tablayout_bg));
        scrollTitle.setCheckedChangeListener(this);
        scrollTitle.setLinePadding(0);
        scrollTitle.setLineColor(Color.parseColor("#0E86FF"));
        titles = activity.getResources().getStringArray(R.array.market_tab);
        scrollTitle.setTitles(titles, Color.parseColor("#0E86FF"), Color.parseColor("#545454"));
        // The slots are reserved first, so the list already has titles.length entries when the
        // adapter, which receives this object, is attached.
        for (int i = 0; i < titles.length; i++) {
            pageHolders.add(null);
        }
        viewPager.setAdapter(new MarketPagerAdapter(this));
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
        scrollTitle.setVisibility(View.GONE);
        DisplayUtil.setTranslucentStatus(activity, true);
        StatusBarTint mTT = new StatusBarTint(activity);
        mTT.setStatusBarTintEnabled(true);
        mTT.setStatusBarTintColor(activity.getResources().getColor(R.color.status_bar_color));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab underline in step with the drag, using the left page index and the
        // fraction scrolled.
        scrollTitle.updateIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Refreshes once, when the pager has settled on a page, rather than on every step of a
        // swipe.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            //滚动停止时刷新
            pageHolders.get(viewPager.getCurrentItem()).refresh();
        }
    }

    @Override
    public void selectPage(int pos) {
        // Tapping the tab already shown reloads its page if that child is a scrolling wallpaper
        // page. Tapping another tab switches to it and logs an event for positions 0 and 1 only.
        if (pos == viewPager.getCurrentItem()) {
            if (viewPager.getChildAt(pos) instanceof BaseScrollWallpaperPage) {
                ((BaseScrollWallpaperPage) viewPager.getChildAt(pos)).reload();
            }
        } else {
            viewPager.setCurrentItem(pos);
            if (pos == 0) {
                EventTracker.logEventRes(activity, R.string.touch_res_wallpaper_all);
            } else if (pos == 1) {
                EventTracker.logEventRes(activity, R.string.touch_res_wallpaper_recommended);
            }
        }
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With three children, index 2 is removed and true is returned. With one child nothing
            // is removed and false is returned, so the key is not consumed.
            if (container.getChildCount() != 1) {
                container.removeViewAt(container.getChildCount() - 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The left title button closes the activity; the right one shows a WebChromeClientImpl
        // built on the activity's marketContainer.
        switch (view.getId()) {
            case R.id.common_title_left:
                activity.finish();
                break;
            case R.id.common_title_right:
                new WebChromeClientImpl(this.activity.getApplicationContext(), this.activity.marketContainer).show();
                break;
        }
    }
}
