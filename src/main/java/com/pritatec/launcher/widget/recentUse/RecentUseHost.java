/*
 * A two-page scrolling widget that shows up to eight recently used apps as icons, four on each
 * page. The pages are inflated up front, then measured and added once by syncPages, and initIcons
 * binds the eight icon slots and registers the broadcast receiver. The app list lives in the
 * shared recentApps field and is persisted to the "RecentUseApps" preferences file as JSON intent
 * URIs joined by "@". On the very first run with nothing saved, the list is seeded from the
 * system's recent tasks. updateIcons redraws every slot from recentApps, and removeRecentApp
 * edits, saves and broadcasts the list.
 */
package com.pritatec.launcher.widget.recentUse;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.service.LauncherRemoteService;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.switcher.RecentAppInfo;
import com.pritatec.launcher.ui.view.RecentIconDrawable;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.IconUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentUseHost extends PagedView implements View.OnClickListener,PageSwitchListener,
		RecentUseCallback {
	
	/**
	 * Action registered for recentAppsReceiver in initIcons and onAttachedToWindow, and broadcast
	 * by removeRecentApp after each save.
	 */
	public  static String recentUseAction = "mili.action.recent_use_app";


	/**
	 * Slots 0–3 live on the left page and 4–7 on the right; updateIcons puts list item i into
	 * iconView i.
	 */
	private RecentImageView iconView0, iconView1, iconView2, iconView3,
			iconView4, iconView5, iconView6, iconView7;

	/**
	 * Inflated with no parent; they become children only when syncPages adds them.
	 */
	private View leftPage;
	private View rightPage;
	
	/**
	 * Shared list read by updateIcons and rebuilt in place by loadRecentApps and
	 * loadSystemRecentTasks; its order is slot order.
	 */
	List<RecentAppInfo> recentApps = new ArrayList<RecentAppInfo>();
	
	/*
	 * 最多显示的应用
	 */
	private int maxRecentApps = 8;

	public RecentUseHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public RecentUseHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		leftPage = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_recentuse_host_left, null);
		rightPage = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_recentuse_host_right, null);
		

		// Each page's arrow goes through onClick to scroll to the other page.
		leftPage.findViewById(R.id.menu_arraw_right).setOnClickListener(this);
		rightPage.findViewById(R.id.menu_arraw_left).setOnClickListener(this);
	}
	

	@Override
	public int getDefaultPage() {
		return 0;
	}

	@Override
	public void syncPages() {
		// The parent check makes this body run once: after the pages are added, later calls do
		// nothing, so icons and the receiver are set up only one time here.
		if (leftPage!=null&&leftPage.getParent() == null) {
			// Pages are measured before being added, using the size onMeasure has already set on
			// this view.
			measurePage(leftPage);
			measurePage(rightPage);
			addView(leftPage);
			addView(rightPage);
			
			initIcons();
		}
	}

	@Override
	public void onPageSettled(int pageIndex, boolean notifyLayout) {

	}

	private void measurePage(View page) {
		// The AT_MOST specs cap a page at this view's size, while the minimum width makes it fill
		// that width, e.g. a 720px-wide host yields 720px-wide pages.
		page.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);

		// Pages are measured to at most the size of this view
		final int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.AT_MOST);
		final int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.AT_MOST);
		page.setMinimumWidth(getMeasuredWidth());
		page.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Set before the pages are made so measurePage sees this view's real size instead of zero.
		setMeasuredDimension(width, height);

		// Only the first measure flags the data as ready and calls the PagedView onDataReady hook;
		// later measures skip this.
		if (!isDataReady()) {
			setDataIsReady();
			onDataReady();
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_arraw_right:
			scrollRight();
			break;
		case R.id.menu_arraw_left:
			scrollLeft();
			break;
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pages kept from an earlier attach are not added again by syncPages, so register here.
		if (leftPage != null && leftPage.getParent() != null) {
			getContext().registerReceiver(recentAppsReceiver, new IntentFilter(recentUseAction));
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering a receiver that was never registered, e.g. when the view detaches before
		// the pages were added, throws IllegalArgumentException, which is swallowed here.
		try {
			getContext().unregisterReceiver(recentAppsReceiver);
		} catch (Exception e) {
		}
	}
	
	private void initIcons(){
		System.out.println("initIcons");
		// Slots must be found before updateIcons runs, since it writes to all eight fields.
		iconView0 = (RecentImageView) leftPage.findViewById(R.id.recentuse_host_click_img0);
		iconView1 = (RecentImageView) leftPage.findViewById(R.id.recentuse_host_click_img1);
		iconView2 = (RecentImageView) leftPage.findViewById(R.id.recentuse_host_click_img2);
		iconView3 = (RecentImageView) leftPage.findViewById(R.id.recentuse_host_click_img3);

		iconView4 = (RecentImageView) rightPage.findViewById(R.id.recentuse_host_click_img4);
		iconView5 = (RecentImageView) rightPage.findViewById(R.id.recentuse_host_click_img5);
		iconView6 = (RecentImageView) rightPage.findViewById(R.id.recentuse_host_click_img6);
		iconView7 = (RecentImageView) rightPage.findViewById(R.id.recentuse_host_click_img7);
		
		getContext().registerReceiver(recentAppsReceiver,new IntentFilter(recentUseAction));
		loadRecentApps();		
		try {
			// Seeding needs both the first-run flag and an empty saved list; clearing the flag
			// afterwards keeps a list the user later empties from being refilled. An exception
			// here also skips updateIcons.
			if(isFirstRun()&&(recentApps==null||recentApps.size()==0)){
				reloadRecentTasks();
				saveRecentApps(recentApps);
				setFirstRun(false);
			}
			
			updateIcons(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private boolean isFirstRun(){
		// The flag defaults to true until setFirstRun writes false, and shares the preferences
		// file with the saved list.
		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", 0);
		return sp.getBoolean("First", true);
	}
	
	private void setFirstRun(boolean first){
		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", 0);
		sp.edit().putBoolean("First", first).commit();
	}
	
	
	private void saveRecentApps(List<RecentAppInfo> recentApps) throws JSONException{
		// Each app is stored as a JSON object, entries separated by "@"
		StringBuilder sb =new StringBuilder();
		// len caps the output at maxRecentApps, e.g. five apps are all written but twelve give
		// only the first eight. Only the intent URI is kept, and icons are rebuilt on load.
		int len = recentApps.size()<maxRecentApps?recentApps.size():maxRecentApps;
		for (int i = 0; i < len; i++) {
			RecentAppInfo recentApp = recentApps.get(i);
			JSONObject jo = new JSONObject();
			jo.put("intent", String.valueOf(recentApp.intent.toURI()));
			sb.append(jo.toString());
			if (i!=recentApps.size()-1) {
				sb.append("@");
			}
		}
		// commit writes synchronously, so a following loadRecentApps reads the new string.
		getContext().getSharedPreferences("RecentUseApps", 0).edit().putString("RecentUseApps", sb.toString()).commit();
	}
	
	/**
	 * Clears and refills recentApps in place and returns that same list object.
	 */
	final List<RecentAppInfo> loadRecentApps(){
		if (recentApps !=null) {
			recentApps.clear();
		}
		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", 0);
		String appListStr = sp.getString("RecentUseApps", "");
		
		if (appListStr==null||TextUtils.isEmpty(appListStr)) {
			return recentApps;
		}
		// Splits only on an "@" lying between "}" and "{", so an "@" inside a URI stays in its
		// entry, e.g. {a}@{b} yields two strings.
		String[] appJsons = appListStr.split("(?<=\\})@(?=\\{)");
		for (int i = 0; i < appJsons.length; i++) {
			RecentAppInfo appinfo = new RecentAppInfo();
			try {
				JSONObject jo = new JSONObject(appJsons[i]);
				if (jo.has("intent")) {
					appinfo.intent = Intent.parseUri(jo.getString("intent"), 0);
				}
                // A package that is no longer installed throws here, which leaves the icon null.
                PackageInfo packInfo = getContext().getPackageManager().getPackageInfo(appinfo.intent.getComponent().getPackageName(), 0);
                ApplicationInfo appinfo2 = packInfo.applicationInfo;
                appinfo.icon = appinfo2.loadIcon(getContext().getPackageManager());

			} catch (Exception e) {
			}
			// Entries whose JSON or lookup failed have no icon and are dropped, so the list
			// shrinks silently.
			if (appinfo.icon!=null) {
			 recentApps.add(appinfo);
			}
		}
		return recentApps;
		
	}

	private void reloadRecentTasks(){
		// Menu mode is off, so tasks with id -1 are kept.
		loadSystemRecentTasks(false);
	}
	
	/**
	 * Clears all eight slots, then binds item i to slot i. Slots past the list's end stay empty; a
	 * list of three fills slots 0–2 only. Each bound slot gets a RecentIconDrawable built with the
	 * current showingMenu flag, the app as its tag, and click and long-click listeners holding
	 * this host.
	 */
	public void updateIcons(boolean showingMenu) {
		this.showingMenu = showingMenu;
		System.out.println("-recentTags:" + recentApps.size());
		System.out.println("-iv0:" + iconView0);
		// If the views are still null, as before initIcons, the first call throws and the
		// remaining resets are skipped.
		try {
			iconView0.setOnClickListener(null);
			iconView0.setImageDrawable(null);
			iconView1.setOnClickListener(null);
			iconView1.setImageDrawable(null);
			iconView2.setOnClickListener(null);
			iconView2.setImageDrawable(null);
			iconView3.setOnClickListener(null);
			iconView3.setImageDrawable(null);
			iconView4.setOnClickListener(null);
			iconView4.setImageDrawable(null);
			iconView5.setOnClickListener(null);
			iconView5.setImageDrawable(null);
			iconView6.setOnClickListener(null);
			iconView6.setImageDrawable(null);
			iconView7.setOnClickListener(null);
			iconView7.setImageDrawable(null);

			iconView0.setOnLongClickListener(null);
			iconView1.setOnLongClickListener(null);
			iconView2.setOnLongClickListener(null);
			iconView3.setOnLongClickListener(null);
			iconView4.setOnLongClickListener(null);
			iconView5.setOnLongClickListener(null);
			iconView6.setOnLongClickListener(null);
			iconView7.setOnLongClickListener(null);
		} catch (Exception e) {
		}

		for (int i = 0; i < recentApps.size(); i++) {
			RecentAppInfo app = recentApps.get(i);
			RecentImageView iv = null;
			// Items at index 8 or above match no case, leave iv null and are not shown.
			switch (i) {
			case 0:
				iv = iconView0;
				break;
			case 1:
				iv = iconView1;
				break;
			case 2:
				iv = iconView2;
				break;
			case 3:
				iv = iconView3;
				break;
			case 4:
				iv = iconView4;
				break;
			case 5:
				iv = iconView5;
				break;
			case 6:
				iv = iconView6;
				break;
			case 7:
				iv = iconView7;
				break;
			}
			if (iv != null) {
				// The icon is resized to the recentapp_icon_size dimension in pixels on both
				// sides.
				int appSize = (int) getContext().getResources().getDimension(
						R.dimen.recentapp_icon_size);
				RecentIconDrawable recentIconDrawable = new RecentIconDrawable(
						getContext(), IconUtils.resizeIcon(app.icon,
								getContext(), appSize, appSize), this, app,
						showingMenu);
				iv.bindIconDrawable(recentIconDrawable);
				iv.setImageDrawable(recentIconDrawable);
				iv.setTag(app);
				iv.setOnClickListener(new RecentItemClickListener(this));
				iv.setOnLongClickListener(new RecentItemLongClickListener(this));
			}
		}
	}
	
	/**
	 * Rebuilds recentApps from up to 15 recent tasks. It skips this launcher's own package,
	 * intents that don't resolve, entries without a label or icon, and packages AppUtils reports
	 * as not installed. In menu mode it also skips tasks whose id is -1.
	 */
	private void loadSystemRecentTasks(boolean isMenuMode) {
		Context context = getContext();
		final PackageManager packageManager = context.getPackageManager();

		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RecentTaskInfo> recentTaskInfos = am.getRecentTasks(
				15, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		int numTasks = recentTaskInfos.size();
		recentApps.clear();
		for (int i = 0; i < numTasks; ++i) {
			final ActivityManager.RecentTaskInfo info = recentTaskInfos.get(i);

			if (isMenuMode && info.id == -1) {
				continue;
			}

			Intent intent = new Intent(info.baseIntent);
			// When the task records an original activity, it replaces the base intent's component.
			if (info.origActivity != null) {
				intent.setComponent(info.origActivity);
			}

			String pkg = intent.getComponent().getPackageName();

			if (getContext().getPackageName().equals(pkg)) {
				continue;
			}

			// Drops RESET_TASK_IF_NEEDED and adds NEW_TASK, so a later startActivity with this
			// intent opens the app in its own task.
			intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			final ResolveInfo resolveInfo = resolveIntent(intent);
			if (resolveInfo != null) {
				final ActivityInfo activityInfo = resolveInfo.activityInfo;
				final String title = activityInfo.loadLabel(packageManager)
						.toString();
				final Drawable icon = activityInfo.loadIcon(packageManager);

				if (title != null && title.length() > 0 && icon != null) {
					RecentAppInfo recentApp = new RecentAppInfo();
					recentApp.taskInfo = info;
						
					recentApp.intent = intent;
					recentApp.icon = icon;
					recentApp.title = title;
					
					if(AppUtils.isPackageInstalled(getContext(), recentApp.intent.getComponent().getPackageName())){
						recentApps.add(recentApp);
					}

				}
			}
		}
	}
	
	/**
	 * resolveActivity is tried first, then the first queryIntentActivities match; null comes back
	 * only when both find nothing.
	 */
	public ResolveInfo resolveIntent(Intent intent) {
		ResolveInfo resolveInfo = getContext().getPackageManager().resolveActivity(intent, 0);
		if(resolveInfo==null){
			List<ResolveInfo> resolveInfos=getContext().getPackageManager().queryIntentActivities(intent, 0);
			if(resolveInfos!=null&&resolveInfos.size()>0){
				resolveInfo=resolveInfos.get(0);
			}
		}

		return resolveInfo;
	}

	private void launchRecentApp(Intent intent){
		// The general launch broadcast goes out first, then a recentAppLaunchedAction broadcast
		// carrying the intent URI in the same toURI form that saveRecentApps stores.
		getContext().sendBroadcast(new Intent(LauncherRemoteService.appLaunchAction));
		if (intent!=null) {
			Intent i = new Intent(RecentUseView.recentAppLaunchedAction);
			i.putExtra("intent", String.valueOf(intent.toURI()));
		    getContext().sendBroadcast(i);
		}
		getContext().startActivity(intent);
	}
	
	/**
	 * Rebuilding every slot is how each RecentIconDrawable receives the new showingMenu value.
	 */
	final void showMenu() {
		updateIcons(true);
	}

	/**
	 * Written by updateIcons and read by onOutsideTouch to know whether menu mode is on.
	 */
	boolean showingMenu = false;
	
	Handler handler = new Handler();
	
	Runnable refreshTask = new RefreshRunnable(this);
	
	/**
	 * Registered in initIcons and onAttachedToWindow, unregistered in onDetachedFromWindow.
	 */
	private BroadcastReceiver recentAppsReceiver = new RecentAppsReceiver(this);

	public void hideMenu() {
		updateIcons(false);
	}

	@Override
	public void onOutsideTouch(MotionEvent event) {
		// A touch outside this view's bounds while the menu shows switches every slot back to
		// normal icons.
		if (showingMenu && !AppUtils.isTouchInside(this, event)) {
			hideMenu();
		}
	}

	@Override
	public void removeRecentApp(RecentAppInfo app, boolean needNotify) {
		if (recentApps.size() > maxRecentApps) {
			// subList returns a view backed by the old list, so the removal below also changes
			// that list.
			recentApps = recentApps.subList(0, maxRecentApps);
		}
		// Matching is by package name and stops at the first hit, so with two entries from one
		// package one stays.
		for (Iterator<RecentAppInfo> iterator = recentApps.iterator(); iterator
				.hasNext();) {
			String name = iterator.next().intent.getComponent().getPackageName();
			if (app.intent.getComponent().getPackageName().equals(name)) {
				iterator.remove();
				break;
			}
		}
		
		try {
			saveRecentApps(recentApps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after saving, so the stored string already reflects the removal.
		getContext().sendBroadcast(new Intent(RecentUseHost.recentUseAction));
	}
}
