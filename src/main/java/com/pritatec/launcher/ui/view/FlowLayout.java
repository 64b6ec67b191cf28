/*
 * Arranges children left to right in rows, starting a new row when the next child, including its
 * horizontal margins, would pass the width inside the padding. onMeasure measures each child and
 * adds up the row heights to report its own size. onLayout splits the children into rows again
 * from their measured sizes, fills three parallel lists (each row's views, height and starting x),
 * and then places the children. The container's gravity moves each row sideways and the whole
 * block up or down; each child's LayoutParams.gravity aligns it vertically within its row.
 */
package com.pritatec.launcher.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    private int gravity;

    /**
     * Parallel lists where index i describes row i. They are cleared and refilled on every
     * onLayout.
     */
    private final List<List<View>> rows;
    private final List<Integer> rowHeights;
    private final List<Integer> rowOffsets;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        gravity = Gravity.TOP | (supportsStartGravity() ? Gravity.START : Gravity.LEFT);
        rows = new ArrayList<List<View>>();
        rowHeights = new ArrayList<Integer>();
        rowOffsets = new ArrayList<Integer>();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
		try {
			// A missing attribute gives -1 and NO_GRAVITY gives 0; both keep the default of top
			// plus start.
			int n = a.getInt(R.styleable.FlowLayout_android_gravity, -1);

	        if (n > 0) {
	            setGravity(n);
	        }
		} finally {
			a.recycle();
		}
	}

    private static boolean supportsStartGravity() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    protected LayoutParams newDefaultLayoutParams() {
        // Children added without their own params fill the parent in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public LayoutParams newLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    protected LayoutParams newLayoutParams(ViewGroup.LayoutParams layoutParams) {
    	return new LayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Accepts only this class's LayoutParams, which keeps the casts in onMeasure and onLayout
        // valid for children whose params come from the generate methods below.
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return newLayoutParams(p);
    }
    
    public int getGravity() {
    	return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        rowOffsets.clear();

        // The usable width excludes the horizontal padding, while the height is the full height
        // with padding. The vertical centring and bottom alignment below work from this full
        // height.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();

        int contentHeight = getPaddingTop();
        float rowGravityRatio = 0.0f;
        int rowWidth = 0;
        int rowHeight = 0;

        List<View> views = new ArrayList<View>();

        // Maps horizontal gravity to the fraction of leftover row width placed before the row.
        // Left and start give 0, centre gives 0.5, and right gives 1.0. End masks down to the
        // right value, so it also gives 1.0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
            rowGravityRatio = 0.5f;
            break;
        case Gravity.RIGHT:
            rowGravityRatio = 1.0f;
            break;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;

            final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            final int horizontalMargins = layoutParams.leftMargin + layoutParams.rightMargin;
            final int childWidth = child.getMeasuredWidth() + horizontalMargins;
            // Only the bottom margin is counted here; the top margin is added when the row height
            // is taken two steps below.
            final int childHeight = child.getMeasuredHeight() + layoutParams.bottomMargin;

            // Closes the current row when this child would overflow it, so the child starts the
            // next row.
            if (rowWidth + childWidth > width) {
                rowHeights.add(rowHeight);
                rows.add(views);
                // Start x of the row. For example, width 300, row width 240 and centre gravity
                // give (300 - 240) * 0.5 = 30, plus the left padding.
                rowOffsets.add((int) ((width - rowWidth) * rowGravityRatio) + getPaddingLeft());
                contentHeight += rowHeight;

                rowHeight = rowWidth = 0;
                views = new ArrayList<View>();
            }

            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight + layoutParams.topMargin);
            views.add(child);
        }

        // The last row is closed after the loop. With no visible children this leaves one empty
        // row of height 0.
        rowHeights.add(rowHeight);
        rows.add(views);
        rowOffsets.add((int) (rowGravityRatio * (width - rowWidth)) + getPaddingLeft());

        int childTop = getPaddingTop();

        contentHeight += rowHeight;
        int verticalGravityMargin = 0;

        // Vertical gravity shifts every row by the same amount. For example, height 400 with
        // content 250 and centre gravity gives a shift of 75.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.CENTER_VERTICAL:
            verticalGravityMargin = (height - contentHeight) / 2;
            break;
        case Gravity.BOTTOM:
            verticalGravityMargin = height - contentHeight;
            break;
        }

        for (int i = 0, count = rows.size(); i < count; i++) {
            rowHeight = rowHeights.get(i);
            views = rows.get(i);
            int childLeft = rowOffsets.get(i);

            for (int j = 0, childrenCount = views.size(); j < childrenCount; j++) {
                View child = views.get(j);
                if (child.getVisibility() == View.GONE) continue;

                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

                // Children that fill the row height are measured again against it
                if (layoutParams.height == LayoutParams.MATCH_PARENT) {
                    int childWidthMode;
                    int childWidthSize;
                    if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        // A child matching the parent's width takes the full usable width minus
                        // its own horizontal margins.
                        childWidthSize = width - layoutParams.leftMargin - layoutParams.rightMargin;
                    } else if (layoutParams.width >= 0) {
                        childWidthMode = MeasureSpec.EXACTLY;
                        childWidthSize = layoutParams.width;
                    } else {
                        childWidthMode = MeasureSpec.AT_MOST;
                        childWidthSize = width;
                    }

                    // The height is set exactly to the row height minus the vertical margins, so
                    // the child fills its row.
                    child.measure(
                            MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                            MeasureSpec.makeMeasureSpec(rowHeight - layoutParams.topMargin - layoutParams.bottomMargin, MeasureSpec.EXACTLY)
                            );
                }
                
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int verticalChildGravityMargin = 0;

                // The default gravity of -1 fails isVertical. The switch compares the whole value,
                // so only exactly CENTER_VERTICAL, CENTER or BOTTOM move the child; combined
                // values such as BOTTOM|LEFT stay at the top.
                if (Gravity.isVertical(layoutParams.gravity)) {
                    switch (layoutParams.gravity) {
                    case Gravity.CENTER_VERTICAL:
                    case Gravity.CENTER:
                        // For example, a row height of 60, a child height of 40 and zero margins
                        // give an offset of 10.
                        verticalChildGravityMargin = (rowHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin) / 2;
                        break;
                    case Gravity.BOTTOM:
                        verticalChildGravityMargin = rowHeight - childHeight - layoutParams.topMargin - layoutParams.bottomMargin;
                        break;
                    }
                }

                child.layout(
                        childLeft + layoutParams.leftMargin,
                        childTop + layoutParams.topMargin + verticalChildGravityMargin + verticalGravityMargin,
                        childLeft + childWidth + layoutParams.leftMargin,
                        childTop + childHeight + layoutParams.topMargin + verticalChildGravityMargin + verticalGravityMargin
                        );

                // The next child starts after this child's width and both horizontal margins,
                // matching the width counted when rows were split.
                childLeft += childWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            }
            childTop += rowHeight;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a default size, which setMeasuredDimension at the end replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxChildWidth = 0;
        // maxChildHeight adds up the heights of finished rows, starting from the vertical padding.
        // childWidth and childHeight track the row being built.
        int maxChildHeight = getPaddingTop() + getPaddingBottom();

        int childWidth = 0;
        int childHeight = 0;

        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            final boolean lastChild = (i == count - 1);

            if (child.getVisibility() == GONE) {
                // A GONE last child must still add the open row, because the usual closing step
                // further down is skipped for it.
                if (lastChild) {
                    maxChildWidth = Math.max(maxChildWidth, childWidth);
                    maxChildHeight += childHeight;
                }
                continue;
            }

            // The child is measured again below with specs built here, and that second measurement
            // is what the row sums use.
            measureChildWithMargins(child, widthMeasureSpec, childWidth, heightMeasureSpec, maxChildHeight);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childWidthMode, childWidthSize;
            int childHeightMode, childHeightSize;

            if (layoutParams.width == LayoutParams.MATCH_PARENT) {
                childWidthSize = widthSize - (layoutParams.leftMargin + layoutParams.rightMargin);
                childWidthMode = MeasureSpec.EXACTLY;
            }
            else
            if (layoutParams.width >= 0) {
                childWidthSize = layoutParams.width;
                childWidthMode = MeasureSpec.EXACTLY;
            } else {
                childWidthSize = widthSize;
                childWidthMode = MeasureSpec.AT_MOST;
            }

            // WRAP_CONTENT and MATCH_PARENT heights are capped at the parent's height with
            // AT_MOST. When the parent gives no limit, the child is measured without a limit.
            if (layoutParams.height >= 0) {
                childHeightSize = layoutParams.height;
                childHeightMode = MeasureSpec.EXACTLY;
            } else {
                if (heightMode == MeasureSpec.UNSPECIFIED) {
                    childHeightSize = 0;
                    childHeightMode = MeasureSpec.UNSPECIFIED;
                } else {
                    childHeightSize = heightSize;
                    childHeightMode = MeasureSpec.AT_MOST;
                }
            }

            int measureSpecWidth = MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode);
            int measureSpecHeight = MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode);

            child.measure(measureSpecWidth, measureSpecHeight);

            int childTotalWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            // Uses the same wrap test and margin sums as onLayout, so the rows counted here match
            // the rows laid out there.
            if (childWidth + childTotalWidth > widthSize) {
                maxChildWidth = Math.max(maxChildWidth, childWidth);
                maxChildHeight += childHeight;
                childWidth = childTotalWidth;
                childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            } else {
                childWidth += childTotalWidth;
                childHeight = Math.max(childHeight, child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin);
            }

            if (lastChild) {
                maxChildWidth = Math.max(maxChildWidth, childWidth);
                maxChildHeight += childHeight;
            }
        }

        // Wrapping width is the widest row plus the padding. An EXACTLY spec in either direction
        // overrides the computed value.
        int width = getPaddingLeft() + getPaddingRight() + maxChildWidth;
        int height = maxChildHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= supportsStartGravity() ? Gravity.START : Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Holds android:layout_gravity, or -1 when it is not set. Only the vertical alignment in
         * onLayout reads it.
         */
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
            	gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
			} finally {
				a.recycle();
			}
        }

        /**
         * Copies only the size from other params; gravity stays -1.
         */
        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }
}
