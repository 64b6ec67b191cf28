/*
 * Hosts the news list: a ViewPager with one InformationListView per category title, a scrolling
 * title strip, a title-bar menu that opens favorites or history, and a category picker panel. The
 * pager adapter builds pages lazily and caches them in the pages list. The picker, the user center
 * and a category list opened from the picker are all added as overlays on the same container.
 * onBackPressed removes them one per press in that order before letting the activity close, and
 * dispatchTouchEvent closes the picker when a touch lands outside it.
 */
package com.pritatec.launcher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.features.anim.AlphaAnimator;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperScollerTitle;
import com.pritatec.launcher.ui.informationlist.InformationListView;
import com.pritatec.launcher.ui.informationlist.InformationSelectType;
import com.pritatec.launcher.ui.informationlist.InformationUserCenter;
import com.pritatec.launcher.util.AppUtils;

import java.util.ArrayList;

public class InformationListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * One slot per category title, filled with null in initData and replaced by a page the first
	 * time the adapter instantiates that position; the page is kept after destroyItem and re-added
	 * later.
	 */
	private final ArrayList<InformationListView> pages = new ArrayList<InformationListView>();
	private SharedPreferences prefs;
	private String[] categoryKeys;
	private PopupWindow morePopup;
	private RelativeLayout container;
	private InformationSelectType selectTypePanel;
	private InformationUserCenter userCenter;
	/**
	 * A category list opened from the picker and laid over the pager; back removes it.
	 */
	private InformationListView detailView;
	
	ViewPager viewPager;
	WallpaperScollerTitle scrollerTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broswer_informationlist);
		
		// Binds viewPager, scrollerTitle and container, which initData and initListeners use, so
		// it must run first.
		setupSystemUi();
		initData();
		initListeners();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean eat = false;
		// Checked only while the picker is attached; once removed its parent is null and events
		// dispatch normally.
		if (selectTypePanel != null && selectTypePanel.getParent() != null) {
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			eat = removeSelectTypeIfOutside(x, y);
		}
		return eat ? true : super.dispatchTouchEvent(ev);
	}

	/**
	 * Tests the raw screen point against the picker's on-screen rectangle, with right and bottom
	 * edges exclusive. With the picker at (0, 200) and 1080 by 1500 px, a touch at y = 150 is
	 * outside, so the picker is removed and the event consumed; a touch at y = 200 is inside and
	 * passes through.
	 */
	private boolean removeSelectTypeIfOutside(int x, int y) {
		boolean eat = false;
		int[] effectLocation = new int[2];
		selectTypePanel.getLocationOnScreen(effectLocation);
		int x1 = effectLocation[0];
		int x2 = x1 + selectTypePanel.getMeasuredWidth();
		int y1 = effectLocation[1];
		int y2 = y1 + selectTypePanel.getMeasuredHeight();
		if (x < x1 || x >= x2 || y < y1 || y >= y2) {
			ViewParent parent = selectTypePanel.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(selectTypePanel);
				eat = true;
			}
		}
		return eat;
	}

	private void setupSystemUi() {
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		scrollerTitle = (WallpaperScollerTitle) findViewById(R.id.scroller_title);
		container = (RelativeLayout) findViewById(R.id.relativeLayout3);
	}

	private void initData() {
		prefs = getSharedPreferences("toutiao_config", Context.MODE_PRIVATE);
		categoryKeys = getResources().getStringArray(R.array.information_category_key);
		umengCategoryKeys = getResources().getStringArray(R.array.umeng_information_category_top6_click);
		
		scrollerTitle.setTitles(getResources().getStringArray(R.array.information_category_title));
		// One null slot per title keeps the adapter count equal to the titles shown on the strip.
		for (int i = 0; i < getResources().getStringArray(R.array.information_category_title).length; i++) {
			pages.add(null);
		}
		// Keeps one page on each side of the current one attached.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(new InformationPagerAdapter());
		scrollerTitle.setIndicatorVisibility(View.GONE);
	}

	private void initListeners() {
		viewPager.setOnPageChangeListener(new InformationPageChangeListener(this));
		scrollerTitle.setPageListener(new InformationTabSelectListener(this));
		((CommonTitleBar)findViewById(R.id.title_bar)).setAllClickListeners(this);
		findViewById(R.id.more_container).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.common_title_left) {
			finish();
		} else if (id == R.id.common_title_text) {
			// Relies on the pager having instantiated the current page; a slot never instantiated
			// would still be null here.
			InformationListView page = pages.get(viewPager.getCurrentItem());
			page.scrollToTop();
		} else if (id == R.id.common_title_right) {
			showMorePopup(view);
			// An anchor 80 by 40 px shifts the popup by -100 px horizontally and -10 px
			// vertically.
			morePopup.showAsDropDown(view, (int) (-view.getMeasuredWidth() * 1.25f), (int) (-view.getMeasuredHeight() * 0.25f));
			EventTracker.logEventRes(InformationListActivity.this, R.string.V110_news_more_clicks);
		} else if (id == R.id.broswer_information_details_history) {
			morePopup.dismiss();
			// Favorites and history both use InformationUserCenter, which receives the clicked id;
			// -1, -1 is MATCH_PARENT for both dimensions.
			userCenter = new InformationUserCenter(InformationListActivity.this, id);
			container.addView(userCenter, -1, -1);
			EventTracker.logEventRes(InformationListActivity.this, R.string.V110_news_Browserecord_click);
		} else if (id == R.id.broswer_information_details_favorite) {
			morePopup.dismiss();
			userCenter = new InformationUserCenter(InformationListActivity.this, id);
			container.addView(userCenter, -1, -1);
			EventTracker.logEventRes(InformationListActivity.this, R.string.V110_news_Mycollection_click);
		} else if (id == R.id.more_container) {
			// The picker is created once and reused; it is added only when detached, starting
			// fully transparent and fading in over 300 ms below the title strip.
			if (selectTypePanel == null) {
				selectTypePanel = new InformationSelectType(this);
				selectTypePanel.setOnItemClickListener(this);
			}
			if (selectTypePanel.getParent() == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.BELOW, R.id.scroller_title);
				com.nineoldandroids.view.ViewHelper.setAlpha(selectTypePanel, 0.0F);
				container.addView(selectTypePanel, lp);
				AlphaAnimator.ofAlpha(selectTypePanel, 0f, 1f).setDuration(300L).start();
			}
		}
	}

	/**
	 * Builds the popup once, with a favorite row, a divider and a history row whose ids match
	 * branches in onClick; later calls reuse it.
	 */
	private void showMorePopup(View anchor) {
		if (morePopup == null) {
			LinearLayout popLayout = new LinearLayout(this);
			popLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			popLayout.setBackgroundResource(R.drawable.information_popup_bg);
			popLayout.setOrientation(LinearLayout.VERTICAL);

			TextView favoriteItem = new TextView(this);
			favoriteItem.setCompoundDrawablePadding(dpToPx(8));
			favoriteItem.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.information_user_favorite), null, null, null);
			favoriteItem.setOnClickListener(this);
			favoriteItem.setId(R.id.broswer_information_details_favorite);
			favoriteItem.setGravity(Gravity.CENTER);
			favoriteItem.setTextColor(getResources().getColor(R.color.broswer_information_pop_textcolor));
			favoriteItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			favoriteItem.setText(getResources().getText(R.string.broswer_informationlist_uesr_favorite));
			popLayout.addView(favoriteItem, LayoutParams.WRAP_CONTENT, dpToPx(45));
			
			View line = new View(this);
			line.setBackgroundColor(getResources().getColor(R.color.broswer_informationlist_popup_line));
			LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.8f));
			lineParam.leftMargin = dpToPx(10);
			lineParam.rightMargin = lineParam.leftMargin;
			popLayout.addView(line, lineParam);

			TextView historyItem = new TextView(this);
			historyItem.setCompoundDrawablePadding(dpToPx(8));
			historyItem.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.information_user_history), null, null, null);
			historyItem.setOnClickListener(this);
			historyItem.setId(R.id.broswer_information_details_history);
			historyItem.setGravity(Gravity.CENTER);
			historyItem.setTextColor(getResources().getColor(R.color.broswer_information_pop_textcolor));
			historyItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			historyItem.setText(getResources().getText(R.string.broswer_informationlist_uesr_history));
			popLayout.addView(historyItem, LayoutParams.WRAP_CONTENT, dpToPx(45));

			morePopup = new PopupWindow(popLayout, dpToPx(100), LayoutParams.WRAP_CONTENT);
			morePopup.setFocusable(true);
			morePopup.setOutsideTouchable(true);
			morePopup.update();
			morePopup.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.pop_out);
	}

	@Override
	protected void onDestroy() {
		ImageLoader.getInstance().clearCache();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Each back press removes one overlay: picker first, then user center, then a category
		// list, and only then does the activity finish.
		if (selectTypePanel != null) {
			ViewParent parent = selectTypePanel.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(selectTypePanel);
				return;
			}
		}
		if (userCenter != null) {
			container.removeView(userCenter);
			userCenter = null;
			return;
		}
		if (detailView != null) {
			container.removeView(detailView);
			detailView = null;
			return;
		}

		super.onBackPressed();
	}

	String[] umengCategoryKeys;
	private class InformationPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the page stays in pages for reuse.
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		    // Creates and configures the page on first use of this position and stores it, so
		    // later instantiations re-add the same view.
		    InformationListView v = pages.get(position);
		    if (v == null) {
		        v = new InformationListView(InformationListActivity.this, position);
		        v.setPreferences(prefs, categoryKeys);
		        pages.set(position, v);
		    }
		    container.addView(v);
		    return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When getCategory returns null the picker stays open. Otherwise the first element is the
		// list key and the whole array goes to setPreferences.
		String[] url = selectTypePanel.getCategory(position);
		if (url != null) {
			detailView = new InformationListView(this, url[0]);
			detailView.setPreferences(prefs, url);
			// The new list starts one screen width to the right and slides to 0 over 500 ms while
			// the picker is removed.
			com.nineoldandroids.view.ViewHelper.setTranslationX(detailView, AppUtils.getScreenWidth(this));
			container.addView(detailView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			AlphaAnimator.ofTranslationX(detailView, AppUtils.getScreenWidth(this), 0.0F).setDuration(500L).start();
			container.removeView(selectTypePanel);
		}
	}
}
