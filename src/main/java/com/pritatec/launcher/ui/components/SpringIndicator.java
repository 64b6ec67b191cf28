/*
 * Page indicator showing one dot per page of a PagedView with a SpringView blob over them.
 * setPagedView and updateIndicator clear the children and post an IndicatorUpdater to rebuild
 * them; each layout then puts both circles on the current dot and fades the spring in.
 * onPageScrolled stretches the spring toward the next dot and, when a color array was given,
 * scrubs a color animator by scroll progress. With hasExtraPage, two pages get no dot and page
 * indices shift down by one.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.AppsCustomizePagedView;
import com.pritatec.launcher.R;
import com.pritatec.launcher.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * SpringIndicator provides the dynamic UI for page indicator.
 */
public class SpringIndicator extends FrameLayout implements View.OnClickListener {

    /**
     * The start circle moves over offsets below 0.6 and the end circle over offsets above
     * upperThreshold, 0.4, so both move between 0.4 and 0.6.
     */
    private float threshold = 0.6f;
    private float upperThreshold = 1 - threshold;

    private List<ImageView> indicatorViews;
    private LinearLayout indicatorContainer;
    PagedView pagedView;


    private ObjectAnimator animator;
    private float springFactor = 0.5f;
    private boolean hasExtraPage;
    private int[] indicatorColors;
    private int indicatorColorRes;
    private int intervalsResId;
    private float maxRadius;
    private float minRadius;

    private float radiusRange;

    private SpringView springView;

    /**
     * Constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public SpringIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * Constructor
     *
     * @param context Context
     */
    public SpringIndicator(final Context context) {
        this(context, null);
    }

