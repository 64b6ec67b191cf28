/*
 * Draws ContentRenderer output on a transparent surface layered above the window, using a separate
 * render thread. surfaceCreated starts the thread. run() keeps locking the canvas, wiping it,
 * letting the renderer paint and posting the frame. surfaceDestroyed stops and joins the thread
 * before the surface goes away. Each frame, including its pacing wait, runs while holding the
 * holder's lock.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SurfaceCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private Thread thread;
    private final Paint paint = new Paint();
    /**
     * Xfermode that makes a draw replace pixels with full transparency rather than blend over
     * them.
     */
    private final PorterDuffXfermode clearMode;
    private final SurfaceHolder holder;
    private ContentRenderer renderer;


    private long lastFrameTime;
    private boolean stopped;


    public SurfaceCanvas(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurfaceCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint.setAntiAlias(true);
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.holder = getHolder();
        holder.addCallback(this);
        // Putting the surface on top and making it translucent lets cleared pixels show the views
        // beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.renderer = new ContentRenderer(getContext());
    }

    /**
     * Paints every pixel with CLEAR so the last frame is wiped to transparent. The xfermode is
     * then reset so later uses of the shared paint blend normally.
     */
    private void clearCanvas(Canvas canvas) {
        paint.setXfermode(clearMode);
        canvas.drawPaint(paint);
        paint.setXfermode(null);
    }


    private void drawContent(Canvas canvas) {
        if (null != renderer) {
            renderer.draw(canvas, null);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void run() {
        Canvas canvas = null;

        // Ends when surfaceDestroyed sets stopped or interrupts the thread; both are checked only
        // between frames.
        while (!Thread.currentThread().isInterrupted() && !stopped) {
            synchronized (holder) {
                this.lastFrameTime = System.currentTimeMillis();
                canvas = holder.lockCanvas();
                try {
                    if (canvas != null) {
                        clearCanvas(canvas);
                        drawContent(canvas);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    if (canvas != null) {
                        try {
                            // Unlocking in finally posts the frame even when drawing threw, so the
                            // surface is not left locked.
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                        }
                    }
                }
                // Keep each frame at least 20 ms long
                long time = (System.currentTimeMillis() - lastFrameTime);
                // Yields until more than 20 ms have passed since the frame began. A 5 ms frame
                // waits about 16 ms more, which caps output near 47 frames per second.
                while (time <= 20) {
                    Thread.yield();
                    time = (System.currentTimeMillis() - lastFrameTime);
                }
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        stopped = false;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopped = true;
        // Interrupting and then joining means this callback returns only after the render thread
        // has left its loop.
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the calling thread.
            Thread.currentThread().interrupt();
        }
    }

}
