/*
 * Shows a header and a grid of recently used app icons, and keeps that list in the "RecentUseApps"
 * SharedPreferences file as JSON objects joined by "@". The constructor builds the header and the
 * icon cells, loads the saved items, adds up to two default apps on first run, binds the cells
 * through setEditMode and registers a receiver for the three recent-use actions. launchItem and
 * startItem either bring an app's existing task to the front or start the app, then broadcast
 * actionRecentUse with the item's index and intent URI. Edit mode is toggled from the header
 * button, outside touches or cancelEdit, and each toggle rebuilds every cell.
 */
package com.pritatec.launcher.widget.recentUse;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.longpress.LongPressHelper;
import com.pritatec.launcher.ui.switcher.FloatActionListener;
import com.pritatec.launcher.ui.switcher.model.RecentItem;
import com.pritatec.launcher.ui.switcher.task.RecentTaskUtil;
import com.pritatec.launcher.ui.view.RecentIconDrawable;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.IconSizeUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentPageView extends ViewGroup implements View.OnClickListener,RecentEventListener {

	/**
	 * Length in milliseconds of the quick-switch window measured from the application's launch
	 * time; see isWithinLaunchWindow.
	 */
	static int recentWindowMillis = 5000;
	private int columns = 4;
	private int rows = 2;
	/**
	 * Header height in dp; converted with dp() both when laying out the header and when placing
	 * the first cell row.
	 */
	private int headHeight = 60;
	/**
	 * Field initializers run in order, so columns and rows are already set and this is 4 * 2 = 8
	 * cells.
	 */
	int maxItems = columns * rows;
	/**
	 * Ordered item list; each item's index is reset to its position here whenever setEditMode
	 * runs.
	 */
	List<RecentItem> items = new ArrayList<RecentItem>();
	private ActivityManager activityManager;
	FloatActionListener floatAction;
	LongPressHelper longPressHelper;
	TextView actionButton;
	boolean editMode = false;

	/**
	 * Broadcast actions handled by the receiver registered in init and onAttachedToWindow.
	 */
	public static String actionRecentUse = "mili.action.recent_use_app";
	public static String actionRecentUseDelete = "mili.action.recent_use_app_delete";
	public static String actionRecentUseHide = "mili.action.recent_use_hide_app";


	public RecentPageView(Context context) {
		this(context, null);
	}

	public RecentPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecentPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Converts a dp value to pixels, even though the parameter is named px.
	 */
	private int dp(int px) {
		return AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, px);
	}

	/**
	 * Builds the launch intent from the package of the given intent's component rather than from
	 * the component itself, so the app's own launcher entry is started; returns null when the
	 * package has no launch intent.
	 */
	public static  Intent createLaunchIntent(Context context, Intent intent) {

		String packageName = intent.getComponent().getPackageName();

		PackageManager packageManager = context.getPackageManager();
		Intent newIntent = packageManager.getLaunchIntentForPackage(packageName);

		if (newIntent != null) {
			newIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return newIntent;
	}

	/**
	 * Receives the three recent-use actions with a reference to this view.
	 */
	private BroadcastReceiver receiver = new RecentReceiver(this);

	private RecentItemComparator comparator = new RecentItemComparator();

	/**
	 * 读取图标
	 * @param intent
	 * @return
	 */
	private Drawable loadIcon(Intent intent) {
		// Wraps the bitmap supplied by the application's model callbacks in a BitmapDrawable tied
		// to this view's resources.
		return new BitmapDrawable(getContext().getResources(), LauncherApplication.getInstance().getModelCallbacks().getIcon(intent));
	}

	/**
	 * 根据包名查找
	 * @param packageName
	 * @return
	 */
	private RecentItem findByPackage(String packageName) {
		// Linear scan that returns the first item whose component package matches, or null if none
		// does.
		for (RecentItem item : items) {
			Intent i = item.intent;
			if (packageName.equals(i.getComponent().getPackageName())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 插入到排序后首项所在的位置，并移除该首项的应用
	 * @param item
	 */
	private void insertItem(RecentItem item) {
		// Requires items to hold at least maxItems entries, or subList throws; the sort runs on a
		// copy so the list order is not changed.
		List<RecentItem> copy = RecentItem.copyList(items.subList(0, maxItems));
		Collections.sort(copy, comparator);
		RecentItem first = copy.get(0);
		// Removes every entry of the first-sorted item's package, and then the new item takes that
		// item's stored index.
		removeSamePackage(first);
		items.add(first.index, item);
	}

	/**
	 * 将应用信息保存到shareprefer
	 * @param items
	 * @throws JSONException 
	 */
	private void saveItems(List<RecentItem> items) throws JSONException {

		StringBuilder sb = new StringBuilder();

		// At most maxItems entries are written, so with 10 items only the first 8 are stored.
		int count = items.size() < maxItems ? items.size() : maxItems;

		for (int i = 0; i < count; i++) {

			RecentItem item = items.get(i);

			JSONObject object = new JSONObject();

			// The intent is stored as its URI string; loadItems rebuilds it with Intent.parseUri.
			object.put("intent", String.valueOf(item.intent.toURI()));
			object.put("openTime", item.openTime);
			object.put("index", item.index);
			object.put("title", item.title);

			sb.append(object.toString());

			if(i != items.size() - 1) {
				sb.append("@");
			}
		}

		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE);
		// commit writes synchronously, so a loadItems call right after this reads the new value.
		sp.edit().putString("RecentUseApps", sb.toString()).commit();
	}

	public void setLongPressHelper(LongPressHelper longPressHelper) {
		this.longPressHelper = longPressHelper;
	}

	@SuppressLint("NewApi")
	private int findTaskId(Intent intent) {

		int oldId = 0;

		// Looks at up to 15 recent tasks, ignoring those that are unavailable.
		List<RecentTaskInfo> recentTasks = activityManager.getRecentTasks(15,
				ActivityManager.RECENT_IGNORE_UNAVAILABLE);

		int recentCount = recentTasks.size();
		for (int i = 0; i < recentCount; i++) {
			RecentTaskInfo info = recentTasks.get(i);

			// An id of -1 marks a task that is not running, and it has no id that can be brought
			// forward.
			if (info.id == -1) {
				continue;
			}

			Intent taskIntent = new Intent(info.baseIntent);

			// Uses the task's original activity when one is set, so the match is made on the
			// package that started the task.
			if (info.origActivity != null) {
				taskIntent.setComponent(info.origActivity);
			}
			if (taskIntent.getComponent().getPackageName().equals(intent.getComponent().getPackageName())) {
				oldId = info.id;
				break;
			}
		}

		// 0 means no task matched; callers test for 0 to decide between moving a task to the front
		// and starting the app.
		return oldId;

	}

	/**
	 * Removes every entry with this item's package, including the item itself if it is in the
	 * list.
	 */
	private void removeSamePackage(RecentItem recentItem) {
		String packageName = recentItem.intent.getComponent().getPackageName();
		Iterator<RecentItem> iterator = items.iterator();

		while (iterator.hasNext()) {
			if (packageName.equals(iterator.next().intent.getComponent().getPackageName())) {
				iterator.remove();
			}
		}

	}

	private void saveFirstFlag(boolean first) {
		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE);
		sp.edit().putBoolean("First", first).commit();
	}

	/**
	 * Called with child indices, where cells start at 1 because the header is child 0; with 4
	 * columns, children 4 and 8 close a row.
	 */
	private boolean isRowStart(int i) {
		return i%  columns == 0;
	}


	private View getCell(int i) {
		// Offset by one because child 0 is the header; for i at or beyond the cell count this
		// returns null.
		return this.getChildAt(i + 1);
	}

	private void updateOpenTime(RecentItem item) {
		String packageName = item.intent.getComponent().getPackageName();
		// Copies the open time to every entry of the same package, since duplicates of a package
		// can exist.
		for (RecentItem rItem : items) {
			if (packageName.equals(rItem.intent.getComponent().getPackageName())) {
				rItem.openTime = item.openTime;
			}
		}
	}

	final void launchItem(RecentItem item) {

		if (item != null && item.intent != null) {

			Intent intent = item.intent;
			// Looked up on every launch so a task that was closed meanwhile is not moved.
			int taskId = findTaskId(intent);


			// 如果不是窗口快速切换期间
			//   如果有已运行的，就切换到那个
			//   如果没有，就重新启动
			// 如果是窗口快速切换期间
			//   启动
			if (taskId != 0 && ! isWithinLaunchWindow()) {
				// MOVE_TASK_WITH_HOME brings the home task back along with the app's task.
				activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
			} else {
				intent = createLaunchIntent(getContext(), intent);
				if(intent != null) {
					try {
						// Start failures are ignored here, whereas startItem removes the item when
						// it cannot start.
						getContext().startActivity(intent);
					} catch (Exception e) {

					}		
				}
			}


			if(item.intent != null) {
				// Sent after either path so the receiver can record the use with the item's list
				// position and intent URI.
				Intent i = new Intent(RecentPageView.actionRecentUse);
				i.putExtra("index", item.index);               //记录到集合中的
				i.putExtra("intent", String.valueOf(item.intent.toURI()));
				getContext().sendBroadcast(i);
			}

		}
	}

	private void init() {

		// The order matters: the header must be child 0 and the cells children 1 to maxItems,
		// because getCell and onLayout rely on that layout.
		activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//head
		View head = getHead();
		addView(head, params);

		for(int i = 0 ; i < maxItems ; i ++) {
			ImageView view = new ImageView(getContext());
			view.setPadding(dp(5), 0, dp(5), 0);
			addView(view);
		}

		//第一次使用最近使用程序时添加默认应用
		loadItems();
		
		try {
			if(isFirstRun() && (items == null || items.size() == 0)) {
				addDefaultApps();

				saveItems(items);
				// Clearing the flag after saving means defaults are added only once, even if the
				// user later removes every item.
				saveFirstFlag(false);
			}
			// Binds the loaded items to their cells; a JSONException from saving or a failure
			// while binding is printed and construction goes on.
			setEditMode(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(actionRecentUseDelete);
		intentFilter.addAction(actionRecentUseHide);
		intentFilter.addAction(actionRecentUse);
		getContext().registerReceiver(receiver, intentFilter);


	}

	final void enterEditMode() {



		// The button's label also acts as the mode state; onClick compares it with the "edit"
		// string to pick the next mode.
		if(actionButton != null)
			actionButton.setText(R.string.recent_use_edit_back);
		setEditMode(true);
	}

	private View getHead() {
		RelativeLayout relativeLayout = new RelativeLayout(getContext());
		//---------------------------------------
		TextView textView = new TextView(getContext());

		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tp.addRule(RelativeLayout.CENTER_VERTICAL);

		textView.setText(getContext().getString(R.string.recent_use_head));
		textView.setTextColor(getContext().getResources().getColor(R.color.white));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		textView.setLayoutParams(tp);

		//---------------------------------------
		actionButton = new TextView(getContext());

		// The button is 45 x 25 dp, aligned right with a 10 dp right margin.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(dp(45), dp(25));
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		lp1.setMargins(0, 0, dp(10), 0);

		actionButton.setGravity(Gravity.CENTER);
		actionButton.setText(getContext().getString(R.string.recent_use_edit_go));
		actionButton.setTextColor(getContext().getResources().getColor(R.color.white));
		actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		actionButton.setBackgroundResource(R.drawable.recent_use_edit_button_selector);
		actionButton.setLayoutParams(lp1);

		actionButton.setOnClickListener(this);
		// A fixed id is needed so the separator line can be placed BELOW the button.
		actionButton.setId(2015);

		//---------------------------------------

		TextView line = new TextView(getContext());

		// A 1 dp separator with a 20 dp top margin under the button.
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(1));
		lp2.setMargins(0, dp(20), 0, 0);
		lp2.addRule(RelativeLayout.BELOW, actionButton.getId());

		line.setBackgroundResource(R.drawable.darker_gray);
		line.setLayoutParams(lp2);

		//---------------------------------------
		relativeLayout.addView(textView);
		relativeLayout.addView(actionButton);
		relativeLayout.addView(line);
		//---------------------------------------
		return relativeLayout;
	}


	private boolean isFirstRun() {
		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE);
		return sp.getBoolean("First", true);
	}
	
	/**
	 * 从qq,微信,新浪微博,酷狗音乐,UC浏览器中默认添加已安装的前两个
	 */
	private void addDefaultApps() {

		// Counts added defaults and also serves as each default's index and time offset.
		int index = 0;

		String [] defaultPkgs = {"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo","com.kugou.android","com.UCMobile"};

		PackageManager pm = getContext().getPackageManager();

		for(String app : defaultPkgs) {
			
			Intent intent = pm.getLaunchIntentForPackage(app);
			// Packages are checked in array order, and only the first two installed ones are
			// added.
			if(intent != null &&  items.size() < 2) {// 默认两个
				RecentItem item = new RecentItem();
				item.index = index;                                  //在集合中记录的
				// Each later default gets a time 1000 ms older: the first found gets now and the
				// second now - 1000.
				item.openTime = System.currentTimeMillis() - (index * 1000);
				item.intent = intent;
				item.icon = loadIcon(intent);
				index ++;
				items.add(item);
			}
		}

	}


	/**
	 * 是否处于快速切换期间
	 * @return true: 距启动时间未超过recentWindowMillis
	 */
	private static boolean isWithinLaunchWindow() {
		// Example: if the application launched 3000 ms ago, 3000 < 5000 gives true and launchItem
		// starts the app instead of moving its task.
		return (System.currentTimeMillis() - LauncherApplication.getInstance().getLaunchTime()) < recentWindowMillis;
	}
	
	// ui event listener
	@Override
	public void exitEditMode() {
		if(actionButton != null)
			actionButton.setText(R.string.recent_use_edit_go);
		setEditMode(false);
	}

	public void startItem(Context context, RecentItem item) {

		if (item != null && item.intent != null) {

			Intent intent = item.intent;
			int taskId = findTaskId(intent);

			try {
				if (taskId != 0) {
					// Unlike launchItem, there is no quick-switch window check and flags 0 are
					// used, so the home task is not brought along.
					activityManager.moveTaskToFront(taskId, 0);
				} else {
					// Starts the stored intent directly rather than a fresh launch intent from
					// createLaunchIntent.
					getContext().startActivity(intent);
				}


				if(item.intent != null) {
					Intent i = new Intent(RecentPageView.actionRecentUse);
					i.putExtra("index", item.index);               //记录到集合中的
					i.putExtra("intent", String.valueOf(item.intent.toURI()));
					getContext().sendBroadcast(i);
				}

			} catch (Exception e) {   //启动失败则移除该项
				// Any failure to start or broadcast removes the item and saves the list, with
				// fromEditMode false.
				removeItem(item, false);
			}
		}

	}




	@Override
	public void onOutsideTouch(MotionEvent event) {
		if (editMode) {
			// Only a touch outside this view's bounds ends edit mode; touches inside are left to
			// the cells.
			boolean cancel = !AppUtils.isTouchInside(this, event);
			if (cancel) {
				exitEditMode();
			}
		}
	}

	public void removeItem(final RecentItem item, final boolean fromEditMode) {

		if(items.size() > maxItems) {
			// subList returns a view over the list, so items keeps its first 8 entries and drops
			// the rest.
			items = items.subList(0, maxItems);
		}
		removeSamePackage(item);

		try {
			saveItems(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(RecentPageView.actionRecentUse);
		// The broadcast carries only isEdit, without index or intent, unlike the launch
		// broadcasts.
		intent.putExtra("isEdit", fromEditMode);
		getContext().sendBroadcast(intent);
		
		EventTracker.logEventRes(getContext(), R.string.stats__stats__float_remove_by_icon_event_id);
	}

	@SuppressLint("NewApi")
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;

		// 移除原来的事件
		try {
			for (int i = 0; i < getChildCount(); i++) {
				ImageView imageView = (ImageView) getCell(i);
				AppUtils.recycleImage(imageView);
				imageView.setOnClickListener(null);
				imageView.setImageDrawable(null);
				imageView.setOnLongClickListener(null);
			}
		} catch (Exception e) {

		}

		//过滤已经 卸载的应用
		for (Iterator<RecentItem> iterator = items.iterator(); iterator.hasNext();) {
			RecentItem recentItem = iterator.next();

			Intent intent = recentItem.intent;

			// Keeps an item only if it has an intent and its package is still installed; every
			// other item is removed from the list.
			if(intent != null && AppUtils.isPackageInstalled(getContext(), intent.getComponent().getPackageName())) {
				continue;
			} else {
				iterator.remove();
			}
		}

		//配置item
		for (int i = 0; i < items.size(); i++) {

			RecentItem item = items.get(i);

			ImageView cell = (ImageView) getCell(i);

			//位置标记
			item.index = i;

			// Items past the last cell get no cell (getCell returns null), but their index is
			// still set.
			if (cell != null) {

				int size = (int) this.getContext().getResources().getDimension(R.dimen.recent_use_icon_size);

				item.icon.setLevel(IconSizeUtil.DEFAULT_LEVEL);
				Drawable drawable = IconSizeUtil.resize(item.icon, getContext(), size, size);
				// The editMode flag is passed into the drawable so the icon is drawn differently
				// while editing.
				Drawable actual = new RecentIconDrawable(getContext(), drawable, editMode, (int) this.getContext().getResources().getDimension(R.dimen.point_size));
				cell.setImageDrawable(actual);

				cell.setTag(item);

				cell.setOnClickListener(new EditClickListener(this, item));
				// 长按事件处理
				cell.setOnLongClickListener(new EditLongClickListener(this));
			}

		}

	}

	@Override
	public void cancelEdit() {
		// Rebuilds the cells in normal mode but leaves the header button's label as it is.
		setEditMode(false);
	}
	/**
	 * 加载集合数据
	 * @return
	 */
	public List<RecentItem> loadItems() {
		if (items != null) {
			items.clear();
		}

		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE);

		// An empty value means nothing has been saved yet, and an empty list is returned.
		String recentUseJson = sp.getString("RecentUseApps", "");

		if(recentUseJson != null && !TextUtils.isEmpty(recentUseJson)) {

			// The split uses lookbehind and lookahead, so "@" breaks entries only where it sits
			// between "}" and "{".
			String [] recentUse = recentUseJson.split("(?<=\\})@(?=\\{)");

			for(int i = 0 ;i < recentUse.length ; i ++) {

				RecentItem item = new RecentItem();

				try {
					JSONObject object = new JSONObject(recentUse[i]);

					if(object.has("intent")) {
						item.intent = Intent.parseUri(object.getString("intent"), 0);
					}

					item.icon = loadIcon(item.intent);

					if(object.has("openTime")) {
						item.openTime = object.getLong("openTime");
					}

					if(object.has("index")) {
						item.index = object.getInt("index");
					}

					if(object.has("title")) {
						item.title = object.getString("title");
					}

				} catch (Exception e) {
				}
				// Entries without an icon are left out, so a failed parse does not add a blank
				// cell.
				if(item.icon == null) {
					continue;
				}
				items.add(item);
			}
		}
		return items;    
	}

	public void unregisterRecentReceiver() {
		if(receiver != null) {
			try {
				// Unregistering a receiver that is not registered throws, and that exception is
				// ignored here.
				getContext().unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}

	public void switchToPrevious(){
		List<RecentItem> recentItems = RecentTaskUtil.loadRecent(this.getContext());
		if(recentItems.size() > 1){
			List<RecentItem> info = RecentItem.copyList(recentItems);
			// Sorted with the same comparator as the grid and then reversed; the entry at position
			// 1 is the one started.
			Collections.sort(info, comparator);
			Collections.reverse(info);
			this.startItem(getContext(), info.get(1));
		}else if(recentItems.size() == 1 && RecentTaskUtil.isTaskRunning(getContext(), activityManager)){
			this.startItem(getContext(), recentItems.get(0));
		}else{
			ToastUtil.showToastRes(getContext(), R.string.recent_no_recently_used_task).show(); 
		}
	}

	@Override
	protected void onAttachedToWindow() {// 窗口附加
		super.onAttachedToWindow();

		// 先注销已注册的接收器，避免重复注册
		this.unregisterRecentReceiver();  

		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(actionRecentUseDelete);
			intentFilter.addAction(actionRecentUseHide);
			intentFilter.addAction(actionRecentUse);
			getContext().registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) 
	{  
		if(this.getContext() instanceof Launcher){
			Launcher launcher = (Launcher) this.getContext();
			// While the launcher's workspace is open, a click only closes the panel and goes no
			// further.
			if(launcher != null && launcher.getWorkspace() != null && launcher.getWorkspace().isOpen()){
				launcher.closePanel(true);
				return;
			}
		}

		if(v == actionButton) {
			String ebt = actionButton.getText().toString();

			String edit = getContext().getString(R.string.recent_use_edit_go); 

			if(edit.equals(ebt)) {

				//事件统计，点击“编辑”触发
				enterEditMode();   //  编辑模式：状态为编辑/退出编辑
				EventTracker.logEventRes(getContext(), R.string.stats__stats__float_edit_recent_use_app_event_id);
			}else{
				this.exitEditMode();
			}
		}

	}


	@Override
	protected void onDetachedFromWindow() {// 窗口移除
		super.onDetachedFromWindow();

		// The receiver stays registered across a detach when a float action listener is set.
		if(floatAction == null) {
			this.unregisterRecentReceiver();
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = this.getChildCount();

		int currentX = 0;
		int currentY = dp(headHeight);

		for (int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if(i == 0) { //head
				// The header gets the full width and headHeight dp; cells start just below it.
				child.layout(0, 0, r - l, dp(headHeight));
				continue;
			} 

			int cellWidth = (r -l)/columns;
			// Each cell is a quarter of the width and 32% of the view's height: at 1080 x 600 px a
			// cell is 270 x 192 px.
			int cellHeight = (int) ((b-t ) * 0.32);
			int left = currentX;
			int top = currentY;
			int right = currentX + cellWidth;
			int bottom = currentY + cellHeight;

			child.layout(left, top, right, bottom);

			currentX += cellWidth;

			// Wraps to a new row after children 4 and 8, giving two rows of four.
			if (isRowStart(i)) {
				currentX = 0;
				currentY += cellHeight;
			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);


		measureChildren(widthMeasureSpec, heightMeasureSpec);


		// Takes the spec sizes directly, whatever the spec mode, so this view fills the size its
		// parent offers.
		this.setMeasuredDimension(measuredWidth, measuredHeight);

	}



	public void setFloatAction(FloatActionListener floatAction) {
		this.floatAction = floatAction;
	}

}
