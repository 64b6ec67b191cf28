/*
 * Shows theme preview images as a horizontal strip of pages that the user drags and flings, with
 * the page nearest the scroll position drawn at full size and the others shrunk toward 90%.
 * setImages adds one child per image, each pageWidth wide; onMeasure caps the height and onLayout
 * places the children side by side from offsetX with pageGap between them. Touch handling scrolls
 * the view with scrollBy, and after each scroll step settleCurrentPage turns getScrollX into a
 * page index plus a fraction and passes both to applyPageScale. On release the finger's speed
 * decides between FlingHelper.fling and FlingHelper.settle, the latter using the distance from
 * getDistanceX.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperCover;
import com.pritatec.launcher.util.DisplayUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class ThemePreview extends ViewGroup {

    private boolean initialized;

    private float downX;
    private float downY;
    private boolean dragging;
    private int touchSlop;

    private int pageWidth;
    private int pageGap;
    private int maxHeight;
    private int currentPage;

    /**
     * Multiplies the measured X velocity before the fling check; at 1 the velocity is used
     * unchanged.
     */
    private float velocityScale = 1;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private FlingHelper flinger;

    /**
     * Smallest scale a page reaches; scaleRange (0.1) is added on top in proportion to how close a
     * page is to the current position.
     */
    private final float minScale = 0.9f;
    private final float scaleRange = 1 - minScale;
    /**
     * Left edge of the first page. Every child's left includes it, which is why getDistanceX adds
     * it back.
     */
    int offsetX;

    public ThemePreview(Context context) {
        super(context);
        initialize();
    }

    public ThemePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ThemePreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ThemePreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * All sizes follow from screen width: on a 1000 px wide screen a page is 700 px wide, at most
     * 1190 px tall, and starts 150 px from the left, so it sits centred.
     */
    private void initialize() {
        pageWidth = (int) (DisplayUtil.getScreenWidth() * 0.7f);
        maxHeight = (int) (pageWidth * 1.7f);
        offsetX = (int) ((DisplayUtil.getScreenWidth() - pageWidth) * 0.5f);
        pageGap = getResources().getDimensionPixelSize(R.dimen.theme_page_gap);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    final void settleCurrentPage() {
        currentPage = getPosition();
        final int targetPage = currentPage;
        // Fraction of a page scrolled past the start of targetPage, measured against pageWidth
        // alone, so scrolling through the gap could exceed 1; Math.min caps it. Example: pageWidth
        // 700, pageGap 20, scrollX 1080 gives page 1 and offset (1080 - 720) / 700 ≈ 0.51.
        float offset = (float) (getScrollX() - (pageWidth + pageGap) * targetPage)
                / pageWidth;
        applyPageScale(targetPage, Math.min(1, offset));
    }

    /**
     * Returns the signed gap between scrollX and the left of the page to snap to, less offsetX.
     * Under half a page past the current page's start it uses that page; otherwise the next page,
     * clamped to the last child. Example with every page visible, pageWidth 700 and gap 20:
     * scrollX 1080 is 360 past page 1's start, not under 350, so page 2 is used and the result is
     * 1080 - 1440 = -360.
     */
    private int getDistanceX() {
        int x = getScrollX();
        int distances;
        int currentPage = getPosition();
        int start = (pageWidth + pageGap) * currentPage;
        if (x - start < pageWidth * 0.5f) {// 滚动距离少于半页.
            View pageView = getChildAt(currentPage);
            distances = x - pageView.getLeft() + offsetX;
        } else {
            View pageView = getChildAt(Math.min(currentPage + 1, getChildCount() - 1));
            distances = x - pageView.getLeft() + offsetX;
        }
        return distances;
    }

    /**
     * Integer division by the page stride, clamped to 0..childCount-1; with no children the upper
     * bound is -1 and Math.max brings it back to 0.
     */
    final int getPosition() {
        int position = Math.min(getScrollX() / (pageWidth + pageGap), getChildCount() - 1);
        return Math.max(0, position);
    }

    public View getPageView(int position) {
        return getChildAt(Math.min(position, getChildCount() - 1));
    }

    /**
     * Each child's scale falls linearly with its distance from position + positionOffset: distance
     * 0 gives 1.0, distance 1 or more gives 0.9. At 1.51, child 1 is 0.51 away and gets about
     * 0.949, child 2 is 0.49 away and gets about 0.951, and all others get 0.9.
     */
    public void applyPageScale(int position, float positionOffset) {
        float currentPosition = position + positionOffset;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            float steep = Math.abs(i - currentPosition);
            if (steep > 1) {
                steep = 0f;
            } else {
                steep = 1 - steep;
            }
            float scale = minScale + scaleRange * steep;
            View view = getChildAt(i);
            ViewHelper.setScaleX(view, scale);
            ViewHelper.setScaleY(view, scale);
        }
    }

    /**
     * Appends one page per image string; a null or empty list adds nothing. Each page shows the
     * loading drawable centred until ImageLoader fills it, with options asking for CENTER_CROP.
     */
    public void setImages(List<String> pageImages) {
        if (pageImages != null && !pageImages.isEmpty()) {
            ImageDisplayOptions options = new ImageDisplayOptions();
            options.scaleType = ImageView.ScaleType.CENTER_CROP;
            final ImageLoader loader = ImageLoader.getInstance();
            for (String image : pageImages) {
                WallpaperCover view = new WallpaperCover(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setImageResource(R.drawable.wallpaper_loading);
                ImageDisplayOptions.setLoadFlag(view, 4, true);
                ImageDisplayOptions.setOptions(view, options);
                loader.load(view, image);

                // Width is fixed to pageWidth, which the page maths in getPosition, getDistanceX
                // and settleCurrentPage rely on.
                addView(view, pageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Takes the gesture from the children once the finger has moved touchSlop or more from the
     * down point in any direction, so a drag that starts on an image still scrolls the strip.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                float offsetX = x - downX;
                float offsetY = y - downY;
                double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                if (distance >= touchSlop) {
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
            }

        }
        boolean intercept = super.onInterceptTouchEvent(event);
        return intercept || dragging;
    }

    /**
     * GONE pages take no slot, so the pages after them move up one stride. The initialized flag
     * makes the first layout apply the starting scale once: page 0 at full size, the rest at
     * minScale.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int pageOffsetX = offsetX;
        for (int i = 0; i < childCount; i++) {
            View child = getPageView(i);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                child.layout(pageOffsetX, 0, pageOffsetX + width, child.getMeasuredHeight());
                pageOffsetX += width + pageGap;
            }
        }
        if (!initialized) {
            initialized = true;
            applyPageScale(0, 0f);
        }
    }

    /**
     * Heights above maxHeight are forced to exactly maxHeight; smaller specs pass through.
     * Children are measured with the same specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Always consumes the event; with no pages it does nothing else. The VelocityTracker lives
     * from the first event of a gesture until release or cancel, when it is recycled and nulled so
     * the next gesture starts with a fresh one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        //添加到速率检测帮助类
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over from the current
                // scroll position.
                if (flinger != null) {
                    flinger.stop();
                }
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (getChildCount() > 0) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    //计算1000毫秒内的速率
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    //获取手指在X轴方向的速率
                    int initialVelocityX = (int) (velocityTracker
                            .getXVelocity(event.getPointerId(0)) * velocityScale);
                    if (flinger == null) {
                        flinger = new FlingHelper(this);
                    }
                    // Speeds at or below the system minimum fling velocity snap to the nearest
                    // page instead of flinging.
                    if (Math.abs(initialVelocityX) > minFlingVelocity) {
                        //平滑移动
                        flinger.fling(initialVelocityX);
                    } else {
                        //平滑回到最近的位置
                        flinger.settle(getDistanceX());
                    }
                }
                if (this.velocityTracker != null) {
                    //回收VelocityTracker至池类中
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float offsetX = x - downX;
                float offsetY = y - downY;
                if (!dragging) {
                    double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                    dragging = distance >= touchSlop;
                    // On the move that first crosses the slop, the down point jumps to the finger
                    // without scrolling, so the strip does not leap by the slop distance.
                    if (dragging) {
                        downX = x;
                        downY = y;
                        break;
                    }
                }
                if (dragging && offsetX != 0) {
                    // downX is reset after each step, so offsetX holds only the movement since the
                    // last event; scrolling by its negative makes the content follow the finger,
                    // and the scales are refreshed straight after.
                    scrollBy((int) -offsetX, 0);
                    settleCurrentPage();
                    downX = x;
                }
                break;
        }

        return true;
    }
}
