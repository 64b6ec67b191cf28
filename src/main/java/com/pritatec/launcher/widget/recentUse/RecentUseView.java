/*
 * Shows up to eight recently used apps as a row of icons. The list is stored in the
 * "RecentUseApps" preferences as JSON objects holding intent URIs, joined by "@". init inflates
 * the layout, registers RecentUseReceiver and restores the saved list, seeding it from the system
 * recent tasks on first run; setEditMode then rebuilds every slot. Apps are added when something
 * broadcasts recentUseAction with an intent extra. Removals go through onAppRemoved, which saves
 * and then broadcasts without the extra so every listening view reloads. Edit mode is entered from
 * the edit button or a long press, and left from the button, a TouchListener touch outside the
 * view, or onReset.
 */
package com.pritatec.launcher.widget.recentUse;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.ui.switcher.RecentTaskItem;
import com.pritatec.launcher.ui.view.RecentDeleteDrawable;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.IconUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentUseView extends LinearLayout implements OnClickListener,
		TouchListener,AppRemoveListener {

	private View root;
	/**
	 * Eight fixed slots; slot i shows recentApps.get(i), and entries past the eighth get no slot.
	 */
	private RecentImageView recentIcon0;

	private RecentImageView recentIcon1;

	private RecentImageView recentIcon2;

	private RecentImageView recentIcon3;
	private RecentImageView recentIcon4;

	private RecentImageView recentIcon5;
	private RecentImageView recentIcon6;
	private RecentImageView recentIcon7;
	/**
	 * Its text also serves as the mode flag: onClick compares it with the swicther_edit string to
	 * decide whether to enter or leave edit mode.
	 */
	TextView editButton;
	/**
	 * Shared with RecentUseReceiver, which edits it in place. restoreRecentApps clears and refills
	 * this same object, while onAppRemoved may replace it with a subList view.
	 */
	List<RecentTaskItem> recentApps = new ArrayList<RecentTaskItem>();
	/**
	 * Cap on the entries written by saveRecentApps, matching the eight slots.
	 */
	private int maxRecentApps = 8;
	/**
	 * Read by RecentAppClickListener to ignore taps and by RecentUseReceiver to keep the mode when
	 * it redraws.
	 */
	boolean editing = false;
	private BroadcastReceiver updateReceiver = new RecentUseReceiver(this);
	/**
	 * Activated on each intercepted down and deactivated on up or cancel; it also receives touch
	 * events that no child takes.
	 */
	FlashlightController controller;
	/**
	 * One action for both kinds of broadcast: with an "intent" extra it adds an app, and without
	 * one it asks every view to reload.
	 */
	public static String recentUseAction = "mili.action.recent_use_app";

	public RecentUseView(Context context) {
		super(context);
		init();
	}

	public RecentUseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecentUseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		//重新调整大小
		updateIconSize(h);		
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init has already registered the receiver before the first attach. Unregistering first,
		// and ignoring any failure, keeps it from being registered twice.
		try
		{
			getContext().unregisterReceiver(updateReceiver);
		}
		catch(Exception e)
		{
			
		}
		getContext().registerReceiver(updateReceiver,
				new IntentFilter(recentUseAction));
	}

	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		// Unregistering a receiver that is not registered throws, so the catch lets a repeated
		// detach pass quietly.
		try
		{
			getContext().unregisterReceiver(updateReceiver);
		}
		catch(Exception e)
		{
			
		}
	}

	private void init() {
		root = LayoutInflater.from(getContext()).inflate(
				R.layout.widget_recentuse, RecentUseView.this);

		recentIcon0 = (RecentImageView) root.findViewById(R.id.recentuse_click_img0);
		recentIcon1 = (RecentImageView) root.findViewById(R.id.recentuse_click_img1);
		recentIcon2 = (RecentImageView) root.findViewById(R.id.recentuse_click_img2);
		recentIcon3 = (RecentImageView) root.findViewById(R.id.recentuse_click_img3);
		recentIcon4 = (RecentImageView) root.findViewById(R.id.recentuse_click_img4);
		recentIcon5 = (RecentImageView) root.findViewById(R.id.recentuse_click_img5);
		recentIcon6 = (RecentImageView) root.findViewById(R.id.recentuse_click_img6);
		recentIcon7 = (RecentImageView) root.findViewById(R.id.recentuse_click_img7);

		editButton = (TextView) root.findViewById(R.id.recent_edit);
		editButton.setOnClickListener(this);
		controller = new FlashlightController(this);
		getContext().registerReceiver(updateReceiver,
				new IntentFilter(recentUseAction));
		// The saved list is restored before the first-run check, so an existing saved list wins
		// over the system tasks.
		restoreRecentApps();
		try {
			// Seeding from the system recent tasks happens only when the First flag is still set
			// and nothing was restored. The flag is then cleared, so later empty lists stay empty.
			if (isFirstRun()&&( recentApps == null || recentApps.size() == 0)) {
				refreshRecentTasks();
				saveRecentApps(recentApps);
				setFirstRun(false);
			}
			// This draws the slots in normal mode; without it the icons stay blank until the next
			// reload.
			setEditMode(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each icon gets a square size of 32% of the height. For example, h = 150 gives (int)(48.0) =
	 * 48 pixels for all eight slots. The guard reads getHeight(), while the size comes from the h
	 * argument.
	 */
	private void updateIconSize(int h)
	{
		if (getHeight() != 0)
		{
			int size = (int) (h * 0.32);
			recentIcon0.setIconSize(size);
			recentIcon1.setIconSize(size);
			recentIcon2.setIconSize(size);
			recentIcon3.setIconSize(size);
			
			recentIcon4.setIconSize(size);
			recentIcon5.setIconSize(size);
			recentIcon6.setIconSize(size);
			recentIcon7.setIconSize(size);
		}
	}

	/**
	 * The First flag defaults to true, so a fresh install counts as a first run until
	 * setFirstRun(false) is committed.
	 */
	private boolean isFirstRun() {
		SharedPreferences preferences = getContext().getSharedPreferences(
				"RecentUseApps", android.content.Context.MODE_PRIVATE);
		return preferences.getBoolean("First", true);
	}

	private void setFirstRun(boolean isFirstRun) {
		SharedPreferences preferences = getContext().getSharedPreferences(
				"RecentUseApps", android.content.Context.MODE_PRIVATE);
		preferences.edit().putBoolean("First", isFirstRun).commit();
	}

	/**
	 * Writes at most maxRecentApps entries, each a JSON object holding the intent URI under
	 * "intent", joined by "@" into one preference string. With ten items only the first eight are
	 * written. An empty list writes an empty string, which restoreRecentApps treats as no entries.
	 */
	void saveRecentApps(List<RecentTaskItem> appItems) throws JSONException 
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < (appItems.size() < maxRecentApps ? appItems.size()
				: maxRecentApps); i++) {
			RecentTaskItem item = appItems.get(i);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("intent", String.valueOf(item.intent.toURI()));
			sb.append(jsonObject.toString());
			if (i != appItems.size() - 1) {
				sb.append("@");
			}
		}
		SharedPreferences preferences = getContext().getSharedPreferences(
				"RecentUseApps", Context.MODE_PRIVATE);
		preferences.edit().putString("RecentUseApps", sb.toString()).commit();
	}

	/**
	 * Clears the shared list and refills it from the saved string. It splits only at an "@" that
	 * sits between "}" and "{", so an "@" inside a URI does not break an entry. An entry whose
	 * JSON or URI fails to parse, or that has no "intent" key, keeps a null icon and is dropped.
	 * Returns the same list object.
	 */
	final List<RecentTaskItem> restoreRecentApps() 
	{
		if (recentApps != null)
		{
			recentApps.clear();
		}
		SharedPreferences preferences = getContext().getSharedPreferences(
				"RecentUseApps", Context.MODE_PRIVATE);
		String recentString = preferences.getString("RecentUseApps", "");
		if (recentString != null && !TextUtils.isEmpty(recentString)) {
			String[] recents = recentString.split("(?<=\\})@(?=\\{)");
			for (int i = 0; i < recents.length; i++) {
				RecentTaskItem item = new RecentTaskItem();
				try {
					JSONObject jsonObject = new JSONObject(recents[i]);
					if (jsonObject.has("intent")) {
						item.intent = Intent.parseUri(
								jsonObject.getString("intent"), 0);
						item.icon = loadAppIcon(item.intent);
					}
				} catch (Exception e)
				{
					
				}
				if (item.icon != null)
					recentApps.add(item);
			}
		}
		return recentApps;
	}

	/**
	 * Passes false, so every returned system task is taken, not only running ones.
	 */
	private void refreshRecentTasks() 
	{
		loadSystemRecentTasks(false);
	}

	/**
	 * Rebuilds every slot from recentApps. It first clears the image, click listener and
	 * long-click listener of all eight slots. It then drops entries that have no intent or whose
	 * package is no longer installed, and fills the slots in list order with a
	 * RecentDeleteDrawable that is told the mode. With three apps, slots 0 to 2 are filled and
	 * slots 3 to 7 stay empty.
	 */
	public void setEditMode(boolean edit)
	{
		this.editing = edit;
		// Each slot is passed to AppUtils.recycleImage and then cleared. Any exception here is
		// swallowed so the rebuild below still runs.
		try
		{
			AppUtils.recycleImage(recentIcon0);
			AppUtils.recycleImage(recentIcon1);
			AppUtils.recycleImage(recentIcon2);
			AppUtils.recycleImage(recentIcon3);
			AppUtils.recycleImage(recentIcon4);
			AppUtils.recycleImage(recentIcon5);
			AppUtils.recycleImage(recentIcon6);
			AppUtils.recycleImage(recentIcon7);
			
			recentIcon0.setOnClickListener(null);
			recentIcon0.setImageDrawable(null);
			
			recentIcon1.setOnClickListener(null);
			recentIcon1.setImageDrawable(null);
			
			recentIcon2.setOnClickListener(null);
			recentIcon2.setImageDrawable(null);
			
			recentIcon3.setOnClickListener(null);
			recentIcon3.setImageDrawable(null);
			recentIcon4.setOnClickListener(null);
			recentIcon4.setImageDrawable(null);
			recentIcon5.setOnClickListener(null);
			recentIcon5.setImageDrawable(null);
			recentIcon6.setOnClickListener(null);
			recentIcon6.setImageDrawable(null);
			recentIcon7.setOnClickListener(null);
			recentIcon7.setImageDrawable(null);
			recentIcon0.setOnLongClickListener(null);
			
			recentIcon1.setOnLongClickListener(null);
			recentIcon2.setOnLongClickListener(null);
			recentIcon3.setOnLongClickListener(null);
			recentIcon4.setOnLongClickListener(null);
			recentIcon5.setOnLongClickListener(null);
			recentIcon6.setOnLongClickListener(null);
			recentIcon7.setOnLongClickListener(null);
			
		}
		catch(Exception e)
		{
			
		}
		
		// Removal happens in place on the shared list, so uninstalled apps are also left out of
		// later saves.
		Iterator<RecentTaskItem> iter = recentApps.iterator();
		while( iter.hasNext() )
		{
			RecentTaskItem item = iter.next();
			if( ( item.intent ==  null )
				|| !AppUtils.isPackageInstalled( getContext() , item.intent.getComponent().getPackageName()) )
			{
				iter.remove();
			}
		}
		
		for (int i = 0; i < recentApps.size(); i++)
		{
			RecentTaskItem item = recentApps.get(i);
			RecentImageView iv = null;
			
			switch(i)
			{
			case 0:
				iv = recentIcon0;
				break;
			case 1:
				iv = recentIcon1;
				break;
			case 2:
				iv = recentIcon2;
				break;
			case 3:
				iv = recentIcon3;
				break;
			case 4:
				iv = recentIcon4;
				break;
			case 5:
				iv = recentIcon5;
				break;
			case 6:
				iv = recentIcon6;
				break;
			case 7:
				iv = recentIcon7;
				break;
				// Indexes past 7 fall through here and get no slot.
				default:
			}
			
			if (iv != null) 
			{
				// The drawable is sized from the recentapp_icon_size dimension, separately from
				// the slot size that updateIconSize sets.
				int size = (int) getContext().getResources().getDimension(R.dimen.recentapp_icon_size);
				RecentDeleteDrawable iconDrawable = new RecentDeleteDrawable(getContext(), IconUtils.createIconSized(
						item.icon, getContext(), size , size ), this, item,edit);
				iv.setIconDrawable(iconDrawable);
				iv.setImageDrawable(iconDrawable);
				// The tag carries the item for RecentAppClickListener, and the drawable was given
				// this view as its AppRemoveListener.
				iv.setTag(item);
				iv.setOnClickListener(new RecentAppClickListener(this));
				iv.setOnLongClickListener(new RecentAppLongClickListener(this));
			}
		}
	}

	/**
	 * Rebuilds recentApps from up to 15 system recent tasks, leaving out unavailable tasks. It
	 * also skips this launcher's own tasks, tasks that resolve to no activity or have an empty
	 * label, and packages that are not installed.
	 */
	private void loadSystemRecentTasks(boolean onlyCurrent) {
		Context context = getContext();
		PackageManager pm = context.getPackageManager();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RecentTaskInfo> tasks = am.getRecentTasks(
				15,
				ActivityManager.RECENT_IGNORE_UNAVAILABLE);
		int n = tasks.size();
		recentApps.clear();
		for (int i = 0; i < n; ++i) {
			RecentTaskInfo task = tasks.get(i);

			// tasks without a running id are skipped when only current ones are wanted
			if (onlyCurrent && (task.id == -1)) {
				continue;
			}

			Intent intent = new Intent(task.baseIntent);

			// When origActivity is set, it takes precedence over the base intent's component.
			if (task.origActivity != null) 
			{
				intent.setComponent(task.origActivity);
			} 

			String packageName = intent.getComponent().getPackageName();
			
			if (getContext().getPackageName().equals(packageName)) {
				continue;
			}

			// The stored intent loses FLAG_ACTIVITY_RESET_TASK_IF_NEEDED and gains
			// FLAG_ACTIVITY_NEW_TASK, so launching it brings up the task as it was instead of
			// resetting it.
			intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			ResolveInfo resolveInfo = resolveActivityInfo(intent);
			if (resolveInfo == null)
				continue;
			final ActivityInfo activityInfo = resolveInfo.activityInfo;
			final String title = activityInfo.loadLabel(pm).toString();

			Drawable icon = loadAppIcon(intent);

			if (title == null || title.length() == 0) {
				continue;
			}
			if (icon == null) {
				continue;
			}

			RecentTaskItem item = new RecentTaskItem();
			item.taskInfo = task;
			item.intent = intent;
			item.icon = icon;
			// This field holds the activity label, not a package name.
			item.packageName = title;
			
			if( AppUtils.isPackageInstalled(getContext(), item.intent.getComponent().getPackageName() ) ) 
			{
				recentApps.add(item);
			}
		}
	}
	
	/**
	 * Wraps the bitmap that the launcher model returns for the intent in a new BitmapDrawable on
	 * each call.
	 */
	Drawable loadAppIcon( Intent intent )
	{
		return new BitmapDrawable( getResources() , LauncherApplication.getInstance().getModelCallbacks().getIcon(intent) );
	}

	/**
	 * Tries the default resolution first and falls back to the first matching activity. It returns
	 * null when neither finds one.
	 */
	public ResolveInfo resolveActivityInfo(Intent intent) {
		ResolveInfo resolveInfo = getContext().getPackageManager()
				.resolveActivity(intent, 0);
		if (resolveInfo == null) {
			final List<ResolveInfo> list = getContext().getPackageManager()
					.queryIntentActivities(intent, 0);
			if (list != null && list.size() > 0)
				resolveInfo = list.get(0);
		}
		return resolveInfo;
	}
	
	/**
	 * Same pattern as the flashlight widget: the controller is reset, then activated on down and
	 * deactivated on up or cancel. Returning false leaves every event to the icons.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (controller.isActive())
			controller.deactivate();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			controller.activate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			controller.deactivate();
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * Events that no child takes go to the controller, whose return value decides whether the rest
	 * of the gesture comes here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return controller.onTouchEvent(event);
	}
	
	/**
	 * Clears the selector and any URI read or write grant flags before handing the intent to
	 * Launcher.prepareLaunch and starting it, so a stored intent does not pass URI grants to the
	 * launched app.
	 */
	void launchApp(Intent intent)
	{
		Launcher launcher = (Launcher) getContext();
		intent.setSelector(null);
		intent.setFlags(intent.getFlags()
				& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		launcher.prepareLaunch(intent);
		launcher.startActivity(intent);
	}

	/**
	 * The label and the editing flag change together: onClick reads the label, and the listeners
	 * and receiver read editing.
	 */
	final void enterEditMode()
	{
		if (editButton != null) {
			editButton.setText(R.string.swicther_complete);
		}

		setEditMode(true);

	}

	public void exitEditMode() {
		if (editButton != null) {
			editButton.setText(R.string.swicther_edit);
		}
		setEditMode(false);
	}

	/**
	 * TouchListener callback; a touch outside this view while editing leaves edit mode.
	 */
	@Override
	public void onTouch(MotionEvent event) 
	{
		if (editing && !AppUtils.isTouchInside(this, event)) {
			exitEditMode();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The label, not the editing flag, decides the branch: the swicther_edit text enters edit
		// mode and logs it, and any other text leaves it.
		case R.id.recent_edit:
			String status = editButton.getText().toString();
			if (getContext().getString(R.string.swicther_edit).equals(status)) {
				enterEditMode();
				EventTracker.logEventRes(getContext(),
						R.string.V102_Recently_edit);
			} else {
				exitEditMode();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Trims the list to maxRecentApps and removes the first entry with the removed app's package,
	 * then saves. It then broadcasts recentUseAction without an extra, so every registered
	 * RecentUseView, this one included while attached, reloads from preferences and redraws.
	 */
	@Override
	public void onAppRemoved(RecentTaskItem appInfo, boolean clearAllTasks) 
	{
		if (recentApps.size() > maxRecentApps) {
			// For example, with ten entries only the first eight remain before the package is
			// searched.
			recentApps = recentApps.subList(0, maxRecentApps);
		}
		Iterator<RecentTaskItem> iter = recentApps.iterator();
		while( iter.hasNext() )
		{
			RecentTaskItem item = iter.next();
			String pkg = item.intent.getComponent().getPackageName();
			if( appInfo.intent.getComponent().getPackageName().equals(pkg) )
			{
				iter.remove();
				break;
			}
		}

		try {
			saveRecentApps(recentApps);
		} catch (Exception e) {
			e.printStackTrace();
		}
		getContext().sendBroadcast(new Intent(RecentUseView.recentUseAction));
		EventTracker.logEventRes(this.getContext(),
				R.string.V102_Recently_appdelete);
	}

	/**
	 * Redraws the slots in normal mode through setEditMode alone.
	 */
	@Override
	public void onReset() 
	{
		setEditMode(false);
	}
}
