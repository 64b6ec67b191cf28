/*
 * Shows one full-screen splash page inside the PagedView base. init inflates the splash view into
 * a single SimplePage, keeps it in pages and turns overscroll off. On the first measure pass,
 * onMeasure marks the data as ready and calls the base class's onDataReady hook. syncPages
 * rebuilds the children by measuring every queued page before it attaches any of them. scrollTo
 * reports scroll progress to the page scroll listener, clamps the position to the valid range and
 * stops any running scroll animation at either edge.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.components.SimplePage;

import java.util.ArrayList;
import java.util.List;

public class WelcomePagedView extends PagedView {
    /**
     * 页面容器队列
     */
    public List<SimplePage> pages = new ArrayList<SimplePage>(0);
    /**
     * 启动图
     */
    public NewSplashView splashView;
    public SimplePage page;

    public WelcomePagedView(Context context) {
        this(context, null);
    }

    public WelcomePagedView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WelcomePagedView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);

    }

    /**
     * Builds that one page up front. It is only attached as a child when syncPages runs.
     */
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        setBackgroundColor(this.getResources().getColor(R.color.guide_background));

        ViewGroup.LayoutParams defaultLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page = new SimplePage(context);
        // Inflated with no parent, so defaultLP supplies the match-parent size when it is added to
        // the page.
        splashView = (NewSplashView) LayoutInflater.from(getContext()).inflate(R.layout.splashimage_noad_layout, null);
        splashView.prepare();
        page.addView(splashView, defaultLP);
        pages.add(page);
        // While this is false, scrollTo clamps out-of-range positions instead of calling
        // overScroll.
        allowOverScroll = false;
    }

    @Override
    public void onPageSettled(int page, boolean restoring) {

    }

    private void setupPage(View v)
    {
        v.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
        int wms = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int hms = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        // The minimum width equals the pager's own width, so each page is at least one full screen
        // wide; before the pager is measured this is 0.
        v.setMinimumWidth(getMeasuredWidth());
        v.measure(wms, hms);
    }

    @Override
    public void syncPages() {
        // Clearing first lets syncPages run repeatedly without attaching a page twice.
        removeAllViews();
        int N = 0;
        N = pages.size();
        for (int i = 0; i < N; i++) {
            setupPage(pages.get(i));
        }
        N = 0;
        N = pages.size();
        for (int i = 0; i < N; i++) {
            addView(pages.get(i));
        }
    }

    @Override
    public int getPagedIndicatorCount() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The size is recorded before the ready check, so code reached through onDataReady can
        // already read getMeasuredWidth.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        if (!isDataReady())
        {
            setDataIsReady();
            onDataReady();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void scrollTo(int x, int y)
    {
        unboundedScrollX = x;
        float sx = getWidth();
        // The listener is told only when the width is non-zero, which keeps ratio / sx defined,
        // and when the unclamped position lies within the pages.
        if (pageScrollListener != null && sx != 0 && unboundedScrollX >= 0 && unboundedScrollX <= (getChildCount() - 1) * sx)
        {
            // Offset from the current page's left edge: width 1080, currentPage 0 and x 540 give
            // ratio 540 and a fraction of 0.5.
            float ratio = unboundedScrollX - currentPage * sx;
            pageScrollListener.onPageScrolled(currentPage, ratio / sx, (int) ratio);

        }

        if (x < 0)
        {
            super.scrollTo(0, y);
            if (allowOverScroll)
            {
                overScroll(x);
            } else
            {
                // At the left edge with overscroll off, any fling is stopped and the touch state
                // is reset, so the pager stays at 0.
                scroller.abortAnimation();
                touchState = 0;
                x = 0;
            }
        } else if (x > maxScrollX)
        {
            super.scrollTo(maxScrollX, y);
            if (allowOverScroll)
            {
                overScroll(x - maxScrollX);
            } else
            {
                x = maxScrollX;
                scroller.abortAnimation();
                touchState = 0;
            }
        } else
        {
            lastInRangeScrollX = x;
            super.scrollTo(x, y);
        }
        touchX = x;
        smoothingTime = System.nanoTime() / 1000000000.0f;// 纳秒转为秒
    }
}
