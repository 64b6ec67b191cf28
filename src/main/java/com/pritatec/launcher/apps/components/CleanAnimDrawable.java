/*
 * Draws a circular clean button as a left and a right half, clipped to a rounded square and
 * covered by a fixed top image, and animates them through a timed state machine. startAnimation
 * enters the slide-in state and starts a loop: the owning view keeps posting a runner that calls
 * advanceState. advanceState works out rotation and slide offset from the wall-clock time since
 * the current state began, then asks for a redraw. The states run slide-in, spin, rotate-back,
 * slide-out and then idle, and reaching idle ends the loop. draw only reads the values that
 * advanceState computes.
 */
package com.pritatec.launcher.apps.components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.onekeyclean.WidgetCleanTextView;

public class CleanAnimDrawable extends Drawable
{
	private Rect                          bounds      = new Rect();
	/**
	 * Durations below are in milliseconds and the angles are in degrees, so a spin turns more than
	 * twelve full times and rotate-back then turns 35 degrees the other way.
	 */
	private long                          spinDuration = 3000;
	private long                          expandDuration = 400;
	private int                           spinAngle = 4425;
	private int                           angleDelta = -35;
	/**
	 * Half the bounds width, set in the constructor; slideX runs from 0, where the halves meet, to
	 * radius, where each half is pushed out by this much.
	 */
	private int                           radius = 0;
	public final int 					  stateIdle = 0;
	public final int					  stateSpin = 1;
	public final int					  stateRotateBack = 11;
	public final int					  stateDone = 12;
	public final int                      stateSlideOut = 2;
	public final int                      stateSlideIn = 3;
	protected int                                  state            = stateIdle;
	protected boolean                                 enabled          = true;
	private long                          stateStartTime   = 0;
	private long                          elapsed          = 0;
	private float                         progress = 0;
	private float                         rotation = 0;
	private float                         slideX = 0;
	private float                         slideY = 0;
	private int						  slideInDuration = 800;
	private int						  slideOutDuration = 500;
	/**
	 * While false, advanceState keeps reposting itself; startAnimation clears it and only the idle
	 * case sets it again, which ends the loop.
	 */
	private boolean                       running          = true;
	private final Paint                   paint            = new Paint(
			Paint.FILTER_BITMAP_FLAG);
	/**
	 * True while the halfway callbacks of the current slide-out have not fired; set back to true
	 * each time the idle case runs.
	 */
	private boolean halfwayReached = true;
	protected RectF clipBounds = new RectF();
	protected Path clipPath = new Path();
	protected Drawable backgroundDrawable;
	private Drawable leftDrawable;
	private Drawable rightDrawable;
	private Drawable topDrawable;
	private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private Runnable invalidateRunner = new CleanAnimRunner(this);
	private WidgetCleanTextView cleanView;

	public CleanAnimDrawable(WidgetCleanTextView view,
			Rect bounds)
	{
		super();
		this.bounds = bounds;
		backgroundDrawable = view.getContext().getResources()
				.getDrawable(R.drawable.clean_bg);
		backgroundDrawable.setBounds(this.bounds);
		leftDrawable = view.getContext().getResources()
				.getDrawable(R.drawable.clean_left);
		leftDrawable.setBounds(this.bounds);
		rightDrawable = view.getContext().getResources()
				.getDrawable(R.drawable.clean_right);
		rightDrawable.setBounds(this.bounds);
		topDrawable = view.getContext().getResources()
				.getDrawable(R.drawable.clean_top);
		topDrawable.setBounds(this.bounds);
		cleanView = view;
		// The clip is 82% of each side, centred: 100x100 bounds give clipWidth 82 and dX 9, so the
		// rect is 9,9,91,91 with corner radii of 70.
		int clipWidth = (int) (this.bounds.width() * .82f);
		int clipHeight = (int) (this.bounds.height() * .82f);
		int dX = (this.bounds.width() - clipWidth) / 2;
		int dY = (this.bounds.height() - clipHeight) / 2;
		clipBounds.set(dX, dY, dX + clipWidth, dY + clipHeight);
		clipPath.addRoundRect(clipBounds, 70, 70, Path.Direction.CW);
		radius = this.bounds.width() / 2;
		// Starting with slideX at radius keeps the halves apart until an animation begins.
		slideX = radius;
		slideY = 0;
	}

