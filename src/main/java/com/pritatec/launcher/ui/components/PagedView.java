/*
 * Lays out its children side by side, one view width apart, and scrolls between them. A horizontal
 * drag moves the scroll position; on release, distance and velocity choose the previous, next or
 * nearest page, and a Scroller animates there. computeScroll drives that animation through
 * updateFromScroller, which commits nextPage into currentPage when it ends and fires the settle
 * hooks. scrollTo clamps the real scroll to 0..maxScrollX while unboundedScrollX keeps the
 * requested value, which drags and snaps start from. Page content is filled lazily: once dataReady
 * is set, invalidatePageData marks every page dirty and loadAssociatedPages fills only the current
 * page and its neighbours.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A horizontal row of full-size pages: lays its children side by side, follows horizontal drags,
 * snaps to the nearest page or flings to the next one, and keeps its page indicator in step.
 */
public abstract class PagedView extends ViewGroup {

    /**
     * Sentinel for nextPage meaning no snap is pending; getNextPage then falls back to
     * currentPage.
     */
    protected static final int INVALID_PAGE = -1;
    /**
     * Set on up and cancel; move events are then ignored, because findPointerIndex finds no
     * pointer for it.
     */
    protected static final int INVALID_POINTER = -1;
    /** touchState values: 0 at rest, 1 while the pages follow a horizontal drag. */
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Duration in milliseconds for every snap; snapToPageWithVelocity uses it whatever the
     * velocity is.
     */
    private static final int PAGE_SNAP_ANIMATION_DURATION = 550;
    /**
     * In pixels per second, since the velocity is computed over 1000 ms; a release also needs more
     * than 25 px of total motion to count as a fling.
     */
    private static final int MIN_FLING_VELOCITY = 250;
    private static final int MIN_SNAP_VELOCITY = 1500;
    /**
     * Overscroll moves the pages twice the overshoot, taken as a fraction of the view width,
     * capped at one page width.
     */
    private static final float OVERSCROLL_ACCELERATE_FACTOR = 2;

