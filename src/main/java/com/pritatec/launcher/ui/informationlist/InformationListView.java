/*
 * Shows one category of the news feed in a pull-to-refresh XListView, or, when built with a title,
 * as a full-page panel with a title bar. setPreferences must be called before the view is
 * attached, because the first attach reads the saved refresh time and category key, builds the
 * adapter and asks ToutiaoInfoManager for cached data. Refresh and load-more requests pass
 * InformationHandler, which is bound to the main looper and writes results back into items, the id
 * cursors and the adapter. InformationScrollListener and TitleBarClickListener also act on this
 * view's fields.
 */
package com.pritatec.launcher.ui.informationlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/** 资讯页面的Listview */
public class InformationListView extends RelativeLayout implements AdapterView.OnItemClickListener, XListViewListener {
	/**
	 * Package-visible fields below are read and written by InformationHandler and by the scroll
	 * and title bar listeners.
	 */
	XListView listView;
	private boolean loaded;
	SharedPreferences prefs;
	// 消息处理
	private final Handler handler = new InformationHandler(this, Looper.getMainLooper());

	long updateTime;
	protected int pageSize;
	/**
	 * Paging cursors: newestId bounds a refresh and oldestId bounds a load-more.
	 */
	protected long oldestId;
	protected long newestId;
	private String title;
	private String[] categoryKeys;
	List<ArticleItem> items = new ArrayList<ArticleItem>();
	InformationAdapter adapter;
	private ToutiaoInfoManager manager;
	/**
	 * Prefix of the preferences key for the last refresh time; loadData appends the category key
	 * to it.
	 */
	String updateTimeKey = "UPDATETIME_";
	/**
	 * Index into categoryKeys; 0 selects the general feed and keeps the key without a suffix.
	 */
	private final int categoryIndex;

	public InformationListView(Context context, int index) {
		super(context);
		this.categoryIndex = index;
		initView();
	}

	public InformationListView(Context context, String paperTitle) {
		super(context);
		// A titled page always shows category 1.
		categoryIndex = 1;
		this.title = paperTitle;
		initView();
	}

	private void initView() {
		manager = ToutiaoInfoManager.getInstance();
		// Only the titled page gets a background and a title bar.
		if (title != null) {
			setBackgroundColor(getResources().getColor(R.color.search_bg));
			CommonTitleBar titleBar = (CommonTitleBar) View.inflate(getContext(),
					R.layout.information_paper_titlebar, null);
			titleBar.setTitle(title);
			addView(titleBar, LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.commom_title_bar));
			TitleBarClickListener titleBarClickListener = new TitleBarClickListener(this);
			titleBar.setLeftClickListener(titleBarClickListener);
			titleBar.setTitleClickListener(titleBarClickListener);
		}
		listView = new XListView(getContext());
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Keeps the list below the view with id title_bar.
		listParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
		addView(listView, listParams);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setFooterAutoLoad(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Loading happens on the first attach only, so detaching and reattaching neither reloads
		// the data nor appends the key again.
		if (!loaded) {
			loaded = true;
			loadData();
		}
	}

	private void loadData() {
		if (categoryIndex != 0) {
			// Needs categoryKeys from setPreferences; for index 2 the key becomes "UPDATETIME_"
			// followed by categoryKeys[2].
			updateTimeKey = updateTimeKey + categoryKeys[categoryIndex];
		}
		// -1 marks a category that has never been refreshed.
		updateTime = prefs.getLong(updateTimeKey, -1L);
		Context context = getContext();
		if (updateTime == -1L) {
			listView.setRefreshTime(context.getString(R.string.xlistview_header_not_update));
		} else {
			listView.setRefreshTime(TimeFormatUtils.formatTimeAgo(context, updateTime, System.currentTimeMillis()));
		}
		listView.setListPadding(0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5f), 0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5f));
		adapter = new InformationAdapter(context, items);
		listView.setAdapter(adapter);
		boolean hasCache;
		if (categoryIndex == 0) {
			hasCache = manager.loadCachedFeed(handler);
		} else {
			hasCache = manager.loadCachedCategoryFeed(handler, categoryKeys[categoryIndex]);
		}
		// With no cached feed, the footer load starts right away so that the first page is
		// fetched.
		if (!hasCache) {
			listView.startLoadMore();
		}
		listView.setOnScrollListener(new InformationScrollListener(this));
	}

	@Override
	public void onRefresh() {
		if (categoryIndex == 0) {
			// Passes the newest id and 0 for the oldest id, asking for items newer than those
			// shown; onLoadMore does the reverse.
			manager.requestFeed(handler, newestId, 0, pageSize);
		} else {
			manager.requestCategoryFeed(handler, newestId, 0, pageSize, categoryKeys[categoryIndex]);
		}
	}

	@Override
	public void onUpdateHeaderTime() {
		Context context = getContext();
		if (context != null) {
			if (updateTime == -1L) {
				listView.setRefreshTime(context.getString(R.string.xlistview_header_not_update));
			} else {
				listView.setRefreshTime(TimeFormatUtils.formatTimeAgo(context, updateTime, System.currentTimeMillis()));
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (categoryIndex == 0) {
			manager.requestFeed(handler, 0, oldestId, pageSize);
		} else {
			manager.requestCategoryFeed(handler, 0, oldestId, pageSize, categoryKeys[categoryIndex]);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts header views too, so it is shifted by the header count and
		// bounds-checked before items is indexed.
		if (!items.isEmpty()) {
			int headerCount = listView.getHeaderViewsCount();
			int offsetPosition = position - headerCount;
			if (offsetPosition >= 0 && offsetPosition < items.size()) {
				Context context = getContext();
				if (context != null) {
					ArticleItem item = items.get(offsetPosition);
					Intent intent = new Intent(context, InformationDetailsActivity.class);
					intent.putExtra("URL", item);
					context.startActivity(intent);
					// The entry animation can only be overridden when the context is an Activity.
					if (context instanceof Activity) {
						((Activity) context).overridePendingTransition(R.anim.menu_item_in, 0);
					}
					EventTracker.logEventRes(context, R.string.V100_news_allnews_click);
					manager.reportArticleEnter(item);
				}
			}
		}
	}

	/**
	 * Must be called before the view is attached to a window.
	 */
	public void setPreferences(SharedPreferences prefs, String[] categoryKeys) {
		this.categoryKeys = categoryKeys;
		this.prefs = prefs;
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.setSelection(0);
			// Jumps to the first row and triggers a refresh.
			listView.autoRefresh();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A titled page consumes every touch, so touches do not reach the views underneath it.
		return super.dispatchTouchEvent(ev) || title != null;
	}
}