    /**
     * Dimension resources give the radius defaults; styled attributes at indices 1 to 4 then
     * override color, color array, maximum and minimum radius, and radiusRange is computed last
     * from the final radii.
     */
    private void loadAttributes(final AttributeSet attrs) {
        indicatorColorRes = R.color.white;
        maxRadius = getResources().getDimension(R.dimen.si_default_radius_max);
        minRadius = getResources().getDimension(R.dimen.si_default_radius_min);
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SpringIndicator);
        indicatorColorRes = typedArray.getResourceId(1, indicatorColorRes);
        intervalsResId = typedArray.getResourceId(2, 0);
        maxRadius = typedArray.getDimension(3, maxRadius);
        minRadius = typedArray.getDimension(4, minRadius);
        typedArray.recycle();
        if (intervalsResId != 0) {
            indicatorColors = getResources().getIntArray(intervalsResId);
        }
        radiusRange = (maxRadius - minRadius);
    }

    /**
     * Sets the paged view and rebuilds the indicator.
     *
     * @param view         PagedView
     * @param hasExtraPage Boolean
     */
    public void setPagedView(final PagedView view, final boolean hasExtraPage) {
        this.hasExtraPage = hasExtraPage;
        pagedView = view;
        updateIndicator();
    }

    /**
     * Rebuilds the indicator views.
     */
    public void updateIndicator() {
        // Children are removed at once, but the rebuild runs later from the UI thread's message
        // queue.
        removeAllViews();
        post(new IndicatorUpdater(this));
    }


    final void addSpringView() {
        removeView(springView);
        springView = new SpringView(getContext());
        // Cleared so the color animator is rebuilt against the new spring view instead of driving
        // the old one.
        animator = null;
        springView.setIndicatorColor(getResources().getColor(indicatorColorRes));
        addView(springView);
    }

    final void addContainer() {
        indicatorContainer = new LinearLayout(getContext());
        indicatorContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        addView(indicatorContainer);
    }

    final void addIndicatorDots() {
        final LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        indicatorViews = new ArrayList<ImageView>();

        // The two extra pages get no dot, e.g. 7 children give 5 dots; each tag holds the dot's
        // index for onClick.
        int count = pagedView.getChildCount();
        if (hasExtraPage) {
            count -= 2;
        }

        for (int i = 0; i < count; i++) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.default_indicator);
            imageView.setLayoutParams(indicatorParams);
            imageView.setTag(i);
            imageView.setOnClickListener(this);
            indicatorViews.add(imageView);
            indicatorContainer.addView(imageView);
        }
    }

    private void updateSpringPosition() {
        if (pagedView != null) {
            if (indicatorViews != null && indicatorViews.size() > 0) {
                // With an extra page, pages 0 and 1 both map to dot 0, and indices past the last
                // dot are clamped, e.g. page 6 of 7 children maps to dot 4.
                int i = pagedView.getCurrentPage();
                if (hasExtraPage) {
                    i--;
                    if (i < 0) {
                        i = 0;
                    }
                }
                final View currentIndicator = indicatorViews.get(Math.min(i, indicatorViews.size() - 1));
                // Both circles go to the dot's center, collapsing the spring to one blob before
                // animateIn grows it; this repeats on every layout.
                springView.getStartCircle().setX(currentIndicator.getX() + currentIndicator.getWidth() / 2);
                springView.getStartCircle().setY(currentIndicator.getY() + currentIndicator.getHeight() / 2);
                springView.getEndCircle().setX(currentIndicator.getX() + currentIndicator.getWidth() / 2);
                springView.getEndCircle().setY(currentIndicator.getY() + currentIndicator.getHeight() / 2);
                springView.animateIn();
            }
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        updateSpringPosition();
    }

    /**
     * Called when page is scrolled. Stretches the spring between the dots while the positionOffset > 0.
     *
     * @param position       the current position of the current page.
     * @param positionOffset the offset of a page.
     */
    public void onPageScrolled(final int position, final float positionOffset) {
        if ((indicatorViews != null && indicatorViews.size() > 0) && position >= 0) {
            int pageCount = pagedView.getChildCount();
            int currentPagePosition = position;
            // Example with 7 children: pageCount becomes 5; position 0 returns without changes,
            // position 3 uses dot 2, and position 6 is clamped to 5 and uses dot 4.
            if (hasExtraPage) {
                pageCount -= 2;
                if (currentPagePosition > pageCount) {
                    currentPagePosition = pageCount;
                }
                if (currentPagePosition < 1 || currentPagePosition > pageCount) {
                    return;
                }
                currentPagePosition--;
            }
            if (currentPagePosition < indicatorViews.size() - 1) {
                // The end circle stays on the current dot and shrinks to minRadius as the offset
                // reaches 0.5, while the start circle, moving ahead, grows back to maxRadius from
                // 0.5 to 1; offset 0.75 gives it minRadius + 0.5 * radiusRange.
                if (positionOffset < 0.5f) {
                    springView.getStartCircle().setRadius(minRadius);
                } else {
                    springView.getStartCircle().setRadius(minRadius + ((positionOffset - 0.5f) / (1 - 0.5f)) * radiusRange);
                }
                if (positionOffset < 0.5f) {
                    springView.getEndCircle().setRadius(minRadius + (1 - (positionOffset / 0.5f)) * radiusRange);
                } else {
                    springView.getEndCircle().setRadius(minRadius);
                }
                float endX = 0;
                float startX = 0;
                // startOffset eases from 0 to 1 over offsets 0 to 0.6 and endOffset from 0 to 1
                // over 0.4 to 1, each by a normalised atan; offset 0.3 makes the atan argument 0,
                // so startOffset is exactly 0.5.
                float startOffset = positionOffset < threshold ?
                        (float) ((Math.atan((positionOffset / threshold * springFactor * 2) - springFactor) + Math.atan(springFactor)) / (Math.atan(springFactor) * 2)) : 1;
                final float endOffset = positionOffset > upperThreshold ?
                        (float) ((Math.atan(((positionOffset - upperThreshold) / (1 - upperThreshold) * springFactor * 2) - springFactor) +
                                Math.atan(springFactor)) / (Math.atan(springFactor) * 2)) : 0;
                // Spacing is current x minus next x, negative when the next dot is to the right,
                // so subtracting moves right; dots at x 100 and 140 with width 20 and startOffset
                // 0.5 give 110 + 20 = 130.
                startX = getDotCenter(currentPagePosition) - (startOffset) * getDotSpacing(currentPagePosition);
                endX = getDotCenter(currentPagePosition) - (endOffset) * getDotSpacing(currentPagePosition);
                springView.getStartCircle().setX(startX);
                springView.getEndCircle().setX(endX);
                if (positionOffset == 0) {
                    springView.getStartCircle().setRadius(maxRadius);
                    springView.getEndCircle().setRadius(maxRadius);
                }
            } else {
                // The last dot has no neighbour to stretch toward; getDotCenter clamps larger
                // indices to it.
                springView.getStartCircle().setX(getDotCenter(currentPagePosition));
                springView.getEndCircle().setX(getDotCenter(currentPagePosition));
                springView.getStartCircle().setRadius(maxRadius);
                springView.getEndCircle().setRadius(maxRadius);
            }
            if (intervalsResId != 0) {
                // Position 2 at offset 0.5 of 5 pages scrubs to 1500 of 3000 ms.
                final int duration = (int) ((currentPagePosition + positionOffset) / pageCount * 3000f);
                animateSpring(duration);
            }
            springView.postInvalidate();
        }
    }

    private float getDotSpacing(final int position) {
        final float nextPos = indicatorViews.get(position + 1).getX();
        return (indicatorViews.get(position).getX() - nextPos);
    }

    private float getDotCenter(final int position) {
        int i = position;
        i = Math.min(i, indicatorViews.size() - 1);
        final float start = indicatorViews.get(i).getX();
        return (start + (indicatorViews.get(i).getWidth() / 2));
    }

    private void initAnimator() {
        // The property name makes the animator set SpringView's indicatorColor, blending colors
        // channel by channel; 3000 ms matches the scale in onPageScrolled.
        animator = ObjectAnimator.ofInt(springView, "indicatorColor", indicatorColors);
        animator.setEvaluator(new com.nineoldandroids.animation.ArgbEvaluator());
        animator.setDuration(3000L);
    }

    private void animateSpring(final long duration) {
        // Created on first use and reused until the spring view is rebuilt. Reached only when the color array was
        // loaded.
        if (animator == null) {
            initAnimator();
        }
        // Jumps to that play time, so the color follows the scroll rather than running on its own.
        animator.setCurrentPlayTime(duration);
    }

    @Override
    public void onClick(final View v) {
        if (pagedView != null) {
            // Workspace pages match dot tags, AppsCustomizePagedView pages are one ahead of
            // theirs, and other paged views ignore the tap.
            if (pagedView instanceof Workspace) {
                pagedView.scrollToPage((int) v.getTag());
            }
            if (pagedView instanceof AppsCustomizePagedView) {
                pagedView.scrollToPage((int) v.getTag() + 1);
            }
        }
    }


}
