/*
 * Shows installed apps as a horizontally paged icon grid. When there is more than one page of
 * apps, it adds an extra page at each end so scrolling wraps around. The sorted apps list drives
 * page count and page contents: add, remove and update events edit the list, recount pages and
 * rebuild them. Taps activate an icon and then launch it, dragging an icon hands it to the
 * workspace and shows a drop zone, and long-pressing a widget binds it through posted runnables
 * whose progress is tracked in widgetState. Widget preview results and queued runnables that
 * arrive while a launcher state animation runs are held until onSwitch.
 */
package com.pritatec.launcher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.AppWidgetItem;
import com.pritatec.launcher.callback.LauncherCallback;
import com.pritatec.launcher.features.touch.KeyHandler;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.GridPage;
import com.pritatec.launcher.ui.components.PagedViewCellLayout;
import com.pritatec.launcher.ui.components.PagedViewIcon;
import com.pritatec.launcher.ui.components.PagedViewWidget;
import com.pritatec.launcher.ui.components.PagedViewWithDraggableItems;
import com.pritatec.launcher.ui.components.SpringIndicator;
import com.pritatec.launcher.ui.components.target.DeleteDropTarget;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DropController;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.StatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The launcher must call one of the setup overloads before clicks, drags or app changes reach this
 * view, because those paths dereference launcher2, springIndicator or appsToWorkspaceLayout.
 */