    /**
     * The page shown at rest; setCurrentPage and updateFromScroller keep it within 0..pageCount-1.
     */
    protected int currentPage;
    /**
     * Target of the running snap, set before the animation starts and committed into currentPage
     * when it ends.
     */
    protected int nextPage = INVALID_PAGE;
    protected int touchState = TOUCH_STATE_REST;
    /**
     * Set to the requested x by scrollTo and moved by each drag step, with smoothingTime recording
     * the time of that update in seconds.
     */
    protected float touchX;
    protected float smoothingTime;
    protected Scroller scroller;
    /**
     * Last left scroll edge that onScrollChanged reported.
     */
    protected int scrollPositionX;
    /**
     * Requested scroll x before clamping; scrollBy and snaps start from it, so a position past
     * either edge is not lost.
     */
    protected int unboundedScrollX;
    /** The last scroll position that lay within the pages. */
    protected int lastInRangeScrollX;
    /**
     * Scroll x of the last page, recomputed in every onMeasure; 3 pages 1080 px wide give 2160.
     */
    protected int maxScrollX;
    /**
     * When true, a drag updates touchX and redraws but does not call scrollBy.
     */
    protected boolean deferScrollUpdate;
    /**
     * Picks the threshold that starts a drag: the paging slop when true, the scaled touch slop
     * otherwise.
     */
    protected boolean usePagingTouchSlop = true;
    protected int activePointerId = INVALID_POINTER;
    protected int touchSlop;
    protected int defaultTouchSlop;
    protected int pagingTouchSlop;
    protected float downMotionX;
    protected float downMotionY;
    protected float lastMotionX;
    protected float lastMotionXRemainder;
    protected float lastMotionY;
    protected float totalMotionX;
    /**
     * Cleared as soon as a gesture moves or ends, so the current page's long press is cancelled at
     * most once per gesture.
     */
    protected boolean allowLongPress = true;
    protected boolean fadeInAdjacentScreens = true;
    protected boolean allowOverScroll = true;
    protected boolean showingIndicator = true;
    /**
     * Makes the first layout scroll to currentPage, which may have been set or restored before the
     * width was known.
     */
    protected boolean firstLayout = true;
    protected float density;
    /** Items per row and rows per page, for views that fill their pages with items. */
    protected int pageCellCountX;
    protected int pageCellCountY;
    protected int pageLayoutPaddingTop;
    protected int pageLayoutPaddingBottom;
    protected int pageLayoutPaddingLeft;
    protected int pageLayoutPaddingRight;
    protected int pageLayoutWidthGap;
    protected int pageLayoutHeightGap;
    /** Whether the content of the pages is known; until then no page is filled. */
    protected boolean dataReady;
    /** Per page, whether its items still have to be (re)made. */
    protected final ArrayList<Boolean> dirtyPageContent = new ArrayList<Boolean>();
    protected boolean forceDrawAllChildren;
    protected boolean centerPagesVertically = true;
    /**
     * The over-edge scroll x that acceleratedOverScroll last applied.
     */
    protected int overScrollX;
    /**
     * Told on every scroll change, with the offset measured from currentPage.
     */
    protected PageSwitchListener pageScrollListener;

    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private int maximumVelocity;
    private SpringIndicator pageIndicator;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);
        // init, and the getDefaultPage call inside it, run from the constructor before a
        // subclass's field initialisers, so overrides must not depend on subclass fields.
        init();
    }

    /**
     * Sets up the scroller and the touch thresholds; subclasses may replace the scroller.
     */
    protected void init() {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        currentPage = getDefaultPage();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        defaultTouchSlop = touchSlop;
        // A separate system threshold used for horizontal paging swipes.
        pagingTouchSlop = configuration.getScaledPagingTouchSlop();
        // Caps the velocity computed on release.
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        density = getResources().getDisplayMetrics().density;
    }

    /** Prepares the view for paging after construction (kept for subclasses that call it). */
    protected void initPagedView() {
        setFocusable(false);
    }

    public void setPageIndicator(SpringIndicator indicator) {
        pageIndicator = indicator;
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        pageScrollListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getNextPage() {
        return nextPage != INVALID_PAGE ? nextPage : currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getUnboundedScrollX() {
        return unboundedScrollX;
    }

    public int getPagedIndicatorCount() {
        return getPageCount();
    }

    /**
     * Jumps to the page without animation.
     */
    public void setCurrentPage(int page) {
        // Stops any running snap before jumping.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // With no pages there is nothing to clamp to, so currentPage is left unchanged.
        if (getChildCount() == 0) {
            return;
        }
        // Clamped to the pages: 7 with 5 pages becomes 4, and -2 becomes 0.
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        updateCurrentPageScroll();
        notifyPageSwitch();
        invalidate();
    }

    protected void updateCurrentPageScroll() {
        int newX = getChildOffset(currentPage) - getRelativeChildOffset(currentPage);
        scrollTo(newX, 0);
        // setFinalX together with forceFinished leaves the scroller resting at the new x instead
        // of animating toward it.
        scroller.setFinalX(newX);
        scroller.forceFinished(true);
    }

    /** Called after the current page changed. */
    protected void notifyPageSwitch() {
        syncPageIndicator();
    }

    /**
     * Moves the page indicator to the current scroll position.
     */
    public void syncPageIndicator() {
        if (pageIndicator == null || !showingIndicator) {
            return;
        }
        int width = getWidth();
        // Before layout the width is 0, so only the page is reported; this also avoids dividing by
        // zero.
        if (width == 0) {
            pageIndicator.onPageScrolled(currentPage, 0f);
            return;
        }
        // With width 1080 and scroll 1620 this gives page 1 and offset 0.5. The clamp keeps an
        // over-edge scroll from reporting a page out of range.
        int x = Math.max(0, Math.min(getScrollX(), maxScrollX));
        int page = x / width;
        pageIndicator.onPageScrolled(page, (x - page * width) / (float) width);
    }

    @Override
    public void scrollTo(int x, int y) {
        // The requested x is recorded before clamping, so scrollBy and snaps continue from it even
        // while the real scroll is pinned at an edge.
        unboundedScrollX = x;
        if (x < 0) {
            super.scrollTo(0, y);
            if (allowOverScroll) {
                // The amount is negative past the left edge and positive past the right one.
                overScroll(x);
            }
        } else if (x > maxScrollX) {
            super.scrollTo(maxScrollX, y);
            if (allowOverScroll) {
                overScroll(x - maxScrollX);
            }
        } else {
            lastInRangeScrollX = x;
            super.scrollTo(x, y);
        }
        touchX = x;
        smoothingTime = System.nanoTime() / 1E09F;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Adding to the unbounded x rather than getScrollX lets a drag past an edge accumulate, so
        // coming back retraces the same distance.
        scrollTo(unboundedScrollX + x, getScrollY() + y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollPositionX = l;
        if (pageScrollListener != null && getWidth() > 0) {
            // The offset is measured from currentPage's left edge: width 1080, currentPage 1 and l
            // 1350 give 0.25 and 270 px. It stays relative to currentPage until a snap commits, so
            // during a drag it can go negative or pass 1.
            int initPosition = getWidth() * currentPage;
            pageScrollListener.onPageScrolled(currentPage, (l - initPosition) / (float) getWidth(),
                    l - initPosition);
        }
        syncPageIndicator();
        // l plus half the width is the scroll x of the view's middle, which is what
        // getScrollProgress expects.
        screenScrolled(l + getMeasuredWidth() / 2);
    }

    /** The pages scrolled; screenCenter is the scroll position of the view's middle. */
    protected void screenScrolled(int screenCenter) {
    }

    /**
     * How far the page is from the middle of the view, from -1 (a page width to the right) over
     * 0 (centred) to 1 (a page width to the left).
     */
    protected float getScrollProgress(int screenCenter, View v, int page) {
        int halfScreenSize = getMeasuredWidth() / 2;
        // At least 1, so an unmeasured page cannot cause a division by zero.
        int totalDistance = Math.max(1, v.getMeasuredWidth());
        // With width 1080, page 1's centre sits at 1620; at scroll 1620 the screen centre is 2160,
        // so delta is 540 and progress 0.5, meaning the page lies left of the middle.
        int delta = screenCenter - (getChildOffset(page) - getRelativeChildOffset(page) + halfScreenSize);
        float scrollProgress = delta / (float) totalDistance;
        return Math.max(-1.0f, Math.min(1.0f, scrollProgress));
    }

    /** Scrolling amount pixels past either end; the plain view stays at the edge. */
    protected void overScroll(float amount) {
    }

    /**
     * Lets the pages follow a scroll past either end, faster than the finger, up to one page
     * width.
     */
    protected void acceleratedOverScroll(float amount) {
        int screenSize = getMeasuredWidth();
        if (screenSize == 0) {
            return;
        }
        // With width 1000 and amount -100, f is -0.2; an amount of 700 gives 1.4, which is then
        // capped.
        float f = OVERSCROLL_ACCELERATE_FACTOR * (amount / screenSize);
        // No overshoot, so nothing moves.
        if (f == 0) {
            return;
        }
        if (Math.abs(f) >= 1) {
            // Dividing by its own magnitude keeps the sign and caps the move at one page width.
            f /= Math.abs(f);
        }
        int overScrollAmount = Math.round(f * screenSize);
        // Past the left edge the result is negative, -200 in the example above; past the right
        // edge it is added to maxScrollX.
        overScrollX = amount < 0 ? overScrollAmount : maxScrollX + overScrollAmount;
        // super.scrollTo skips this class's clamping, which would pull the view back to the edge,
        // and leaves unboundedScrollX alone.
        super.scrollTo(overScrollX, getScrollY());
        invalidate();
    }

    /**
     * Advances the scroll animation one step; returns true while it is running.
     */
    protected boolean updateFromScroller() {
        if (scroller.computeScrollOffset()) {
            // Avoids a redundant scrollTo, and the listener calls it triggers, when the position
            // has not changed.
            if (getScrollX() != scroller.getCurrX() || getScrollY() != scroller.getCurrY()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            invalidate();
            return true;
        } else if (nextPage != INVALID_PAGE) {
            // The first call after the animation ends commits the snap, clamped to the current
            // page count.
            currentPage = Math.max(0, Math.min(nextPage, getPageCount() - 1));
            nextPage = INVALID_PAGE;
            notifyPageSwitch();
            // pageEndMoving is held back while a finger is dragging; that happens when a new drag
            // caught the snap mid-flight.
            if (touchState == TOUCH_STATE_REST) {
                pageEndMoving();
            }
            loadAssociatedPages(currentPage, false);
            onPageSettled(currentPage, false);
            checkNewsAttach();
            // This call still did work, so it returns true; later calls return false until another
            // snap starts.
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        updateFromScroller();
    }

    /** The page the view came to rest on. */
    public void onPageSettled(int settledPageIndex, boolean immediate) {
    }

    /** A drag across the pages ended. */
    public void onPageDragEnd() {
    }

    /** Checks whether a page that attaches itself when shown should do so now. */
    protected void checkNewsAttach() {
    }

    protected void pageBeginMoving() {
    }

    protected void pageEndMoving() {
    }

    /** The drag moved horizontally. */
    protected void onHorizontalMove() {
    }

    /** The page the view opens on. */
    protected int getDefaultPage() {
        return 0;
    }

    protected boolean isDataReady() {
        return dataReady;
    }

    protected void setDataIsReady() {
        dataReady = true;
    }

    /** The content is known for the first time: fills the pages. */
    protected void onDataReady() {
        invalidatePageData();
    }

    /** Makes the pages; views that fill their own pages override it. */
    public void syncPages() {
    }

    /** Makes the items of one page; immediate asks for them at once rather than bit by bit. */
    public void syncPageItems(int page, boolean immediate) {
    }

    protected void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    protected void invalidatePageData(int currentPage) {
        invalidatePageData(currentPage, false);
    }

    /**
     * Rebuilds the pages and fills the one shown (currentPage when given) and its neighbours;
     * the others are filled when they come near.
     */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Calls made before setDataIsReady do nothing.
        if (!dataReady) {
            return;
        }
        // Any snap is stopped and its target dropped, because syncPages may change which pages
        // exist.
        scroller.forceFinished(true);
        nextPage = INVALID_PAGE;
        syncPages();
        // Measures at once at the current size, so maxScrollX matches the new page count before
        // setCurrentPage scrolls.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        // -1 keeps the current page; asking for 5 with 3 pages gives 2.
        if (currentPage > -1) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        }
        dirtyPageContent.clear();
        // Every page is marked dirty again, one flag per child.
        for (int i = 0; i < getChildCount(); i++) {
            dirtyPageContent.add(true);
        }
        // this.currentPage is used because the parameter shadows the field, and setCurrentPage
        // above may have changed it.
        loadAssociatedPages(this.currentPage, immediateAndOnly);
        requestLayout();
    }

    /** Fills the pages near page whose items are still to be made. */
    protected void loadAssociatedPages(int page, boolean immediateAndOnly) {
        int count = getChildCount();
        if (page < 0 || page >= count) {
            return;
        }
        int lowerPageBound = getAssociatedLowerPageBound(page);
        int upperPageBound = getAssociatedUpperPageBound(page);
        // Pages 2 to 4 are filled around page 3 of 6, or only page 3 when immediateAndOnly is set.
        // The size check skips children that have no dirty flag.
        for (int i = lowerPageBound; i <= upperPageBound && i < dirtyPageContent.size(); i++) {
            if ((i == page || !immediateAndOnly) && dirtyPageContent.get(i)) {
                // immediate is true only for the page itself, and only when immediateAndOnly is
                // set.
                syncPageItems(i, i == page && immediateAndOnly);
                dirtyPageContent.set(i, false);
            }
        }
    }

    protected int getAssociatedLowerPageBound(int page) {
        // Lower bound of the neighbours, never below 0.
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        // Upper bound of the neighbours, never above the last child.
        return Math.min(page + 1, getChildCount() - 1);
    }

    /** The page that shows the item at index; one item a page here. */
    public int indexToPage(int index) {
        return index;
    }

    /** Goes back to the first page. */
    protected void reset() {
        if (currentPage != 0) {
            setCurrentPage(0);
        }
    }

    /** Shows the page at once; a non-negative offset scrolls that far into it. */
    protected void jumpToPage(int page, int offset) {
        setCurrentPage(page);
        // A negative offset means the view simply stays on the page.
        if (offset >= 0) {
            scrollTo(getScrollX() + offset, getScrollY());
        }
    }

    protected void scrollLeft() {
        // At rest the step is taken from currentPage. While a snap runs it is taken from the
        // snap's target, so repeated calls keep moving further.
        if (scroller.isFinished()) {
            if (currentPage > 0) {
                snapToPage(currentPage - 1);
            }
        } else if (nextPage > 0) {
            snapToPage(nextPage - 1);
        }
    }

    protected void scrollRight() {
        // Mirrors scrollLeft, bounded by the last page.
        if (scroller.isFinished()) {
            if (currentPage < getChildCount() - 1) {
                snapToPage(currentPage + 1);
            }
        } else if (nextPage < getChildCount() - 1) {
            snapToPage(nextPage + 1);
        }
    }

    /** Spoken description of the page shown, e.g. "2 / 5". */
    protected String getCurrentPageDescription() {
        return (getNextPage() + 1) + " / " + getChildCount();
    }

    /** A tap that no page item took. */
    protected void onEmptySpaceTap(MotionEvent ev) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Pages are as large as the view minus its padding.
        int childWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeight = heightSize - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
        // The last page's left edge: 4 pages 1080 px wide give 3240; with no pages it is 0.
        maxScrollX = count > 0 ? getChildOffset(count - 1) - getRelativeChildOffset(count - 1) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int childLeft = getPaddingLeft();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A GONE child takes no slot, so the children after it move left.
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, getPaddingTop(), childLeft + childWidth,
                        getPaddingTop() + child.getMeasuredHeight());
                // Steps by the view's full width, as getChildOffset does, so page i's left edge
                // sits at i times the width plus the left padding.
                childLeft += getMeasuredWidth();
            }
        }
        // Only the first layout scrolls to currentPage; later layouts keep the current scroll
        // position.
        if (firstLayout && currentPage >= 0 && currentPage < count) {
            updateCurrentPageScroll();
            firstLayout = false;
        }
    }

    /** Left edge of the page in scroll coordinates. */
    protected int getChildOffset(int index) {
        return index * getMeasuredWidth();
    }

    /** Offset that centres the page in the view; pages fill the view, so it is 0. */
    protected int getRelativeChildOffset(int index) {
        return 0;
    }

    /** The page whose left edge is closest to the scroll position. */
    protected int getNearestPage() {
        int width = getMeasuredWidth();
        if (width == 0 || getChildCount() == 0) {
            return currentPage;
        }
        // Rounds to the nearest page: width 1080 and scroll 1700 give 1.57, so page 2.
        int page = Math.round(getScrollX() / (float) width);
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    protected void snapToDestination() {
        snapToPage(getNearestPage(), PAGE_SNAP_ANIMATION_DURATION);
    }

    protected void snapToPageWithVelocity(int whichPage, int velocity) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    public void scrollToPage(int page) {
        snapToPage(page);
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    protected void snapToPage(int whichPage, int duration) {
        // Clamped, so callers may pass -1 or pageCount.
        whichPage = Math.max(0, Math.min(whichPage, getPageCount() - 1));
        int newX = getChildOffset(whichPage) - getRelativeChildOffset(whichPage);
        // The delta is taken from the unbounded x, the same start startScroll uses, so a snap from
        // past an edge still lands exactly on the page.
        snapToPage(whichPage, newX - unboundedScrollX, duration);
    }

    protected void snapToPage(int whichPage, int delta, int duration) {
        // nextPage is set before the animation starts, so updateFromScroller can commit it when
        // the animation ends.
        nextPage = whichPage;
        pageBeginMoving();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(unboundedScrollX, 0, delta, 0, duration);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event is fed to the tracker here, before onTouchEvent sees it.
        acquireVelocityTracker(ev);
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once a drag has started, every move is taken without further checks.
        if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                syncScrollOnDown(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                allowLongPress = false;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
        }
        // Intercepts only once a drag has started, so taps and long presses still reach the page.
        return touchState != TOUCH_STATE_REST;
    }

    /**
     * Records where a gesture starts; a page still settling keeps scrolling under the finger.
     */
    protected void syncScrollOnDown(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        downMotionX = x;
        downMotionY = y;
        lastMotionX = x;
        lastMotionY = y;
        lastMotionXRemainder = 0;
        totalMotionX = 0;
        activePointerId = ev.getPointerId(0);
        allowLongPress = true;
        // A snap less than touchSlop from its end counts as finished and is stopped, so the touch
        // lands on a resting page. A farther snap leaves touchState scrolling, so the finger
        // catches it.
        boolean finishedScrolling = scroller.isFinished()
                || Math.abs(scroller.getFinalX() - scroller.getCurrX()) < touchSlop;
        if (finishedScrolling) {
            touchState = TOUCH_STATE_REST;
            scroller.abortAnimation();
        } else {
            touchState = TOUCH_STATE_SCROLLING;
        }
    }

    protected void determineScrollingStart(MotionEvent ev) {
        handleTouchMove(ev, 1.0f);
    }

    /**
     * Starts following the finger once it moved far enough sideways.
     */
    protected void handleTouchMove(MotionEvent ev, float touchSlopScale) {
        int pointerIndex = ev.findPointerIndex(activePointerId);
        // The tracked pointer is not in this event, so the move is ignored.
        if (pointerIndex == -1) {
            return;
        }
        float x = ev.getX(pointerIndex);
        float y = ev.getY(pointerIndex);
        int xDiff = (int) Math.abs(x - lastMotionX);
        int yDiff = (int) Math.abs(y - lastMotionY);
        // The scale lets callers make dragging harder or easier to start; determineScrollingStart
        // passes 1.
        int slop = Math.round(touchSlopScale * touchSlop);
        boolean xPaged = xDiff > pagingTouchSlop;
        boolean xMoved = xDiff > slop;
        boolean yMoved = yDiff > slop;
        // Any movement past a threshold, vertical included, cancels the long press. Only a
        // horizontal move past the chosen threshold starts a drag, so a 40 px vertical move ends
        // the long press without paging.
        if (xMoved || xPaged || yMoved) {
            if (usePagingTouchSlop ? xPaged : xMoved) {
                touchState = TOUCH_STATE_SCROLLING;
                // The travel up to this point counts toward the fling's 25 px minimum.
                totalMotionX += Math.abs(lastMotionX - x);
                lastMotionX = x;
                lastMotionXRemainder = 0;
                touchX = getScrollX();
                smoothingTime = System.nanoTime() / 1E09F;
                pageBeginMoving();
            }
            cancelCurrentPageLongPress();
        }
    }

    protected void cancelCurrentPageLongPress() {
        if (allowLongPress) {
            allowLongPress = false;
            View currentPageView = getPageAt(currentPage);
            if (currentPageView != null) {
                currentPageView.cancelLongPress();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onTouchEvent(ev);
        }
        // The tracker is fed only once pages exist, unlike onInterceptTouchEvent, which feeds it
        // first.
        acquireVelocityTracker(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Any running snap is stopped first, so syncScrollOnDown always starts the gesture
                // at rest.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                syncScrollOnDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }
                    float x = ev.getX(pointerIndex);
                    // The sub-pixel remainder is carried over: lastMotionX 100, remainder 0.4 and
                    // x 98.1 give deltaX 2.3, so the view scrolls 2 px and keeps 0.3.
                    float deltaX = lastMotionX + lastMotionXRemainder - x;
                    totalMotionX += Math.abs(deltaX);
                    // Below 1 px, lastMotionX is left as it is, so small moves add up until they
                    // reach a whole pixel.
                    if (Math.abs(deltaX) >= 1.0f) {
                        touchX += deltaX;
                        smoothingTime = System.nanoTime() / 1E09F;
                        if (!deferScrollUpdate) {
                            scrollBy((int) deltaX, 0);
                        } else {
                            invalidate();
                        }
                        lastMotionX = x;
                        lastMotionXRemainder = deltaX - (int) deltaX;
                        onHorizontalMove();
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    // If the pointer is gone, the last known x stands in for it.
                    float x = pointerIndex == -1 ? lastMotionX : ev.getX(pointerIndex);
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(activePointerId);
                    int deltaX = (int) (x - downMotionX);
                    int width = getMeasuredWidth();
                    // The move counts as significant past 40% of the width, which is 432 px on a
                    // 1080 px view.
                    boolean significantMove = Math.abs(deltaX) > width * 0.4f;
                    boolean isFling = totalMotionX > 25 && Math.abs(velocityX) > MIN_FLING_VELOCITY;
                    // A fling decides by its direction; without one, a significant move decides by
                    // its. A positive deltaX (finger moved right) goes to the previous page: 500
                    // px of 1080 with a slow release moves back one page. Neither applies at the
                    // first page.
                    if (((significantMove && deltaX > 0 && !isFling) || (isFling && velocityX > 0))
                            && currentPage > 0) {
                        snapToPageWithVelocity(currentPage - 1, velocityX);
                    } else if (((significantMove && deltaX < 0 && !isFling) || (isFling && velocityX < 0))
                            && currentPage < getChildCount() - 1) {
                        snapToPageWithVelocity(currentPage + 1, velocityX);
                    } else {
                        // A short or slow drag, or one at an end page, returns to the nearest
                        // page.
                        snapToDestination();
                    }
                    onPageDragEnd();
                } else {
                    // Up without a drag counts as a tap on the pages.
                    onEmptySpaceTap(ev);
                }
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_STATE_SCROLLING) {
                    // A cancelled drag settles on the nearest page instead of being left between
                    // pages.
                    snapToDestination();
                }
                touchState = TOUCH_STATE_REST;
                activePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
        }
        // Always consumes, so this view keeps receiving the gesture's later events.
        return true;
    }

    private void acquireVelocityTracker(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int page = indexOfChild(child);
        // Focus moved by keys scrolls to the page that holds it; in touch mode, focus changes do
        // not move the pages.
        if (page >= 0 && page != currentPage && !isInTouchMode()) {
            snapToPage(page);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // -1 means nothing was saved. Only the field is set here; the scroll follows at the next
        // updateCurrentPageScroll.
        if (savedState.currentPage != -1) {
            currentPage = savedState.currentPage;
        }
    }

    /** Told when the view scrolls between pages and when it settles on a page. */
    public interface PageChangeListener extends PageSwitchListener {
        void onPageChanged(View oldPage, int newIndex);
    }

    /**
     * The page shown, kept across a configuration change.
     */
    public static class SavedState extends BaseSavedState {
        /**
         * -1 until onSaveInstanceState fills it in.
         */
        int currentPage = -1;

        /**
         * Parcelable requires a public static CREATOR field, which is used to rebuild the state
         * from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Must be read in the same order writeToParcel writes: the parent's data first, then
            // the page.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPage);
        }
    }
}
