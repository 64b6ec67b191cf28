/*
 * Shows the launcher's non-empty category folders as icons in a four-column cell grid, opening one
 * on tap and dragging it out on long press. setFolders copies a folder map and re-arms loading;
 * loadFolders then drops empty folders and inflates one icon per folder, once per setFolders.
 * During its own drags the layout is the drag source and slides a bar in and out. Touch movement
 * past the slop cancels a pending long press. updateAppLabels and updatePackages carry app changes
 * into the folders.
 */
package com.pritatec.launcher.screen;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.ScreenContainer;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.apps.components.BubbleTextView;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.ui.components.target.DeleteDropTarget;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DropController;
import com.pritatec.launcher.util.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TypesCustomizeLayout extends RelativeLayout
		implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, DragController.DragListener,
		DropController {

	/**
	 * Taken from the context, so the constructors need a Launcher context or the cast throws.
	 */
	Launcher launcher;

	private IconCache model;

	protected float downX;

	protected float downY;

	protected int activePointerId = MotionEvent.INVALID_POINTER_ID;

	protected int touchSlop;

	private CellLayout contentLayout;

	/**
	 * Folder id to folder, copied in by setFolders; collectNonEmptyFolders filters it.
	 */
	private HashMap<Long , FolderInfo> folderMap;

	/**
	 * Folders with at least one item, in map iteration order; entry i gets grid cell (i % columns,
	 * i / columns).
	 */
	ArrayList<FolderInfo> folders;

	/**
	 * One icon per entry of folders, in the same order; only setFolders clears it, and
	 * layoutFolderIcons only appends.
	 */
	private ArrayList<FolderIcon> folderIcons;

	private Animation showAnimation;

	private Animation hideAnimation;

	RelativeLayout appsToWorkspaceLayout;

	private TextView appsToWorkspaceText;

	private float dragSlope;

	private boolean dragging;

	private boolean touchTracking;

	public boolean dropEnabled = false;

	public boolean populating = false;

	public TypesCustomizeLayout(Context context) {
		this(context, null, 0);
	}

	public TypesCustomizeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int columns = 4;

	private int rows = 0;

	public TypesCustomizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		launcher = (Launcher) context;
		initialize();
	}

	private void initialize() {
		Context context = getContext();
		folders = new ArrayList<FolderInfo>();
		if(folders == null){
			folders = new ArrayList<FolderInfo>();
		}
		if(folderIcons == null){
			folderIcons = new ArrayList<FolderIcon>();
		}
		if(folderMap == null){
			folderMap = new HashMap<Long , FolderInfo>();
		}
		// Requires the application to be a LauncherApplication; updateAppLabels uses this cache to
		// refresh icons.
		model = ((LauncherApplication) context.getApplicationContext()).getModelCallbacks();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// The integer resource is divided by 100, so a value of 50 stores a slope of 0.5.
		setDragSlope(context.getResources().getInteger(R.integer.config_appsCustomizeDragSlopeThreshold) / 100.0f);
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	/**
	 * Each folder's child at index 0 must be a CellLayout; the result follows the order of
	 * folderIcons and is empty before any icons exist.
	 */
	public ArrayList<ScreenContainer> getPageLayouts() {
		ArrayList<ScreenContainer> childrenLayouts = new ArrayList<ScreenContainer>();

		if(folderIcons == null){
			childrenLayouts = null;
		}else{
			int childCount = folderIcons.size();
			int i = 0;
			while (i < childCount) {
				CellLayout layout = (CellLayout) folderIcons.get(i).folder.getChildAt(0);
				childrenLayouts.add(layout.getScreenContainer());
				i++;
			}
		}

		return childrenLayouts;
	}

	/**
	 * Must run before layoutFolderIcons and any drag callback, since they use the views found
	 * here; it also registers this layout with the launcher's drag controller.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentLayout = (CellLayout) findViewById(R.id.types_content);
		appsToWorkspaceLayout = (RelativeLayout) findViewById(R.id.apps_to_workspace_rl);
		appsToWorkspaceText = (TextView) findViewById(R.id.apps_to_workspace_tx);
		showAnimation = AnimationUtils.loadAnimation(launcher, R.anim.apps_buttom_in);
		hideAnimation = AnimationUtils.loadAnimation(launcher, R.anim.apps_buttom_out);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The bar goes GONE only when the slide-out finishes, so it stays on screen while
				// it animates.
				appsToWorkspaceLayout.setVisibility(View.GONE);
			}
		});

		launcher.getDragController().addDragListener(this);

	}

	/**
	 * Leaves the grid's views in place; the next layoutFolderIcons removes them. The map entries
	 * are copied, but the FolderInfo objects stay shared with the caller.
	 */
	public synchronized void setFolders(HashMap<Long, FolderInfo> f) {
		populating = false;
		folders.clear();
		folderMap.clear();
		folderIcons.clear();
		folderMap.putAll(f);
	}

	// Builds the folder icons once after the folders have been set
	public synchronized void loadFolders() {
		// An earlier call since the last setFolders makes this a no-op, so
		// repeated calls add no duplicate icons.
		if (folderMap == null || populating) {
			return;
		}
		if (!populating) {
			populating = true;
		}

		collectNonEmptyFolders();
		layoutFolderIcons();
	}

	public ArrayList<FolderIcon> getFolderIcons(){
		return folderIcons;
	}
	
	private synchronized void collectNonEmptyFolders() {
		folders.clear();
		Set<Long> keys = folderMap.keySet();
		Iterator<Long> iter = keys.iterator();
		while (iter.hasNext()) {
			long id = iter.next();
			FolderInfo fi = folderMap.get(id);
			// A folder with no items gets no icon, so grid index i counts only non-empty folders.
			if (fi.items.size() > 0) {
				folders.add(fi);
			}
		}
	}

	final void layoutFolderIcons() {
		contentLayout.removeAllViews();

		// With no non-empty folders the grid is only cleared; rows, the grid height and
		// onFolderIconsBound are left untouched.
		if (folders.size() == 0) {
			return;
		}
		// This rounds up to whole rows. 5 folders in 4 columns give 2 rows, and 8 folders
		// give 2.
		rows = (folders.size() + columns - 1) / columns;
		contentLayout.setGridSize(columns, rows);
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		// Height covers whole rows plus vertical padding: 2 rows of 100 px cells with 10 px
		// padding at top and bottom give 220.
		lps.height = rows * contentLayout.getCellHeight() + contentLayout.getPaddingTop() + contentLayout.getPaddingBottom();
		contentLayout.setLayoutParams(lps);

		for(int i = 0 ; i < folders.size() ; i ++){
			FolderIcon newFolder = FolderIcon.inflate(R.layout.folder_icon, launcher, contentLayout, folders.get(i), null);

			// Row-major placement: icon 5 lands at column 1, row 1.
			int i_columns = i % columns;
			int i_rows = i / columns;

			newFolder.setOnClickListener(this);
			newFolder.setOnLongClickListener(this);

			CellLayout.LayoutParams lp = new CellLayout.LayoutParams( i_columns, i_rows, 1, 1);

			contentLayout.addViewToCellLayout(newFolder, -1, i, lp, true);

			folderIcons.add(newFolder);
		}
		launcher.onFolderIconsBound();
	}


	@Override
	public void onClick(View v) {
		// Taps count only while the customize panel shows and the workspace isn't switching state;
		// the cast holds because only FolderIcons get this listener.
		if(launcher.isCustomizeShowing()){
			if(launcher.getWorkspace().isSwitchingState()){
				return;
			}

			FolderIcon fi = (FolderIcon) v;

			fi.prepareOpen();

			launcher.openFolder((FolderIcon) v);

			EventTracker.logEventRes(launcher, R.string.V100_Intelligentclassification_file_click);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return beginDrag(v);
	}

	/**
	 * The dragging flag lets only one long click per touch start a drag; resetTouchState clears it
	 * on the next ACTION_DOWN. The event is logged for any view, but only a FolderIcon is dragged.
	 */
	private boolean beginDrag(View v) {
		boolean result = false;
		if (!dragging) {
			dragging = true;
			result = true;
			StatsReporter.logDebug("TypesCustomizeLayout", "beginDragging");
			if (v instanceof FolderIcon) {
				startDragFromView(v);
				post(longPressRunnable);
			}
			
			EventTracker.logEventRes(launcher, R.string.V100_Intelligentclassification_file_longpress);
		}
		return result;
	}

	private void startDragFromView(View v) {
		v.setPressed(false);
		v.refreshDrawableState();
		// This layout is passed as the drag source, so onDropCompleted and
		// onFlingToDeleteCompleted are called back here.
		launcher.getWorkspace().onDragStartedWithItem(v);
		launcher.getWorkspace().beginDragShared(v, this);
	}

	@Override
	public boolean supportsFlingToDelete() {
		return true;
	}

	@Override
	public void onFlingToDeleteCompleted() {
		// A fling to delete is finished as a cancelled drop, so spring-loaded mode is exited.
		finishDrop(null, true, true);
		setDragFinished(false);
	}

	@Override
	public void onDropCompleted(View v, DropTarget.DragObject dragObject, boolean actionStarted, boolean longClick) {
		if (!longClick) {
			// Outside a long-click drag, cleanup of the drag view is not deferred until after the
			// drop animation.
			dragObject.deferDragViewCleanupPostAnimation = false;
		}
		if (!actionStarted) {
			finishDrop(v, false, longClick);
			setDragFinished(longClick);
		}
	}

	private void finishDrop(View v, boolean cancelled, boolean longClick) {
		// Spring-loaded mode is kept only for a long-click drop, not cancelled, onto the workspace
		// or a delete target; a long-click drop anywhere else exits it. Drag mode is cleared in
		// every case.
		if (cancelled || !longClick || (v != launcher.getWorkspace() && !(v instanceof DeleteDropTarget))) {
			launcher.exitSpringLoadedDragMode();
		}
		launcher.setDragMode(false);
	}

	private void setDragFinished(boolean longClick) {
	}

	/** While a category folder is dragged from here to the pages, the bar shows. */
	@Override
	public void onDragStart(DropController source, Object info, int dragAction) {
		if (source == this) {
			appsToWorkspaceLayout.setVisibility(View.VISIBLE);
			appsToWorkspaceLayout.startAnimation(showAnimation);
		}
	}

	@Override
	public void onDragMove(DropTarget.DragObject dragObject, int x, int y) {}

	@Override
	public void onDragEnd() {
		// Drags that never showed the bar skip the hide animation.
		if (appsToWorkspaceLayout.getVisibility() == View.VISIBLE) {
			appsToWorkspaceLayout.startAnimation(hideAnimation);
		}
	}

	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			longPressIdle = true;
		}
	};

	/**
	 * Removes a runnable that is still posted and sets the flag directly, giving the same end
	 * state as if it had run.
	 */
	final void cancelPendingLongPress() {
		removeCallbacks(this.longPressRunnable);
		longPressIdle = true;
	}

	/**
	 * Called on each ACTION_DOWN, which re-arms beginDrag for the new touch.
	 */
	private void resetTouchState() {
		dragging = false;
		touchTracking = false;
		touchedView = null;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == View.VISIBLE)
		{
			StatsReporter.reportEvent112(launcher.getBaseContext());
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		cancelPendingLongPress();
		super.onDetachedFromWindow();
	}

	private View touchedView;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchedView = v;
		touchTracking = true;

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The same event can reach both this and onTouchEvent, so handleTouchEvent may see it
		// twice.
		handleTouchEvent(event);
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleTouchEvent(event);
		return super.onTouchEvent(event);
	}

	protected boolean longPressPending = true;
	
	protected int dragMode = DRAG_MODE_NONE;

	private boolean longPressIdle = true;

	private void handleTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int actionMasked = action & MotionEvent.ACTION_MASK;
		switch (actionMasked) {
		case MotionEvent.ACTION_DOWN: {
			resetTouchState();
			activePointerId = event.getPointerId(0);
			touchTracking = true;

			longPressPending = true;	
			
			final float x = event.getX();
			final float y = event.getY();
			// Movement past the slop is measured from this down point until a drag starts.
			downX = x;
			downY = y;

			break;
		}
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				if (touchTracking) {
					cancelLongPressIfMoved(event);
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Lifting or cancelling ends tracking: no long press is pending and no pointer is
			// active.
			dragMode = DRAG_MODE_NONE;
			longPressPending = false;
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(event);
			break;
		}
	}

	private void handlePointerUp(MotionEvent event) {
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId = event.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			// Another pointer takes over and the down point moves to it: lifting index 0 switches
			// to index 1 and any other index switches to 0, so the slop is then measured from
			// where that pointer is.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			downX = event.getX(newPointerIndex);
			downY = event.getY(newPointerIndex);
			activePointerId = event.getPointerId(newPointerIndex);
		}
	}

	protected void cancelLongPressIfMoved(MotionEvent event) {
		final int pointerIndex = event.findPointerIndex(activePointerId);
		final float x = event.getX(pointerIndex);
		final float y = event.getY(pointerIndex);
		final int deltaX = (int) Math.abs(x - downX);
		final int deltaY = (int) Math.abs(y - downY);
		// Each axis is checked on its own: with a slop of 8, moving 10 px across and 3 px down
		// cancels; the grid's long press is cancelled at most once per touch.
		if (deltaY > touchSlop || deltaX > touchSlop) {
			if (longPressPending) {
				longPressPending = false;
				contentLayout.cancelLongPress();
			}
		}
	}


	private static final int DRAG_MODE_NONE = 0;
	
	private Rect hitRect = new Rect();

	public void setDragSlope(float dragSlope) {
		this.dragSlope = dragSlope;
	}

	public void updateAppLabels(ArrayList<AppInfo> apps) {
		// Only the folders' pages are searched; a shortcut whose component matches several apps is
		// rebound once per match, and the last one wins.
		ArrayList<ScreenContainer> layouts = getPageLayouts();
		for (ScreenContainer layout : layouts) {
			int childCount = layout.getChildCount();
			for (int j = 0; j < childCount; ++j) {
				View view = layout.getChildAt(j);
				Object tag = view.getTag();
				if (tag instanceof ShortcutInfo) {
					ShortcutInfo info = (ShortcutInfo) tag;
					// Only application shortcuts that launch a component are refreshed
					final Intent intent = info.intent;
					final ComponentName name = intent.getComponent();
					if (info.itemType == 0 && Intent.ACTION_MAIN.equals(intent.getAction()) && name != null) {
						final int appCount = apps.size();
						for (int k = 0; k < appCount; ++k) {
							AppInfo app = apps.get(k);
							if (app.componentName.equals(name)) {
								BubbleTextView shortcut = (BubbleTextView) view;
								// The icon comes from the model cache and the title from the app
								// label, then the view is rebound to show both.
								info.updateIcon(model);
								info.title = app.label.toString();
								shortcut.bindItem(info, model);
							}
						}
					}
				}
			}
		}
	}

	public void updatePackages(ArrayList<AppInfo> apps) {
		AppWidgetManager.getInstance(getContext());
		HashSet<String> packageNames = new HashSet<String>();
		int appCount = apps.size();
		for (int i = 0; i < appCount; i++) {
			AppInfo info = apps.get(i);
			packageNames.add(info.componentName.getPackageName());
		}

		int removedPokerCount = folders.size();
		for (int i = 0; i < removedPokerCount; ++i) {
			FolderInfo info = folders.get(i);
			// Each folder gets its own posted update carrying its index in folders at posting
			// time; the general update is posted last, so it runs after them on the view's queue.
			post(new FolderPackageUpdateRunnable(this, info, packageNames, i));
		}

		post(new PackageUpdateRunnable(this, packageNames));
	}
}
