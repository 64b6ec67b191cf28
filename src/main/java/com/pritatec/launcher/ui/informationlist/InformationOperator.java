/*
 * Connects a ViewPager of news pages to a ScrollTitle tab strip and title-bar buttons for an
 * InformationHost, which is held weakly so that clicks do nothing once it is gone. Only the first
 * six titles get tabs; pages starts with one null slot for each tab, and dispatchResult, the
 * idle-scroll handler and refresh clicks call into whichever page is stored at the current index.
 * Titles after the sixth go to showMoreTitles, and clicks in that list map back to title indexes
 * by adding fixedCount.
 */
package com.pritatec.launcher.ui.informationlist;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.ScrollTitle;
import com.pritatec.launcher.ui.informationlist.model.InformationResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InformationOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Sized to the tab count of six; dispatchResult checks indexes against this size.
	 */
	final List<InformationPage> pages = new ArrayList<InformationPage>();
	private final int fixedCount;
	private final WeakReference<InformationHost> hostRef;
	private ScrollTitle scrollTitle;
	private String[] titles;
	ViewPager viewPager;

	public InformationOperator(InformationHost host) {
		// Must match the six titles copied below, since the more-titles list and item clicks are
		// offset by it.
		fixedCount = 6;
		hostRef = new WeakReference<InformationHost>(host);
		viewPager = (ViewPager) host.findViewById(R.id.viewpager_items);
		scrollTitle = (ScrollTitle) host.findViewById(R.id.scrollTitle_title);
		titles = host.getTitles();
		// copyOf pads with nulls when there are fewer than six titles; e.g. 4 titles give 2 null
		// entries.
		String[] topTitles = Arrays.copyOf(titles, 6);
		scrollTitle.setTitles(topTitles);
		for (int i = 0; i < topTitles.length; i++) {
			pages.add(null);
		}
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new ContentPagerAdapter(this));
		scrollTitle.setLineVisibility(View.GONE);
		viewPager.setOnPageChangeListener(this);
		scrollTitle.setCheckedChangeListener(new TabCheckedListener(this));
		((CommonTitleBar) host.findViewById(R.id.pretittleBar)).setAllClickListeners(this);
		host.findViewById(R.id.text_toggle_title).setOnClickListener(this);
	}

	/**	添加新闻内容
	 * @param result	填充的新闻内容
	 * @return	是否已分发到对应页面
	 * */
	public boolean dispatchResult(InformationResponse result) {
		boolean dispatched;
		// E.g. pageIndex 7 with six slots returns false without touching any page.
		if (result.pageIndex < pages.size()) {
			pages.get(result.pageIndex).onResultLoaded(result);
			dispatched = true;
		} else {
			dispatched = false;
		}
		return dispatched;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Once scrolling stops, the page now shown loads content only if it has none.
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			pages.get(viewPager.getCurrentItem()).loadIfEmpty();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		scrollTitle.updateIndicator(arg0, arg1);
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		InformationHost host = hostRef.get();
		if (host != null) {
			switch (v.getId()) {
			case R.id.back:
				host.onBackPressed();
				break;
			case R.id.titleBar_overflow: 
				host.showUserPopup(v);
				break;
			case R.id.titleBar_text:
				host.onTitleBarClick(v.getId());
				break;
			case R.id.titleBar_text_left:
				host.onTitleBarClick(v.getId());
				break;
			case R.id.text_toggle_title:
				// E.g. with 10 titles, indexes 6 to 9 are offered.
				host.showMoreTitles(Arrays.copyOfRange(titles, fixedCount, titles.length));
				break;
			case R.id.refresh_button:
				pages.get(viewPager.getCurrentItem()).resetToTop();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InformationHost host = hostRef.get();
		if (host != null) {
			// Position 0 in the more-titles list maps to title index 6.
			position += fixedCount;
			host.openPage(position, titles[position]);
		}
	}
}
