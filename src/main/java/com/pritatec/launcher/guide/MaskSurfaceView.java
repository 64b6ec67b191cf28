/*
 * Transparent surface kept above the window that redraws a supplied Renderer on its own thread.
 * surfaceCreated starts run; each frame locks the canvas, clears it to transparent, lets the
 * renderer draw with the shared paint and posts the result. surfaceDestroyed sets running and
 * interrupts the thread, which ends the loop. With no renderer set, each frame is only cleared.
 */
package com.pritatec.launcher.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pritatec.launcher.guide.splash.Renderer;

public class MaskSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private final SurfaceHolder holder;
	private final Paint paint;
	private final PorterDuffXfermode clearMode;
	private Renderer drawCallback;
	private Thread drawThread;
	/**
	 * Stop flag: the loop runs while it is false; surfaceCreated resets it and surfaceDestroyed
	 * sets it.
	 */
	private boolean running;
	private long frameStart;

	public MaskSurfaceView(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = false;
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = true;
		drawThread.interrupt();
	}

	@Override
	public void run() {
		Canvas canvas = null;
		while (!Thread.currentThread().isInterrupted() && !running) {
			synchronized (holder) {
				frameStart = System.currentTimeMillis();
				canvas = holder.lockCanvas();
				if (canvas != null) {
					try {
						clearBackground(canvas);
						drawOverlay(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (canvas != null) {
							try {
								holder.unlockCanvasAndPost(canvas);
							} catch (Exception e) {
							}
						}
					}
				}
				int interval = 20; // around 50 fps
				long elapsed = System.currentTimeMillis() - frameStart;
				// Spins with yield until more than 20ms have passed since the frame started, so
				// each pass takes at least one interval.
				while (elapsed <= interval) {
					elapsed = System.currentTimeMillis() - frameStart;
					Thread.yield();
				}
			}
		}
	}

	private void clearBackground(Canvas canvas) {
		// CLEAR wipes the previous frame to transparent; the xfermode is then reset so the
		// renderer draws normally with the same paint.
		paint.setXfermode(clearMode);
		canvas.drawPaint(paint);
		paint.setXfermode(null);
	}

	private void drawOverlay(Canvas canvas) {
		if (drawCallback != null) {
			drawCallback.draw(canvas, paint);
		}
	}

	public void setDrawCallback(Renderer callback) {
		drawCallback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
