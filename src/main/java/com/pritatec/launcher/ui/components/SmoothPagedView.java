/*
 * Paged view with two scroll modes, picked once in init from getScrollMode. Mode 1, the default
 * here, hands snapping, page scrolls and computeScroll to PagedView. Mode 0 builds its own
 * Scroller with a TensionInterpolator, snaps with an overshoot that shrinks as more pages are
 * crossed, and, while the touch state is 1, eases the scroll toward the touch position on each
 * frame.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A ViewGroup that can do paging well.
 */
public abstract class SmoothPagedView extends PagedView {

    /**
     * Negative, since ln 0.75 is negative; exp(elapsed / decayConstant) is 0.75 after 0.016 s and
     * about 0.56 after 0.032 s.
     */
    private static final float decayConstant = (float) (0.016d / Math.log(0.75d));
    private float scrollSpeed;
    private float durationFactor;
    private Interpolator interpolator;

    int scrollMode;

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public SmoothPagedView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle Int
     */
    public SmoothPagedView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        usePagingTouchSlop = false;
        deferScrollUpdate = scrollMode != 1;
    }

    /**
     * Gets the mode of scrolling. Mode 1 is the default paging, mode 0 the smooth interpolated paging.
     *
     * @return Int
     */
    protected int getScrollMode() {
        return 1;
    }

    @Override
    protected void init() {
        super.init();
        scrollMode = getScrollMode();

        if (scrollMode == 0) {
            // Setup the scroller to be used for UI interaction
            scrollSpeed = 2500.0f;
            durationFactor = 0.4f;
            interpolator = new TensionInterpolator();
            scroller = new Scroller(getContext(), interpolator);
        }
    }

    @Override
    protected void snapToDestination() {
        if (scrollMode == 1) {
            super.snapToDestination();
        } else {
            snapToPageWithVelocity(getNearestPage(), 0);
        }
    }

    @Override
    protected void snapToPageWithVelocity(final int whichPage, final int velocity) {
        if (scrollMode == 1) {
            super.snapToPageWithVelocity(whichPage, velocity);
        } else {
            smoothScrollTo(whichPage, 0, true);
        }
    }

    private void smoothScrollTo(final int whichPage, final int velocity, final boolean settle) {
        int guardedWhichPage = whichPage;
        // Clamps the target into the child range, e.g. page 7 with 5 children becomes 4; pages
        // crossed is at least 1, so snapping to the current page still takes the one-page time.
        guardedWhichPage = Math.max(0, Math.min(guardedWhichPage, getChildCount() - 1));
        final int whichPageOrNext = Math.max(1, Math.abs(guardedWhichPage - currentPage));

        // Distance from the current scroll position to the page's target offset, not an absolute
        // coordinate.
        final int newX = getChildOffset(guardedWhichPage) - getRelativeChildOffset(guardedWhichPage) - scrollPositionX;
        int duration = (whichPageOrNext + 1) * 100;

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        if (settle) {
            // Scale the tension by the number of pages being crossed.
            ((TensionInterpolator) interpolator).setPageDistance(whichPageOrNext);
        } else {
            // Otherwise scroll without overshoot.
            ((TensionInterpolator) interpolator).resetTension();
        }

        // Scale the duration by the velocity
        int distance = Math.abs(velocity);
        // Both callers here pass velocity 0, so the duration is (pages + 1) * 100 + 100 ms, e.g.
        // 300 ms for one page and 500 ms for three; velocity 2500 over one page would give 200 / 1
        // * 0.4 + 200 = 280 ms.
        if (distance > 0) {
            duration = (int) (duration / (distance / scrollSpeed) * durationFactor + duration);
        } else {
            duration += 100;
        }
        snapToPage(guardedWhichPage, newX, duration);
    }

    @Override
    public void scrollToPage(final int page) {
        if (scrollMode == 1) {
            super.scrollToPage(page);
        } else {
            smoothScrollTo(page, 0, false);
        }
    }

    @SuppressWarnings({"SuspiciousNameCombination", "unused"})
    @Override
    public void computeScroll() {
        if (scrollMode == 1) {
            super.computeScroll();
        } else {
            // Runs only when the scroller gave no step; each frame moves by the fraction expAmt of
            // the gap to touchX and stores the time, and redrawing continues while more than 1 px
            // remains.
            if (!updateFromScroller() && touchState == 1) {
                final float currentTime = (float) System.nanoTime() / 1E09F;
                final float timePassed = currentTime - smoothingTime;
                final float scrollAmount = touchX - scrollPositionX;
                final float expAmt = (float) Math.exp(timePassed / decayConstant);
                scrollTo(Math.round(scrollPositionX + (expAmt * scrollAmount)),
                        getScrollY());

                smoothingTime = currentTime;

                if (scrollAmount > 1 || scrollAmount < -1) {
                    invalidate();
                }
            }
        }
    }

    /**
     * Tension Interpolator for smooth paging.
     */
    public static class TensionInterpolator implements Interpolator {

        private float tension = 1.3f;

        /**
         * Constructor.
         */
        public TensionInterpolator() {
            // Empty creator
        }

        /**
         * Sets the distance of the page.
         *
         * @param pageDistance Int
         */
        public void setPageDistance(final int pageDistance) {
            // Example: crossing 2 pages gives tension 0.65, so longer snaps overshoot less; zero
            // or negative distances keep 1.3.
            tension = pageDistance > 0 ? 1.3f / pageDistance : 1.3f;
        }

        /**
         * Resets tension.
         */
        public void resetTension() {
            // Zero tension turns the curve into (t - 1)^3 + 1, an ease-out that never passes 1.
            tension = 0.0f;
        }

        @Override
        public float getInterpolation(float t) {
            // Maps 0 to 0 and 1 to 1 for any tension; with tension 1.3, t = 0.8 gives about 1.034,
            // the overshoot past the target.
            t -= 1.0f;
            return t * t * ((tension + 1) * t + tension) + 1.0f;
        }
    }
}
