/*
 * A view group that shows two pages side by side, each a ScaledChildView drawing another view
 * scaled by scaleX and scaleY. show() scrolls from 0 to the full width over 550 ms with a quintic
 * ease-out, computeScroll then scrolls back over 550 ms and, when that ends, hides the view and
 * calls the OnHideListener. Every scrollTo records scrollPosition, and dispatchDraw passes each
 * changed position to the EffectApplier as a per-page offset. updateLayoutParams reapplies
 * FrameLayout params only when the tag changes, and getTag returns that tag.
 */
package com.pritatec.launcher.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.nineoldandroids.view.ViewHelper;
import com.pritatec.launcher.screen.effect.EffectApplier;

public class LauncherPreview extends ViewGroup {
	private Scroller scroller;
	private ScaledChildView leftPreview;
	private ScaledChildView rightPreview;
	private int scrollPosition;
	private int lastDrawnPosition;
	private EffectApplier pageTransformer;
	private float scaleX;
	private float scaleY;
	// -1: idle, 0: scrolling out, 1: scrolling back
	private int animState = -1;
	private OnHideListener hideListener;
	private String tag;
	
	public LauncherPreview(Context context) {
		super(context);
		scroller = new Scroller(getContext(), new QuintOutInterpolator());
		initViews();
	}
	
	public LauncherPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(getContext(), new QuintOutInterpolator());
		initViews();
	}
	
	public LauncherPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(getContext(), new QuintOutInterpolator());
		initViews();
	}
	
	private void initViews() {
		leftPreview = new ScaledChildView(getContext());
		// -1 is MATCH_PARENT for both dimensions, so each page is measured as wide as this view
		// and the right page lies one full width to the right.
		addView(leftPreview, -1, -1);
		rightPreview = new ScaledChildView(getContext());
		addView(rightPreview, -1, -1);
	}

	public void setPreviews(View left, View right) {
		leftPreview.setChild(left);
		rightPreview.setChild(right);
	}
	
	public View getPageView(int index) {
		// Clamps to the last child; with no children the index becomes -1 and getChildAt returns
		// null.
		index = Math.min(index, getChildCount() - 1);
		return getChildAt(index);
	}
	
	@Override
	protected void onLayout(boolean isReLayout, int left, int top, int right, int bottom) {
		int size = getChildCount();
		int childLeft = 0;
		for (int i = 0; i < size; i++) {
			final View child = getPageView(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, 0 + child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void computeScroll() {
		// While the scroller runs, each frame scrolls to its current x, which also updates
		// scrollPosition through the scrollTo override.
		if (scroller.computeScrollOffset()) {
			if (getScrollX() != scroller.getCurrX()) {
				scrollTo(scroller.getCurrX(), 0);
			}
			invalidate();
		} else if (animState == 0) {
			animState = 1;
			// Runs once the outward scroll ends: scrolls from the full width back to 0 over the
			// same 550 ms.
			scroller.startScroll(getWidth(), 0, -getWidth(), 0, 550);
			invalidate();
		} else {
			// Whenever no scroll is running and no outward scroll just ended, the view is set GONE
			// and the listener, if set, is told.
			animState = -1;
			setVisibility(View.GONE);
			if (hideListener != null) {
				hideListener.onHidden();
			}
		}
		super.computeScroll();
	}

	public void show() {
		// Calls during a running scroll are ignored, so an animation is never restarted midway.
		if (scroller.isFinished()) {
			animState = 0;
			setVisibility(View.VISIBLE);
			scrollPosition = 0;
			scroller.startScroll(0, 0, getWidth(), 0, 550);
			invalidate();
		}
	}
	
	public void hide() {
		// The listener is cleared first, so a hide forced here never fires onHidden, even from a
		// later computeScroll.
		hideListener = null;
		animState = -1;
		scroller.abortAnimation();
		setVisibility(View.GONE);
	}
	
	@Override
	public void scrollTo(int x, int y) {
		scrollPosition = x;
		super.scrollTo(x, y);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final int scrollPosition = this.scrollPosition;
		// Transforms are recomputed only when the scroll position has moved since the last draw.
		if (scrollPosition != lastDrawnPosition) {
			updateTransforms(scrollPosition);
			lastDrawnPosition = scrollPosition;
		}
		super.dispatchDraw(canvas);
	}
	
	private void updateTransforms(final int scrollPosition) {
		if (pageTransformer != null) {
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getPageView(i);
				if (child != null) {
					final float position = getPageOffset(scrollPosition, i);
					pageTransformer.apply(child, i, position);
				}
			}
		}
	}
	
	/**
	 * Scroll in page widths minus the page index: with width 720 and scroll 360, page 1 gets 0.5 -
	 * 1 = -0.5; a width of zero yields an infinite or NaN offset.
	 */
	protected float getPageOffset(float scrollPosition, int index) {
		return scrollPosition / getMeasuredWidth() - index;
	}
	
	final class ScaledChildView extends View {
		private View child;

		public ScaledChildView(Context context) {
			super(context);
		}
		
		public void setChild(View v) {
			child = v;
			invalidate();
		}
		
		/**
		 * Skips the normal view drawing and draws only the wrapped view on a canvas scaled by the
		 * preview's scale, so setPreviews must be called before the first draw.
		 */
		@Override
		public void draw(Canvas canvas) {
			canvas.scale(scaleX, scaleY);
			child.draw(canvas);
		}
	}
	
	public void updateLayoutParams(String t, int leftMargin, int topMargin, int width, int height) {
		// An empty tag always reapplies the params; a non-empty tag equal to the current one skips
		// the update.
		if (TextUtils.isEmpty(t) || !t.equals(tag)) {
			tag = t;
			// The parent must use FrameLayout params; any other params type makes this cast throw.
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) getLayoutParams();
			if (p == null) {
				p = new FrameLayout.LayoutParams(width, height);
			}
			p.width = width;
			p.height = height;
			p.leftMargin = leftMargin;
			p.topMargin = topMargin;
			setLayoutParams(p);
		}
	}
	
	public void setOnHideListener(OnHideListener l) {
		hideListener = l;
	}
	
	@Override
	public Object getTag() {
		return getTagValue();
	}
	
	public interface OnHideListener {
		public void onHidden();
	}
	
	/**
	 * Takes effect the next time the pages redraw; nothing is invalidated here.
	 */
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void setPageTransformer(EffectApplier transformer) {
		this.pageTransformer = transformer;
		resetTransforms();
	}
	
	/**
	 * Puts every page back to centered pivots, no rotation, unit scale, no translation and full
	 * alpha, so a new transformer starts from an untransformed state.
	 */
	private void resetTransforms() {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getPageView(i);
			if (child != null) {
				ViewHelper.setPivotX(child, child.getMeasuredWidth() * 0.5f);
				ViewHelper.setPivotY(child, child.getMeasuredHeight() * 0.5f);
				ViewHelper.setRotation(child, 0f);
				ViewHelper.setRotationX(child, 0f);
				ViewHelper.setRotationY(child, 0f);
				ViewHelper.setScaleX(child, 1f);
				ViewHelper.setScaleY(child, 1f);
				ViewHelper.setTranslationX(child, 0f);
				ViewHelper.setTranslationY(child, 0f);
				ViewHelper.setAlpha(child, 1f);
			}
		}
	}
	
	public String getTagValue(){
		return tag;
	}
	
	/**
	 * Quintic ease-out: 0 maps to 0, 1 to 1, and 0.5 to 1 - 0.03125 = 0.96875, so most of the
	 * movement happens early.
	 */
	private static class QuintOutInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1;
		}
	}
}
