package com.pritatec.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.ui.components.SmoothPagedView;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DropController;

/**
 * The pages of the home screen: one CellLayout per page, scrolled sideways. Places item views on
 * their page and cell, adds and removes pages, and tells the wallpaper how far it scrolled.
 */
public class Workspace extends SmoothPagedView implements DropController {
    /** Container id of items that stand on a workspace page. */
    public static final long CONTAINER_DESKTOP = -100L;
    /** Container id of items in the dock. */
    public static final long CONTAINER_HOTSEAT = -101L;
    public static final int FLING_DIRECTION_BEFORE = 0;
    public static final int FLING_DIRECTION_AFTER = 1;

    /** What the workspace is doing: showing its pages, or shrunk while an item is dragged in. */
    public enum State {
        NORMAL, SPRING_LOADED
    }

    Launcher launcher;
    IconCache iconCache;
    State state = State.NORMAL;
    final WallpaperManager wallpaperManager;
    int wallpaperWidth;
    int wallpaperHeight;
    boolean inTransition;
    Runnable deferredRunnable;
    float[] oldTransitionValues;
    float[] newTransitionValues;
    float transitionProgress;
    int flingDirection = FLING_DIRECTION_AFTER;
    CellLayout.CellInfo dragInfo;
    final int[] targetCell = new int[2];
    private int defaultPage;
    private boolean editMode;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        wallpaperManager = WallpaperManager.getInstance(context);
        setHapticFeedbackEnabled(false);
    }

    /**
     * Joins the workspace to its activity and the icon cache.
     */
    void setup(Launcher launcher, IconCache iconCache) {
        this.launcher = launcher;
        this.iconCache = iconCache;
        com.pritatec.launcher.screen.effect.EffectApplier.apply(this,
                com.pritatec.launcher.preference.AppPref.getInstance(launcher).getEffectOverview());
    }

    /** The page the home screen opens on. */
    void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    /**
     * Makes sure the workspace has at least count pages.
     */
    void ensureScreenCount(int count) {
        while (getChildCount() < count) {
            addScreen(getChildCount());
        }
    }

    /**
     * Inserts an empty page at the index and returns it.
     */
    CellLayout addScreen(int index) {
        CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
        page.setOnLongClickListener(launcher);
        addView(page, index);
        return page;
    }

    /**
     * Removes the page at the index; the pages after it move up by one.
     */
    void removeScreen(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        removeViewAt(index);
        if (currentPage >= getChildCount()) {
            currentPage = Math.max(0, getChildCount() - 1);
        }
        setCurrentPage(currentPage);
    }

    public void setCurrentScreen(int screen) {
        setCurrentPage(screen);
    }

    /** The screen shown now. */
    public CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(getCurrentPage());
    }

    /** The page that items added now go to: the one being scrolled to, else the current one. */
    public int getTargetScreen() {
        return nextPage != INVALID_PAGE ? nextPage : currentPage;
    }

    public void moveToPage(int page) {
        snapToPage(page);
    }

    void moveToDefaultScreen(boolean animate) {
        if (animate) {
            snapToPage(defaultPage);
        } else {
            setCurrentPage(defaultPage);
        }
    }

    /**
     * Adds the item view to page screen at the cell; dock items go into the hotseat.
     */
    void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY) {
        addInScreenAt(child, container, screen, x, y, spanX, spanY, false);
    }

    void addInScreenAt(View child, long container, int screen, int x, int y, int spanX, int spanY, boolean insert) {
        CellLayout layout;
        if (container == CONTAINER_HOTSEAT) {
            layout = launcher.getHotseat().getLayout();
        } else {
            if (screen < 0) {
                return;
            }
            ensureScreenCount(screen + 1);
            layout = (CellLayout) getChildAt(screen);
        }
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        if (genericLp instanceof CellLayout.LayoutParams) {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        } else {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        }
        int childId = LauncherModel.getCellLayoutChildId(container, screen, x, y, spanX, spanY);
        if (!layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, true)) {
            return;
        }
        child.setHapticFeedbackEnabled(false);
        if (launcher != null) {
            child.setOnLongClickListener(launcher);
        }
    }

    /** The page (or dock layout) that holds the view. */
    CellLayout getParentCellLayout(View view) {
        View parent = (View) view.getParent();
        return parent != null ? (CellLayout) parent.getParent() : null;
    }

    /**
     * Pixel size of an item of the given span on a page.
     */
    public int[] estimateItemSize(int spanX, int spanY, Object itemInfo, boolean springLoaded) {
        CellLayout page = (CellLayout) getChildAt(Math.max(0, Math.min(currentPage, getChildCount() - 1)));
        int[] size = new int[2];
        if (page != null) {
            size[0] = spanX * page.getCellWidth();
            size[1] = spanY * page.getCellHeight();
        }
        return size;
    }

    boolean isAnimating() {
        return inTransition || !scroller.isFinished();
    }

    public boolean isSwitchingState() {
        return inTransition;
    }

    void setTransitionProgress(float progress) {
        transitionProgress = progress;
    }

    void onTransitionFinished() {
        if (deferredRunnable != null) {
            Runnable runnable = deferredRunnable;
            deferredRunnable = null;
            runnable.run();
        }
    }

    void onFlingFinished() {
        dragInfo = null;
    }

    /**
     * Lays the dragged item's view (dragInfo's) into the layout at its own cell again, shown.
     */
    void dropItem(CellLayout layout, com.pritatec.launcher.ui.components.target.DropTarget.DragObject dragObject,
            boolean animate, boolean fromOtherScreen) {
        if (dragInfo == null || dragInfo.cell == null) {
            return;
        }
        View cell = dragInfo.cell;
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
        lp.cellX = dragInfo.cellX;
        lp.cellY = dragInfo.cellY;
        layout.markCellsForView(cell);
        cell.setVisibility(View.VISIBLE);
        cell.requestLayout();
    }

    /**
     * Turns page editing on or off on every page.
     */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setEditMode(editMode);
        }
    }

    /** Whether the pages are being edited, as the last setEditMode set it. */
    @Override
    public boolean isInEditMode() {
        return editMode;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getWindowToken() != null && maxScrollX > 0) {
            wallpaperManager.setWallpaperOffsetSteps(1.0f / Math.max(1, getChildCount() - 1), 0);
            wallpaperManager.setWallpaperOffsets(getWindowToken(), !com.pritatec.launcher.screen.wallpaper.config.WallpaperSettings.hasScrollWallpaper
                    ? 0.5f : Math.max(0f, Math.min(1f, l / (float) maxScrollX)), 0);
        }
    }

    // Page transition effects
    private com.pritatec.launcher.screen.effect.EffectApplier pageTransformer;
    private com.pritatec.launcher.screen.LauncherPreview effectPreview;

    /** The effect that transforms the pages while they scroll. */
    public void setPageTransformer(com.pritatec.launcher.screen.effect.EffectApplier transformer) {
        pageTransformer = transformer;
        screenScrolled(getScrollX() + getMeasuredWidth() / 2);
    }

    public com.pritatec.launcher.screen.effect.EffectApplier getPageTransformer() {
        return pageTransformer;
    }

    @Override
    protected void screenScrolled(int screenCenter) {
        super.screenScrolled(screenCenter);
        if (pageTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            pageTransformer.apply(page, i, getScrollProgress(screenCenter, page, i));
        }
    }

    /**
     * Shows the effect once over the pages: the current page turns to its neighbour and back.
     */
    public void showEffectPreview() {
        if (getChildCount() < 2 || launcher == null) {
            return;
        }
        int other = currentPage + 1 < getChildCount() ? currentPage + 1 : currentPage - 1;
        if (effectPreview == null) {
            effectPreview = new com.pritatec.launcher.screen.LauncherPreview(getContext());
            effectPreview.setVisibility(View.GONE);
            launcher.getDragLayer().addView(effectPreview);
        }
        effectPreview.setPreviews(getChildAt(Math.min(currentPage, other)), getChildAt(Math.max(currentPage, other)));
        effectPreview.setScale(getScaleX(), getScaleY());
        effectPreview.updateLayoutParams(null, getLeft(), getTop(), getWidth(), getHeight());
        effectPreview.setPageTransformer(pageTransformer);
        // The pages rest under the preview; when it hides they come back, ready for drops.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setPreviewMode(true);
        }
        setVisibility(View.INVISIBLE);
        effectPreview.setOnHideListener(new SpringLoadedPreviewListener(this));
        effectPreview.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        wallpaperWidth = getResources().getDisplayMetrics().widthPixels
                * (com.pritatec.launcher.screen.wallpaper.config.WallpaperSettings.hasScrollWallpaper ? 2 : 1);
        wallpaperHeight = getResources().getDisplayMetrics().heightPixels;
        new WorkspaceMeasureThread(this, "setWallpaperDimension").start();
    }

    // Members used by the home screen's own pieces
    DragController dragController;

    /** Takes every icon, folder entry and widget of the packages off the pages and the dock. */
    void removeItemsForPackages(java.util.HashSet<String> packages) {
        dragController = launcher.getDragController();
        java.util.ArrayList<CellLayout> layouts = new java.util.ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        layouts.add(launcher.getHotseat().getLayout());
        for (CellLayout layout : layouts) {
            post(new RemovePackageViewsRunnable(this, layout.getChildrenLayout(), packages, layout));
        }
    }

    // Members used by the app drawer, folders and drag & drop
    private float savedScaleX = 1.0f;
    private float savedScaleY = 1.0f;

    /** Eases page zooms: fast at first, slowing toward the end, by a focal length. */
    public static class ZoomInterpolator implements android.animation.TimeInterpolator {
        private final float focalLength;

        public ZoomInterpolator(float focalLength) {
            this.focalLength = focalLength;
        }

        @Override
        public float getInterpolation(float input) {
            return (1.0f - focalLength / (focalLength + input)) / (1.0f - focalLength / (focalLength + 1.0f));
        }
    }

    /** An item starts being dragged: the pages wait for it in the spring-loaded state. */
    public void onDragStartedWithItem(View v) {
        state = State.SPRING_LOADED;
    }

    /**
     * Starts dragging the item view out of its cell on a page or in the dock: the view leaves its
     * cell while it is dragged and comes back there when no target takes it.
     */
    void startDrag(View child) {
        CellLayout layout = getParentCellLayout(child);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        dragInfo = new CellLayout.CellInfo();
        dragInfo.cell = child;
        dragInfo.cellX = lp.cellX;
        dragInfo.cellY = lp.cellY;
        dragInfo.spanX = lp.cellHSpan;
        dragInfo.spanY = lp.cellVSpan;
        dragInfo.container = layout == launcher.getHotseat().getLayout() ? CONTAINER_HOTSEAT : CONTAINER_DESKTOP;
        dragInfo.screen = indexOfChild(layout);
        child.setPressed(false);
        onDragStartedWithItem(child);
        beginDragShared(child, this);
        layout.removeView(child);
    }

    /** An item dragged from the pages or the dock can be flung, as the drawer's apps can. */
    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    /** A dragged item that no target took goes back to its cell. */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject dragObject, boolean isFlingToDelete, boolean success) {
        // An app dropped on the uninstall target keeps its icon until the app is gone.
        if ((!success || target instanceof com.pritatec.launcher.ui.components.target.UninstallDropTarget) && dragInfo != null) {
            addInScreen(dragInfo.cell, dragInfo.container, dragInfo.screen, dragInfo.cellX, dragInfo.cellY, dragInfo.spanX, dragInfo.spanY);
        }
        dragInfo = null;
        launcher.exitSpringLoadedDragMode();
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /** Starts dragging a copy of the view, from where the view stands in the drag layer. */
    public void beginDragShared(View child, DropController source) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        child.draw(new android.graphics.Canvas(b));
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(child, loc);
        launcher.getDragController().startDrag(b, loc[0], loc[1], source, child.getTag(), DragController.STATE_IDLE, null, null, 1.0f);
    }

    /** Measures a page at its own size: a page shrunk for editing is put back to full scale. */
    public void beginScreenMeasure(int screen) {
        View page = getChildAt(screen);
        if (page != null) {
            savedScaleX = page.getScaleX();
            savedScaleY = page.getScaleY();
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
        }
    }

    public void endScreenMeasure(int screen) {
        View page = getChildAt(screen);
        if (page != null) {
            page.setScaleX(savedScaleX);
            page.setScaleY(savedScaleY);
        }
    }

    /** The item containers of the pages, in page order. */
    public java.util.ArrayList<ScreenContainer> getScreenContainers() {
        java.util.ArrayList<ScreenContainer> containers = new java.util.ArrayList<ScreenContainer>();
        for (int i = 0; i < getChildCount(); i++) {
            containers.add(((CellLayout) getChildAt(i)).getChildrenLayout());
        }
        return containers;
    }

}
