/*
 * Runs a drag of a bitmap across the launcher. startDrag builds the DragObject and DragView at the
 * last down point. Each later move goes through moveDrag, which hit-tests the registered drop
 * targets from last to first and sends enter, over and exit calls as the target changes. Near the
 * left or right edge a delayed ScrollRunnable is posted, and it re-checks the edges when it runs,
 * so holding the finger there can post again. On release the drag either flings to a fling target,
 * when computeFlingVector finds a fast motion close to an axis, or drops on the target under the
 * finger; endDrag then removes the view and notifies listeners unless the drop was deferred. A
 * down must reach handleTouchEvent or handleDragTouch before startDrag reads the recorded point,
 * and setScroller and setScrollView must be called before any drag reaches the edge checks, which
 * dereference both.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.nineoldandroids.animation.ValueAnimator;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.Launcher.ScreenState;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.Folder;
import com.pritatec.launcher.features.touch.LauncherGestureListener;
import com.pritatec.launcher.features.touch.SwipeGestureDetector;
import com.pritatec.launcher.ui.components.target.ButtonDropTarget;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.components.target.DropTarget.DragObject;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.widget.recentUse.TouchDispatcher;

import java.util.ArrayList;
import java.util.Iterator;

public class DragController {

    /**
     * Every registered listener gets onDragStart from startDrag and notifyDragStarted, and
     * onDragMove from each moveDrag with the layer position. It gets onDragEnd from
     * finishDragView, and from endDrag when the drag is not deferred.
     */
    public interface DragListener {
        void onDragStart(DropController source, Object info, int action);
        void onDragEnd();
        void onDragMove(DragObject dragObject, int xOffset, int yOffset);
    }

    private static float FLING_SCALE = 0.035F;
    /**
     * Posted with a delay while the touch sits in an edge zone. When it runs, it returns the
     * scroll state to idle, resets the distance moved and clears the layer's scroll direction.
     * Outside edit mode and apps customize it tells the launcher a scroll happened, then re-checks
     * the edges at the last touch point.
     */
    private class ScrollRunnable implements Runnable {
        private int direction;

        ScrollRunnable() {
        }

        @Override
        public void run() {
            if (mScroller != null) {
                // Reset to idle first so the checkScrollEdges call below can go active again and
                // post the next run.
                mScrollState = STATE_IDLE;
                // With the count restarted, the next edge check uses the longer 750 ms delay until
                // the finger has moved at least the window touch slop.
                mDistanceSinceScroll = 0;
                mScroller.isTouchEnabled();
                mLauncher.getDragLayer().clearScrollDirection();
                if (!mLauncher.getWorkspace().isInEditMode() && mLauncher.getState() != ScreenState.APPS_CUSTOMIZE) {
                    mLauncher.onScrollWhileDragging();
                }

                // Only chains another check while a drag is live.
                if (isDragging()) {
                    checkScrollEdges(mLastTouch[0],mLastTouch[1]);
                }

            }
        }

        void setDirection(int direction) {
            this.direction = direction;
        }
    }

    /**
     * Values of mScrollState: active from entering an edge zone until cancelScroll or
     * ScrollRunnable resets it, so each entry posts at most one run. notifyDragStarted also passes
     * STATE_IDLE (0) as the drag action.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;

    /**
     * Target that last got onDragEnter; it gets onDragExit when the finger leaves it, on cancel,
     * and before a fling.
     */
    private DropTarget mCurrentTarget;
    private IBinder mWindowToken;
    private View mMoveFocusView;
    private Rect mHitRect = new Rect();
    /**
     * Out-array filled by findDropTarget with the touch point relative to the found target;
     * flingToTarget reuses whatever the last lookup left here.
     */
    private final int[] mCoordinates = new int[2];
    /**
     * Hit-tested from last to first, so later entries win where rects overlap; addDropTarget puts
     * folders ahead of the first ButtonDropTarget.
     */
    private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
    private ArrayList<DragListener> mListeners = new ArrayList<DragListener>();
    private int mScrollState = STATE_IDLE;
    private ScrollRunnable mScrollRunnable = new ScrollRunnable();

    private boolean mDragging;
    private Launcher mLauncher;
    private View mScrollView;
    protected int mFlingToDeleteThreshold;
    protected int mFlingToDeleteMinVelocity;
    private TouchHandler mScroller;
    /**
     * Last down point, already clamped to the drag layer; startDrag shows the view here and
     * derives the offsets from it.
     */
    private int mMotionDownX;
    private int mMotionDownY;
    private Handler mHandler;

    /**
     * Point of the last moveDrag, read by refreshDropTarget and by ScrollRunnable's re-check.
     */
    private int[] mLastTouch = new int[2];
    /**
     * -1 means no release recorded since construction or resetLastDragTime.
     */
    private long mLastDropTime = -1;
    /**
     * Pixels moved since the last scroll run, summed over moves and truncated to an int.
     */
    private int mDistanceSinceScroll = 0;

    private int[] mTmpPoint = new int[2];
    private Rect mTmpRect = new Rect();
    private DragObject mDragObject;
    private InputMethodManager mInputMethodManager;
    /**
     * Obtained here and in trackVelocity when null; endDrag recycles it and sets it to null after
     * every gesture.
     */
    private VelocityTracker mVelocityTracker;
    private final Vibrator mVibrator;
    private DropTarget mFlingTarget;
    private DropTarget mVerticalFlingTarget;
    private DropTarget mHorizontalFlingTarget;
    /**
     * Width in pixels of each edge band that starts a scroll.
     */
    private int mScrollZone;
    private SwipeGestureDetector mFlingGestureDetector;

    public DragController(Launcher launcher) {
        Resources res = launcher.getResources();
        mLauncher = launcher;
        mHandler = new Handler();
        mScrollZone = res.getDimensionPixelSize(R.dimen.scroll_zone);
        mVelocityTracker = VelocityTracker.obtain();
        mVibrator = (Vibrator)launcher.getSystemService("vibrator");
        // Density-scaled config value. If the config value is negative the threshold is too, e.g.
        // -500 at density 2.0 gives -1000, and the next line keeps its magnitude, 1000.
        mFlingToDeleteThreshold = (int)(res.getDisplayMetrics().density * (float)res.getInteger(R.integer.config_flingToDeleteMinVelocity));
        mFlingToDeleteMinVelocity = Math.abs(mFlingToDeleteThreshold);
        // Detector fed by handleLauncherTouch.
        mFlingGestureDetector = new SwipeGestureDetector(mLauncher, new LauncherGestureListener(mLauncher, true), new Handler(), SwipeGestureDetector.probeCells);
    }

    /**
     * Begins a drag of bitmap b drawn at (dragLayerX, dragLayerY). It hides the soft keyboard,
     * tells listeners, and builds a fresh DragObject whose offsets are the down point minus the
     * region's top-left in layer coordinates. It then creates a DragView and runs one moveDrag so
     * a target is picked at once. Example: a down at (300, 500), the bitmap at (260, 440) and a
     * region with left 10 and top 5 give a registration of (40, 60) and offsets of (30, 55).
     */
    public void startDrag(Bitmap b, int dragLayerX, int dragLayerY, DropController source, Object dragInfo, int dragAction, Point dragOffset, Rect dragRegion, float initialDragViewScale) {
        if (mInputMethodManager == null) {
            // Fetched on the first drag only and kept.
            mInputMethodManager = (InputMethodManager)mLauncher.getSystemService("input_method");
        }

        mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);
        Iterator<DragListener> listenerIterator = mListeners.iterator();

        while (listenerIterator.hasNext()) {
            DragListener listener = listenerIterator.next();
            listener.onDragStart(source, dragInfo, dragAction);
        }

        // Down point relative to the bitmap's top-left, handed to the DragView.
        int registrationX = mMotionDownX - dragLayerX;
        int registrationY = mMotionDownY - dragLayerY;
        // A null region counts as starting at the bitmap's own top-left.
        int left = dragRegion == null ? 0 : dragRegion.left;
        int top = dragRegion == null ? 0 : dragRegion.top;
        mDragging = true;
        mDragObject = new DropTarget.DragObject();
        mDragObject.dropped = false;
        mDragObject.xOffset = mMotionDownX - (left + dragLayerX);
        mDragObject.yOffset = mMotionDownY - (top +dragLayerY);
        mDragObject.dragSource = source;
        mDragObject.dragInfo = dragInfo;
        // A 15 ms vibration on each drag start.
        mVibrator.vibrate(15L);
        DropTarget.DragObject dragObject = mDragObject;
        DragView dv = new DragView(mLauncher, b, registrationX, registrationY, 0, 0, b.getWidth(), b.getHeight(), initialDragViewScale);
        dragObject.dragView = dv;

        if (dragOffset != null) {
            // Copies, so the caller can reuse its Point or Rect without affecting the view.
            dv.setTouchOffset(new Point(dragOffset));
        }

        if (dragRegion != null) {
            dv.setDragRegion(new Rect(dragRegion));
        }
        dv.showAt(mMotionDownX, mMotionDownY);
        // Runs the first hit test and edge check at the down point before any move arrives.
        moveDrag(mMotionDownX, mMotionDownY);
    }

    /**
     * Re-sends onDragStart for the current drag with action STATE_IDLE (0). It needs a prior
     * startDrag because it reads mDragObject, and it casts the source to DropController.
     */
    public void notifyDragStarted() {
        Iterator<DragListener> listenerIterator = mListeners.iterator();
        while (listenerIterator.hasNext()) {
            DragListener listener = listenerIterator.next();
            listener.onDragStart((DropController) mDragObject.dragSource, mDragObject.dragInfo, STATE_IDLE);
        }
    }

    /**
     * Consumes key events exactly while a drag is live; the event is not inspected.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mDragging;
    }

    public boolean isDragging() {
        return mDragging;
    }

    /**
     * Only clears the flag. There is no target exit, view removal or listener call, and a later
     * endDrag or cancelDrag then skips all its drag-only work.
     */
    public void stopDrag() {
        mDragging = false;
    }

    /**
     * Ends a live drag as a cancelled drop: the current target gets onDragExit and the source gets
     * onDropCompleted with a null target and success false. endDrag then removes the view and
     * notifies listeners. With no live drag, endDrag only clears the fling target and velocity
     * tracker.
     */
    public void cancelDrag() {
        if (mDragging) {
            if (mCurrentTarget != null) {
                mCurrentTarget.onDragExit(mDragObject);
            }

            // Not deferred, so endDrag removes the view at once instead of leaving it for a drop
            // animation.
            mDragObject.deferred = false;
            mDragObject.cancelled = true;
            mDragObject.dropped = true;
            mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        }

        endDrag();
    }

    /**
     * Cancels the drag when the dragged item is a shortcut whose intent component equals the
     * component of any removed app. Other kinds of drag info are left alone.
     */
    public void onAppsRemoved(ArrayList<AppInfo> apps, Context context) {
        if (mDragObject != null) {
            Object dragInfo = mDragObject.dragInfo;
            if (dragInfo instanceof ShortcutInfo){
                ShortcutInfo info = (ShortcutInfo)dragInfo;
                Iterator<AppInfo> appsIterator = apps.iterator();

                while (appsIterator.hasNext()) {
                    AppInfo app = appsIterator.next();
                    if (info != null && info.intent != null && info.intent.getComponent().equals(app.componentName)) {
                        cancelDrag();
                        return;
                    }
                }

            }
        }
    }

    /**
     * Tears down a live drag. It stops edge scrolling and, unless the drag object is deferred,
     * removes the drag view and calls onDragEnd on each listener. A deferred view stays on screen;
     * finishDragView does that removal and those calls later. The fling target and velocity
     * tracker are released even when no drag is live.
     */
    private void endDrag() {
        boolean deferred = false;
        if (mDragging) {
            mDragging = false;
            cancelScroll();
            if (mDragObject.dragView != null) {
                deferred = mDragObject.deferred;
                StatsReporter.logDebug("Launcher.DragController", "endDrag  isDeferred = " + deferred);
                if (!deferred) {
                    mDragObject.dragView.removeFromLayer();
                }

                // Cleared in both cases; a deferred view is reached again only through
                // finishDragView's argument.
                mDragObject.dragView = null;
            }

            if (!deferred) {
                Iterator<DragListener> listenerIterator = mListeners.iterator();
                while (listenerIterator.hasNext()) {
                    DragListener listener = listenerIterator.next();
                    listener.onDragEnd();
                }
            }
        }

        mFlingTarget = null;
        releaseVelocityTracker();
    }

    /**
     * Finishes a deferred drag: removes the given view and sends the onDragEnd calls that endDrag
     * held back.
     */
    void finishDragView(DragView dragView) {
        dragView.removeFromLayer();
        Iterator<DragListener> listenerIterator = mListeners.iterator();

        while (listenerIterator.hasNext()) {
            DragListener listener = listenerIterator.next();
            listener.onDragEnd();
        }
    }

    /** The drop animation of the view ended: a deferred drag ends now. */
    void onDropAnimationEnd(View view) {
        // Other views are ignored.
        if (view instanceof DragView) {
            finishDragView((DragView) view);
        }
    }

    /**
     * Only tells the drag's source that fling-to-delete completed and clears the launcher's
     * pending-fling flag that flingToTarget set.
     */
    public void setCurrentTargetAndRelease(DragObject dragObject) {
        dragObject.dragSource.onFlingToDeleteCompleted();
        mLauncher.setFlingDropPending(false);
    }

    /**
     * Clamps a touch to the layer's visible rect, with right and bottom exclusive: on a rect from
     * 0 to 1080 wide, x 1200 becomes 1079 and x -5 becomes 0. It returns the shared mTmpPoint, so
     * callers copy the values out before the next call.
     */
    private int[] getClampedTouchPoint(float x, float y) {
        mLauncher.getDragLayer().getLocalVisibleRect(mTmpRect);
        mTmpPoint[0] = (int)Math.max((float)mTmpRect.left, Math.min(x, (float)(mTmpRect.right - 1)));
        mTmpPoint[1] = (int)Math.max((float)mTmpRect.top, Math.min(y, (float)(mTmpRect.bottom - 1)));
        return mTmpPoint;
    }

    public long getLastDragTime() {
        // Reports the current time during a drag; otherwise it reports the last ACTION_UP seen by
        // handleTouchEvent, or -1.
        return mDragging ? System.currentTimeMillis() : mLastDropTime;
    }

    public void resetLastDragTime() {
        mLastDropTime = -1L;
    }

    /**
     * A down records the start point and forgets the current target. An up stamps the drop time
     * and, during a drag, flings or drops before endDrag. A cancel calls cancelDrag. Unlike
     * handleDragTouch, a qualifying fling wins even for folder sources, and no final moveDrag runs
     * before the drop. Returns whether a drag is still live, which is false after an up or cancel.
     */
    public boolean handleTouchEvent(MotionEvent e) {
        // Every event, including the down, feeds the tracker so computeFlingVector sees the whole
        // gesture.
        trackVelocity(e);
        int action = e.getAction();
        int[] touch = getClampedTouchPoint(e.getX(), e.getY());
        int lastTouchX = touch[0];
        int lastTouchY = touch[1];
        switch (action){
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = lastTouchX;
                mMotionDownY = lastTouchY;
                mCurrentTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                mLastDropTime = System.currentTimeMillis();
                if (mDragging) {
                    PointF vec = computeFlingVector(mDragObject.dragSource);
                    if (vec != null) {
                        flingToTarget(lastTouchX, lastTouchY, vec);
                    } else {
                        dropOnTarget((float)lastTouchX, (float)lastTouchY);
                    }
                }
                // Runs even without a drag so the velocity tracker is released after each gesture.
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }

        return mDragging;
    }

    /**
     * Feeds launcher swipe gestures. A down sets the detector's limit and the listener's down Y,
     * and an up or cancel clears the detector cells and passes the event to TouchDispatcher.
     * Always returns true.
     */
    public boolean handleLauncherTouch(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFlingGestureDetector.setLimitY(e.getY());
                mFlingGestureDetector.getGestureListener().setDownY(e.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SwipeGestureDetector.clearCells();
                TouchDispatcher.getInstance().dispatchTouch(e);
                break;
        }

        // && binds tighter than ||, so a live drag alone selects setDownPoint; the apps customize
        // check qualifies only the locked or popup case.
        if (mDragging || (mLauncher.isWorkspaceLocked() || mLauncher.isPopupShowing())
                && mLauncher.getState() != ScreenState.APPS_CUSTOMIZE) {
            mFlingGestureDetector.setDownPoint(e);
        } else {
            mFlingGestureDetector.onTouchEvent(e);
        }
        return true;
    }

    public void setMoveFocusView(View moveFocusView) {
        mMoveFocusView = moveFocusView;
    }

    public boolean dispatchMoveFocus(View v, int direction) {
        // False when no move-focus view is set.
        return mMoveFocusView != null && mMoveFocusView.dispatchUnhandledMove(v, direction);
    }

    /**
     * Removes any pending scroll run. If an edge scroll was active, it returns to idle and clears
     * the layer's scroll direction, so re-entering a zone posts a fresh delayed run.
     */
    private void cancelScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
        if (mScrollState == STATE_ACTIVE) {
            mScrollState = STATE_IDLE;
            mScrollRunnable.setDirection(1);
            mScroller.isTouchEnabled();
            mLauncher.getDragLayer().clearScrollDirection();
        }

    }

    /**
     * Per-move step: moves the view, tells listeners, and hit-tests to store the target-relative
     * point and switch targets. It then adds the straight-line distance from the previous point
     * and checks the edges.
     */
    private void moveDrag(int x, int y) {
        mDragObject.dragView.moveTo(x, y);
        Iterator<DragListener> listnerIterator = mListeners.iterator();

        while (listnerIterator.hasNext()) {
            DragListener listener = listnerIterator.next();
            listener.onDragMove(mDragObject, x, y);
        }
        int[] coordinates = mCoordinates;
        DropTarget delegate = findDropTarget(x, y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];

        setCurrentTarget(delegate);
        // Distance from the last point: moving from (100, 100) to (103, 104) adds 5. The sum is
        // truncated, so a move of under one pixel adds nothing.
        mDistanceSinceScroll = (int)((double)mDistanceSinceScroll + Math.sqrt(Math.pow((double)(mLastTouch[0] - x), 2.0D) + Math.pow((double)(mLastTouch[1] - y), 2.0D)));
        mLastTouch[0] = x;
        mLastTouch[1] = y;
        // mLastTouch is already updated, so a ScrollRunnable posted here re-checks from this
        // point.
        checkScrollEdges(x, y);
    }

    /**
     * Re-runs the hit test and target switch at the last touch point without moving the view or
     * calling listeners; it needs a drag object.
     */
    public void refreshDropTarget() {
        int[] coordinates = mCoordinates;
        DropTarget delegate = findDropTarget(mLastTouch[0], mLastTouch[1], coordinates);
        setCurrentTarget(delegate);
    }

    /**
     * Swaps the target for its delegate if it has one. When the target changes, the old one gets
     * onDragExit and the new one onDragEnter; the current one then gets onDragOver on each call. A
     * null target only exits the old one. mCurrentTarget is updated last so the exit reaches the
     * previous target.
     */
    private void setCurrentTarget(DropTarget target) {
        if (target != null) {
            DropTarget delegate = target.getDropTargetDelegate(mDragObject);
            if (delegate != null) {
                target = delegate;
            }

            if (mCurrentTarget != target) {
                if (mCurrentTarget != null) {
                    mCurrentTarget.onDragExit(mDragObject);
                }

                target.onDragEnter(mDragObject);
            }
            target.onDragOver(mDragObject);
        } else if (mCurrentTarget != null) {
            mCurrentTarget.onDragExit(mDragObject);
        }

        mCurrentTarget = target;
    }

    /**
     * Starts an edge scroll only from the idle state. It marks the state active, asks mScroller to
     * take the touch with a direction flag, and if it accepts, sets the layer's direction and
     * posts ScrollRunnable. Outside both bands it cancels. With a 40 px zone and a 1080 px scroll
     * view, x 30 hits the left band and x 1050 the right one.
     */
    private void checkScrollEdges(int x, int y) {
        int scrollDelay = 500;
        int slop = ViewConfiguration.get(mLauncher).getScaledWindowTouchSlop();
        if (mDistanceSinceScroll < slop) {
            // Longer wait when the finger has barely moved since the last scroll.
            scrollDelay = 750;
        }

        DragLayer layer = mLauncher.getDragLayer();
        boolean rtl = ViewCompat.getLayoutDirection(layer) == 1;
        int scrollDirectionInRtl = rtl ? 1 : 0;
        // The flag is 1 for the left edge only under RTL and 1 for the right edge only under LTR;
        // the other edge passes 0.
        boolean leftEdge = scrollDirectionInRtl != 0;
        boolean rightEdge = !rtl;
        if (x < mScrollZone) {
            if (mScrollState == STATE_IDLE) {
                // Stays active even when onTouchAt refuses, so nothing is posted until the touch
                // leaves the bands and cancelScroll resets the state.
                mScrollState = STATE_ACTIVE;
                if (mScroller.onTouchAt(x, y, leftEdge ? 1 : 0)) {
                    layer.setScrollDirection(leftEdge ? 1 : 0);
                    mScrollRunnable.setDirection(leftEdge ? 1 : 0);
                    mHandler.postDelayed(mScrollRunnable, scrollDelay);
                }
            }
        } else if (x > mScrollView.getWidth() - mScrollZone) {
            if (mScrollState == STATE_IDLE) {
                mScrollState = STATE_ACTIVE;
                if (mScroller.onTouchAt(x, y, rightEdge ? 1 : 0)) {
                    layer.setScrollDirection(rightEdge ? 1 : 0);
                    mScrollRunnable.setDirection(rightEdge ? 1 : 0);
                    mHandler.postDelayed(mScrollRunnable, scrollDelay);
                }
            }
        } else {
            cancelScroll();
        }
    }

    /**
     * Returns false at once when no drag is live and true otherwise. A down outside the middle
     * band goes straight to active and posts ScrollRunnable after 500 ms. An up drops or flings
     * before endDrag, a move just moves, and a cancel cancels.
     */
    public boolean handleDragTouch(MotionEvent e) {
        if (!mDragging) {
            return false;
        }
        trackVelocity(e);
        int action = e.getAction();
        int[] touch = getClampedTouchPoint(e.getX(), e.getY());
        int lastTouchX = touch[0];
        int lastTouchY = touch[1];
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMotionDownX = lastTouchX;
                mMotionDownY = lastTouchY;
                if (lastTouchX >= mScrollZone && lastTouchX <= mScrollView.getWidth() - mScrollZone) {
                    mScrollState = STATE_IDLE;
                } else {
                    mScrollState = STATE_ACTIVE;
                    mHandler.postDelayed(mScrollRunnable, 500L);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The final move makes the target under the release point current before the drop.
                moveDrag(lastTouchX, lastTouchY);
                // No scroll may fire after release.
                mHandler.removeCallbacks(mScrollRunnable);
                if (mDragging) {
                    PointF vec = computeFlingVector(mDragObject.dragSource);
                    // Folder sources drop even with a qualifying fling vector.
                    if (vec == null || isFolderDrag(mDragObject)) {
                        dropOnTarget((float)lastTouchX, (float)lastTouchY);
                    } else {
                        flingToTarget(lastTouchX, lastTouchY, vec);
                    }
                }
                endDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                moveDrag(lastTouchX, lastTouchY);
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mScrollRunnable);
                cancelDrag();
                break;
        }
        return true;
    }

    private boolean isFolderDrag(DropTarget.DragObject mDragObject) {
        return mDragObject.dragSource instanceof Folder;
    }

    /**
     * Returns the release velocity in pixels per second, capped at the maximum fling velocity, or
     * null. A vector is returned only when the source supports fling-to-delete and the motion lies
     * within 35 degrees of the chosen axis. Mostly vertical motion uses the up axis and the
     * vertical fling target; mostly horizontal motion uses left or right and the horizontal
     * target. mFlingTarget is set before the angle test.
     */
    private PointF computeFlingVector(DragSource source) {
        if (!source.supportsFlingToDelete()) {
            return null;
        }
        ViewConfiguration config = ViewConfiguration.get(mLauncher);
        mVelocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
        float velocityX = mVelocityTracker.getXVelocity();
        float velocityY = mVelocityTracker.getYVelocity();
        // In edit mode the X used for the thresholds and axis choice is zero, so the axis is
        // vertical; the returned vector still carries the raw X.
        if (mLauncher.getWorkspace().isInEditMode()) {
            velocityX = 0.0F;
        }

        float mag;
        // With a threshold of -1000 and a magnitude of 1000, an upward fling with velocityY -1500
        // passes on the first test.
        if (velocityY < (float)mFlingToDeleteThreshold || velocityX < (float)mFlingToDeleteThreshold || velocityX > (float)mFlingToDeleteMinVelocity) {
            PointF axis = new PointF(0.0F, -1.0F);
            PointF vel = new PointF(mVelocityTracker.getXVelocity(), mVelocityTracker.getYVelocity());
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX < 0.0F) {
                    axis.set(-1.0F, 0.0F);
                } else {
                    axis.set(1.0F, 0.0F);
                }

                mFlingTarget = mHorizontalFlingTarget;
            } else {
                mFlingTarget = mVerticalFlingTarget;
            }

            mag = vel.x * axis.x + vel.y * axis.y;
            // Angle from the dot product: velocity (300, -1200) on axis (0, -1) gives cos
            // 1200/1237, about 14 degrees, inside the cone. A zero velocity makes the ratio NaN,
            // so the test fails and null is returned.
            double angle = Math.acos((double)(mag / (vel.length() * axis.length())));
            if ((float)angle <= Math.toRadians(35.0D)) {
                return vel;
            }
        }
        return null;
    }

    /**
     * Hands the drag to mFlingTarget, which computeFlingVector must have set. It copies the
     * target-relative point from the last hit test into the drag object and exits the current
     * target if it differs. If the fling target accepts, it starts that target's fling-to-delete
     * and flags a pending fling drop on the launcher. The source then gets onDropCompleted with
     * fling true and success equal to that acceptance.
     */
    private void flingToTarget(float x, float y, PointF vec) {
        final DragObject dragObject = mDragObject;
        int[] coordinates = mCoordinates;
        int endX = coordinates[0];
        int endY = coordinates[1];
        dragObject.x = endX;
        dragObject.y = endY;
        if (mCurrentTarget != null && mFlingTarget != mCurrentTarget) {
            mCurrentTarget.onDragExit(dragObject);
        }
        dragObject.dropped = true;
        mFlingTarget.onDragExit(mDragObject);
        boolean removeDragObject = false;
        if (mFlingTarget.acceptDrop(mDragObject, true)) {
            mFlingTarget.onFlingToDelete(mDragObject, dragObject.x, dragObject.y, vec);
            mLauncher.setFlingDropPending(true);
            removeDragObject = true;
        }
        mDragObject.dragSource.onDropCompleted((View) mFlingTarget, mDragObject, true, removeDragObject);
    }

    /**
     * Re-hit-tests at the release point. A found target is exited and gets onDrop if acceptDrop
     * returns true. The source then gets onDropCompleted with that target, or null, and whether
     * the drop was accepted.
     */
    private void dropOnTarget(float x, float y) {
        boolean accepted = true;
        int[] coordinates = mCoordinates;
        DropTarget target = findDropTarget((int)x, (int)y, coordinates);
        mDragObject.x = coordinates[0];
        mDragObject.y = coordinates[1];
        if (target != null) {
            mDragObject.dropped = true;
            target.onDragExit(mDragObject);
            if (target.acceptDrop(mDragObject, false)) {
                target.onDrop(mDragObject);
            } else {
                accepted = false;
            }
        } else {
            accepted = false;
        }
        mDragObject.dragSource.onDropCompleted((View) target, mDragObject, false, accepted);
    }

    /**
     * Returns the first enabled target, from last to first, whose hit rect, moved into drag-layer
     * coordinates, contains the point. A delegate replaces it and supplies the origin.
     * resultCoordinates ends up as the point relative to the returned target: a target at (200,
     * 300) and a touch at (250, 330) give (50, 30). On no hit it returns null, and
     * resultCoordinates holds the last enabled target's location.
     */
    private DropTarget findDropTarget(int x, int y, int[] resultCoordinates) {
        Rect r = mHitRect;
        ArrayList<DropTarget> dropTargets = mDropTargets;
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target =  dropTargets.get(i);
            if (target.isDropEnabled()) {
                target.getHitRect(r);
                target.getLocationInDragLayer(resultCoordinates);
                // Temporary folders keep their hit rect unchanged; other rects shift by the gap
                // between layer location and left/top, e.g. left 0 at layer x 120 shifts by 120.
                if (!(target instanceof Folder) || !((Folder)target).isTemporary()) {
                    r.offset(resultCoordinates[0] - target.getLeft(), resultCoordinates[1] - target.getTop());
                }

                // Set before the delegate lookup so it sees the layer point.
                mDragObject.x = x;
                mDragObject.y = y;
                if (r.contains(x, y)) {
                    DropTarget delegate = target.getDropTargetDelegate(mDragObject);
                    if (delegate != null) {
                        target = delegate;
                        target.getLocationInDragLayer(resultCoordinates);
                    }

                    resultCoordinates[0] = x - resultCoordinates[0];
                    resultCoordinates[1] = y - resultCoordinates[1];
                    return target;
                }
            }
        }
        return null;
    }

    public void setScroller(TouchHandler scroller) {
        mScroller = scroller;
    }

    public void setWindowToken(IBinder token) {
        mWindowToken = token;
    }

    public void addDragListener(DragController.DragListener l) {
        mListeners.add(l);
    }

    public void removeDragListener(DragController.DragListener l) {
        mListeners.remove(l);
    }

    public void addDropTarget(DropTarget target) {
        // A folder goes just before the first ButtonDropTarget, so those buttons, being later, are
        // hit-tested first; other targets are appended.
        if (target instanceof Folder) {
            int size = mDropTargets.size();

            for(int i = 0; i < size; ++i) {
                if (mDropTargets.get(i) instanceof ButtonDropTarget) {
                    mDropTargets.add(i, target);
                    return;
                }
            }
        } else {
            mDropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    public void setVerticalFlingTarget(DropTarget target) {
        mVerticalFlingTarget = target;
    }

    public void setHorizontalFlingTarget(DropTarget target) {
        mHorizontalFlingTarget = target;
    }

    /**
     * Recreates the tracker after releaseVelocityTracker has run.
     */
    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void setScrollView(View v) {
        mScrollView = v;
    }

    /**
     * Builds the per-frame listener for a fling. The curve starts at the drag view's rect in the
     * layer and ends at finalPos's top-left. It bends through a control point raised by dist: the
     * start's distance to the layer top, scaled by speed over half the maximum fling velocity,
     * capped at 1. The control point is also shifted sideways along the velocity's slope. Example:
     * top 600 and velocity (2000, -4000), about 4472 in length, with a maximum of 8000 give scale
     * 1, dist -600, control Y 0 and offsetX 300. A velocity with zero X gives an infinite slope
     * and offsetX 0.
     */
    public ValueAnimator.AnimatorUpdateListener createFlingAnimator(DragLayer dl, DragObject d, PointF vel, ViewConfiguration config, Rect finalPos) {
        Rect dragLayerPos = new Rect();
        dl.getViewRect(d.dragView, dragLayerPos);
        float velocity = Math.abs(vel.length());
        float vel2 = (float)config.getScaledMaximumFlingVelocity() / 2.0F;
        float scale = Math.min(1.0F, velocity / vel2);
        int dist = (int)(scale * (float)(-dragLayerPos.top));
        int offsetX = (int)(dist / (vel.y / vel.x));
        float cY = (float)(dist + dragLayerPos.top);
        float endY = (float)finalPos.top;
        float cX = (float)(offsetX + dragLayerPos.left);
        float sX = (float)dragLayerPos.left;
        float sY = (float)dragLayerPos.top;
        float endX = (float)finalPos.left;
        float eX = endX;
        DecelerateInterpolator2 mAlphaInterpolator = new DecelerateInterpolator2(this);
        return new FlingUpdateListener(this,dl, mAlphaInterpolator, sX, cX, eX, sY, cY, endY);
    }
}
