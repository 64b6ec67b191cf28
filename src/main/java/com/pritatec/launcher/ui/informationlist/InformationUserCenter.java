/*
 * Shows the saved history or favorites as a paged list read from InformationStore, ten rows per
 * page, with a back button and, for history, a clear button. Every attach starts the footer load,
 * and loading goes through onLoadMore, which reads the next page and appends it to the items
 * shared with InformationListAdapter. Pull-to-refresh is off, so onRefresh and onUpdateHeaderTime
 * do nothing. Loading stops once a page comes back short or empty.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.ui.dialog.SettingDialog;
import com.pritatec.launcher.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/***  用户中心，显示历史记录或收藏 */
public class InformationUserCenter extends FrameLayout implements View.OnClickListener, XListViewListener {
	private XListView listView;
	private View headerView;
	/**
	 * R.id.broswer_information_details_history selects history and any other value selects
	 * favorites; the XML constructors use 0, which selects favorites.
	 */
	private final int listType;
	private final int pageSize = 10;
	/**
	 * Number of pages already appended; it sets the OFFSET of the next query.
	 */
	private int pageIndex = 0;
	final List<ArticleItem> items = new ArrayList<ArticleItem>();
	InformationListAdapter adapter;

	/**
	 * @param type
	 *            为 R.id.broswer_information_details_history 时显示历史记录，否则显示收藏
	 */
	public InformationUserCenter(Context context, int type) {
		super(context);
		this.listType = type;
		initView();
	}

	public InformationUserCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.listType = 0;
		initView();
	}

	public InformationUserCenter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.listType = 0;
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.broswer_informationlist_user, null);
		view.findViewById(R.id.informationlist_bcak).setOnClickListener(this);
		listView = (XListView) view.findViewById(R.id.broswer_informationlist_content);
		// A zero-height header used as top spacing; loadData grows it to 10dp while the list is
		// still empty.
		headerView = new View(getContext());
		headerView.setEnabled(false);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerView.setLayoutParams(params);
		// Added as not selectable, so taps on it do nothing.
		listView.addHeaderView(headerView, null, false);
		listView.setListPadding(0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5f), 0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5f));
		adapter = new InformationListAdapter(getContext(), items, listType, this);
		if (listType == R.id.broswer_information_details_history) {
			TextView bar = (TextView) view.findViewById(R.id.informationlist_bar);
			bar.setText(R.string.broswer_informationlist_uesr_history);
			View clearView = view.findViewById(R.id.informationlist_clear);
			clearView.setVisibility(View.VISIBLE);
			clearView.setOnClickListener(this);
		}
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setFooterAutoLoad(true);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setOnScrollListener(new ScrollListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		// Consumes every touch so that touches do not reach the views underneath this panel.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		// Starts loading on every attach; pageIndex keeps counting, so a reattach requests the
		// page after the last one read.
		listView.startLoadMore();
		super.onAttachedToWindow();
	}

	private void loadData() {
		if (items.isEmpty()) {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
			params.height = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10f);
			headerView.requestLayout();
		}
		// With pageSize 10 and pageIndex 2 this gives " LIMIT 10 OFFSET 20". queryItems appends it
		// to the sort order, so the history query sorts by "create_time DESC LIMIT 10 OFFSET 20".
		String offset = " LIMIT " + pageSize + " OFFSET " + pageIndex * pageSize;
		List<ArticleItem> result;
		if (listType == R.id.broswer_information_details_history) {
			result = InformationStore.getInstance().queryItems(InformationContract.historyUri, null, null,
					"create_time DESC", offset);
		} else {
			// Favorites are ordered by row id, newest first.
			result = InformationStore.getInstance().queryItems(InformationContract.favoriteUri, null, null,
					"_id DESC", offset);
		}
		// An empty page disables further loading and, if nothing has been shown yet, adds the
		// empty-state text.
		if (result.isEmpty()) {
			listView.setPullLoadEnable(false);
			showEmptyView();
		} else {
			items.addAll(result);
			// pageIndex advances only when rows arrived, so an empty read keeps the same offset.
			pageIndex++;
			adapter.notifyDataSetChanged();
		}
		// A short page means the end: 7 rows against a page size of 10 are shown and the footer
		// load is turned off.
		if (result.size() < pageSize) {
			listView.setPullLoadEnable(false);
		}
		// Ends the footer animation whatever the result.
		listView.stopLoadMore();
	}

	@Override
	public void onClick(View view) {
		final int vid = view.getId();
		if (vid == R.id.informationlist_bcak) {
			// The back button takes the panel out of its parent.
			ViewParent parent = getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(this);
			}
		} else if (vid == R.id.informationlist_clear) {
			SettingDialog dialog = new SettingDialog(getContext(), new ClearClickListener(this));
			dialog.show();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onUpdateHeaderTime() {
	}

	@Override
	public void onLoadMore() {
		loadData();
	}

	public void showEmptyView() {
		// Adds the message only when no rows are shown, centered over the list.
		if (items.isEmpty()) {
			Resources res = getResources();
			TextView textView = new TextView(getContext());
			if (listType == R.id.broswer_information_details_history) {
				textView.setText(res.getString(R.string.broswer_informationlist_user_no_history));
			} else {
				textView.setText(res.getString(R.string.broswer_informationlist_user_no_favorite));
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setGravity(Gravity.CENTER);
			textView.setCompoundDrawablesWithIntrinsicBounds(null,
					res.getDrawable(R.drawable.wallpaper_loading_bg), null, null);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			addView(textView, params);
		}
	}

}
