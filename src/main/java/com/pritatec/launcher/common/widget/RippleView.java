/*
 * The touch-down point becomes the ripple centre. performClick starts an animator that grows the
 * radius from zero to the view's diagonal over DURATION ms, and dispatchDraw paints a translucent
 * circle of that radius over the children. The listener is called straight away in performClick,
 * not after the ripple ends.
 */
package com.pritatec.launcher.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A setting row that answers a tap with a spreading ripple from the touch point, then reports the
 * click to its OnRippleClickListener.
 */
public class RippleView extends FrameLayout {

    /** Hears a completed tap on a RippleView. */
    public interface OnRippleClickListener {
        void onRippleClick(RippleView rippleView);
    }

    private static final int DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleClickListener listener;
    private boolean rippleEnabled = true;
    private float centerX;
    private float centerY;
    private float radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Clickable, so taps reach performClick without an OnClickListener being set.
        setClickable(true);
        // Faint black, alpha 40 of 255.
        paint.setColor(Color.argb(40, 0, 0, 0));
    }

    public void setOnRippleClickListener(OnRippleClickListener listener) {
        this.listener = listener;
    }

    /** With the ripple off, taps go straight to the listener. */
    public void setRippleEnabled(boolean enabled) {
        rippleEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A click with no touch-down before it, such as one from code, uses the previous
            // centre, or 0,0.
            centerX = event.getX();
            centerY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (rippleEnabled) {
            // The diagonal covers the whole view even from a corner: a 300 by 400 view gives 500.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(DURATION);
            animator.addUpdateListener(new RippleUpdateListener(this));
            animator.start();
        }
        if (listener != null) {
            listener.onRippleClick(this);
        }
        return handled;
    }

    void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is drawn at radius 0 or once the radius reaches the diagonal, so the circle
        // disappears on the animation's last frame.
        if (radius > 0 && radius < Math.hypot(getWidth(), getHeight())) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
