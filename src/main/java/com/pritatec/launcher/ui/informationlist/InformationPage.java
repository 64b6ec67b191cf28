/*
 * One pull-to-refresh news list for a single category, with its Integer tag as the category index
 * it sends to the host. The host is the Context, held weakly; the page asks it for data, and
 * responses come back through onResultLoaded. newestTime, oldestTime and pageTime are cursors:
 * refreshLatest passes newestTime and loadMoreContents passes oldestTime. Adapter setup and the
 * initial refresh wait until the first attach.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.ui.cardview.Content;
import com.pritatec.launcher.ui.informationlist.model.InformationResponse;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.TimeFormatUtils;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class InformationPage extends FrameLayout implements View.OnAttachStateChangeListener,
														AdapterView.OnItemClickListener, XListViewListener{

	/**
	 * Created in onViewAttachedToWindow; it wraps the contents list itself, so changes there need
	 * notifyDataSetChanged.
	 */
	private ContentAdapter adapter;
	private WeakReference<InformationHost> hostRef;
	private XListView listView;
	private LinkedList<Content> contents;
	/**
	 * A value of -1 means no refresh is recorded, which shows the no-refresh-time text.
	 */
	private long lastRefreshTime;
	/**
	 * Cursor fields keep their values when a response carries 0 for them.
	 */
	long newestTime;
	long oldestTime;
	long pageTime;

	public InformationPage(Context context) {
		super(context);
		contents = new LinkedList<Content>();
		initList();
	}

	public InformationPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		contents = new LinkedList<Content>();
		initList();
	}

	public InformationPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		contents = new LinkedList<Content>();
		initList();
	}

	private void initList() {
		// The Context must implement InformationHost, or this cast throws ClassCastException.
		InformationHost host = (InformationHost) getContext();
		hostRef = new WeakReference<InformationHost>(host);
		listView = new XListView(getContext());
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -1);
		addView(listView, flp);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setFooterAutoLoad(true);
		// The attach listener defers adapter creation and loading to the first attach.
		addOnAttachStateChangeListener(this);
	}
	
	private void loadContentsAsync() {
		InformationHost host = hostRef.get();
		if (host != null) {
			host.runTask(new LoadContentsTask(this, host));
		}
	}
	
	@Override
	public void refreshLatest() {
		InformationHost host = hostRef.get();
		if (host != null) {
			// The tag must be an Integer set before refresh, or the cast fails.
			host.requestContents((Integer) getTag(), 0L, newestTime, pageTime);
		}
	}

	/**	加载新闻内容
	 * @param result	加载到的新闻数据
	 * */
	public void onResultLoaded(InformationResponse result){
		// Both indicators stop first, whatever the outcome.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (result.failed) {
			ToastUtil.makeText(result.message).show();
		} else {
			// A zero in the response means the value was not provided, so the old cursor is kept.
			if (result.newestTime != 0) {
				newestTime = result.newestTime;
			}
			if (result.oldestTime != 0) {
				oldestTime = result.oldestTime;
			}
			if (result.pageTime != 0) {
				pageTime = result.pageTime;
			}
			List<Content> earlierContents = result.contents;
			if (earlierContents != null && !earlierContents.isEmpty()) {
				// Nonzero oldestTime appends the batch at the end; a zero one puts it at the top
				// and records the refresh time.
				if (result.oldestTime != 0) {
					contents.addAll(earlierContents);
				} else {
					contents.addAll(0, earlierContents);
					lastRefreshTime = System.currentTimeMillis();
					InformationHost host = hostRef.get();
					if (host != null) {
						host.saveRefreshTime((Integer) getTag(), lastRefreshTime);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// A successful but empty batch, in either direction, shows the loaded-all notice.
				ToastUtil.showToastRes(getContext(), R.string.notice_loaded_all_news).show();
			}
		}
	}

	@Override
	public void updateRefreshTime() {
		Context context = getContext();
		if (context != null) {
			if (lastRefreshTime == -1) {
				listView.setRefreshTime(context.getString(R.string.string_no_refresh_time));
			} else {
				listView.setRefreshTime(TimeFormatUtils.formatTimeAgo(context, lastRefreshTime, System.currentTimeMillis()));
			}
		}
	}
	
	public void resetToTop() {
		listView.setSelection(0);
		// Scrolls to the first row before refreshing; OnClick for the refresh button calls this.
		listView.triggerRefresh();
	}

	public void loadIfEmpty() {
		// Only an empty page loads, so returning to a loaded tab does not fetch again.
		if (contents.isEmpty()) {
			loadContentsAsync();
		}
	}

	@Override
	public void loadMoreContents() {
		InformationHost host = hostRef.get();
		if (host != null) {
			host.requestContents((Integer) getTag(), oldestTime, 0L, pageTime);
		}
	}

	/**	点击新闻详情
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted; e.g. with one header, a click at position 3 opens content 2,
		// and header or footer positions fall outside the range and are ignored.
		position -= listView.getHeaderViewsCount();
		if (position >= 0 && position < contents.size()) {
			Context context = getContext();
			if (context != null) {
				Content content = contents.get(position);
				Intent intent = new Intent(context, InformationDetailsActivity.class);
				intent.putExtra("URL", content);
				context.startActivity(intent);
				EventTracker.logEventRes(context, R.string.event_news_item_clicked);
				InformationHost host = hostRef.get();
				if (host != null) {
					host.onContentClicked((Integer) getTag(), content.id);
				}
			}
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// Removed at once so that this setup runs only on the first attach.
		removeOnAttachStateChangeListener(this);
		InformationHost host = hostRef.get();
		if (host != null) {
			lastRefreshTime = host.getRefreshTime((Integer) getTag());
			Context context = getContext();
			if (lastRefreshTime == -1) {
				listView.setRefreshTime(context.getString(R.string.string_no_refresh_time));
			} else {
				listView.setRefreshTime(TimeFormatUtils.formatTimeAgo(context, lastRefreshTime, System.currentTimeMillis()));
			}
			// 5 dp of padding is set at the top and bottom of the list content.
			listView.setContentPadding(0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5.0F), 0,
					AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5.0F));
			adapter = new ContentAdapter(contents);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);
			// Starts the first load for this category.
			listView.initialRefresh();
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	}
}
