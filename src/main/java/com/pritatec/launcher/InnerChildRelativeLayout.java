/*
 * Lays children out as a normal RelativeLayout, then moves each visible child that sticks partly
 * out of this container back inside it. After super.onLayout has placed the children, each child's
 * edges are checked against this view's measured width and height to get a horizontal and a
 * vertical shift. The child is then laid out again at the shifted position, with its size taken
 * from its fixed layout params or from its own measurement.
 */
package com.pritatec.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * RelativeLayout容器View、View按部分超出父View范围自动更新位置
 */
public class InnerChildRelativeLayout extends RelativeLayout {
    public InnerChildRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerChildRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        // The container's measured size is the box children are pulled into; child edges are in
        // this view's coordinates, so 0 is the left and top limit.
        final int mCellWidth = getMeasuredWidth();
        final int mCellHeight = getMeasuredHeight();
        for(int i = 0;i < count;++i) {
            View v = getChildAt(i);
            if(v.getVisibility() != View.GONE) {
                int left = 0;
                int top = 0;
                // Example: width 300 and a child whose right edge is at 340 shift it by -40.
                // Horizontal and vertical correction both apply to partial overflow.
                if(v.getLeft()< 0){
                    left = -v.getLeft();
                }
                else if(v.getRight() > mCellWidth){
                    left =  mCellWidth- v.getRight();
                }
                if(v.getTop()< 0){
                    top = -v.getTop();
                }
                else if(v.getBottom() > mCellHeight){
                    top = mCellHeight-v.getBottom();
                }
                // A positive width or height in the params wins over the measured size;
                // MATCH_PARENT and WRAP_CONTENT are negative constants and 0 is not positive, so
                // those cases use the measured size.
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                int width;
                int height;
                if(lp.width > 0){
                    width = lp.width;
                }
                else{
                    width = v.getMeasuredWidth();
                }
                if(lp.height > 0){
                    height = lp.height;
                }
                else{
                    height = v.getMeasuredHeight();
                }
                final int childLeft = v.getLeft() + left;
                final int childTop = v.getTop()+ top;
                v.layout(childLeft, childTop, childLeft  + width, childTop  + height);
            }
        }
    }
}
