/*
 * Plays a particle burst on a transparent SurfaceView drawn above other content. startAnimation
 * shows the view and starts an ExplosionAnimThread, which stops and waits for any earlier thread,
 * fills the shared particles array, then alternates drawFrame and stepParticles until no particle
 * is alive, no canvas is available or a newer thread stops it. The status field gates stepping: it
 * is 0 only while a thread renders and 1 otherwise. An ExplosionStartRunnable (only when there is
 * a listener) and an ExplosionEndRunnable are posted to the UI thread when rendering begins and
 * ends.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.StatsReporter;

/**
 * Explosion effect view
 */
public class ExplosionView extends SurfaceView implements SurfaceHolder.Callback { 

	/**
	 * Shared tuning values: maxRows caps the grid side, particleSpacing multiplies the cell count,
	 * and maxParticleSize caps the particle size in pixels.
	 */
	public static int maxRows = 18;
	public static int particleSpacing = 12;
	public static int maxParticleSize = 18;

	private int status;

    private Particle[] particles;
    ExplosionAnimThread animationThread;
    
    public ExplosionView(Context context) {
        this(context, null);
    }

    public ExplosionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		setBackgroundColor(0x00000000);
		// A top-most surface with a transparent format lets cleared pixels show the content
		// beneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(this); 
		setFocusable(false);
		setClickable(false);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		setVisibility(View.INVISIBLE);
    }

	/**
	 * Clears the whole surface first so the previous frame does not linger. Draws the particles
	 * still alive and returns false when none was drawn, which ends the render loop.
	 */
	public boolean drawFrame(Canvas canvas) { 
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawColor(Color.argb(0, 0, 0, 0));
		boolean hasDead = false;
		if (particles != null) {
			for (int i = 0; i < particles.length; i++) {
				if (particles[i].isAlive()) {
					particles[i].draw(canvas);
					hasDead = true;
				}
			}
		}

		return hasDead;
	}

	/**
	 * When no particle is alive it sets status to 1. After that, calls return at once until a
	 * render thread sets status back to 0.
	 */
	public void stepParticles() {
		if (status == 1) {
			return;
		}
		boolean hasNonDead = true;
		if (particles != null) {
			for (int i = 0; i < particles.length; i++) {
				if (particles[i].isAlive()) {
					particles[i].update();
					hasNonDead = false;
				}
			}
		}
		
		if (hasNonDead) {
			status = 1;
		}
	}
	
	public void startAnimation(Rect bounds, int[] colors, Animation.AnimationListener listener) {
		// Status 1 keeps stepParticles idle until the new thread has built its particles. Handing
		// over the current thread as previous keeps two threads from rendering together.
		status = 1;
		
		setVisibility(View.VISIBLE);
		animationThread = new ExplosionAnimThread(this, animationThread, bounds, colors, listener);
		animationThread.start();
	}

	class ExplosionAnimThread extends Thread {

		volatile boolean running = true;
		private SurfaceHolder holder;
		ExplosionView view;
		private ExplosionAnimThread previous;
		private Rect bounds;

		Animation.AnimationListener listener;

		private int[] colors;

		public ExplosionAnimThread(ExplosionView view, ExplosionAnimThread previous, Rect bounds, int[] colors, Animation.AnimationListener listener) {
			this.holder = view.getHolder();
			this.view = view;
			this.previous = previous;
			this.bounds = bounds;
			this.colors = colors;
			this.listener = listener;
		}

		public void setRunning(boolean b) {
			running = b;
		}


		private volatile boolean finished = false;
		@Override
		public void run() {
			// Polls every 50 ms until the earlier thread is finished, so that thread no longer
			// touches particles when they are replaced.
			if (previous != null) {
				previous.setRunning(false);
				while (!previous.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			view.createParticles(bounds, colors);
			colors = null; // release the reference

			view.status = 0;
			if (listener != null) {
				view.post(new ExplosionStartRunnable(this));
			}
			boolean nonEmpty = true;
			// Drawing before stepping makes the first frame show the starting state. A null canvas
			// means the surface is unavailable and ends the loop.
			while (running && nonEmpty) {

				Canvas c = holder.lockCanvas();
				if (c != null) {
					nonEmpty = view.drawFrame(c);
					holder.unlockCanvasAndPost(c);
					view.stepParticles();
				} else {
					nonEmpty = false;
				}
			}

			view.status = 1;
			view.post(new ExplosionEndRunnable(this));
			
			holder = null;
			finished = true;
		}
		
		public boolean isFinished() {
			return finished;
		}

	}

	public void createParticles(Rect bounds, int[] colors) {
		int cellWidth = getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
		// Count, size and lifetime scale with the cell width of bounds, at least one cell. For 200
		// px bounds and 100 px cells: cellX = 2, lifetime = 80, cellX becomes 24, particleSize =
		// min(8, 18) = 8 and row = min(18, 24) = 18, which gives 324 particles.
		int cellX = Math.max(bounds.width() / cellWidth, 1);

		int lifetime = cellX * 40;
		cellX *= particleSpacing;

		int particleSize = Math.min(bounds.width() / cellX, maxParticleSize);
		
		int row = Math.min(maxRows, cellX);
		Particle p;
		particles = new Particle[row * row];
		
		StatsReporter.logDebug("color", "row = " + row + ", size = " + particleSize + " ,lifetime =" + lifetime);
		int cx = bounds.centerX();
		int cy = bounds.centerY();
		for (int i = 0; i < particles.length; ++i) { 
			// The index is clamped to the last color, so colors needs at least one entry. The
			// first row (i / row == 0) always takes colors[0], and every particle starts at the
			// center of bounds.
			int idxx = Math.min((i % row) * particleSize * (i / row * particleSize), colors.length-1);
			int color = colors[idxx];
			p = new Particle(cx, cy, color, particleSize, lifetime); 
			particles[i] = p;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}
}
