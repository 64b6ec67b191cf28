/*
 * Shows a set of folders as ViewPager pages under a scrolling strip of their titles, with a rename
 * editor that can replace both. openFolder and openFolderFromList collect the folders into three
 * lists kept in pager order, build a FolderAdapter and select the requested page. onPageSelected
 * then keeps one folder of this page marked open and registered as the drag drop target, moves the
 * workspace to that folder's screen and re-aims the zoom pivot. animateOpen and closeFolder scale
 * and fade the whole page about that pivot, but only while it sits in the DragLayer. Each open
 * makes a new background bitmap, which onDraw stretches under a mask colour and cleanup recycles.
 */
package com.pritatec.launcher.features.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.ScreenContainer;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.touch.SwipeGestureDetector;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FolderIndicatorPage extends LinearLayout implements
		ViewPager.OnPageChangeListener, android.view.View.OnClickListener,
		FolderTitleIndicator.OnIndexSelectedListener {

	/**
	 * Context from the constructor cast to Launcher, so this view can only be inflated with a
	 * Launcher context.
	 */
	Launcher launcher;
	protected DragController dragController;
	private ViewPager viewPager;
	FolderTitleIndicator titleIndicator;
	private FolderEditText nameEdit;
	private FolderAdapter adapter;
	/**
	 * The folder currently registered as drop target and marked open; replaced in onPageSelected
	 * and cleared on detach.
	 */
	private Folder folder;
	/**
	 * Latest open or close animator; each animateOpen or closeFolder(true) call replaces it.
	 */
	com.nineoldandroids.animation.ObjectAnimator animator;
	private int animDuration;
	/**
	 * -1 until closeFolder runs without animation, which sets it to 0.
	 */
	int closedState = -1;
	private Rect anchorBounds = new Rect();
	int touchSlop;
	
	/**
	 * Parallel lists in pager order: entry i of each belongs to page i. getCurrentIcon and
	 * commitRename index folderIcons and titles by the pager's current item, so the lists must
	 * stay aligned with the adapter.
	 */
	private ArrayList<FolderIcon> folderIcons = new ArrayList<FolderIcon>();
	private ArrayList<String> titles;
	private ArrayList<Folder> folders = new ArrayList<Folder>();
	
	/**
	 * The folder on the shown page; set by onPageSelected, then by the open methods to their
	 * argument, and closed in cleanup.
	 */
	private Folder currentFolder;
	/**
	 * True while the rename editor replaces the pager; onTouchEvent also reads it to decide
	 * whether touches get default handling.
	 */
	private boolean editing = false;
	/**
	 * True only after openFolder, not openFolderFromList; onIndexSelected opens the rename editor
	 * only then.
	 */
	private boolean opened = false;
	private Paint titlePaint = new Paint();
	private Paint maskPaint = new Paint();
	/**
	 * Drawing area for the background. onDraw fills it once while it is empty, the open methods
	 * reset it and cleanup nulls it.
	 */
	private Rect bounds = new Rect();
	private Bitmap background;
	
	
	public FolderIndicatorPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		launcher = (Launcher) context;
		Resources res = getResources();
		// Top padding grows by the status bar height so the pager and titles start below it.
		setPadding(getPaddingLeft(), getPaddingTop()+DisplayUtil.getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
		animDuration = res.getInteger(R.integer.config_folderAnimDuration);

		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
		maskPaint.setColor(res.getColor(R.color.app_mask));
	}

	public FolderIndicatorPage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FolderIndicatorPage(Context context) {
		this(context, null);
	}

	public void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public static FolderIndicatorPage create(Context context) {
		return (FolderIndicatorPage) LayoutInflater.from(context)
				.inflate(R.layout.folder_indicator_page, null);
	}

	/**
	 * Collects every FolderIcon with mode 0 from the workspace, screen by screen and child by
	 * child. The requested folder's position becomes the start page, or page 0 if it is not found.
	 * Example: screens holding folders A, B and C with C requested give titles [A, B, C] and index
	 * 2.
	 */
	public void openFolder(Folder folder) {
		resetViews();
		bounds = new Rect();
		titlePaint = new Paint();
		// Any bitmap left from a previous open is recycled before a new one replaces it.
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
		this.background = launcher.getBackgroundProvider().createBackgroundBitmap();
		opened = true;
		this.nameEdit.setVisibility(View.GONE);
		this.folderIcons.clear();
		
		ArrayList<ScreenContainer> screens = launcher.getWorkspace().getScreenContainers();
		folders = new ArrayList<Folder>();
		titles = new ArrayList<String>(0);
		int index =0;
		for (ScreenContainer screen : screens) {
			int count = screen.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = screen.getChildAt(i);
				// The hidden-apps and market folders open their own panels, outside the pager.
				if (view instanceof FolderIcon && ((FolderIcon) view).folderInfo.mode == 0) {
					FolderIcon fIcon = (FolderIcon) view;
					folderIcons.add(fIcon);
					folders.add(fIcon.folder);
					titles.add(fIcon.folderInfo.title.toString());
					if(fIcon.folder==folder){
						index =folders.size()-1;
					}
				}
			}
		}
		
		// The adapter is rebuilt on each open, so the pages match the folders just collected.
		this.adapter = new FolderAdapter(folders);
		this.viewPager.setAdapter(this.adapter);
		viewPager.setCurrentItem(index);
		this.adapter.notifyDataSetChanged();
		titleIndicator.setTitles(titles);
		// Called directly so title selection, drop target, workspace page and pivot are set up
		// even when the pager reports no page change, as when index is 0 on a fresh adapter.
		onPageSelected(index);
		// Overrides the folder onPageSelected chose; the two differ only when the requested folder
		// was not found.
		currentFolder = folder;
		this.post(new FolderIndicatorUpdater(this));
	}
	
	/**
	 * Like openFolder, but the pages come from the launcher's full folder icon list without the
	 * mode filter, and opened stays false so a title tap cannot start a rename.
	 */
	public void openFolderFromList(Folder folder) {
		resetViews();
		bounds = new Rect();
		titlePaint = new Paint();
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
		this.background = launcher.getBackgroundProvider().createBackgroundBitmap();
		opened = false;
		this.nameEdit.setVisibility(View.GONE);
		int index =0;
		
		this.folderIcons.clear();
		this.folderIcons.addAll(launcher.getFolderIcons());
		
		folders = new ArrayList<Folder>();
		titles = new ArrayList<String>(0);
		
		for (FolderIcon fIcon : folderIcons) {
			folders.add(fIcon.folder);
			titles.add(fIcon.folderInfo.title.toString());
			// Keeps the last position whose folder matches, or 0 if none does.
			index = (fIcon.folder == folder ? folders.size() - 1 : index);
		}
		
		this.adapter = new FolderAdapter(folders);
		 
		this.viewPager.setAdapter(this.adapter );
		viewPager.setCurrentItem(index);
		this.adapter.notifyDataSetChanged();
		titleIndicator.setTitles(titles);
		onPageSelected(index);
		currentFolder = folder;
		this.post(new FolderIndicatorRefresher(this));
	}

	/**
	 * Does nothing unless the page is attached to the DragLayer. Animates alpha and both scales up
	 * to 1 from their current values, which closeFolder(false) leaves at 0, so the page grows out
	 * of the pivot at the folder icon.
	 */
	final void animateOpen() {

		if (!(getParent() instanceof DragLayer))
			return;
		updatePivot();

		com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[] {
				PropertyValuesHolder.ofFloat("alpha", new float[] { 1f }),
				PropertyValuesHolder.ofFloat("scaleX", new float[] { 1f }),
				PropertyValuesHolder.ofFloat("scaleY", new float[] { 1f }) });
		this.animator = anim;
		anim.addListener(new FolderIndicatorOpenListener(this));
		anim.setDuration(this.animDuration);
		// A hardware layer is built before the posted start so each frame draws from the cached
		// layer.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		buildLayer();
		post(new FolderIndicatorAnimStart(this, anim));
	}

	/**
	 * Does nothing unless the parent is the DragLayer. With animate set, alpha and scale shrink to
	 * 0 through a posted animator whose listener finishes the close. Without it, the close is
	 * announced, cleanup runs at once and the view is left invisible at zero scale.
	 */
	public void closeFolder(boolean animate) {
		if (!(getParent() instanceof DragLayer)) {
			return;
		}
		if (animate) {
			com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[] {
					PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0f }),
					PropertyValuesHolder.ofFloat("scaleX", new float[] { 0.0f }),
					PropertyValuesHolder.ofFloat("scaleY", new float[] { 0.0f }) });
			this.animator = anim;
			anim.addListener(new FolderIndicatorCloseListener(this));
			anim.setDuration(this.animDuration);
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
			buildLayer();
			post(new FolderIndicatorAnimStartAlt(this, anim));
		} else {
			sendAccessibilityAnnouncement(32,
					getContext().getString(R.string.folder_closed));
			cleanup();

			closedState = 0;
			setAlpha(0.0F);
			setScaleX(0.0F);
			setScaleY(0.0F);
		}
	}

	final void requestPageFocus() {
		if (viewPager != null)
			viewPager.requestFocus();
	}

	/**
	 * Sends the text as an event of the given type, and does nothing when accessibility is off.
	 */
	final void sendAccessibilityAnnouncement(int eventType, String text) {
		AccessibilityManager accessibilityManager = (AccessibilityManager) getContext()
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (!accessibilityManager.isEnabled())
			return;
		AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
		onInitializeAccessibilityEvent(event);
		event.getText().add(text);
		accessibilityManager.sendAccessibilityEvent(event);
	}

	/**
	 * Sets the scale pivot to the centre of the current folder's icon, measured in DragLayer
	 * coordinates. With no current folder, the pivot is left unchanged.
	 */
	private void updatePivot() {
		if (currentFolder != null) {

			DragLayer dl = (DragLayer) launcher
					.findViewById(R.id.drag_layer);
			dl.getDescendantRect(currentFolder.getFolderIcon(), anchorBounds);
			int x = anchorBounds.centerX();
			int y = anchorBounds.centerY();

			int currentScreen = launcher.getWorkspace().getCurrentPage();

			launcher.getWorkspace().beginScreenMeasure(currentScreen);

			dl.getDescendantRect(((CellLayout) launcher.getWorkspace()
					.getChildAt(currentScreen)).getItemContainer(),
					new Rect());
			launcher.getWorkspace().endScreenMeasure(currentScreen);
			setPivotX(x);
			setPivotY(y);
		}
	}

	/**
	 * Returns the icon for the pager's current page, or null before any folder is shown or when
	 * the list is empty.
	 */
	public FolderIcon getCurrentIcon() {
		if (currentFolder == null || folderIcons == null
				|| folderIcons.isEmpty()) {
			return null;
		}
		return folderIcons.get(this.viewPager.getCurrentItem());
	}

	/**
	 * Detaches from the DragLayer, closes the shown folder and frees the background. bounds and
	 * titlePaint stay null until the next open method recreates them, so onDraw must not run in
	 * between.
	 */
	public void cleanup() {
		DragLayer layer = (DragLayer) getParent();
		if (layer != null)
			layer.removeView(this);
		if (currentFolder != null) {
			currentFolder.closeFolder();
			currentFolder = null;
		}
		bounds = null;
		titlePaint = null;
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
		background = null;
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		// Relies on onPageSelected having set folder, as both open methods ensure; unregisters
		// that folder and marks it closed.
		this.dragController.removeDropTarget((DropTarget) folder);
		folder.folderInfo.isOpen = false;
		folder = null;
		adapter = null;
		this.viewPager.setAdapter(null);
	}

	/**
	 * Connects the pager, the title strip and the name editor once the layout is inflated; the
	 * open methods depend on these views being set.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		viewPager = (ViewPager) findViewById(R.id.folder_page);
		viewPager.setOnPageChangeListener(this);
		titleIndicator = (FolderTitleIndicator) findViewById(R.id.folder_title_indication);
		nameEdit = (FolderEditText) findViewById(R.id.folder_name_edit);
		nameEdit.setSelectAllOnFocus(true);
		nameEdit.setIndicatorPage(this);
		titleIndicator.setViewPager(viewPager);
		titleIndicator.setOnIndexSelectedListener(this);
		viewPager.setOnTouchListener(new FolderIndicatorTouchListener(this));
		setOnClickListener(this);
	}

	final void scheduleDelayedAction() {
		postDelayed(new FolderIndicatorScrollRunnable(this),
				300L);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Logged each time the pager settles towards a page after a release or a jump.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			EventTracker.logEventRes(launcher,
					R.string.V100_Intelligentclassification_file_slide);
		}
	}

	/**
	 * This is responsible for scrolling the FolderTitleIndicator when the
	 * ViewPager is scrolled
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		titleIndicator.updateScroll(position, positionOffset);
	}

	/**
	 * Unregisters and closes the previously shown folder before registering the new one, so at
	 * most one folder of this page is a drop target. Example: a swipe from page 1 to page 2 sets
	 * folder 1's isOpen to false and removes it, then marks folder 2 open and adds it. Temporary
	 * folders leave the workspace page where it is.
	 */
	@Override
	public void onPageSelected(int position) {
		titleIndicator.setSelectedIndex(position);
		if (folder != null)
		{
			folder.folderInfo.isOpen = false;
			dragController.removeDropTarget((DropTarget) folder);
		}
		Folder folder = this.adapter.getFolder(position);
		folder.folderInfo.isOpen = true;
		this.dragController.addDropTarget(folder);
		this.folder = folder;
		currentFolder = folder;
		if (!currentFolder.isTemporary()) {
			launcher.getWorkspace().moveToPage(
					currentFolder.folderInfo.screen);
		}
		updatePivot();
	}

	/**
	 * The title strip passes the pager's current item, so the editor edits the shown folder, the
	 * same one commitRename later writes.
	 */
	@Override
	public void onIndexSelected(int i) {
		if (opened) {
			showNameEditor();
			nameEdit.setFolder(folderIcons.get(i).folder);
			nameEdit.setText(folderIcons.get(i).folderInfo.title);
			nameEdit.requestFocus();
			nameEdit.selectAll();
			launcher.onFolderRenameStart();
		}
	}

	public void showNameEditor() {
		viewPager.setVisibility(View.GONE);
		titleIndicator.setVisibility(View.GONE);
		nameEdit.setVisibility(View.VISIBLE);
		editing = true;
	}

	/**
	 * Restores the pager and titles and commits the edited text, even if it is unchanged.
	 */
	public void hideNameEditor() {
		nameEdit.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		titleIndicator.setVisibility(View.VISIBLE);
		editing = false;
		commitRename(true);
	}

	/**
	 * Shows the pager and titles without committing; the open methods use it to drop an unfinished
	 * edit.
	 */
	public void resetViews() {
		nameEdit.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		titleIndicator.setVisibility(View.VISIBLE);
		editing = false;
	}

	public boolean isEditing() {
		return editing;
	}

	/**
	 * Writes the editor text as the title of the current page's folder. It updates the title list
	 * and strip, saves the folder to the database, optionally announces the rename and logs an
	 * analytics event.
	 */
	private void commitRename(boolean sendAccessibilityNotification) {
		FolderInfo folderInfo = folderIcons.get(this.viewPager.getCurrentItem()).folderInfo;
		String newTitle = nameEdit.getText().toString();
		titles.set(this.viewPager.getCurrentItem(), newTitle);
		titleIndicator.setTitles(titles);
		// setTitles resets the strip's selection to 0, so onPageSelected puts it back on the
		// current page and re-registers its folder.
		onPageSelected(viewPager.getCurrentItem());
		folderInfo.setTitle(newTitle);
		LauncherModel
				.updateItemInDatabase(launcher, folderInfo);
		if(sendAccessibilityNotification)
		{
			sendAccessibilityAnnouncement(
					32,
					String.format(
							getContext().getString(
									R.string.folder_renamed),
							newTitle));
		}
		EventTracker.logEventRes(launcher,
				R.string.V100_file_changename);
	}

	/**
	 * Consumes every touch while not editing, so nothing beneath the page reacts. While editing,
	 * the default handling runs, and that is what lets a tap outside the editor reach onClick.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEditing()) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}

	/**
	 * Only reached while editing, since onTouchEvent skips the default click handling otherwise;
	 * hides the editor, which commits the rename.
	 */
	@Override
	public void onClick(View v) {
		hideNameEditor();
		launcher.onFolderRenameEnd();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		SwipeGestureDetector.markCells(SwipeGestureDetector.probeCells);
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Fills bounds on the first draw after each open: full width, and the height plus the top
	 * padding. The background is stretched over that rectangle, and the mask colour is painted on
	 * top even when there is no background.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		if (bounds.isEmpty()) {
			bounds.set(0, 0, getWidth(), getHeight() + getPaddingTop());
		}
		
		if (background != null && !background.isRecycled()) {
			canvas.drawBitmap(background, null, bounds, titlePaint);
		}
		
		canvas.drawRect(bounds, maskPaint);
	}

	
	
}
