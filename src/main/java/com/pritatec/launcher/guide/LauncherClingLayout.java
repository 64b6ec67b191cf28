/*
 * A RelativeLayout that darkens what is behind its children with a translucent scrim and can cut a
 * circular hole in it around highlightRect. dispatchDraw paints the scrim into an offscreen layer
 * before drawing the children, so the children appear above the scrim. When button is set, a
 * release outside it is routed to onClick.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.util.DisplayUtil;

/**
 * <p>
 * 快捷使用引导
 * </p>
 */
public class LauncherClingLayout extends RelativeLayout implements View.OnClickListener
{
    private Paint paint;
    /**
     * These flags give the saved layer its own alpha-capable, full-colour buffer clipped to the
     * layer, which lets the CLEAR circle erase part of the scrim.
     */
    private final int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
        | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
    private RectF highlightRect;
    private Button button;
    private int scrimColor;
    private Launcher launcher;
    
    public LauncherClingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public LauncherClingLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        // The view must be inflated with a Launcher as its context; any other context makes this
        // cast throw.
        launcher = (Launcher)getContext();
        paint = new Paint();
        paint.setAntiAlias(true);
        scrimColor = Color.parseColor("#B3000000");
        paint.setColor(scrimColor);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, saveFlags);
        canvas.drawColor(scrimColor);
        // CLEAR zeroes the pixels inside the drawn shape in the layer. restore then composites the
        // layer, so the hole reveals what lies beneath.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Hole diameter equals highlightRect width; no hole is drawn while highlightRect is unset.
        if (highlightRect != null)
        {
            canvas.drawCircle(highlightRect.centerX(), highlightRect.centerY(),
                highlightRect.width() / 2, paint);
        }
        canvas.restore();
        // The xfermode is reset before the children draw and before the next frame's scrim,
        // because the same paint object is reused.
        paint.setXfermode(null);
        super.dispatchDraw(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only a release whose coordinates fall outside button counts as a dismissal. The event
        // still goes to super, and its result is returned.
        if (button != null && event.getAction() == MotionEvent.ACTION_UP)
        {
            if (!DisplayUtil.isPointInView(button, (int)event.getX(), (int)event.getY()))
            {
                onClick(this);
            }
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public void onClick(View v)
    {
    }
    
}
