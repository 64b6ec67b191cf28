/*
 * A FrameLayout overlay that, once given a target view, dims the screen, cuts a rounded hole
 * around the target and shows a hint bubble placed relative to it. The first dispatchDraw after
 * setTarget computes the target's padded screen rectangle, inflates the bubble and caches
 * highlightRect; later draws reuse that rectangle. Every touch is consumed while children still
 * receive it. A release inside the hole, or a click on the button or the hint text, removes the
 * overlay from its parent.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * <p>
 * 快捷使用引导
 * </p>
 * 
 * 
 */
public class LockScreenSettingClingLayout extends FrameLayout implements View.OnClickListener
{
    /**
     * ARGB with alpha 0xcc, that is 204 of 255.
     */
    private int scrimColor = 0xcc000000;
    private Paint paint;
    private final int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
    private RectF highlightRect;
    private View target;
    private float density;
    
    public LockScreenSettingClingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public LockScreenSettingClingLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(scrimColor);
    }
    
    /** The view to show through the hole; the scrim, hole and bubble are drawn once it is set. */
    public void setTarget(View target)
    {
        this.target = target;
        invalidate();
    }
    
    /**
     * Called from dispatchDraw with the screen-space rect. removeAllViews drops any previous
     * bubble first. The tail, button and text are placed by margins in the bubble's
     * RelativeLayout, so they match the rect only when this view spans the screen from its origin.
     */
    private void showBubble(View target, Rect rect)
    {
        Context context = getContext();
        removeAllViews();
        View bubble = LayoutInflater.from(context).inflate(R.layout.lock_cling_bubble, null);
        addView(bubble, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View hintTail = bubble.findViewById(R.id.hint_cling_tail);
        View okButton = bubble.findViewById(R.id.dismiss_cling_button);
        okButton.setOnClickListener(this);
        TextView hintText = (TextView)bubble.findViewById(R.id.hint_text);
        hintText.setOnClickListener(this);
        int screenH = getHeight();
        
        RelativeLayout.LayoutParams tailParams = (RelativeLayout.LayoutParams)hintTail.getLayoutParams();
        // The tail starts at the rect's horizontal centre just below its bottom, and the button
        // sits 20 dp below that bottom.
        tailParams.leftMargin = rect.left + rect.width() / 2;
        tailParams.topMargin = rect.bottom;
        hintTail.requestLayout();
        
        RelativeLayout.LayoutParams okParams = (RelativeLayout.LayoutParams)okButton.getLayoutParams();
        okParams.topMargin = (int)(rect.bottom + 20 * density);
        okButton.requestLayout();
        
        // The text goes to the half away from the target: a centre below mid-height puts it 20%
        // down, otherwise 80% down. For example, height 2000 and centre 1500 give topMargin 400.
        if (rect.centerY() > screenH * 0.5f)
        {
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)hintText.getLayoutParams();
            textParams.topMargin = (int)(screenH * 0.2f);
            hintText.requestLayout();
        }
        else
        {
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)hintText.getLayoutParams();
            textParams.topMargin = (int)(screenH * 0.8f);
            hintText.requestLayout();
        }
        hintText.setText(R.string.lockscreen_hint_high);
    }
    
    /**
     * w and h hold the right and bottom edges, not sizes. Left gains 8 dp of padding, but right
     * equals the target's right edge, and top and bottom are both shifted up. For example, at
     * density 2 a 200x100 target at (100, 300) gives 84..300 by 244..360.
     */
    protected Rect getTargetRect(View target)
    {
        int tab = (int)(8 * density);
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int x = location[0] - tab;
        int y = (int)(location[1] - 20 * density - tab);
        int w = x + target.getWidth() + tab;
        int h = y + target.getHeight() + tab;
        return new Rect(x, y, w, h);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        if (target != null)
        {
            if (highlightRect == null)
            {
                Rect rect = getTargetRect(target);
                showBubble(target, rect);
                // The cached copy is grown 2 dp on every side for the hole, while the bubble was
                // placed from the unexpanded rect.
                highlightRect = new RectF(rect);
                float tab = 2 * density;
                highlightRect.bottom += tab;
                highlightRect.right += tab;
                highlightRect.top -= tab;
                highlightRect.left -= tab;
            }
            // The scrim and hole go into a layer before the children draw, so the bubble appears
            // above the scrim. The corner radius of 10 is in pixels.
            canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, saveFlags);
            canvas.drawColor(scrimColor);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRoundRect(highlightRect, 10, 10, paint);
            canvas.restore();
            paint.setXfermode(null);
        }
        super.dispatchDraw(canvas);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Children get the event first, and returning true claims the whole gesture. getX and getY
        // are relative to this view while highlightRect is in screen space, so they agree only
        // when this view starts at the screen origin.
        super.dispatchTouchEvent(event);
        // 拦截事件
        if (highlightRect != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            if (highlightRect.contains((int)event.getX(), (int)event.getY()))
            {
                onClick(null);
            }
        }
        return true;
    }
    
    @Override
    public void onClick(View v)
    {
        // Dismisses by detaching itself; if it is already detached, nothing happens.
        ViewGroup parent = (ViewGroup)getParent();
        if (parent != null)
        {
            parent.removeView(this);
        }
    }
    
}
