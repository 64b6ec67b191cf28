/*
 * Horizontal slider whose thumb rectangle is dragged and then springs back to rest at one third of
 * the width. As the thumb moves it reports a signed offset to an OnOffsetChangeListener. Touch
 * moves the thumb by half the finger's travel once past the touch slop. Release starts a Scroller,
 * and computeScroll animates the thumb back while reporting offsets. A SliderLayoutListener is
 * registered at init.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import com.pritatec.launcher.R;

public class WallpaperSlider extends View {

    /**
     * Thumb bounds. This class only moves it horizontally, with its top at 0, and never resizes
     * it.
     */
    final RectF thumbRect = new RectF();

    private Paint paint;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean pressedInside;
    private int touchSlop;
    private Scroller scroller;
    private OnOffsetChangeListener listener;

    public WallpaperSlider(Context context) {
        super(context);
        init();
    }

    public WallpaperSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallpaperSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundColor(getResources().getColor(R.color.wallpaper_slider_bg));
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new SliderLayoutListener(this));

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.wallpaper_slider_focus_bg));

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(thumbRect, paint);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the thumb drags it with the finger; a press outside drags it the
                // opposite way.
                pressedInside = thumbRect.contains(event.getX(), event.getY());
                // Stops any spring-back in progress so the drag starts from where the thumb is
                // now.
                scroller.forceFinished(true);
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                float dx = x - lastX;
                float dy = y - lastY;

                if (!dragging) {
                    double delta = Math.sqrt(dy * dy + dx * dx);
                    // Slop is the straight-line distance from the down point, because lastX and
                    // lastY aren't updated until dragging starts.
                    dragging = delta >= touchSlop ? true : false;
                    if (dragging) {
                        // Drag starts here; movement is applied from the next event on
                        lastX = x;
                        lastY = y;
                        break;
                    }
                }

                if (dragging) {
                    lastX = x;
                    lastY = y;

                    // Half the finger's travel: a 40px move shifts the thumb 20px.
                    float offset = dx * 0.5f;
                    thumbRect.offset(pressedInside ? offset : -offset, 0);
                    // Clamps left to the range 0 to two thirds of the width; offsetTo also pins
                    // the top to 0.
                    if (thumbRect.left < 0.0f) {
                        thumbRect.offsetTo(0, 0);
                    } else {
                        // Integer division before the float conversion; a width of 300 gives a
                        // maximum of 200.
                        float max = getWidth() * 2 / 3;
                        if (thumbRect.left > max) {
                            thumbRect.offsetTo(max, 0);
                        }
                    }
                    if (listener != null) {
                        // Maps the thumb's center to (centerX - W/2) × 3 / W. With W = 300 and a
                        // 100-wide thumb, left 100 gives 0, left 0 gives -1 and left 200 gives +1.
                        offset = (thumbRect.centerX() - getWidth() * 0.5f) * 3.0f / getWidth();
                        listener.onOffsetChanged(offset);
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    lastX = event.getX();
                    lastY = event.getY();

                    // The thumb springs back to its resting place at one third of the width
                    float restoreOffset = getWidth() / 3;
                    if (thumbRect.left != restoreOffset) {
                        // Animates left from its current value, truncated to int, by the distance
                        // to the resting place at W/3.
                        scroller.startScroll((int)thumbRect.left, 0, (int)(restoreOffset - thumbRect.left), 0);
                        invalidate();
                    }
                }
                dragging = false;
                break;
        }
        super.onTouchEvent(event);
        // Always returns true so this view receives the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns false once the spring-back finishes, which ends the invalidate loop. Offsets use
        // the same formula as during a drag.
        if (scroller.computeScrollOffset()) {
            int offset = scroller.getCurrX();

            thumbRect.offsetTo(offset, 0);
            if (listener != null) {
                float progress = (thumbRect.centerX() - getWidth() * 0.5f) * 3.0f / getWidth();
                listener.onOffsetChanged(progress);
            }

            invalidate();
        }
        super.computeScroll();
    }

    public void setOffsetChangeListener(OnOffsetChangeListener listener) {
        this.listener = listener;
    }

    public interface OnOffsetChangeListener {

        void onOffsetChanged(float offset);
    }
}
