/*
 * Shows one launcher folder as a grid of shortcut views in a CellLayout, with an extra "add apps"
 * tile appended unless the folder's itemType is 3. The views let the user launch items, long-press
 * to drag them out or back in, and scroll the grid vertically with over-scroll. bindFolderInfo
 * fills the grid from a FolderInfo and then registers this view as its listener, so later
 * membership changes arrive through onItemAdded and onItemRemoved. A long click sets the drag
 * fields, and onDropCompleted resets all of them; grid positions are written back through
 * LauncherModel after binds, relayouts and drops. onFinishInflate must have run before any
 * binding, since it looks up contentLayout.
 */
package com.pritatec.launcher.features.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.CellHighlightUtil;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.DelayedRunnable;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.ScreenContainer;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.apps.components.BubbleTextView;
import com.pritatec.launcher.features.keyboard.handler.KeyListener;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DragView;
import com.pritatec.launcher.ui.dragdrop.DropController;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.IconUtils;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Folder extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener,
        FolderInfo.FolderInfoListener, DropTarget, DropController {
    /**
     * Loaded from resources the first time any Folder is constructed and shared by every instance
     * afterwards.
     */
    private static String folderName;
    private static String folderHintText;
    protected CellLayout contentLayout;
    public FolderInfo folderInfo;
    protected DragController dragController;
    protected Launcher launcher;
    private final LayoutInflater inflater;
    /**
     * Icon source from the application's model callbacks; addItemView uses it to resolve each
     * item's icon.
     */
    private final IconCache appModel;
    private int maxCountX;
    private int maxCountY;
    private int maxItems;
    private int iconSize;
    /**
     * Synthetic shortcut behind the add tile, rebuilt on each bind. It is compared by identity
     * throughout, so the tile is skipped by reordering, dragging and database writes.
     */
    private com.pritatec.launcher.apps.ShortcutInfo addAppItem;
    /**
     * View of the add tile. It is hidden while an item is dragged and shown again in
     * onDropCompleted.
     */
    private View lastItemView;
    private Drawable dragDrawable;
    private ShortcutInfo dragItem;
    private View dragView;
    /**
     * When this equals 1, onItemRemoved only sets pendingRefresh instead of relaying out; no other
     * value is checked in this class.
     */
    int pendingState = -1;
    private Point screenSize = new Point();

    private float lastTouchY;
    /**
     * Last scrollY reported to onOverScrolled; isTouchOnContent uses it to shift hit tests into
     * scrolled coordinates.
     */
    private int scrollOffsetY;
    /**
     * Pointer tracked for scrolling; set to -1 after an up or cancel so onInterceptTouchEvent
     * ignores moves until the next down.
     */
    private int activePointerId;
    private boolean isScrolling;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;

    /**
     * Set when a relayout is deferred. closeFolder and closeFromParent consume it by re-running
     * the row layout.
     */
    private boolean pendingRefresh = false;
    /**
     * Single list reused by collectItemViews. Every call clears and refills it, so a list a caller
     * still holds changes on the next call.
     */
    private ArrayList<View> cachedItemViews = new ArrayList<View>();
    boolean needsLayout = false;

    /**
     * Blocks a second FolderDialog while one is being opened from the add tile; a
     * ClearFlagRunnable is posted 500 ms after it is set.
     */
    boolean addingApps;
    /**
     * Set when the dragged item is dropped back into this folder, so onItemAdded does not build a
     * second view for it.
     */
    boolean addedDuringDrag = false;
   
    private FolderIcon folderIcon;

    /**
     * Cell nearest the drag centre, from onDragOver. lastTargetCell holds the cell for which the
     * reorder timer was last scheduled.
     */
    int[] targetCell = new int[2];
    private int[] lastTargetCell = new int[2];
    /**
     * Original cell of the dragged item, recorded on long click and restored when it is dropped
     * back.
     */
    int[] dragOffset = new int[2];
    /**
     * reorderTimer runs moveRunnable 150 ms after the hovered cell changes; enterTimer runs
     * hideRunnable 800 ms after an incomplete drag exit.
     */
    private DelayedRunnable reorderTimer = new DelayedRunnable();
    private DelayedRunnable enterTimer = new DelayedRunnable();
    private Rect dragBounds = new Rect();
    /**
     * isDraggingItem spans from long click to drop completion. pendingClose defers empty handling
     * until the drag ends. closeAfterDrop suppresses empty handling after a drop that raced the
     * hide timer. isOverDrag is set by markDropOutside.
     */
    private boolean isDraggingItem = false;
    private boolean pendingClose = false;
    private boolean closeAfterDrop = false;
    private boolean isOverDrag = false;

    /**
     * Drag and touch over-scroll are bounded to 100 px. onDragOver auto-scrolls 10 px per call,
     * and flings may overshoot by half the bound, 50 px.
     */
    private int maxOverScroll = 100;
	private int overScrollStep = 10;
	private int flingOverScroll = maxOverScroll / 2;
    
    private int animDuration;
    com.nineoldandroids.animation.ObjectAnimator folderAnimator;

    private FolderDialog folderPopup;
    
    /**
     * The context must be the Launcher, because it is cast at the end. Grid limits come from
     * resources. The scroller and the display size are set up here because the touch and drag code
     * reads them on every event.
     */
    public Folder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAlwaysDrawnWithCacheEnabled(false);
		inflater = LayoutInflater.from(context);
		appModel = ((LauncherApplication) context.getApplicationContext())
				.getModelCallbacks();

		// Get the program defined values for some things.
		Resources res = getResources();
		maxCountX = res.getInteger(R.integer.folder_max_count_x);
		maxCountY = res.getInteger(R.integer.folder_max_count_y);
		maxItems = res.getInteger(R.integer.folder_max_num_items);
		iconSize = res.getDimensionPixelSize(R.dimen.app_icon_size);

		// Any negative resource value replaces all three limits: 4 columns, the workspace row
		// count, and maxItems as their product (for example 4 × 5 = 20).
		if (maxCountX < 0 || maxCountY < 0 || maxItems < 0) {
			maxCountX = 4;
			maxCountY = LauncherModel.getCellCountY();
			maxItems = maxCountX * maxCountY;
		}

		animDuration = res
				.getInteger(R.integer.config_folderAnimDuration);
		if (folderName == null) {
			Folder.folderName = res.getString(R.string.folder_name);
		}
		if (folderHintText == null) {
			Folder.folderHintText = res.getString(R.string.folder_hint_text);
		}
		launcher = (Launcher)context;
		setFocusableInTouchMode(true);
		
		initScroller();
		launcher.getWindowManager().getDefaultDisplay().getSize(screenSize);
	}

    public Folder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Folder(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The grid starts at maxCountX columns and zero rows; expandRows sets the row count from
        // the item count later. Motion-event splitting is turned off so one gesture stays with one
        // child.
        contentLayout = (CellLayout) findViewById(R.id.folder_content);
		contentLayout.setGridSize(maxCountX, 0);
		contentLayout.getItemContainer().setMotionEventSplittingEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

	/**
	 * A BubbleTextView responds in two taps. If it is not yet in selected mode, the click only
	 * selects it with a fade and returns; the next click acts on it.
	 */
	@Override
    public void onClick(View v) {
		final Object tag = v.getTag();
		BubbleTextView card = null;
		if (v instanceof BubbleTextView) {
			card = (BubbleTextView) v;
			if (!card.getSelectedMode()) {
				card.setSelectedMode(true);
				AppUtils.playFadeAnimation(v, 1f, true);
				return;
			}
		}
		// Identity check against the add tile comes before the instanceof branch, because the tile
		// is itself a ShortcutInfo.
		if (tag == addAppItem) {
			if (addingApps)
				return;

			if (card != null) {
				((BubbleTextView)v).setSelectedMode(false);
				launcher.setSelectedAppView(card);
			}
			addingApps = true;
			folderPopup = new FolderDialog(launcher, folderIcon);
			folderPopup.showIfAttached();
			EventTracker.logEventRes(launcher,
					R.string.V100_file_addapp_click);
			Runnable r = new ClearFlagRunnable(this);
			postDelayed(r, 500);
		} else if (tag instanceof ShortcutInfo) {
			// The launch intent gets the view's on-screen rectangle as source bounds. For example,
			// a view at (100, 200) sized 80×90 yields Rect(100, 200, 180, 290).
			ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
			int[] pos = new int[2];
			v.getLocationOnScreen(pos);
			int w = v.getWidth();
			int h = v.getHeight();
			shortcutInfo.intent.setSourceBounds(new Rect(pos[0], pos[1],
					pos[0] + w, pos[1] + h));
			if (card != null) {
				card.setSelectedMode(true);
				launcher.setSelectedAppView(card);
			}
			// When startActivitySafely reports failure, the launcher is told through
			// onAppLaunchFailed; the view stays selected either way.
			if (!launcher.startActivitySafely(v, shortcutInfo.intent, shortcutInfo)) {
				launcher.onAppLaunchFailed();
			}
			if (isTemporary()) {
				EventTracker.logEventRes(launcher,
						R.string.V100_Intelligentclassification_app_click);
			}
		}
    }

    public void dismissPopup() {
        if(folderPopup != null && folderPopup.isShowing())
            folderPopup.dismiss();
    }
    
    /**
     * When the launcher disallows dragging, the click is still consumed (true) so nothing else
     * reacts. Outside touch mode, false is returned and no drag starts.
     */
    @Override
    public boolean onLongClick(View v) {
        if(!launcher.canDragItems())
            return true;

        Object item = v.getTag();
        if (item instanceof ShortcutInfo) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) item;
			if (!v.isInTouchMode()) {
				return false;
			}
			v.setPressed(false);
			v.refreshDrawableState();
			
			// The workspace drag starts first with this folder as the source. The view and item
			// are then taken out of the grid and the FolderInfo.
			launcher.getWorkspace().onDragStartedWithItem(v);
			launcher.getWorkspace().beginDragShared(v, this);

			// Index 1 of getCompoundDrawables is the top drawable, where addItemView places the
			// icon.
			dragDrawable = ((TextView) v).getCompoundDrawables()[1];
			// dragItem is assigned before folderInfo.removeItem, so the removal callback sees the
			// dragged item and returns early in onItemRemoved.
			dragItem = shortcutInfo;
			dragOffset[0] = shortcutInfo.x;
			dragOffset[1] = shortcutInfo.y;
			dragView = v;

            contentLayout.removeView(dragView);
			folderInfo.removeItem(dragItem);

			isDraggingItem = true;
			isOverDrag = false;
			if (lastItemView != null) {
				lastItemView.setVisibility(View.INVISIBLE);
			}
			contentLayout.setBackgroundResource(R.drawable.folder_bg);
			if (isTemporary()) {
				EventTracker
						.logEventRes(
								launcher,
								R.string.V100_Intelligentclassification_app_longpress);
			}
		}
		return true;
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The IME "done" action is consumed and nothing else is done with it.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            return true;
        }
        return false;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    void setFolderIcon(FolderIcon icon) {
        this.folderIcon = icon;
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }
    
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return true;
	}

    public FolderInfo getFolderInfo() {
        return folderInfo;
    }

	/**
	 * Sorts the items into row-major order by their stored cells, then renumbers them densely
	 * across the grid's current column count. The stride is the largest x plus one, so wide stored
	 * layouts still sort by row. Example: cells (2,0), (0,1) and (1,0) give stride 3 and keys 2, 3
	 * and 1. The order becomes (1,0), (2,0), (0,1), renumbered with 4 columns to (0,0), (1,0),
	 * (2,0).
	 */
	private void sortItems(ArrayList<com.pritatec.launcher.apps.ShortcutInfo> list) {
		int max = 0;
		com.pritatec.launcher.apps.ShortcutInfo item;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			item = list.get(i);
			max = item.x > max ? item.x : max;
		}
		max++;

		Collections.sort(list, new ItemPositionComparator(max));

		int xy = contentLayout.getCountX();
		int x, y;
		for (int i = 0; i < size; i++) {
			x = i % xy;
			y = i / xy;
			item = list.get(i);
			item.x = x;
			item.y = y;
		}
	}

    void bindFolderInfo(FolderInfo folderInfo) {
		StatsReporter.logDebug("Launcher.Folder", "bind   info ----");
		this.folderInfo = folderInfo;
        // Works on a copy, so appending the add tile does not put it into folderInfo.items.
        ArrayList<com.pritatec.launcher.apps.ShortcutInfo> list = new ArrayList<com.pritatec.launcher.apps.ShortcutInfo>(
                folderInfo.items);
		
		ArrayList<com.pritatec.launcher.apps.ShortcutInfo> needRemoveitems = new ArrayList<com.pritatec.launcher.apps.ShortcutInfo>();
		if (folderInfo.itemType != 3 ) {
			addAppItem = new com.pritatec.launcher.apps.ShortcutInfo();
			addAppItem.title = getResources().getString(R.string.custom_tab_application);
			addAppItem.setIcon(IconUtils.createIcon(this.getContext().getResources().getDrawable(R.drawable.folder_add_more), this.getContext()));
            list.add(addAppItem);
		}
		
		// The grid is first sized for every candidate, tile included, so that sorting and
		// placement have enough rows.
		layoutForCount(list.size());
		sortItems(list);
		
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			ShortcutInfo item = list.get(i);
			if (addItemView(item)) {
				count++;
			} else {
				needRemoveitems.add(item);
			}
		}
		
		// After placement the grid is sized again for the items that actually fit. Items that
		// found no cell are dropped from the folder and deleted from the database, except the add
		// tile.
		layoutForCount(count);
		for (ShortcutInfo item : needRemoveitems) {
			if (item != addAppItem) {
				folderInfo.removeItem(item);
				LauncherModel.deleteItemFromDatabase(launcher, item);
			}
		}
		
		needsLayout = true;
		// The listener is registered only after the cleanup above, so on a first bind those
		// removals do not come back through onItemRemoved.
		folderInfo.addListener(this);
		if (folderInfo.title == null) {
			folderInfo.title = getResources().getString(
					R.string.folder_name);
		}
		refreshItemPositions();
	}

    /**
     * 创建一个Folder
     */
    static Folder inflateFolder(Context context) {
        // Inflated with no parent; the caller must attach the returned view itself.
        Folder folder = (Folder) LayoutInflater.from(context).inflate(R.layout.user_folder, null);
        return folder;
    }
    
    /**
     * Sends an event of the given type with the given text, and only when accessibility is
     * enabled.
     */
    void announceAccessibility(int eventType, String text) {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
                getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            onInitializeAccessibilityEvent(event);
            event.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

	public void closeFolder() {
		// With a non-DragLayer parent, only the teardown runs: the drop target is unregistered,
		// focus returns to the icon, any deferred relayout runs and the empty check is made. With
		// a DragLayer parent, a close animation is started instead.
		if (!(getParent() instanceof DragLayer)) {
			dragController.removeDropTarget((DropTarget) this);
			clearFocus();
			folderIcon.requestFocus();
			if (pendingRefresh) {
				expandRows(getItemCount());
				pendingRefresh = false;
			}
				// Same empty rule as closeFromParent: one view or fewer, counting the add tile.
				// During an item drag the handling is deferred through pendingClose.
				if (getItemCount() <= 1) {
					if (!isDraggingItem && !closeAfterDrop) {
						onFolderEmpty();
					} else if (isDraggingItem) {
						pendingClose = true;
					}
				}
				closeAfterDrop = false;
		} else {
			
			// Fades to alpha 0 and scales to 0.9 over animDuration on a hardware layer. Starting
			// is posted through AnimatorEndRunnable so it runs after the layer is built.
			com.nineoldandroids.animation.ObjectAnimator oa = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(this,
							new com.nineoldandroids.animation.PropertyValuesHolder[] {
									com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("alpha", new float[] { 0f }),
									com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleX", new float[] { 0.9F }),
									com.nineoldandroids.animation.PropertyValuesHolder.ofFloat("scaleY", new float[] { 0.9F }) });
			folderAnimator = oa;
			oa.addListener(new FolderAnimatorListener(this));
			oa.setDuration((long) animDuration);
			setLayerType(LAYER_TYPE_HARDWARE, null);
			buildLayer();
			post(new AnimatorEndRunnable(this, oa));
		}
	}


    /**
     * Accepts only item types 0 and 1. Because isDragAllowed returns false here, that second
     * condition always holds.
     */
    @Override
    public boolean acceptDrop(DragObject d, boolean isActiveArea) {
        final ItemInfo item = (ItemInfo) d.dragInfo;
        final int itemType = item.itemType;
        return ((itemType == 0 || itemType == 1)
                && !isDragAllowed());
    }

	/**
	 * Asks the grid for a free 1-cell span of the item's size. On success the item's x and y are
	 * overwritten with that cell; otherwise they are left unchanged.
	 */
	protected boolean findCellForItem(ShortcutInfo item) {
		int[] pos = new int[2];

		if (contentLayout.findCellForSpan(pos, item.spanX,
				item.spanY)) {
			item.x = pos[0];
			item.y = pos[1];
			return true;
		}
		return false;
	}

    /**
     * Builds the icon view for one item and places it at the item's stored cell. If that cell is
     * taken or unset, a free cell is searched for; false means the grid is full and the caller
     * must handle the item. The item id, cast to int, is passed as the child's id.
     */
    protected boolean addItemView(ShortcutInfo item) {
        TextView view =  (TextView) inflater.inflate(R.layout.application, this,	false);
        view.setCompoundDrawablesWithIntrinsicBounds(null, new BadgeDrawable(item.getIcon(appModel)), null, null);
        view.setText(item.title);
        view.setTag(item);
        view.setOnClickListener(this);
		// The add tile gets no long-click listener, so it can never be dragged.
		if (item != addAppItem) {
			view.setOnLongClickListener(this);
		}
		/* if the cell is already taken or the position is unset, find a new cell for it */
		if (contentLayout.getChildAt(item.x, item.y) != null
				|| item.x < 0 || item.y < 0) {
			StatsReporter.logError("Launcher.Folder", "Folder order not properly persisted during bind");
			if (!findCellForItem(item)) {
				return false;
			}
		}

		CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.x, item.y, item.spanX, item.spanY);
        lp.isLockedToGrid = false;

        view.setOnKeyListener(new KeyListener());
		if (item == addAppItem) {
			lastItemView = view;
		}
		contentLayout.addViewToCellLayout(view, -1, (int) item.id, lp, true);
        return true;
    }

    @Override
    public void onDragEnter(DropTarget.DragObject dragObj) {
        // Resetting to -1 makes the first onDragOver always schedule a reorder. Cancelling
        // enterTimer stops a hide that an earlier exit had scheduled.
        lastTargetCell[0] = -1;
        lastTargetCell[1] = -1;
        enterTimer.cancel();
    }

    /**
     * Returns true when first lies strictly later than second in row-major order. Example: (0,2)
     * against (3,1) is true, because its row is greater.
     */
    boolean isBefore(int[] first, int[] second) {
        if (first[1] > second[1] || (first[1] == second[1] && first[0] > second[0])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves every child between the empty cell startPos and the target delta one step toward the
     * empty cell, one cell at a time. startPos is mutated to follow the last cell vacated. The add
     * tile is never moved. Each move lasts 230 ms, with delays growing by a shrinking step: 0, 30,
     * 57, then 81 after int truncation of 81.3.
     */
    final void shiftCells(int[] startPos, int[] delta) {
        int delay = 0;
        float delayAmount = 30f;

        if (isBefore(delta, startPos)) {
            // Walking forward: when the empty cell is in the last column, the scan starts on the
            // next row; otherwise it starts at the following column.
            int lastRow = startPos[0] < contentLayout.getCountX() - 1 ?
                    startPos[1] : startPos[1] + 1;
            for (int y = lastRow; y <= delta[1]; y++) {
                int xStart = (y == startPos[1]) ? startPos[0] + 1 : 0;
                int xEnd = (y < delta[1]) ? contentLayout.getCountX() - 1 : delta[0];
                for (int x = xStart; x <= xEnd; x++) {
                    View view = contentLayout.getChildAt(x, y);
                    if (view != null && view.getTag() == addAppItem) continue;
                    // startPos and the delay advance only when the grid reports that the child was
                    // moved.
                    if (contentLayout.animateChildToPosition(view, startPos[0], startPos[1], 230,
                            delay, true, true)) {
                        startPos[0] = x;
                        startPos[1] = y;
                        delay += delayAmount;
                        delayAmount *= 0.9;
                    }
                }
            }
        } else {
            // Walking backward: when the empty cell is in column 0, the scan starts at the end of
            // the previous row.
            int lastRow = startPos[0] == 0 ? startPos[1] - 1 : startPos[1];
            for (int y = lastRow; y >= delta[1]; y--) {
                int xStart = (y == startPos[1]) ? startPos[0] - 1 : contentLayout.getCountX() - 1;
                int xEnd = (y > delta[1]) ? 0 : delta[0];
                for (int x = xStart; x >= xEnd; x--) {
                    View view = contentLayout.getChildAt(x, y);
                    if (view != null && view.getTag() == addAppItem) continue;
                    if (contentLayout.animateChildToPosition(view, startPos[0], startPos[1], 230,
                            delay, true, true)) {
                        startPos[0] = x;
                        startPos[1] = y;
                        delay += delayAmount;
                        delayAmount *= 0.9;
                    }
                }
            }
        }
    }

    void relayoutItems() {
        layoutItems(null);
    }

    @Override
    public void onDragOver(DragObject d) {
        // The drag centre is in this view's coordinates. Adding the scroller's final Y converts it
        // into the scrolled grid before the nearest 1×1 cell is searched.
        final float[] r = this.computeDragCenter(d.x, d.y, d.xOffset, d.yOffset, d.dragView, null);

        targetCell = contentLayout.findNearestArea((int) r[0], (int) r[1]
				+ scroller.getFinalY(), 1, 1,
				targetCell);

		int[] loc = new int[2];
		d.dragView.getLocationOnScreen(loc);

		int overScroll = 0;
		// Auto-scroll: when the drag view's bottom plus the status bar reaches the screen bottom,
		// the grid scrolls down 10 px. When its top is above the content area, it scrolls up 10
		// px. The upward check runs second, so it wins if both hold.
		if (loc[1]
				+ d.dragView.getHeight()
				+ DisplayUtil.getStatusBarHeight() >= screenSize.y
				&& scroller.getFinalY() < getMaxScrollY()) {
			overScroll = overScrollStep;
		}

		if (loc[1] - DisplayUtil.getStatusBarHeight() < screenSize.y - getContentHeight()
				&& scroller.getFinalY() > 0) {
			overScroll = -overScrollStep;
		}

		overScrollBy(0, overScroll, getScrollX(), getScrollY() + overScroll, 0,
				getMaxScrollY(), 0, maxOverScroll, true);
		// springBack pulls any over-scroll from the step above back into 0..max scroll.
		scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, getMaxScrollY());

        // The reorder is debounced: each change of hovered cell restarts the 150 ms timer, so only
        // a cell held that long triggers moveRunnable.
        if (targetCell[0] != lastTargetCell[0] || targetCell[1] != lastTargetCell[1]) {
            reorderTimer.cancel();
            reorderTimer.setCallback(moveRunnable);
            reorderTimer.schedule(150);
            lastTargetCell[0] = targetCell[0];
            lastTargetCell[1] = targetCell[1];
        }
    }

    /**
     * Returns the centre of the drag region under the pointer, written into recycle when it is
     * given. Example: x 300, xOffset 40 and region width 96 give 300 − 40 + 48 = 308.
     */
    private float[] computeDragCenter(int x, int y, int xOffset, int yOffset,
                                     DragView dragView, float recycle[]) {
        final float res[];
        if (recycle == null) {
            res = new float[2];
        } else {
            res = recycle;
        }

        y = y - yOffset;
        res[0] = x - xOffset + dragView.getDragRegion().width() / 2;
        res[1] = y + dragView.getDragRegion().height() / 2;

        return res;
    }

    public void exitFolderDrag() {
		// Only folders whose isTemporary is false close during a drag out. The drag references are
		// cleared and pendingRefresh is set so the next close relays out the grid.
		if (!isTemporary()) {
			launcher.closeFolder(true);
			dragItem = null;
			dragView = null;
			addedDuringDrag = false;
			pendingRefresh = true;
			EventTracker.logEventRes(launcher,
					R.string.V100_file_addout_longpress);
		}
	}
    
    public DelayedRunnable.Callback moveRunnable = new LauncherOpenListener(this);
    
    DelayedRunnable.Callback hideRunnable = new LauncherCloseListener(this);

	@Override
	public void onDragExit(DropTarget.DragObject dragObj) {
		// An incomplete drag schedules hideRunnable after 800 ms. onDropCompleted cancels the timer
		// if a drop arrives first.
		if (!dragObj.dragComplete) {
			enterTimer.setCallback(hideRunnable);
			enterTimer.schedule(800);
		}
        reorderTimer.cancel();
    }
	
	@Override
	public void onDropCompleted(View view, DropTarget.DragObject dragObj, boolean isFlung, boolean isMove) {
		CellHighlightUtil.setHighlight(contentLayout, null);
		if (isMove) {
			if (pendingClose && !isOverDrag) {
				onFolderEmpty();
			}
		} else {
			folderIcon.onDrop(dragObj);
			if (enterTimer.isPending()) {
				closeAfterDrop = true;
			}
		}
        // If the hide timer from onDragExit is still pending when another view receives the drop,
        // the folder is closed now instead of waiting for it.
        if (view != this && enterTimer.isPending()) {
            enterTimer.cancel();
            exitFolderDrag();
        }
        // All drag state is reset here whatever the result, and positions are persisted so the
        // database matches the grid after the drag.
        pendingClose = false;
        isDraggingItem = false;
		isOverDrag = false;
		dragItem = null;
		dragView = null;
		addedDuringDrag = false;

		refreshItemPositions();
		if (lastItemView != null) {
			lastItemView.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
    public void onFlingToDelete(DragObject dragObj, int x, int y, PointF velocity) {
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }
    
    @Override
    public void onFlingToDeleteCompleted() {

    }

	/**
	 * Writes each grid view's cell to the database under this folder's id and screen 0. The add
	 * tile is skipped because it is not a stored item.
	 */
	private void refreshItemPositions() {
		ArrayList<View> childList = getItemViews();
		View child;
		ItemInfo item;
		for (int i = 0; i < childList.size(); i++) {
			child = childList.get(i);
			item = (ItemInfo) child.getTag();
			if (item != addAppItem) {
				LauncherModel.moveItemInDatabase(launcher, item,
						folderInfo.id, 0, item.x, item.y);
			}
		}
	}

	public void markDropOutside() {
		if (isDraggingItem) {
			isOverDrag = true;
		}
	}

	@Override
	public boolean isDropEnabled() {
		return true;
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObj) {
		return null;
	}

	@Override
	public void getLocationInDragLayer(int[] location) {
		launcher.getDragLayer().getLocationInDragLayer(this, location);
	}

	/**
	 * Row count is y / maxCountX + 1. With 4 columns, 7 views give 2 rows and 8 give 3, so an
	 * exact multiple leaves one empty row. The existing views are collected before the resize and
	 * laid out again afterwards.
	 */
	private void expandRows(int y) {
		ArrayList<View> childList = getItemViews();
		int row = y / maxCountX + 1;
		contentLayout.setGridSize(maxCountX, row);
		layoutItems(childList);
    }

    public boolean isDragAllowed() {
        return false;
    }

    private int extraHeight;
    private float pivotRatioX;
    private float pivotRatioY;
    
	/**
	 * Works out where the folder would sit if centred on its icon, clamped inside the current
	 * page's item container. A folder larger than the container is centred on it instead. The
	 * pivot is the icon centre relative to that position, so scaling grows from the icon. Example:
	 * container left 0 and width 720, folder width 400. An icon centre of 650 gives centeredLeft
	 * 450, clamped left 320, and pivotX 450 − 320 + 200 = 330.
	 */
	private void updatePivot() {
		int totalWidth = getPaddingLeft() + getPaddingRight()
				+ contentLayout.getDesiredWidth();
		int totalHeight = getPaddingTop() + getPaddingBottom()
				+ contentLayout.getDesiredHeight() + extraHeight;

		DragLayer layer = (DragLayer) launcher.findViewById(R.id.drag_layer);
		layer.getViewRectRelativeToSelf(folderIcon, dragBounds);
		int centerX = dragBounds.centerX();
		int centerY = dragBounds.centerY();

		int centeredLeft = centerX - totalWidth / 2;
		int centeredTop = centerY - totalHeight / 2;

		int currentScreen = launcher.getWorkspace().getCurrentPage();
		launcher.getWorkspace().beginScreenMeasure(currentScreen);
		CellLayout currentLayout = (CellLayout) launcher
				.getWorkspace().getChildAt(currentScreen);
        if (currentLayout != null) {
            ScreenContainer screenContainer = currentLayout.getItemContainer();
            Rect bounds = new Rect();
            layer.getViewRectRelativeToSelf(screenContainer, bounds);

			launcher.getWorkspace().endScreenMeasure(currentScreen);

			int left = Math.min(
					Math.max(bounds.left, centeredLeft), bounds.left
							+ bounds.width() - totalWidth);
			int top = Math.min(
					Math.max(bounds.top, centeredTop), bounds.top
							+ bounds.height() - totalHeight);

			int currentFolderLeft = left;
			int currentFolderTop = top;

			if (totalWidth >= bounds.width()) {
				currentFolderLeft = bounds.left
						+ (bounds.width() - totalWidth) / 2;
			}
			if (totalHeight >= bounds.height()) {
				currentFolderTop = bounds.top
						+ (bounds.height() - totalHeight) / 2;
			}

			int pivotX = centeredLeft - currentFolderLeft + totalWidth / 2;
			int pivotY = centeredTop - currentFolderTop + totalHeight / 2;

			setPivotX(pivotX);
			setPivotY(pivotY);
			// The pivot's fraction of the folder size, mapped onto the icon's measured size and
			// truncated to whole pixels.
			pivotRatioX = (int)(pivotX * 1.0f / totalWidth * folderIcon
					.getMeasuredWidth());
			pivotRatioY = (int)(folderIcon.getMeasuredHeight() * (pivotY * 1.0f / totalHeight));
		}
	}

	/**
	 * Resizes the rows for the count and recomputes the scale pivot. The pivot depends on the new
	 * desired size, so it must come after the resize.
	 */
	private void layoutForCount(int childCount) {
		expandRows(childCount);
		updatePivot();
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid's cells come from a first measure at the width the folder is given, each row
        // as high as a page's row; the folder then takes the grid's desired size.
        contentLayout.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(CellLayout.getLayoutHeight(getResources(),
                contentLayout.getCountY()), MeasureSpec.EXACTLY));
        // The final size is padding plus the grid's desired size. The parent's width spec only
        // feeds the first grid measure.
        int contentWidth = getPaddingLeft() + getPaddingRight() + contentLayout.getDesiredWidth();
		int contentHeight = getPaddingTop()
				+ getPaddingBottom() + contentLayout.getDesiredHeight();


		int contentWidthSpec = MeasureSpec.makeMeasureSpec(
				contentLayout.getDesiredWidth(),
				MeasureSpec.EXACTLY);
		int contentHeightSpec = MeasureSpec.makeMeasureSpec(
				contentLayout.getDesiredHeight(),
				MeasureSpec.EXACTLY);
		contentLayout.measure(contentWidthSpec, contentHeightSpec);
        setMeasuredDimension(contentWidth, contentHeight);
    }

	/**
	 * Clears the grid and re-adds the views in list order, each at the next vacant cell. Items
	 * whose cell changes are updated and written to the database. The add tile is held back and
	 * placed last at the first free cell; if no cell is free, it is not re-added.
	 */
	private void layoutItems(ArrayList<View> list) {
		int[] pos = new int[2];
		View child;

		if (list == null)
			list = getItemViews();
		contentLayout.removeAllViews();
		View addChild = null;

		for (int i = 0; i < list.size(); i++) {
			child = list.get(i);
			if (child.getTag() != addAppItem) {
				contentLayout.findNextVacantCell(pos, 1, 1);
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child
						.getLayoutParams();
				lp.cellX = pos[0];
				lp.cellY = pos[1];
				ItemInfo item = (ItemInfo) child.getTag();
				if (item.x != pos[0] || item.y != pos[1]) {
					item.x = pos[0];
					item.y = pos[1];
					LauncherModel.addOrMoveItemInDatabase(launcher, item,
							folderInfo.id, 0, item.x, item.y);
				}
                contentLayout.addViewToCellLayout(child, -1, (int) item.id, lp, true);
			} else {
				addChild = child;
			}
		}

		if (addChild != null) {
			int[] cells = new int[2];
			if (contentLayout.findCellForSpan(cells, 1,
					1)) {
				CellLayout.LayoutParams lp = (CellLayout.LayoutParams) addChild
						.getLayoutParams();
				lp.cellX = cells[0];
				lp.cellY = cells[1];
        		contentLayout.addViewToCellLayout(addChild, -1, (int) addAppItem.id, lp, true);
				lastItemView = addChild;
			}
		}

		needsLayout = true;
	}

	/**
	 * Counts child views, so the add tile is included and a view removed for dragging is not.
	 */
	public int getItemCount() {
         return contentLayout.getItemContainer().getChildCount();
    }
    
	/**
	 * Subtracts one whenever an add tile item exists, whether or not its view is currently in the
	 * grid.
	 */
	public int getItemCountExcludingAdd() {
		return addAppItem != null ? contentLayout.getItemContainer().getChildCount() - 1
				: contentLayout.getItemContainer().getChildCount();
	}

	final void closeFromParent() {
		// Assumes the parent, when present, is a DragLayer, because of the cast.
		DragLayer parent = (DragLayer) getParent();
		if (parent != null) {
			parent.removeView(this);
		}

        dragController.removeDropTarget((DropTarget) this);
        clearFocus();
        folderIcon.requestFocus();
        if (pendingRefresh) {
            layoutForCount(getItemCount());
            pendingRefresh = false;
        }
		// getItemCount includes the add tile, so a count of 1 or less means at most one real item
		// or the tile alone. During an item drag the empty handling is deferred through
		// pendingClose, which onDropCompleted checks once the drag ends.
		if (getItemCount() <= 1) {
			// 如果正在拖拽，并且尚未放下，产生一个标志，标明已经进入close，等拖拽结束，进行close
			if (!isDraggingItem && !closeAfterDrop) {
				onFolderEmpty();
			} else if (isDraggingItem) {
				pendingClose = true;
			}
		}
		closeAfterDrop = false;
    }

	private void onFolderEmpty() {
	}


	@Override
	@SuppressLint("NewApi")
	public void onDrop(DropTarget.DragObject d) {
    	// A dragged AppInfo becomes a new 1×1 shortcut; anything else must already be a
    	// ShortcutInfo.
    	ShortcutInfo item = null;
		if (d.dragInfo instanceof AppInfo) {
			item = ((AppInfo)d.dragInfo).makeShortcut();
			item.spanX = 1;
			item.spanY = 1;
		} else {
			item = (ShortcutInfo) d.dragInfo;
		}
		// The item that left this folder came back: its original view is reattached at its
		// original cell. The view animates from the drag view if that view has drawn; otherwise it
		// is shown at once, and the drag view is not kept for a deferred cleanup.
		if (item == dragItem) {
			ShortcutInfo info = (ShortcutInfo) dragView.getTag();
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragView.getLayoutParams();
			info.x = lp.cellX = dragOffset[0];
			info.y = lp.cellY = dragOffset[1];
			contentLayout.addViewToCellLayout(dragView, -1, (int) item.id, lp, true);
			if (d.dragView.hasDrawn()) {
				launcher.getDragLayer().animateViewIntoPosition(d.dragView, dragView);
			} else {
				d.deferDragViewCleanup = false;
				dragView.setVisibility(View.VISIBLE);
			}
			needsLayout = true;
			expandRows(getItemCount());
			// Marks the re-add, so onItemAdded skips building a duplicate view for this item.
			addedDuringDrag = true;
		}
		folderInfo.addItem(item);
	}

	@Override
	public void onItemAdded(com.pritatec.launcher.apps.ShortcutInfo item) {
		StatsReporter.logDebug("Launcher.Folder", "onAdd----");
		needsLayout = true;
		if (!addedDuringDrag) {
			if (!findCellForItem(item)) {
				layoutForCount(getItemCount() + 1);
				findCellForItem(item);
			}
			addItemView(item);
			LauncherModel.addOrMoveItemInDatabase(launcher, item, folderInfo.id, 0,
					item.x, item.y);
			relayoutItems();
		}
	}

	@Override
	public void onItemRemoved(ShortcutInfo item) {
		needsLayout = true;
		// The dragged item's view was already removed in onLongClick, so nothing is left to do for
		// it.
		if (item == dragItem) {
			return;
		}
        View container = findItemView(item);
        if (container != null) {
            contentLayout.removeView(container);
			if (this.pendingState == 1) {
                pendingRefresh = true;
            } else {
                layoutForCount(getItemCount());
            }
			if (getItemCount() <= 1) {
            	onFolderEmpty();
		}
        }
    }

	/**
	 * Scans the grid row by row for the view whose tag is this exact item; returns null when none
	 * matches.
	 */
	private View findItemView(ShortcutInfo item) {
		View child;
		for (int y = 0; y < contentLayout.getCountY(); y++) {
			for (int x = 0; x < contentLayout.getCountX(); x++) {
				child = contentLayout.getChildAt(x, y);
				if (child != null && child.getTag() == item) {
					return child;
				}
			}
		}
		return null;
	}

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    @Override
    public void onChanged() {
    }

	public ArrayList<View> getItemViews() {
		return collectItemViews(true);
	}
    
	/**
	 * needsLayout is forced true, so every call rebuilds the list by scanning the grid row by row.
	 * With preserved true every view is kept; with false the add tile and the dragged item are
	 * left out.
	 */
	public ArrayList<View> collectItemViews(boolean preserved) {
		needsLayout = true;
		if (needsLayout) {
			cachedItemViews.clear();
			View child;
			for (int y = 0; y < contentLayout.getCountY(); y++) {
				for (int x = 0; x < contentLayout.getCountX(); x++) {
					child = contentLayout.getChildAt(x, y);
					if (child != null) {
						ShortcutInfo item = (ShortcutInfo) child
								.getTag();
						if (((item != addAppItem || preserved) && (item != dragItem || preserved))) {
							cachedItemViews.add(child);
						}
					}
				}
			}
			needsLayout = false;
		}
        return cachedItemViews;
    }

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// Records the offset for hit testing but moves the view only when the move was not clamped
		// to the range.
		this.scrollOffsetY = scrollY;
		if (!clampedY) {
			scrollTo(scrollX, scrollY);
		}
	}

	private class ItemPositionComparator implements Comparator<com.pritatec.launcher.apps.ShortcutInfo> {
        public ItemPositionComparator(int xCount) {
            this.columns = xCount;
        }
        
        int columns;

		@Override
		public int compare(com.pritatec.launcher.apps.ShortcutInfo lhs,
				com.pritatec.launcher.apps.ShortcutInfo rhs) {
			return compareItems(lhs, rhs);
		}

		public int compareItems(com.pritatec.launcher.apps.ShortcutInfo item1,
				com.pritatec.launcher.apps.ShortcutInfo item2) {
			// Row-major key y × columns + x; a negative result means the first item comes earlier.
			return (item1.y * columns + item1.x)
					- (item2.y * columns + item2.x);
		}
	}

	private int getMaxScrollY() {
		if (getChildCount() > 0) {
			// How far the folder can scroll: its height minus the content area less the paddings,
			// floored at 0. Example: height 1500, content 1200 and paddings 40 give 340.
			return Math.max(0, getHeight() - (getContentHeight()
					- getPaddingTop() - getPaddingBottom()));
		}
		return 0;
	}

	/**
	 * Display height minus the status bar minus the height of the first child of this view's
	 * grandparent. The result is 0 while the folder is detached.
	 */
	private int getContentHeight() {
		int dropTarget = 0;
		int h = 0;
		int dockHeight = 0;
		if (getParent() != null) {
			ViewGroup stageViewGroup = (ViewGroup) getParent().getParent();
			dropTarget = stageViewGroup.getChildAt(0).getHeight();
			h = AppUtils.getDisplayHeight(getContext());
			dockHeight = h
							- DisplayUtil
									.getStatusBarHeight()
							- dropTarget;
		} else {
			dockHeight = 0;
		}
		return dockHeight;
	}

	private void endTouchScroll() {
		isScrolling = false;
		recycleVelocityTracker();
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Flings within 0..max scroll, allowing a 50 px overshoot. invalidate triggers computeScroll,
	 * which drives the animation.
	 */
	public void flingScroll(int velocityY) {
		if (getChildCount() > 0) {
			scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
					getMaxScrollY(), 0, flingOverScroll);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current position and invalidates again, until
		// computeScrollOffset reports that it has finished.
		if (scroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();

			if (oldX != x || oldY != y) {
				scrollTo(x, y);
			}
			invalidate();
		}
	}

	private void initScroller() {
		scroller = new OverScroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());

		// The paging touch slop is the threshold for starting a scroll in both touch handlers.
		touchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(configuration);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		setOverScrollMode(View.OVER_SCROLL_ALWAYS);
	}

	private void obtainVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Checks the point against the first child's bounds shifted by the recorded scroll offset.
	 */
	private boolean isTouchOnContent(int x, int y) {
		if (getChildCount() > 0) {
			int scrollY = this.scrollOffsetY;
			View child = getChildAt(0);
			return y >= child.getTop() - scrollY
					&& y < child.getBottom() - scrollY
					&& x >= child.getLeft()
					&& x < child.getRight();
		}
		return false;
	}

    private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	public void scrollToTop() {
		scrollTo(0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		obtainVelocityTracker();
		velocityTracker.addMovement(event);
		int action = event.getAction();
		int pointerId;
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// With no children a down is refused (false), so no further events of that gesture
			// arrive here.
			isScrolling = getChildCount() == 0 ? false : true;
			if (!isScrolling) {
				return false;
			}	
			float downY = (int) event.getY();
			lastTouchY = downY;
			pointerId = event.getPointerId(0);
			activePointerId = pointerId;
			break;
		case MotionEvent.ACTION_MOVE:
			int activePointerIndex = event.findPointerIndex(activePointerId);
			float y = event.getY(activePointerIndex);
			int deltaY = (int) (lastTouchY - y);
			if (!isScrolling && Math.abs(deltaY) > touchSlop) {
				isScrolling = true;
			}

			if (isScrolling) {
				lastTouchY = y;
				// At or past either scroll bound, the finger movement is quartered to resist
				// over-scroll. For example, a 40 px move becomes 10.
				if (getScrollY() <= 0 || getScrollY() >= getMaxScrollY()) {
					deltaY = (int) (deltaY * 0.25f);
				}
				overScrollBy(0, deltaY, getScrollX(),
						getScrollY() + deltaY, 0, getMaxScrollY(), 0,
						maxOverScroll, true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isScrolling) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int initialVelocity = (int) velocityTracker
						.getYVelocity(activePointerId);
				if (getChildCount() > 0) {
					if (Math.abs(initialVelocity) > minFlingVelocity) {
						// The velocity is negated because a downward finger motion must decrease
						// scrollY. Slower releases spring back into range instead.
						flingScroll(-initialVelocity);
					} else {
						if (scroller.springBack(getScrollX(), getScrollY(), 0,
								0, 0, getMaxScrollY())) {
							postInvalidate();
						}
					}
				}
				activePointerId = -1;
				endTouchScroll();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(event);
			break;
		}
		// Every event reaching this point is consumed, so children do not see later events of the
		// gesture.
		return true;
	}

	/**
	 * When the tracked pointer lifts, tracking switches to the other pointer (index 1 if index 0
	 * lifted, else 0). Scrolling resumes from that pointer's Y, so the content does not jump.
	 */
	private void handlePointerUp(MotionEvent event) {
		int pointerIndex;
		int pointerId;
		int newPointerIndex;
		pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		pointerId = event.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastTouchY = event.getY(newPointerIndex);
			activePointerId = event.getPointerId(newPointerIndex);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Once scrolling has started, moves are taken immediately without checking the slop again.
		if (action == MotionEvent.ACTION_MOVE && isScrolling) {
			return true;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			int pointerId = activePointerId;
			if (pointerId != -1) {
				int actvePointerIndex = event.findPointerIndex(pointerId);
				float y = event.getY(actvePointerIndex);
				int yDiff = (int) Math.abs(y - lastTouchY);
				if (yDiff > touchSlop) {
					isScrolling = true;
					lastTouchY = y;
					obtainVelocityTracker();
					velocityTracker.addMovement(event);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			float downY = event.getY();
			int x = (int) event.getX();
			int y = (int) downY;
			// A down outside the content never starts a scroll.
			if (!isTouchOnContent(x, y)) {
				isScrolling = false;
				recycleVelocityTracker();
				break;
			}
			lastTouchY = downY;
			activePointerId = event.getPointerId(0);
			resetVelocityTracker();
			velocityTracker.addMovement(event);
			// A down during a running fling intercepts at once, so the touch can catch the fling.
			isScrolling = scroller.isFinished() ? false : true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isScrolling = false;
			activePointerId = -1;
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(event);
			break;
		}
		return isScrolling;
	}

	@Override
	public void getHitRect(Rect out) {
		if (!isTemporary()) {
			// Folders whose isTemporary is false narrow the hit area by half an icon on each side;
			// for example, iconSize 96 trims 48 px left and right. Temporary folders report the
			// whole screen.
			int intHalfIconSize = iconSize / 2;
			super.getHitRect(out);
			out.set(out.left + intHalfIconSize, out.top,
					out.right - intHalfIconSize, out.bottom);
		} else {
			out.set(0, 0, screenSize.x, screenSize.y);
		}
	}

	public boolean isTemporary() {
		// folderInfo must be bound before this is called.
		return folderInfo.itemType == 3;
	}

    /** Whether the folder is open over the pages. */
    public boolean isOpen() {
        return folderInfo != null && folderInfo.isOpen;
    }
}