	/**
	 * Runs once per posted runner pass. Each state turns elapsed time over its duration into
	 * progress clamped to 0..1, then maps that to rotation or slide. When a state completes it
	 * switches state and restarts the clock, so the next call measures the new state from zero.
	 */
	void advanceState()
	{
		switch (state)
		{
		case stateIdle:
			rotation = 0;
			slideX = radius;
			slideY = 0;
			running = true;
			halfwayReached = true;
			break;
		case stateSpin:
			elapsed = System.currentTimeMillis() - stateStartTime;
			progress = elapsed * 1f / spinDuration;
			progress = Math.max(Math.min(progress, 1), 0);
			// Eases in and out across the spin; rotate-back begins once the eased rotation reaches
			// spinAngle.
			progress = interpolator.getInterpolation(progress);
			rotation = progress * spinAngle;
			if (rotation >= spinAngle)
			{
				state = stateRotateBack;
				stateStartTime = System.currentTimeMillis();
			}
			break;
		case stateSlideOut:
			elapsed = System.currentTimeMillis() - stateStartTime;
			progress = elapsed * 1f / slideOutDuration;
			progress = Math.max(Math.min(progress, 1), 0);
			// Moves the halves apart: at 250 ms of 500 with radius 50, slideX is 25, which meets
			// radius/2 and fires the result callbacks once.
			slideX = progress * radius;
			if(slideX >= radius/2 && halfwayReached)
			{
				cleanView.setAnimating(false);
				cleanView.showResult();
				halfwayReached = false;
			}
			if (slideX >= radius)
			{
				state = stateIdle;
				slideX = radius;
				stateStartTime = System.currentTimeMillis();
			}
			break;
		case stateSlideIn:
			elapsed = System.currentTimeMillis() - stateStartTime;
			progress = elapsed * 1f / slideInDuration;
			// Inverted progress shrinks slideX from radius to 0 over 800 ms; reaching 0 starts the
			// cleaning and the spin.
			progress = 1 - Math.max(Math.min(progress, 1), 0);
			slideX = progress * radius;
			if (slideX <= 0)
			{
				cleanView.startCleaning();
				state = stateSpin;
				stateStartTime = System.currentTimeMillis();
			}
			break;
		case stateRotateBack:
			elapsed = System.currentTimeMillis() - stateStartTime;
			progress = elapsed * 1.0f / expandDuration;
			progress = Math.max(Math.min(progress, 1), 0);
			// Progress 1 gives 4425 - 35 = 4390 degrees, which is the value the check below waits
			// for.
			rotation = spinAngle + progress * angleDelta;
			if (rotation <= angleDelta+spinAngle)
			{
				state = stateSlideOut;
				stateStartTime = System.currentTimeMillis();
			}
			break;
		}
		// Redraws and queues the next step on the view's message queue; nothing ties this to frame
		// timing, so the step rate follows how fast posted runnables are handled.
		if (!running)
		{
			cleanView.postInvalidate();
			cleanView.post(invalidateRunner);
		}
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.save();
		canvas.clipPath(clipPath);
		// Each half is rotated about the centre of its bounds, then shifted outward by slideX:
		// left for the left half, right for the right half, both inside the same clip.
		canvas.rotate(rotation,leftDrawable.getBounds().width()/2,leftDrawable.getBounds().height()/2);
		canvas.translate(-slideX,-slideY);
		leftDrawable.draw(canvas);
		canvas.restore();
		canvas.save();
		canvas.clipPath(clipPath);
		canvas.rotate(rotation,rightDrawable.getBounds().width()/2,rightDrawable.getBounds().height()/2);
		canvas.translate(slideX,slideY);
		rightDrawable.draw(canvas);
		canvas.restore();
		// Drawn last, outside the clip and without rotation, so the top image stays still over the
		// moving halves.
		topDrawable.draw(canvas);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return bounds.width();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return bounds.height();
	}

	@Override
	public int getMinimumWidth()
	{
		return bounds.width();
	}

	@Override
	public int getMinimumHeight()
	{
		return bounds.height();
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		paint.setColorFilter(cf);
	}

	/**
	 * Resets rotation and spread, then clears running and posts the first step; each later step
	 * reposts itself until idle.
	 */
	public void startAnimation()
	{
		state = stateSlideIn;
		rotation = 0;
		slideX = radius;
		stateStartTime = System.currentTimeMillis();
		running = false;
		cleanView.postInvalidate();
		cleanView.post(invalidateRunner);
	}
	/**
	 * True in every state except idle, including the slide-in before cleaning starts.
	 */
	public boolean isAnimating(){
		return !(state == stateIdle);
	}
}
