/*
 * Shows the signed-in user's uploaded wallpapers as a paged list with a statistics header and a
 * floating upload button. When no one is signed in, a login prompt with register and login buttons
 * is shown instead. A weakly held ThemeListHost supplies the title, hint and button views, loads
 * pages and carries out deletions. Results return through onWallpapersLoaded, which fills
 * wallpapers, advances pageIndex and swaps in an empty view when the first page has nothing. Edit
 * mode lets the user select wallpapers and delete them, while selectedCount tracks the select-all
 * label. The page also observes PluginManager so that any change makes the host reload local
 * content.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.VisitorUserActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.XListView;
import com.pritatec.launcher.common.widget.XListViewListener;
import com.pritatec.launcher.common.widget.XScrollViewListener;
import com.pritatec.launcher.account.LoginManager;
import com.pritatec.launcher.homepage.MyTraceActivity;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.edit.EditablePage;
import com.pritatec.launcher.theme.model.ThemeListResult;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.LoginActivityLauncher;
import com.pritatec.launcher.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocalResourcePage extends BaseThemePage implements View.OnClickListener,
		AdapterView.OnItemClickListener, XScrollViewListener, XListViewListener, EditablePage, Observer {
	
	XListView listView;
	public List<WallpaperInfo> wallpapers = new ArrayList<WallpaperInfo>();
	/**
	 * Weak reference to the host; when it has been collected, loading, deleting and edit callbacks
	 * are skipped.
	 */
	private WeakReference<ThemeListHost> listenerRef;
	private TextView titleView;
	private TextView selectAllView;
	boolean editing;
	WallpaperAdapter wallpaperAdapter;
	/**
	 * Number of items treated as selected in edit mode; it sets the select-all label in
	 * updateSelectedCount.
	 */
	private int selectedCount;
	private int pageIndex;
	/**
	 * This is 2 when the plugin manager reports an extra default theme, otherwise 1. Both
	 * enterEditMode and clearing all selections reset selectedCount to this value.
	 */
	private final int columnCount = PluginManager.getInstance().hasExtraDefaultTheme() ? 2 : 1;
	private RelativeLayout container;
	private FrameLayout.LayoutParams fullLayoutParams;
	private View loginView;
	private View emptyView;
	private View hintView;
	private View uploadView;
	private View traceView;
	/**
	 * Sign-in state, read when the page is built and again in refreshPermission; while false,
	 * listView is never created.
	 */
	private boolean hasPermission;
	/**
	 * Set by resetList so that the next refreshPermission skips one refresh; that call then clears
	 * it.
	 */
	private boolean emptyShown;
	/**
	 * True from deleteSelected until the next page of results arrives; while true,
	 * refreshPermission does not reload.
	 */
	private boolean deletePending;
	private TextView countLikeView;
	private TextView countFavView;
	private TextView countShareView;
	private TextView countDownloadView;

	public LocalResourcePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalResourcePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LocalResourcePage(Context context, WeakReference<ThemeListHost> listenerRef) {
		super(context);
		this.listenerRef = listenerRef;
		initView();
	}
	
	private void addUploadButton(ViewGroup parent) {
		LinearLayout uploadBtn = new LinearLayout(parent.getContext());
		uploadBtn.setOrientation(LinearLayout.VERTICAL);
		uploadBtn.setId(R.id.local_upload_btn);
		uploadBtn.setBackgroundResource(2130837748);
		uploadBtn.setGravity(Gravity.CENTER);
		// A 55dp square fixed to the bottom-right corner, 22dp above the bottom and 7dp from the
		// right edge. It is added after the list, so it is drawn over it.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(55), DisplayUtil.dpToPx(55));
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParam.bottomMargin = DisplayUtil.dpToPx(22);
		layoutParam.rightMargin = DisplayUtil.dpToPx(7);
		parent.addView(uploadBtn, layoutParam);
		
		TextView tvText = new TextView(parent.getContext());
		tvText.setText(getResources().getString(2131165694));
		tvText.setGravity(Gravity.CENTER);
		tvText.setTextColor(parent.getResources().getColor(2131559081));
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(11));
		
		ImageView ivIcon = new ImageView(parent.getContext());
		ivIcon.setImageResource(2130837757);
		// Icon of 21 by 18 dp on top, with the label 3dp below it in the vertical layout.
		uploadBtn.addView(ivIcon, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(21), DisplayUtil.dpToPx(18)));
		
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.topMargin = DisplayUtil.dpToPx(3);
		uploadBtn.addView(tvText, textLayoutParams);
		uploadBtn.setOnClickListener(new UploadClickListener(this));
	}
	
	private void updateSelectedCount(boolean isChecked) {
		if (isChecked) {
			selectedCount++;
		} else {
			selectedCount--;
		}
		// With 5 wallpapers, checking a fifth item raises the count from 4 to 5, which equals the
		// list size and shows the first text; unchecking any item shows the other.
		if (selectedCount == wallpapers.size()) {
			selectAllView.setText(2131166374);
		} else {
			selectAllView.setText(2131166368);
		}
	}
	
	private void showStats(WallpaperListResult result) {
		countLikeView.setText(String.valueOf(result.likeCount));
		countFavView.setText(String.valueOf(result.favCount));
		countShareView.setText(String.valueOf(result.shareCount));
		countDownloadView.setText(String.valueOf(result.downloadCount));
	}
	
	private void initView() {
		fullLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container = new RelativeLayout(getContext());
		addView(container, fullLayoutParams);
		// If the host is already gone, the title, hint, upload and trace views stay null, and
		// updateHintVisibility then does nothing.
		ThemeListHost listener = listenerRef.get();
		if (listener != null) {
			titleView = (TextView) listener.findView(R.id.title);
			hintView = listener.findView(R.id.login_hint);
			uploadView = listener.findView(R.id.btn_upload);
			traceView = listener.findView(R.id.btn_my_trace);
			uploadView.setOnClickListener(this);
			traceView.setOnClickListener(this);
		}
		hasPermission = LoginManager.isLoggedIn();
		if (!hasPermission) {
			// Signed out: only the login prompt is added. The list is built later by
			// refreshPermission once the user has signed in.
			loginView = View.inflate(getContext(), 2130903321, null);
			loginView.findViewById(R.id.btn_register).setOnClickListener(this);
			loginView.findViewById(R.id.btn_login).setOnClickListener(this);
			container.addView(loginView, fullLayoutParams);
		} else {
			initListView();
		}
		// Runs after either branch so that the hint matches whether the login view is present.
		updateHintVisibility();
	}
	
	private void initListView() {
		listView = new XListView(getContext());
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);  
		listView.setSelector(new ColorDrawable(0));  
		listView.setDivider(new ColorDrawable(0));  
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setVerticalScrollBarEnabled(true);
		listView.setPullRefreshEnable(false);
		listView.setPadding(0, 0, 0, DisplayUtil.dpToPx(10));
		// The list fills the container. The adapter, the header and then the upload button follow,
		// so the button sits above the list.
		container.addView(listView, fullLayoutParams);
		listView.setXListViewListener(this);
		initAdapter();
		initHeader();
		addUploadButton(container);
	}
	
	private void showEmptyView() {
		if (emptyView == null) {
			// Inflated only once; while emptyView is set, repeated calls do nothing. Added last,
			// it covers the list, and the hint is hidden.
			emptyView = View.inflate(getContext(), 2130903322, null);
			emptyView.findViewById(R.id.btn_upload_pic).setOnClickListener(this);
			container.addView(emptyView, fullLayoutParams);
			updateHintVisibility();
		}
	}
	
	private void hideEmptyView() {
		if (emptyView != null) {
			container.removeView(emptyView);
			// Cleared so that a later showEmptyView can inflate and add it again.
			emptyView = null;
			updateHintVisibility();
		}
	}
	
	private void initHeader() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(2130903320, null);
		listView.addHeaderView(view);
		countLikeView = (TextView)view.findViewById(R.id.CountLike);
		countFavView = (TextView)view.findViewById(R.id.CountFav);
		countShareView = (TextView)view.findViewById(R.id.CountShare);
		countDownloadView = (TextView)view.findViewById(R.id.CountDownload);
		// A view in the header opens the trace screen through a TraceClickListener that holds this
		// page.
		view.findViewById(2131625026).setOnClickListener(new TraceClickListener(this));
	}
	
	private void initAdapter() {
		// resetList can call this while signed out, when listView is still null. In that case
		// nothing is built.
		if (listView != null) {
			// The adapter wraps the current wallpapers instance, so it must be rebuilt whenever
			// that field is replaced.
			wallpaperAdapter = new WallpaperAdapter(this, wallpapers);
			listView.setAdapter(wallpaperAdapter);
			listView.setOnScrollListener(wallpaperAdapter);
			listView.setPullLoadEnable(true);
		}
	}
	
	@Override
	public void onLoadMore() {
		ThemeListHost listener = listenerRef.get();
		if (listener != null) {
			// The tag must hold an Integer set by the creator, or the cast throws; each request
			// asks the host for 10 items at pageIndex.
			listener.loadPage((Integer) getTag(), pageIndex, 10);
		}
	}

	@Override
	public void bindData(ThemeListResult result) { }

	@Override
	public void exitEditMode(boolean hide) {
		// Does nothing outside edit mode, so deleteSelected can call it unconditionally.
		if (!editing) {
			return;
		}
		ThemeListHost listener = listenerRef.get();
		if (listener != null) {
			listener.onEditFinished(hide);
		}
		editing = false;
		wallpaperAdapter.notifyDataSetChanged();
	}

	@Override
	public void deleteSelected() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// The iterator's remove is used so that items can leave the list during the loop. Entries
		// with id -1 are always kept: with ids -1 (selected), 7 (selected) and 9 (not selected),
		// only 7 is removed and sent for deletion.
		Iterator<WallpaperInfo> iterator = this.wallpapers.iterator();
		while (iterator.hasNext()) {
			WallpaperInfo info = iterator.next();
			if (info.id == -1) {
				continue;
			}
			if (info.isSelected) {
				iterator.remove();
				ids.add(info.id);
			}
		}
		exitEditMode(true);
		// Blocks reloads from refreshPermission until the server's next answer arrives.
		deletePending = true;
		ThemeListHost listener = listenerRef.get();
		if (listener != null) {
			listener.deleteWallpapers(ids);
		}
	}

	public void onWallpapersLoaded(WallpaperListResult result) {
		// Signed-out pages have no listView, so results are ignored.
		if (!hasPermission) {
			return;
		}
		listView.stopLoadMore();
		deletePending = false;
		List<WallpaperInfo> wallpaperList = result.wallpapers;
		if (wallpaperList == null || wallpaperList.isEmpty()) {
			// Empty answers take three paths: an error shows a toast; an empty first page shows
			// the empty view; an empty later page ends paging.
			if (result.error) {
				ToastUtil.showToastRes(getContext(), result.errorType).show();
			} else if (pageIndex == 0) {
				showEmptyView();
			} else {
				listView.setPullLoadEnable(false);
			}
			return;
		}
		if (pageIndex == 0) {
			// Only the first page updates the statistics header and removes any empty view.
			showStats(result);
			hideEmptyView();
		}
		this.wallpapers.addAll(wallpaperList);
		pageIndex++;
		wallpaperAdapter.notifyDataSetChanged();
		// Items that came with an error are kept, but loading stops after them.
		if (result.error) {
			listView.setPullLoadEnable(false);
		}
	}
	
	public void onLoadFailed(WallpaperListResult result) {
		// An error shows a fixed message; otherwise the list is rebuilt from page 0.
		if (result.error) {
			ToastUtil.makeText(2131166263).show();
		} else {
			resetList();
		}
	}
	
	@Override
	public void onUpdateHeaderTime() { }

	@Override
	public void refresh() { 
		if (hasPermission) {
			// Only an empty list starts loading; the observer is registered only while signed in.
			if (this.wallpapers.isEmpty()) {
				listView.startLoadMore();
			}
			PluginManager.getInstance().addObserver(this);
		}
	}
	
	public void updateHintVisibility() {
		if (hintView != null) {
			// The hint is visible only when neither the login prompt nor the empty view is
			// covering the page.
			if (loginView == null && emptyView == null) {
				hintView.setVisibility(VISIBLE);
			} else {
				hintView.setVisibility(GONE);
			}
		}
	}	
	
	public void refreshPermission() {
		hasPermission = LoginManager.isLoggedIn();
		// The user has signed in since the page was built: the login prompt is replaced by the
		// list, and loading starts.
		if (hasPermission && loginView != null) {
			container.removeView(loginView);
			loginView = null;
			initListView();
			refresh();
			updateHintVisibility();
		} else if (pageIndex == 0 && !deletePending && emptyView != null) {
			if (!emptyShown) {
				refresh();	
			}
			emptyShown = false;
		}
	}

	@Override
	public void onRefresh() { }
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
			case R.id.btn_register:
				LoginActivityLauncher.startRegister(getContext());
				break;
			
			case R.id.btn_login:
				LoginActivityLauncher.startLogin(getContext());
				break;
			
			case R.id.btn_upload_pic:
				LoginActivityLauncher.openUpload(getContext());
				break;
			
			case R.id.btn_my_trace:
				// The trace and upload buttons come from the host and log an analytics event
				// before opening their screens; the two buttons inside the page open their screens
				// without logging.
				EventTracker.logEventRes(getContext(), 2131165582);
				Intent intent = new Intent(getContext(), MyTraceActivity.class);
				getContext().startActivity(intent);
				break;
			
			case R.id.btn_upload:
				EventTracker.logEventRes(getContext(), 2131165581);
				LoginActivityLauncher.openUpload(getContext());
				break;
				
			default:
				break;
		}
	}
	
	public void openVisitor() {
		// Opens the visitor screen for the user held by AppConfig and logs an analytics event.
		VisitorUserActivity.start(getContext(), AppConfig.getCurrentUser());
		EventTracker.logEventRes(getContext(), 2131165571);
	}

	@Override
	public void toggleSelectAll() {
		if (selectedCount == this.wallpapers.size()) {
			for (WallpaperInfo info : this.wallpapers) {
				 info.isSelected = false; 
			}
			// After clearing, the count resets to columnCount rather than 0, the same baseline
			// enterEditMode uses.
			selectedCount = columnCount;
			selectAllView.setText(2131166368);
		} else {
			// Selects every entry, including those with id -1, which deleteSelected will still
			// keep.
			for (WallpaperInfo info : this.wallpapers) {
				 info.isSelected = true; 
			}
			selectedCount = this.wallpapers.size();
			selectAllView.setText(2131166374);
		}
		wallpaperAdapter.notifyDataSetChanged();
	}

	public void resetList() {
		// Marks the page so that the next refreshPermission does not start a second load while
		// this one is running.
		emptyShown = true;
		pageIndex = 0;
		// A new list instance replaces the old one, so initAdapter must rebuild the adapter over
		// it, and let it load more again, before loading.
		wallpapers = new ArrayList<WallpaperInfo>();
		initAdapter();
		onLoadMore();
	}
	
	@Override
	public boolean enterEditMode() {
		// Returns true only when this call switches into edit mode. Every item is first cleared so
		// that no earlier selection survives.
		if (!editing) {
			for (WallpaperInfo info : this.wallpapers) {
				 info.isSelected = false; 
			}
			selectedCount = columnCount;
			editing = true;
			wallpaperAdapter.notifyDataSetChanged();
			ThemeListHost listener = listenerRef.get();
			if (listener != null) {
				listener.onEditStarted();
				if (selectAllView == null) {
					// The select-all label is the first child of the host's action group. It is
					// looked up once and then reused.
					ViewGroup group = (ViewGroup) listener.findView(R.id.action_group);
					selectAllView = (TextView) group.getChildAt(0);
				}
				selectAllView.setText(2131166368);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is checked against the adapter before it is used as an index into
		// wallpapers.
		if (!wallpaperAdapter.isValidPosition(position)) {
			return;
		}
		if (editing) {
			WallpaperInfo info = this.wallpapers.get(position);
			info.isSelected = !info.isSelected;
			updateSelectedCount(info.isSelected);
			// Only the tapped row is redrawn, not the whole list.
			wallpaperAdapter.updateItemView(info, view);
		} else {
			// Outside edit mode, the wallpaper is read from the row view's data_holder tag, not
			// from the list.
			WallpaperInfo lockScreenInfo = (WallpaperInfo) view.getTag(R.id.data_holder);
			ThemeListHost listener = listenerRef.get();
			if (listener != null) {
				listener.openWallpaper(lockScreenInfo);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers only while signed in; detaching always unregisters, so a detached page gets no
		// updates.
		if (hasPermission) {
			PluginManager.getInstance().addObserver(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		PluginManager.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any PluginManager notification makes the host reload local content; the data argument is
		// ignored.
		ThemeListHost loader = listenerRef.get();
		if (loader != null) {
			loader.reloadLocal();
		}
	}
}
