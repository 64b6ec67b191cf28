/*
 * A TextView that draws a square drag handle over its text and lets the user slide it to the
 * right. Touch moves update handleRect directly. Reaching the right limit marks the slider opened
 * and posts a ReturnRunnable after 800 ms. A release before that limit starts an OverScroller back
 * to the left, and computeScroll moves handleRect to the scroller's x on each frame. While opened,
 * every touch is consumed and ignored.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.view.SmoothInterpolator;
import com.pritatec.launcher.util.DisplayUtil;

public class GuideSlider extends TextView
{
    private Drawable handle;
    private Rect handleRect;
    private boolean dragging;
    private OverScroller scroller;
    private int padding;
    private int margin;
    private int handleSize;
    OpenListener openListener;
    private boolean opened;
    private int touchSlop;
    private float downX;
    private float downY;
    
    public GuideSlider(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public GuideSlider(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        Resources r = getResources();
        handle = r.getDrawable(R.drawable.slider_handle);
        handleSize = DisplayUtil.dpToPx(20.0F);
        padding = DisplayUtil.dpToPx(5.0F);
        margin = padding;
        // The handle starts at the top-left inside the padding; with 5 dp padding and a 20 dp size
        // it spans 5..25 dp on both axes.
        handleRect = new Rect(padding, margin, padding + handleSize, margin + handleSize);
        scroller = new OverScroller(getContext(), new SmoothInterpolator());
    }
    
    @Override
    public void computeScroll()
    {
        // Runs during drawing. While the scroller is active, only x comes from it and y stays at
        // margin. invalidate keeps frames coming until computeScrollOffset returns false.
        if (scroller.computeScrollOffset())
        {
            int currX = scroller.getCurrX();
            handleRect.offsetTo(currX, margin);
            invalidate();
        }
        super.computeScroll();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The handle is drawn before super.onDraw, so the text is painted on top of it.
        handle.setBounds(handleRect);
        handle.draw(canvas);
        super.onDraw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!opened)
        {
            int action = event.getAction();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float currentY = event.getY();
                    float dx = currentX - downX;
                    float dy = currentY - downY;
                    // A drag starts only after the finger has moved touchSlop pixels in any
                    // direction. At that point the anchor resets to the current point and the
                    // event ends, so the handle does not jump by the slop distance.
                    if (!dragging)
                    {
                        double dist = Math.sqrt(dx * dx + dy * dy);
                        dragging = dist >= touchSlop;
                        if (dragging)
                        {
                        	downX = currentX;
                            downY = currentY;
                            break;
                        }
                    }
                    if (dragging && dx != 0)
                    {
                        // The handle moves by 90% of the horizontal delta, truncated to int; for
                        // example, dx 10.5 moves it 9 pixels. downX is reset after each move, so
                        // the deltas are incremental.
                        handleRect.offset((int)(dx * 0.9f), 0);
                        if (handleRect.left < padding)
                        {
                            handleRect.offsetTo(padding, margin);
                        }
                        else if (handleRect.right > getWidth() - handleSize - padding)
                        {
                            // The test uses the right edge but the snap sets the left edge to the
                            // same value. For example, with width 300, handleSize 60 and padding
                            // 15, it fires once right passes 225 and leaves the handle at
                            // 225..285.
                            handleRect.offsetTo(getWidth() - handleSize - padding, margin);
                            postDelayed(new ReturnRunnable(this), 800);
                            // Once set, the outer check makes every later touch a no-op.
                            opened = true;
                        }
                        invalidate();
                        downX = currentX;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!opened)
                    {
                        // Scrolls left from its current value back to padding; for example, left
                        // 120 with padding 15 scrolls by -105. The y values passed are 0, but
                        // computeScroll keeps y at margin.
                        scroller.startScroll(handleRect.left, 0, -handleRect.left + padding, 0);
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns true in every case, opened or not, so this view keeps the rest of each gesture
        // and views below it never get the touch.
        return true;
    }
    
    public void setOnOpenListener(OpenListener openListener)
    {
        this.openListener = openListener;
    }
    
}