public class AppsCustomizePagedView extends PagedViewWithDraggableItems implements
        View.OnClickListener, View.OnKeyListener, LauncherCallback,
        PagedViewWidget.WidgetPressListener, DragController.DragListener, DropController {

    private final LayoutInflater layoutInflater;
    private final PackageManager packageManager;
    private int appIconSize;

    private int cellCountX;
    private int cellCountY;
    private int maxCellsX;
    private int maxCellsY;
    
    private int cellPaddingTop;
    private int cellPaddingLeft;
    private int cellGapX;
    private int cellGapY;

    private int cellHeight;

    private Canvas canvas;
    /**
     * Number of child pages, including the two wrap-around pages when there is more than one group
     * of apps; 0 when there are no apps.
     */
    private int pageCount;
    private Drawable defaultWidgetPreview;

    private IconCache iconCacheOwner;
   
    /**
     * Smallest scale a page shrinks to in screenScrolled while it slides off to the left.
     */
    private static float MIN_SCALE_FACTOR = 0.74f;
    private static float FLING_DISTANCE_SCALE = 6500F;
    private static float ROTATION_DEGREES = 22F;
    private static float PIVOT_FRACTION = 0.65F;

    private final float pageScaleFactor;
    private ArrayList<AppInfo> apps;
    /**
     * Outstanding load tasks; each task's count field is the page index it fills, and these tasks
     * are cancelled in cancelAllTasks and re-prioritised while scrolling.
     */
    ArrayList<ItemLoadTask> pendingWidgetViews;
    
    private DecelerateInterpolator decelerateInterpolator;
    private AccelerateInterpolator accelerateInterpolator;

    public boolean isDragging;
    private PagedViewCellLayout cellLayoutTemplate;
    private PagedViewIcon pressedIcon;

    /**
     * True while no switch-page timer is pending for the current visit of the drag into the drop
     * zone, so onDragMove posts the timer only once per entry.
     */
    private boolean isDeleteZoneIdle;
    /**
     * Read by onWidgetRelease so that a release during a drop does not tear down the pending
     * widget; set to false when a drop or fling completes.
     */
    private boolean isDropInProgress;

    Workspace.ZoomInterpolator pageInterpolator;

    private Runnable addWidgetRunnable;
    private Runnable switchPageRunnable;
    private Runnable configureRunnable;

    Launcher launcher2;
    private DragLayer dragLayer;
    private Rect deleteZoneRect;
    private SpringIndicator springIndicator;
    private SharedPreferences sharedPreferences;

    private ArrayList<Runnable> pendingRunnables;
    
    RelativeLayout appsToWorkspaceLayout;
    /**
     * Index passed to getPageForIndex in layoutPages; the -1 value resolves to page 0.
     */
    private int dropTargetPage = -1;

    AppWidgetItem pendingWidget = null;
    private Animation buttonInAnimation;
    int widgetId = -1;
    /**
     * Pending widget progress: -1 none, 0 bind and create runnables posted, 1 id allocated, 2 host
     * view added to the drag layer; clearPendingWidget undoes each stage differently.
     */
    int widgetState = -1;

    BitmapPool layoutCache;
    PaintHolder widgetPreviewCache;
    CanvasPool iconCache;

    /**
     * Preview results that arrived while isAnimating was set; onSwitch applies and clears them.
     */
    private ArrayList<BitmapHolder> pendingFinishRequests;
    private boolean isAnimating;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageScaleFactor=  0.25F;
        pageInterpolator = new Workspace.ZoomInterpolator(0.5F);
        decelerateInterpolator =new DecelerateInterpolator(4F);
        accelerateInterpolator = new AccelerateInterpolator(0.9F);
        addWidgetRunnable = null;
        configureRunnable=null;
        widgetState = -1;
        widgetId = -1;
        pendingWidget = null;
        isDropInProgress = false;
        pendingFinishRequests = new ArrayList<BitmapHolder>();
        pendingRunnables = new ArrayList<Runnable>();
        layoutCache = new BitmapPool();
        widgetPreviewCache = new PaintHolder();
        iconCache = new CanvasPool();
        deleteZoneRect = new Rect();
        isDeleteZoneIdle = true;
        isDragging= false;
        switchPageRunnable = new LongPressRunnable(this);
        layoutInflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();

        apps = new ArrayList<AppInfo>();
        iconCacheOwner = ((LauncherApplication) context.getApplicationContext()).getModelCallbacks();

        canvas = new Canvas();

        pendingWidgetViews = new ArrayList<ItemLoadTask>();
        Resources resources = context.getResources();
        defaultWidgetPreview = resources.getDrawable(R.drawable.default_widget_preview_holo);
        appIconSize = resources.getDimensionPixelSize(R.dimen.app_icon_size);

        // Styled attributes are read by position, so the order of the AppsCustomizePagedView
        // styleable defines which value each index yields; missing attributes fall back to -1 for
        // the max cell counts (meaning unbounded), 0 for padding and gaps, and 2 for the cell
        // counts.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AppsCustomizePagedView, 0, 0);
        maxCellsX = typedArray.getInt(0, -1);
        maxCellsY = typedArray.getInt(1, -1);
        cellPaddingLeft = typedArray.getDimensionPixelSize(2, 0);
        cellPaddingTop = typedArray.getDimensionPixelSize(3, 0);
        cellCountX=typedArray.getInt(4, 2);
        cellCountY=typedArray.getInt(5, 2);
        cellGapX = typedArray.getInt(6, 0);
        cellGapY = typedArray.getInt(7, 0);
        typedArray.recycle();
        
        cellLayoutTemplate = new PagedViewCellLayout(getContext());

        centerPagesVertically = false;
        
        // setImportantForAccessibility exists only from API 16, so the call is skipped on older
        // platforms and only overrides the AUTO default.
        if (Build.VERSION.SDK_INT >= 16
        		&& getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
        	setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    protected void init() {
        super.init();
        fadeInAdjacentScreens = false;
        // The resource holds a percentage, so a value of 50 becomes a slop ratio of 0.5.
        setSlopRatio(getContext().getResources()
        		.getInteger(R.integer.config_appsCustomizeDragSlopeThreshold)/100f);
    }

    // 大屏时点击空白处回到桌面
    @Override
    protected void onEmptySpaceTap(MotionEvent event) {
        if (LauncherApplication.isLargeScreen()) {
        	launcher2.showWorkspace(true);
        }
    }

    /**
     * Converts an item index to a page. With 4x5 app pages, index 45 maps to page 45/20 = 2.
     * Indexes past the app list count in pages of cellCountX*cellCountY starting at pageCount;
     * with the 2x2 defaults, 5 app pages and 100 apps, index 109 gives 9/4 + 5 = 7.
     */
    int getPageForIndex(int index) {
        int indexPageCount;
        if (index < 0) { // 如果是负数，显示第一页
            indexPageCount = 0;
        } else {
            if (index < apps.size()) { // 在应用范围内
                indexPageCount = index / (pageCellCountX * pageCellCountY);
            } else { // 超出应用数量，按 widget 每页个数计算
                int i = cellCountX * cellCountY; // 一页多少个widget
                int j = pageCount;
                indexPageCount = (index - apps.size()) / i + j;
            }
        }
        return indexPageCount;
    }

    private void updatePageCount() {
        // Example: 45 apps at 20 per page gives ceil(2.25) = 3 groups, and the two wrap pages make
        // 5; a single group stays at 1 page with no wrap pages.
        pageCount =(int) Math.ceil((float)apps.size()/(pageCellCountX*pageCellCountY));
        if (pageCount > 1) { // 首尾各多一页，用于循环滚动
        	pageCount += 2;
        }
    }

    // 布局页面, 更新布局
    protected void layoutPages(int width, int height) {
        int configOrientation = getResources().getConfiguration().orientation;
        boolean isLandscape = configOrientation == Configuration.ORIENTATION_LANDSCAPE;
        int rows = Integer.MAX_VALUE;
        int cols = Integer.MAX_VALUE;
        
        if (LauncherApplication.isLargeScreen()) {
        	if (isLandscape) {
        		rows = 4;
        	} else {
        		rows = LauncherModel.getGridSize();
        	}

        	if (isLandscape) {
        		cols = LauncherModel.getGridSize();
        	} else {
        		cols = 4;
        	}
        }

    	int horizontalCount = rows;
    	int verticalCount = cols;
        if (maxCellsX > -1) {
            horizontalCount = Math.min(rows, maxCellsX);
        }
        if (maxCellsY > -1) {
            verticalCount = Math.min(cols, maxCellsY);
        }
        
        //construct/update cellLayoutTemplate
        cellLayoutTemplate.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        cellLayoutTemplate.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
        cellLayoutTemplate.calculateCellCount(width, height, horizontalCount, verticalCount);
        // Columns are fixed at 4 whatever the template computed; only the row count comes from the
        // template, and together they set pageCount through updatePageCount.
        pageCellCountX = 4;
        pageCellCountY = cellLayoutTemplate.getCellCountY();
        
        updatePageCount();
        
        int w = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST);
        int h = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST);
        cellLayoutTemplate.measure(w, h);
        
        // cellHeight is filled from the template's content width and is what getPageContentWidth
        // returns as each page's minimum width.
        cellHeight = cellLayoutTemplate.getContentWidth();
        
        int page = Math.max(0, getPageForIndex(dropTargetPage));
        invalidatePageData(page, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        StatsReporter.logDebug("cell", "onMeasure width =" + width + ", height=" + height);
        // Pages are laid out only on the first measure after apps exist. The measured size is set
        // first because layoutPages measures the template against getMeasuredWidth and
        // getMeasuredHeight.
        if (!isDataReady() && !apps.isEmpty()) {
        	setDataIsReady();
        	setMeasuredDimension(width, height);
        	layoutPages(width, height);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // With wrap pages, page 0 shows the last group, so the first layout moves to page 1, the
        // first real group.
        if (firstLayout && pageCount > 1 && currentPage <= 0) {
            jumpToPage(1, -1); // 首次布局时跳过首部的循环页
        }
    }

    public void scheduleRefresh() {
        // Refreshes pages 1.5 seconds later through a posted runnable.
        postDelayed(new RefreshPageRunnable(this), 1500L);
    }

    public void refreshPages() {
        updatePageCount();
        refreshLayout();
    }

    /**
     * Acts only while all apps are shown, the workspace is not switching state and is not locked.
     * The first tap on an icon activates it with a fade, and a second tap on an already active
     * icon deactivates it and launches its intent. Tapping a widget shows a hint toast and bounces
     * the preview down by dragViewOffsetY over 125 ms and back over 100 ms, because widgets are
     * added by long press.
     */
    @Override
	public void onClick(View view) {
        if (launcher2.isAllAppsVisible() && !launcher2.getWorkspace().isSwitchingState()
                && !launcher2.isWorkspaceLocked()) {
            if (view instanceof PagedViewIcon) {
            	pressedIcon = (PagedViewIcon) view;
            	if (!pressedIcon.isActive()) {
            		pressedIcon.activate();
            		AppUtils.playFadeAnimation(view, 1.0F, true);
            	} else {
            		pressedIcon.deactivate();
            		AppInfo appInfo = (AppInfo) ((PagedViewIcon) view).getTag();
            		launcher2.startActivitySafely(view, appInfo.intent, appInfo);
            	}
            } else if (view instanceof PagedViewWidget) {
            	Toast.makeText(
            			getContext(),
            			R.string.long_press_widget_to_add, 0).show();

            	// 预览图先下移再弹回，提示需要长按
            	float xyz = getResources().
            			getDimensionPixelSize(R.dimen.dragViewOffsetY);

            	ImageView imageView = (ImageView)view.findViewById(R.id.widget_preview);
            	com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
            	com.nineoldandroids.animation.ValueAnimator y1 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageView, "translationY", new float[] { xyz });
            	y1.setDuration(125L);
            	com.nineoldandroids.animation.ValueAnimator y2 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(imageView, "translationY", new float[] { 0f });
            	y2.setDuration(100L);
            	animatorSet.play(y1).before(y2);
            	animatorSet.setInterpolator(new AccelerateInterpolator());
            	animatorSet.start();
            }
        }
    }

	@Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return KeyHandler.handleKeyEvent(view, keyCode, event);
    }

    @Override
    protected void handleMove(MotionEvent event) {
        // DO NOTHING
    }

    // 开始把图标拖到桌面
    private void dropOntoWorkspace(View view) {
    	launcher2.getWorkspace().onDragStartedWithItem(view);
    	launcher2.getWorkspace().beginDragShared(view, this);
    }

    // 只处理没有配置界面的 widget
    private void setupWidgetAdd(AppWidgetItem widget) {
    	AppWidgetProviderInfo appWidgetProviderInfo = widget.providerInfo;
    	if (appWidgetProviderInfo.configure == null) {
    		widgetState = 0;
    		configureRunnable = new BindWidgetRunnable(this, widget);
    		post(configureRunnable);
    		addWidgetRunnable = new CreateWidgetViewRunnable(this,
    				appWidgetProviderInfo, widget);
    		post(addWidgetRunnable);
    	}
    }

    // 按下 widget 时的回调，view 的 tag 是 AppWidgetItem
    @Override
    public void onWidgetLongPress(View view) {
    	if (pendingWidget != null) {
    		clearPendingWidget(false);
    	}
    	pendingWidget = new AppWidgetItem((AppWidgetItem) view.getTag());
    	setupWidgetAdd(pendingWidget);
    }

    /**
     * On success the bound widget is kept and only the tracking fields are reset. On failure each
     * state undoes what exists so far: queued runnables for 0, the allocated widget id plus the
     * create runnable for 1, and the id plus the host view in the drag layer for 2. The item is
     * captured before pendingWidget is cleared so state 2 can still reach its boundWidget.
     */
    private void clearPendingWidget(boolean success) {
    	if (!success) {
    		AppWidgetItem appWidgetItem = pendingWidget;
    		pendingWidget = null;
    		if (widgetState == 0) {
    			removeCallbacks(configureRunnable);
    			removeCallbacks(addWidgetRunnable);
    		} else if (widgetState == 1) {
    				if (widgetId != -1) {
    					launcher2.getAppWidgetHost().deleteAppWidgetId(widgetId);
    				}
    				removeCallbacks(addWidgetRunnable);
    		} else if (widgetState == 2) {
    				if (widgetId != -1) {
    					launcher2.getAppWidgetHost().deleteAppWidgetId(widgetId);
    				}
    				AppWidgetHostView view = appWidgetItem.boundWidget;
    				launcher2.getDragLayer().removeView(view);
    		}
    	}
    	widgetState = -1;
    	widgetId = -1;
    	pendingWidget = null;
    	PagedViewWidget.clearActiveWidget();
    }

    @Override
    public void onWidgetRelease(View view) {
        if (isDropInProgress) // 在一个drop过程中 
        	return;
        clearPendingWidget(false);
    }
    
    /**
     * Only app icons show the drop zone and hand the drag to the workspace; other views get just
     * the base drag behaviour.
     */
    @Override
    protected boolean startDrag(View view) {
        if (!super.startDrag(view)) {
            return false;
        }
        if (view instanceof PagedViewIcon) {
        	showDeleteZone();
        	dropOntoWorkspace(view);
        }
        return true;
    }

    /**
     * Spring-loaded mode is left unless the drop succeeded onto the workspace or a
     * DeleteDropTarget, and always when clearPendingWidget is true. Screen orientation is unlocked
     * in every case.
     */
    private void finishDrag(View view, boolean clearPendingWidget, boolean success) {
    	if (clearPendingWidget
    			|| (!success
    			|| (view != launcher2.getWorkspace() && !(view instanceof DeleteDropTarget)))) {
    		launcher2.exitSpringLoadedDragMode();
    	}
    	
    	launcher2.unlockScreenOrientation(false);
    }

    @Override
    public void onShow(Launcher launcher, boolean animated, boolean toWorkspace) {
    	// Setting isAnimating defers preview application until onSwitch; heading to the workspace
    	// also cancels loads that would no longer be seen.
    	isAnimating = true;
    	if (toWorkspace) {
    		cancelAllTasks();
    	}
    }

    @Override
    public void onHide(Launcher launcher, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onScrollProgress(Launcher launcher, float v) {
        // DO NOTHING
    }

    // 动画结束后处理动画期间积压的预览和任务
    @Override
    public void onSwitch(Launcher launcher, boolean animated, boolean toWorkspace) {
    	// The deferred previews and runnables are replayed in arrival order, and each list is
    	// cleared afterwards. Children are drawn eagerly only when the switch ends on this view.
    	isAnimating = false;
    	for (BitmapHolder holder: pendingFinishRequests) {
    		applyWidgetPreviews(holder);
    	}
    	pendingFinishRequests.clear();
    	for (Runnable r: pendingRunnables) {
    		r.run();
    	}
    	pendingRunnables.clear();
    	forceDrawAllChildren = !toWorkspace;
    }

    @Override
    public void onDropCompleted(View view, DropTarget.DragObject dragobject, boolean isFlingToDelete, boolean success) {
    	StatsReporter.logDebug("AppsCustomizePagedView","onDropCompleted->isFlingToDelete="+isFlingToDelete);

    	// After a failed drop the drag view is cleaned up immediately instead of waiting for an
    	// animation.
    	if (!success) {
    		dragobject.deferDragViewCleanup = false;
    	}
    	
    	// A fling to delete is finished by onFlingToDeleteCompleted instead, which forces
    	// spring-loaded mode off and discards the pending widget.
    	if (!isFlingToDelete) {
    		finishDrag(view, false, success);
    		clearPendingWidget(success);
    		isDropInProgress = false;
    	}
    }

    @Override
    public void onFlingToDeleteCompleted() {
    	finishDrag((View) null, true, true);
    	clearPendingWidget(false);
    	isDropInProgress = false;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAllTasks();
    }
    
    /**
     * The iterator's remove lets tasks be dropped while looping. Each cancelled task's page is
     * marked dirty so it is reloaded later, and a GridPage at that index is emptied. The deferred
     * previews and runnables are discarded as well.
     */
    private void cancelAllTasks() {
        Iterator<ItemLoadTask> iterator = pendingWidgetViews.iterator();
        while (iterator.hasNext()) {
            ItemLoadTask loadtask = iterator.next();
            loadtask.cancel(false);
            iterator.remove();
            dirtyPageContent.set(loadtask.count, true);
            View vObj = getPageAt(loadtask.count);
            if (vObj instanceof GridPage) {
            	((GridPage)vObj).clearAll();
            }
        }
        pendingFinishRequests.clear();
        pendingRunnables.clear();
    }

    @Override
    protected void snapToPage(int i, int j, int k) {
        super.snapToPage(i, j, k);
        // The third parameter is reused as the task's page. Tasks on the current page or ahead of
        // it in the scroll direction get a priority from getPageScrollState, and all others get
        // the fixed value 19.
        for (ItemLoadTask itemLoadTask : pendingWidgetViews) {
            k = itemLoadTask.count;
            if (nextPage > currentPage && k >= currentPage
            || nextPage < currentPage && k <= currentPage)
            	itemLoadTask.setPage(getPageScrollState(k));
            else
            	itemLoadTask.setPage(19); //if scrolling further than 1 page
        }
    }

    private void setChildrenVisibility(ViewGroup vg, int visibility) {
	    for (int i = 0, n = vg.getChildCount(); i < n; i++) {
			vg.getChildAt(i).setVisibility(visibility);
		}
	}

    /**
     * Applies the shared cell counts, gaps and padding, then measures with children hidden before
     * showing them again.
     */
    private void layoutCellPage(PagedViewCellLayout layout) {
        layout.setCellCount(pageCellCountX, pageCellCountY);
        layout.setGap(pageLayoutWidthGap, pageLayoutHeightGap);
        layout.setPadding(pageLayoutPaddingLeft, pageLayoutPaddingTop, pageLayoutPaddingRight, pageLayoutPaddingBottom);
        
        //hide all children first for speed 
        setChildrenVisibility(layout, GONE);
        
        int width = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
        layout.setMinimumWidth(getPageContentWidth());
        layout.measure(width, height);
        
        //make children visible again
        setChildrenVisibility(layout, VISIBLE);
    }
    
    /**
     * With wrap pages, logical pages are shifted by one group. Example with 5 pages at 20 apps per
     * page: page 0 starts at (5-3)*20 = 40 (the last group), page 4 starts at 0 (the first group),
     * and page 2 starts at (2-1)*20 = 20. Without wrap pages, the start is page*20. The last group
     * may be partly filled because endIndex is clamped to the list size.
     */
    public void loadPage(int page, boolean immediate) {
    	int appPerPage = pageCellCountX * pageCellCountY;
    	int startIndex = page * appPerPage;
    	
    	if (pageCount > 1) {
            // 首页显示最后一组应用，末页显示第一组应用
    		if (page == 0)
    			startIndex = (pageCount - 3) * appPerPage;
    		else if (page == pageCount - 1)
    			startIndex = 0; 
    		else
    			startIndex = (page - 1) * appPerPage;
    	}
    	
    	int endIndex = Math.min(startIndex + appPerPage, apps.size());

    	PagedViewCellLayout appCellLayout = (PagedViewCellLayout) getPageAt(page);
    	appCellLayout.removeAllViewsOnPage();
    	
    	ArrayList<Object> elementsInfo = new ArrayList<Object>();
    	ArrayList<Object> elementsText = new ArrayList<Object>();
    	
        for (int index = startIndex; index < endIndex; index++) {
        	AppInfo appInfo = apps.get(index);

            PagedViewIcon icon = (PagedViewIcon) layoutInflater.inflate(
            		R.layout.apps_customize_application, appCellLayout, false);
            
            icon.bindApp(appInfo, true);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);

            // Icons fill row by row: offset 6 on a 4-column page lands in column 2, row 1.
            int column = (index - startIndex) % pageCellCountX;
            int row = (index - startIndex) / pageCellCountX;
            appCellLayout.addViewToCellLayout(icon, -1, index, 
            		new PagedViewCellLayout.LayoutParams(column, row, 1, 1));
            
            elementsInfo.add(appInfo);
            elementsText.add(appInfo.title);
        }
        
        appCellLayout.destroyDrawingCache();
    }
    
    /**
     * Measures from nextPage while a scroll is in flight, otherwise from currentPage. The result
     * is how much farther the page is than the nearest pending task, never below 0. Example:
     * current page 2 with tasks on pages 3 and 5 gives a minimum of 1, so page 5 yields 3 - 1 = 2.
     * With no tasks the minimum stays at Integer.MAX_VALUE and every page yields 0.
     */
    private int distanceFromCurrentPage(int via) {
        int currentPageIndex = (nextPage > -1) ? nextPage : currentPage ;
        int min = Integer.MAX_VALUE;
        
    	for (ItemLoadTask loadTask: pendingWidgetViews) {
    		min = Math.min(min, Math.abs(loadTask.count - currentPageIndex));
    	}
        int _via = Math.abs(via - currentPageIndex);
        return _via - Math.min(_via, min);
    }

    /**
     * Pages at least as close as the nearest pending task get 1; every farther page gets 19.
     */
    private int getPageScrollState(int page) {
        int distance = distanceFromCurrentPage(page);
        if (distance > 0) {
        	return (distance <= 1) ? 20 - 1 : 20 - 1;
        }
        return 1;
    }

    /**
     * While animating, the holder is queued and returned before the try, so its bitmaps stay alive
     * until onSwitch replays it. Otherwise each preview bitmap goes to the widget child at the
     * same position, and missing children are skipped. The finally block releases the holder's
     * bitmaps even if a cast or lookup throws.
     */
    private void applyWidgetPreviews(BitmapHolder holder) {
    	if (isAnimating == true) {
    		pendingFinishRequests.add(holder);
    		return;
    	}

        try {
        	GridPage grid = (GridPage) getPageAt(holder.index);
        	final int count = holder.objects.size();
    	    for (int i = 0; i < count; i++) {
    	    	PagedViewWidget views = (PagedViewWidget) grid.getChildAt(i);
    	    	if (views == null)
    	    		continue;
    	    	Bitmap bitmap = holder.extraBitmaps.get(i);
    	    	BadgeDrawable drawable = new BadgeDrawable(bitmap);
    	    	views.setPreview(drawable, i);
    	    }
    	    grid.enableHardwareLayer();
    	    invalidate();
    	    for (ItemLoadTask loadTask: pendingWidgetViews) {
    	    	loadTask.setPage(getPageScrollState(loadTask.count));
    	    }
    	} finally {
        	holder.clearBitmaps(false);
    	}
    }

    /**
     * Rebuilds exactly pageCount empty pages; their icons are filled later through syncPageItems.
     */
    @Override
    public void syncPages() {
        removeAllViews();
        cancelAllTasks();
        Context context = getContext();
        PagedViewCellLayout appCellLayout;
        for (int index = 0; index < pageCount; index++) {
            appCellLayout = new PagedViewCellLayout(context);
            layoutCellPage(appCellLayout);
            addView(appCellLayout);
        }
    }

    @Override
    public void syncPageItems(int nextPage, boolean immediate) {
        if (nextPage < pageCount) {
        	loadPage(nextPage, immediate);
        }
    }
    
    /**
     * Overscroll past either end is clamped, any fling is aborted, and with wrap pages the view
     * jumps to the matching real page: past the left edge to pageCount - 2 (the last group) and
     * past the right edge to page 1. touchX and smoothingTime, in seconds, are recorded for every
     * call.
     */
    @Override
    public void scrollTo(int x, int y) {
        
        unboundedScrollX = x;
        if (x < 0) {
        	overScrollX = x;
            super.scrollTo(0, y);
            if (!scroller.isFinished())
                scroller.abortAnimation();
            if (pageCount > 1)
                jumpToPage(pageCount - 2, -1); // 越过左边界时跳到最后一组应用
        } else {
            if (x > maxScrollX) {
                super.scrollTo(maxScrollX, y);
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                if (pageCount > 1)
                    jumpToPage(1, -1); // 越过右边界时跳到第一组应用
            } else {
            	overScrollX = x;
                super.scrollTo(x, y);
            }
        }

        touchX = x;
        smoothingTime = (float) System.nanoTime() / 1E+09F;
    }

    /**
     * Once the scroller has stopped, landing on a wrap page is replaced by a jump to the real page
     * with the same apps, and the page listener is told the new position with zero offset.
     */
    @Override
    public void computeScroll() {

        super.computeScroll();
        // this waits for scroll progress to stop for our x scroll position
        if (!scroller.computeScrollOffset() || scroller.isFinished()) {
            if (pageCount > 1) {
                // manage x scroll positions transitions for infinite loop
                if (nextPage == 0) { // before the first page, move to the last grid padding
                	jumpToPage(pageCount - 2, -1);
                	if (pageScrollListener != null && getChildCount() > 0) {
                		pageScrollListener.onPageScrolled(pageCount - 2, 0f, 0);
                	}
                } else if (nextPage == pageCount - 1) {
                	jumpToPage(1, -1);  // 以到最后一个页时，再返回第一个
                	if (pageScrollListener != null && getChildCount() > 0) {
                		pageScrollListener.onPageScrolled(1, 0f, 0);
                	} 
                } 
            }
        }
    }

    @Override
    public View getPageAt(int i) {
        return getChildAt(indexToPage(i));
    }

    /**
     * Pages are stored in reverse child order: with 5 children, page 0 is child 4. Every page
     * lookup must go through getPageAt rather than getChildAt.
     */
    @Override
    public int indexToPage(int i) {
        return getChildCount() - i - 1;
    }
	
    // 当有滚动事件发生时，这个将会被执行，用来做动态效果
    @Override
    protected void screenScrolled(int i) {
        super.screenScrolled(i);
        
        for (int j = 0; j < getChildCount(); j++) {
            View view = getPageAt(j);
            if (view == null)
                continue;

            float ofs = getScrollProgress(i, view, j);
            float scaleFactor = MIN_SCALE_FACTOR;
            float amount = pageInterpolator.getInterpolation(Math.abs(Math.min(ofs, 0.0f)));
            // Example: amount 0.5 gives a scale of 0.5 + 0.5*0.74 = 0.87.
            float scale = (1 - amount) + amount * scaleFactor; 
            float offset = Math.min(0f, ofs) * view.getMeasuredWidth();
            float alpha;
            if (ofs < 0f) {
                alpha = (ofs < 0f) ? accelerateInterpolator.getInterpolation(1f - Math.abs(ofs)) : 1f;
            } else {
                alpha = decelerateInterpolator.getInterpolation(1f - ofs);
            }

            view.setCameraDistance(density * FLING_DISTANCE_SCALE);
            int length = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // 首页和末页越界时做翻转效果
            if (j == 0 && ofs < 0f) {
                view.setPivotX(PIVOT_FRACTION * length);
                view.setRotationY(-ROTATION_DEGREES * ofs);
                alpha = 1f;
                offset = 0f;
                scale = 1f;
            } else if (j == getChildCount()-1 && ofs > 0f) {
                view.setPivotX((1f-PIVOT_FRACTION) * length);
                view.setRotationY(-ROTATION_DEGREES * ofs);
                alpha = 1f;
                offset = 0f;
                scale = 1f;
            } else { // ensure pivot point is set to center
                view.setPivotY(height/2f);
                view.setPivotX(length/2f);
                view.setRotationY(0f);
            }

            // translation
            view.setTranslationX(offset);
            
            // scale
            view.setScaleX(scale);
            view.setScaleY(scale);
            // alpha
            view.setAlpha(alpha);
            // Fully transparent pages are made INVISIBLE so they are not drawn, and visibility is
            // only reset when it actually changed.
            if (alpha == 0f) {
                view.setVisibility(INVISIBLE);
            } else {
            	if (view.getVisibility() != VISIBLE)
            		view.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void overScroll(float f) {
        acceleratedOverScroll(f);
    }

    /**
     * Returns the template content width stored by layoutPages; it is 0 until the first layout.
     */
    public int getPageContentWidth() {
        return cellHeight;
    }

    @Override
    protected void reset() {
        super.reset();
        forceDrawAllChildren = true;
        // Resetting dropTargetPage makes the next layoutPages reload page 0.
        dropTargetPage = -1;
    }

    /**
     * The indicator has to be set before setApps(list) runs, since that method calls it without a
     * null check.
     */
    public void setup(Launcher launcher, SpringIndicator indicator) {
        springIndicator = indicator;
        setPageIndicator(indicator);
        setup(launcher);
    }

    public void setup(Launcher launcher) {
        launcher2 = launcher;
        dragLayer = launcher2.getDragLayer();
        appsToWorkspaceLayout = (RelativeLayout) launcher2
        		.findViewById(R.id.apps_to_workspace_rl);
        buttonInAnimation = AnimationUtils
        		.loadAnimation(launcher2, R.anim.apps_buttom_in);
        // Registers for drag callbacks so onDragMove and onDragEnd can manage the drop-zone timer.
        launcher2.getDragController().addDragListener((DragController.DragListener) this);
    }

    /**
     * Before the first layout, only a layout is requested so onMeasure builds the pages. After
     * that, pending loads are cancelled and all pages are marked for reload.
     */
    private void refreshLayout() {
        if (!isDataReady()) {
        	requestLayout();
        } else {
        	cancelAllTasks();
        	invalidatePageData();
        }
    }

    private void refreshLayoutAt(int index) {
        if (!isDataReady()) {
        	requestLayout();
        } else {
        	cancelAllTasks();
        	invalidatePageData(index);
        }
    }
    
    /**
     * Keeps the caller's list itself rather than a copy and does not sort it. insertApps later
     * binary-searches it, so it must already be in the preferred order.
     */
    public void setApps(ArrayList<AppInfo> list) {
        apps = list;
        updatePageCount();
        refreshLayout();
        springIndicator.setPagedView(this,true);
    }

    public void setApps(ArrayList<AppInfo> list, Comparator<AppInfo> comparator) {
        apps = list;
        // Sorts the given list in place, which is also the list this view keeps.
        Collections.sort(apps, comparator);
        updatePageCount();
        refreshLayout();
    }

    /**
     * Shows the apps in the sort order (LauncherModel.SORT_*): install time ascending, install
     * time descending, or by label.
     */
    public void sortApps(ArrayList<AppInfo> list, int sortMode) {
        Comparator<AppInfo> comparator = LauncherModel.APP_NAME_COMPARATOR;
        if (sortMode == LauncherModel.SORT_CLOCKWISE) {
            comparator = LauncherModel.APP_INSTALL_TIME_COMPARATOR;
        } else if (sortMode == LauncherModel.SORT_ANTI_CLOCKWISE) {
            comparator = LauncherModel.APP_LAUNCH_COUNT_COMPARATOR;
        }
        // A copy is sorted, so the caller's list keeps its order.
        setApps(new ArrayList<AppInfo>(list), comparator);
    }

    public ArrayList<AppInfo> getApps() {
        return apps;
    }

    public boolean isAppListEmpty() {
        return apps == null || apps.isEmpty();
    }
    
    /**
     * Inserts each app at its sorted position. Preference 1 sorts by name, 2 by install time and 3
     * by launch count. An app that binarySearch finds as equal under the comparator is not
     * inserted again. Example: a result of -3 means insertion point 2.
     */
    private void insertApps(ArrayList<AppInfo> list) {
    	int count = list.size();
     
        for (int i = 0; i < count; i++) {
        	AppInfo appInfo = list.get(i);
        	if (sharedPreferences == null) {
        		sharedPreferences = launcher2.getSharedPreferences(
        				LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        	}
        	int typeSelect = sharedPreferences.getInt("app_sort_select", 1);
        	Comparator<AppInfo> comparator = null;
        	if (typeSelect == 1) {
        		comparator = LauncherModel.APP_NAME_COMPARATOR;
        	}
        	if (typeSelect == 2) {
        		comparator = LauncherModel.APP_INSTALL_TIME_COMPARATOR;
        	}
        	if (typeSelect == 3) {
        		comparator = LauncherModel.APP_LAUNCH_COUNT_COMPARATOR;
        	}
        	int index = Collections.binarySearch(apps, appInfo, comparator);
        	if (index < 0) { // 没有找到时，binarySearch 返回 -(插入点)-1
        		apps.add(-(index+1), appInfo);
        	}
        }
    }
    
    public void onAppsAdded(ArrayList<AppInfo> list) {
        insertApps(list);
        updatePageCount();
        refreshLayout();
        notifyAppsChanged();
    }

    /**
     * Linear search by component name that returns the first matching index, or -1 when none
     * matches or the list is empty.
     */
    private int findAppByComponent(List<AppInfo> list, AppInfo appInfo) {
        ComponentName component = appInfo.intent.getComponent();
        int i = list.size();
        int j = 0;
        do {
            if (j >= i) {
            	return -1;
            }
            if (list.get(j).intent.getComponent()
            		.equals(component)) {
                return j;
            }
            j++;
        } while (true);
    }

    /**
     * Removes at most one entry per given app, the first one with the same component.
     */
    private void removeApps(ArrayList<AppInfo> list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            AppInfo appInfo = list.get(i);
            int index = findAppByComponent(apps, appInfo);
            if (index > -1) {
            	apps.remove(index);
            }
        }
    }
    
    public void onAppsRemoved(ArrayList<AppInfo> list) {
        removeApps(list);
        updatePageCount();
        // Refreshes the current page but no later than pageCount - 2, the last real group when
        // wrap pages exist. Example: 5 pages with current page 4 refreshes page 3.
        refreshLayoutAt(Math.min(pageCount - 2, currentPage));
       
        notifyAppsChanged();
    }

    public void notifyAppsChanged() {
    	if (springIndicator != null) {
    		springIndicator.setPagedView(this, true);
    		springIndicator.requestLayout();
    	}
    }

    /**
     * Removing and reinserting moves each updated app to the position its new sort key calls for.
     */
    public void onAppsUpdated(ArrayList<AppInfo> list) {
        removeApps(list);
        insertApps(list);
        updatePageCount();
        refreshLayout();
        notifyAppsChanged();
    }

    public void cancelLoads() {
        cancelAllTasks();
    }
    
    public void clearPressedIcon() {
	    if (pressedIcon != null) {
	    	pressedIcon.deactivate();
	    	pressedIcon = null;
	    }
	}

    /**
     * Together with the upper bound, this keeps a window of pages around i and widens it to
     * min(childCount, 5) pages near the ends. Example with 10 children and i = 5: lower max(min(3,
     * 5), 0) = 3 and upper min(max(7, 4), 9) = 7. With 3 children and i = 0 the window is 0 to 2.
     */
    @Override
    protected int getAssociatedLowerPageBound(int i) {
        int childsize = getChildCount();
        return Math.max(
                Math.min(i - 2, childsize - Math.min(childsize, 5)), 0);
    }

    @Override
    protected int getAssociatedUpperPageBound(int i) {
        int childsize = getChildCount();
        return Math.min(
                Math.max(i + 2, Math.min(childsize, 5) - 1),
                childsize - 1);
    }

    @Override
    protected String getCurrentPageDescription() {
        // Shows the page one-based against pageCount, so the total includes the wrap pages. Any
        // index beyond pageCount uses the default format with 0.
        int cpage = nextPage != -1 ? nextPage : currentPage;
        int num;
        int res;
        if (cpage < pageCount) {
        	res = R.string.apps_customize_apps_scroll_format;
        	num = pageCount;
        } else {
        	res = R.string.default_scroll_format;
        	num = 0;
        }
        return String.format(getContext().getString(res), new Object[] {cpage+1, num});
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void onDragStart(DropController source, Object info, int dragAction) {
        
    }    
    
    @Override
    public void onDragMove(DropTarget.DragObject dragObject, int x, int y) {
        // Only in the all-apps state, the drop-zone bounds are rebuilt from the layout's position
        // in its parent on every move. Entering them starts a 500 ms switch-page timer once, and
        // leaving cancels it and re-arms the idle flag.
        if (launcher2.getState() == Launcher.ScreenState.APPS_CUSTOMIZE) {
            deleteZoneRect.setEmpty();
            deleteZoneRect.set(
                appsToWorkspaceLayout.getLeft(),
                appsToWorkspaceLayout.getTop(),
                appsToWorkspaceLayout.getLeft() + appsToWorkspaceLayout.getWidth(),
                appsToWorkspaceLayout.getTop() + appsToWorkspaceLayout.getHeight());

            if (deleteZoneRect.contains(x, y) && isDeleteZoneIdle) {
            	isDeleteZoneIdle = false;
                postDelayed(switchPageRunnable, 500L);
            } else if (!deleteZoneRect.contains(x, y)) {
            	removeCallbacks(switchPageRunnable);
            	isDeleteZoneIdle = true;
            }
        }
    }

    @Override
    public void onDragEnd() {
        // A drag ending in either all-apps or workspace state cancels the timer and schedules the
        // drop zone to hide.
        if (launcher2.getState() == Launcher.ScreenState.APPS_CUSTOMIZE 
        		|| launcher2.getState() == Launcher.ScreenState.WORKSPACE) {
        	
            resetDeleteZone();
        }
    }

    final void resetDeleteZone() {
    	removeCallbacks(switchPageRunnable);
    	isDeleteZoneIdle = true;
    	scheduleDeleteZoneHide();
    }

    private void showDeleteZone() {
    	appsToWorkspaceLayout.setVisibility(View.VISIBLE);
    	appsToWorkspaceLayout.startAnimation(buttonInAnimation);
    }
    
    private void scheduleDeleteZoneHide() {
        // Hides the drop zone 500 ms later through a posted runnable.
        postDelayed(new HideViewRunnable(this), 500L);
    }
}
