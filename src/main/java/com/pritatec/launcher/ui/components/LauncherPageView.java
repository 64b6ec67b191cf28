/*
 * Paged launcher container whose page at index 0 can be a news screen. addOverlayPage inserts the
 * news layout at index 0, and checkNewsAttach posts ShowNewsTask 100 ms later once the view is at
 * the left edge with no fragment. showNewsScreen finds or adds the NewsSDKScreenFragment under the
 * tag "proxyFragmentTag" and sets touch-controller flag 64; removeNewsFragment reverses these
 * steps. Touch handling splits each gesture between horizontal paging and vertical scrolling, with
 * ignoringTouch carrying a vertical decision to the end of the gesture. scrollTo reports in-range
 * positions to pageSwitchListener and clamps to 0..maxScrollX when overscroll is off.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.features.gesture.TouchGestureUtil;
import com.pritatec.launcher.ui.dialog.PromptDialog;
import com.pritatec.launcher.ui.cardview.GalleryFlow;
import com.pritatec.launcher.util.DisplayUtil;
import com.sohu.news.mp.newssdk.NewsSDKScreenFragment;

public class LauncherPageView extends SmoothPagedView {
	/**
	 * promptDialog:提示对话框 newsFragment:资讯卡片
	 * topPadding: 状态栏高度
	 */
	PromptDialog promptDialog;
	/**
	 * Read in handleTouchMove, where a load state of 2 makes every move event return unhandled.
	 */
	LauncherApplication app;
	/**
	 * Set by showNewsScreen and cleared by removeNewsFragment; while null, checkNewsAttach may
	 * schedule another attach.
	 */
	NewsSDKScreenFragment newsFragment;
	Launcher launcher;
	// 状态栏高度，默认为60
	private int topPadding = 60;
	/**
	 * Set once a move on a page other than the last is judged vertical; while true,
	 * onInterceptTouchEvent returns false for later events of that gesture unless super
	 * intercepts, and each ACTION_DOWN clears it.
	 */
	private boolean ignoringTouch;
	/**
	 * scrollTo calls this field directly, so it keeps receiving scroll offsets whatever
	 * setPageSwitchListener currently holds.
	 */
	private PageSwitchListener pageSwitchListener = new PageScrollListener(
			this);

	public LauncherPageView(Context context, AttributeSet attrs) {
		// Delegates with a default style of 0.
		this(context, attrs, 0);
	}

	public LauncherPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		fadeInAdjacentScreens = false;
		initPagedView();
		setHapticFeedbackEnabled(false);
		setWillNotDraw(false);
		setChildrenDrawnWithCacheEnabled(false);
		setMotionEventSplittingEnabled(true);
		// getImportantForAccessibility exists only from API 16, so the check is guarded; an
		// explicit value set elsewhere is kept and only AUTO is raised to YES.
		if (Build.VERSION.SDK_INT >= 16) {
			if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
				setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
		}
		allowOverScroll = false;
		showingIndicator = false;
		// The context must be a Launcher, otherwise this cast throws ClassCastException.
		launcher = (Launcher) context;
		app = (LauncherApplication) launcher.getApplication();
		// Replaces the default of 60 with the measured status bar height, used as top padding of
		// the news page.
		topPadding = DisplayUtil.getStatusBarHeight(launcher);
	}

	/**
	 * 显示资讯页面
	 */
	final void showNewsScreen() {
		// Reusing the fragment found by tag means repeated calls do not add a second fragment.
		newsFragment = (NewsSDKScreenFragment) launcher.getFragmentManager()
				.findFragmentByTag("proxyFragmentTag");
		if (null != launcher.getOverlayPanel()) {
			launcher.getOverlayPanel().close();
		}
		if (null == newsFragment) {
			newsFragment = NewsSDKScreenFragment
					.instantiateScreenFragment(launcher);
			// commitAllowingStateLoss lets the add go through even after the activity state has
			// been saved; the container id is the one addOverlayPage looks up before inflating the
			// news layout.
			launcher.getFragmentManager().beginTransaction()
					.add(R.id.newssdk_fragment_container, newsFragment,
							"proxyFragmentTag").commitAllowingStateLoss();
		}
		// Runs for both a reused and a newly added fragment, so the fragment is told it is visible
		// either way.
		newsFragment.onHiddenChanged(false);
		launcher.getTouchController().addFlags(64);
	}

	/**
	 * 显示提示对话框
	 */
	final void showPrompt() {
		// Built once and reused; with cancelable and cancel-on-touch-outside off, neither the back
		// key nor an outside tap dismisses it.
		if (null == promptDialog) {
			promptDialog = new PromptDialog(launcher,
					R.string.prompt_confirm, R.string.prompt_cancel,
					new ConfirmAction(this), new CancelAction(this));
			promptDialog.setTitle(getContext().getString(R.string.new_version));
			promptDialog.setMessage(getContext().getString(R.string.new_version_upgrade));
			promptDialog.setCanceledOnTouchOutside(false);
			promptDialog.setCancelable(false);
		}
		// Prevents a second show while the dialog is already on screen.
		if (!promptDialog.isShowing()) {
			promptDialog.show();
		}
	}

	/**
	 * True when the view's scroll differs from the scroller's current position, or when the last
	 * in-range x differs from it; e.g. scroller at 1080 while getScrollX() is 1000.
	 */
	private boolean isScrollOutOfSync() {
		return getScrollX() != scroller.getCurrX()
				|| getScrollY() != scroller.getCurrY() || lastInRangeScrollX != scroller.getCurrX();
	}

	@Override
	protected void syncScrollOnDown(MotionEvent ev) {
		super.syncScrollOnDown(ev);
		int action = ev.getAction();
		// Only on ACTION_DOWN is the view snapped to the scroller position, so a new gesture
		// starts from where the animation currently stands.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			if (isScrollOutOfSync()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				invalidate();
			}
		}
	}

	/**
	 * 控制页面切换与资讯卡片内的上下滑动 判断小卡片的位置，使其上下滑动或者左右滑动
	 */
	@Override
	protected void handleTouchMove(MotionEvent ev, float density) {
		// An index of -1 means the active pointer is not in this event.
		final int pointerIndex = ev.findPointerIndex(activePointerId);
		if (pointerIndex == -1 || app.getLoadState() == 2) {
			return;
		}

		final float x = ev.getX(pointerIndex);
		final float y = ev.getY(pointerIndex);
		final int xDiff = (int) Math.abs(x - lastMotionX);
		final int yDiff = (int) Math.abs(y - lastMotionY);
		// Slop scaled by density; e.g. defaultTouchSlop 8 at density 3 gives 24 px.
		final int touchSlop = Math.round(defaultTouchSlop * density);
		boolean xPaged = xDiff > pagingTouchSlop;
		boolean xMoved = xDiff > touchSlop;
		boolean yMoved = yDiff > touchSlop;
		int xDiffStandard = 20;
		// On the last page, paging is passed to super only for a rightward drag while the
		// workspace is unlocked, its unbounded scroll x is at most 0, and no drag is running.
		if (getCurrentPage() == getPageCount() - 1) {
			// The gesture qualifies when exceedsAngle with standard 20 is false or yDiff is at
			// most 40, and the touch is not in the GalleryFlow centre.
			if ((!TouchGestureUtil.exceedsAngle(Math.abs(xDiff), Math.abs(yDiff),
					xDiffStandard) || (yDiff >= -40 && yDiff <= 40))
					&& !GalleryFlow.isTouchInCenter) {
				if (!launcher.isWorkspaceLocked()
						&& launcher.getWorkspace().getUnboundedScrollX() <= 0
						&& (x - lastMotionX) > 0
						&& !launcher.getDragController().isDragging()) {
					super.handleTouchMove(ev, density);
				}
				// Flag 64 is cleared whenever the gesture qualifies, even if the paging conditions
				// above failed.
				launcher.getTouchController().clearFlags(64);
			}
		} else {
			launcher.getTouchController().addFlags(64);
			// Horizontal means xDiff beyond the unscaled slop and more than twice yDiff; e.g.
			// xDiff 30 and yDiff 10 gives 15 > 10 (horizontal), while yDiff 20 falls through to
			// the vertical check.
			if (xDiff > defaultTouchSlop && xDiff * 0.5f > yDiff) {
				// Entering touch state 1 starts a page drag: totalMotionX accumulates, lastMotionX
				// and its remainder reset, touchX takes the current scroll and smoothingTime is
				// set in seconds.
				if (usePagingTouchSlop ? xPaged : xMoved) {
					touchState = 1;
					totalMotionX += Math.abs(lastMotionX - x);
					lastMotionX = x;
					lastMotionXRemainder = 0.0F;
					touchX = getScrollX();
					smoothingTime = System.nanoTime() / 1E09F;
					pageBeginMoving();
				}
				// Called on every horizontal move, including those still below the paging slop.
				onHorizontalMove();
			} else if (yMoved) {
				// 已进入Y轴方向滑动，本次手势后续不再拦截事件
				ignoringTouch = true;
			}
		}
	}

	/**
	 * 添加资讯页面
	 */
	public void addOverlayPage() {
		// No-op when the news container already exists, so the page is inserted at most once.
		if (findViewById(R.id.newssdk_fragment_container) == null) {
			// Any running scroll and pending target page are cancelled before every page index
			// shifts up by one.
			scroller.forceFinished(true);
			nextPage = -1;
			if (null != launcher.getOverlayPanel()) {
				launcher.getOverlayPanel().close();
			}
			View v = LayoutInflater.from(launcher.getBaseContext()).inflate(
					R.layout.view_demo_newssdk, null);
			// Top padding of the status bar height keeps the news content below the status bar.
			v.findViewById(R.id.newssdk_root).setPadding(0,
					topPadding, 0, 0);
			setPageSwitchListener(pageSwitchListener);
			addView(v, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Remeasuring at the current size measures the new child before setCurrentPage(1),
			// which keeps the former index 0 page on screen.
			int initWidth = getMeasuredWidth();
			int initHeight = getMeasuredHeight();
			measure(MeasureSpec.makeMeasureSpec(initWidth,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					initHeight, MeasureSpec.EXACTLY));
			setCurrentPage(1);
			requestLayout();
		}
	}

	@Override
	public void onPageSettled(int settledPageIndex, boolean immediate) {
	}

	/**
	 * 销毁资讯卡片
	 */
	public void removeNewsFragment() {
		// Keyed on the news root view; when it is absent nothing is changed.
		View v = findViewById(R.id.newssdk_root);
		if (v != null) {
			if (null != launcher.getOverlayPanel()) {
				launcher.getOverlayPanel().close();
			}
			if (null != newsFragment) {
				launcher.getFragmentManager().beginTransaction()
						.remove(newsFragment).commitAllowingStateLoss();
			}
			newsFragment = null;
			launcher.getTouchController().clearFlags(64);
			setPageSwitchListener(null);
			removeView(v);
			// After the news page is removed, the remaining first page becomes current.
			setCurrentPage(0);
		}
	}

	public void scheduleNewsAttach() {
		ShowNewsTask newsTask = new ShowNewsTask(this);
		postDelayed(newsTask, 100);
	}

	@Override
	public void onPageDragEnd() {

	}

	@Override
	protected void checkNewsAttach() {
		super.checkNewsAttach();
		// unboundedScrollX at most 1 means the view sits at or past the left edge of the first
		// page.
		if (newsFragment == null && this.getPageCount() > 1 && unboundedScrollX <= 1) {
			scheduleNewsAttach();
		}
	}

	@Override
	public int getPagedIndicatorCount() {
		// No page indicators are shown.
		return 0;
	}

	/**
	 * 判断是不是应该拦截事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// pointerId holds the masked action code and is compared against ACTION_DOWN.
		int pointerId = ev.getAction() & 0xff;
		boolean intercept = false;
		// Super is called for every event so that its touch state is updated before any early
		// return.
		boolean supportsIntercept = super.onInterceptTouchEvent(ev);
		// On non-down events, super's decision wins; otherwise, while ignoringTouch is set, the
		// method returns false without updating the touch controller.
		if (pointerId != MotionEvent.ACTION_DOWN) {
			if (supportsIntercept) {
				return true;
			} else if (ignoringTouch) {
				return intercept;
			}
		} else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			// On down, scroll is synced only when super is not intercepting and no scroll is
			// animating; ignoringTouch resets for the new gesture.
			if (!supportsIntercept && scroller.isFinished()) {
				syncScrollOnDown(ev);
			}
			ignoringTouch = false;
		}
		intercept = supportsIntercept;
		// The touch controller is given the same decision that is returned.
		launcher.getTouchController().setIntercepting(supportsIntercept);
		return intercept;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// With one child or none, disallow requests are dropped, so the parent's intercept flag is
		// left unchanged.
		if (getChildCount() > 1) {
			super.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		// 设置滚动到的位置x,y
		unboundedScrollX = x;
		// scrollProgress is the page width in pixels; a width of 0 skips the listener and avoids
		// division by zero.
		final float scrollProgress = getWidth();
		if (pageSwitchListener != null && scrollProgress != 0) {
			if (x >= 0 && x <= (getChildCount() - 1) * scrollProgress) {
				// E.g. width 1080, currentPage 1 and x 1350 give initPosition 1080, offset 0.25
				// and a pixel offset of 270.
				int initPosition = (int) (scrollProgress * currentPage);
				float positionOffset = (x - initPosition) / scrollProgress;
				pageSwitchListener.onPageScrolled(currentPage, positionOffset,
						x - initPosition);
			}
		}
		// Without allowOverScroll, x is pinned to the edge, the animation stops and touchX gets the
		// clamped value.
		if (x < 0) {
			super.scrollTo(0, y);
			if (allowOverScroll) {
				overScroll(x);
			} else {
				scroller.abortAnimation();
				touchState = 0;
				x = 0;
			}
		} else if (x > maxScrollX) {
			super.scrollTo(maxScrollX, y);
			if (allowOverScroll) {
				overScroll(x - maxScrollX);
			} else {
				scroller.abortAnimation();
				touchState = 0;
				x = maxScrollX;
			}
		} else {
			// lastInRangeScrollX tracks only in-range positions.
			lastInRangeScrollX = x;
			super.scrollTo(x, y);
		}
		touchX = x;
		smoothingTime = System.nanoTime() / 1E09F;
	}
}
