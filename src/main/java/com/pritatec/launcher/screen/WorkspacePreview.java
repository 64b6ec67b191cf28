/*
 * Shows every workspace page as a scaled bitmap thumbnail in a row-major grid that shrinks from
 * triple size into place. While a drag moves over a thumbnail, that thumbnail is selected, the
 * workspace moves to its page and a one-second timer starts. When the timer fires or the drag
 * ends, the preview fades out, removes itself from the drag layer and tells the launcher. Moving
 * off every thumbnail cancels the timer and returns the workspace to the page whose thumbnail was
 * focused at build time.
 */
package com.pritatec.launcher.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.pritatec.launcher.CellHighlightUtil;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.DelayedRunnable;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.ui.components.GridPage;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.ui.dragdrop.DropController;

public class WorkspacePreview extends GridPage implements DragController.DragListener {

	/**
	 * Set as the delayed timer's callback on each new hover; when it fires, the preview fades out.
	 */
	class PreviewDismissListener implements DelayedRunnable.Callback {

		@Override
		public void onFired(DelayedRunnable runnable) {
			animateOut();
		}

	}

	private View focusedView;

	private int focusedIndex = -1;

	/**
	 * Index focused when the preview was built; used while the drag is outside every thumbnail.
	 */
	private int lastFocusIndex = -1;

	private final int focusDelay = 1000;// in ms

	private PreviewDismissListener pendingDismiss;

	private final DelayedRunnable delayedTimer;

	private Rect hitRect = new Rect();

	/**
	 * Set to null by dismiss(); FinishHideListener checks it so a repeated end does not dismiss
	 * again.
	 */
	Launcher launcher;

	private DragLayer dragLayer;

	private boolean outOfBounds;

	private int animDuration;

	com.nineoldandroids.animation.ObjectAnimator hideAnimator;

	public WorkspacePreview(Context context, int columns, int rows) {
		super(context, columns, rows);

		this.launcher = (Launcher) context;
		delayedTimer = new DelayedRunnable();
		pendingDismiss = null;
		outOfBounds = false;
		animDuration = getResources().getInteger(R.integer.config_folderAnimDuration);
		setBackgroundColor(getResources().getColor(R.color.preview_workspace_color));
	}

	public void buildPreview(Workspace workspace) {
		// Measuring comes first because thumbnail sizes derive from the measured size.
		measurePreview();

		int grid_count = workspace.getChildCount();
		Resources res = getResources();
		int hPadding = res.getDimensionPixelSize(R.dimen.preview_workspace_padding);
		// Thumbnail width splits the inner width across columns after the gaps: 720 px wide, 16 px
		// padding and gap, and 3 columns give (720 - 32 - 32) / 3 = 218.
		int previewWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - (columns - 1) * hPadding)
				/ columns;
		int gridHeight = 0;
		int previewHeight = 0;

		int rootH = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int vPadding = 0;

		Rect pd = new Rect();
		try {
			Drawable bg = getResources().getDrawable(R.drawable.preview_background);
			bg.getPadding(pd);
		} catch (OutOfMemoryError e) {
		}

		for (int i = 0; i < grid_count; i++) {
			ImageView image = new ImageView(getContext());
			CellLayout cellLayout = (CellLayout) workspace.getChildAt(i);
			gridHeight = cellLayout.getHeight();
			// Height keeps the page's aspect ratio: a 1080 x 1600 page at width 218 gives 322.
			previewHeight = (int) (gridHeight * 1.0f / cellLayout.getWidth() * previewWidth);
			// Leftover height is split evenly per row: 1200 px and 3 rows of 322 give 78; the
			// value turns negative when the thumbnails do not fit.
			vPadding = (int) ((rootH - rows * previewHeight) * 1.0f / rows);

			Bitmap bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);

			float scaleX = previewWidth * 1.0f / cellLayout.getWidth();
			float scaleY = previewHeight * 1.0f / gridHeight;

			Canvas c = new Canvas(bitmap);
			c.scale(scaleX, scaleY);
			View v = cellLayout.getChildAt(0);
			v.draw(c);

			DragLayer.releaseCache(cellLayout.getChildAt(0));

			CellHighlightUtil.setBackground(image, res.getDrawable(R.drawable.preview_background));

			image.setFocusable(true);
			int col = i % columns;
			int row = i / columns;

			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(row, GridLayout.LEFT), GridLayout.spec(col,
					GridLayout.TOP));
			lp.width = previewWidth;
			lp.height = previewHeight;
			lp.setGravity(Gravity.LEFT | Gravity.TOP);
			// Only columns after the first get the left gap, while every thumbnail gets the top
			// gap.
			if (col > 0) {
				lp.leftMargin = hPadding;
			}
			if (row >= 0) {
				lp.topMargin = vPadding;
			}

			image.setImageBitmap(bitmap);
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			// The current page's thumbnail starts focused and selected, and its index becomes the
			// fallback page.
			if (i == workspace.getCurrentPage()) {
				image.requestFocus();
				focusedIndex = i;
				focusedView = image;
			}

			addView(image, lp);
		}

		lastFocusIndex = focusedIndex;
		dragLayer = launcher.getDragLayer();
		outOfBounds = false;

		animateIn();
	}

	private void measurePreview() {
		int topPadding = getResources().getDimensionPixelSize(R.dimen.workspace_top_padding);
		
		DisplayMetrics metric = launcher.getApplicationContext().getResources().getDisplayMetrics();
		int w = metric.widthPixels;
		int h = metric.heightPixels - topPadding;
		
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
		
		setMinimumWidth(w);
		setMinimumHeight(h);
		
		int left = getResources().getDimensionPixelSize(R.dimen.preview_workspace_padding);
		int top = topPadding;
		int right = left;
		int bottom = 0;
		setPadding(left, top, right, bottom);
		
		measure(childWidthMeasureSpec, childHeightMeasureSpec);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setViewSelected(focusedView, true);
	}

	/**
	 * Cancelling the timer here stops a pending dismissal from firing after the preview is
	 * removed.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		launcher.getDragController().removeDragListener(this);
		dragLayer = null;
		focusedView = null;
		delayedTimer.cancel();
	}

	@Override
	public void onDragStart(DropController source, Object dragInfo, int dragAction) {}

	@Override
	public void onDragMove(DropTarget.DragObject dragObject, int x, int y) {
		int N = getChildCount();

		for (int i = 0; i < N; i++) {
			View v = getChildAt(i);
			dragLayer.getDescendantRect(v, hitRect);

			// A hit ends the loop with outOfBounds false; only when no thumbnail contains the
			// point does the last miss leave it true.
			if (hitRect.contains(x, y)) {
				focusedIndex = i;
				v.requestFocus();
				// The timer restarts on entering a different thumbnail or when none is pending, so
				// resting on one thumbnail dismisses one second after entering it, not after the
				// last move.
				if ((focusedView != null && focusedView != v) || !delayedTimer.isPending()) {
					if (focusedView != null && focusedView != v) {
						focusedView.clearFocus();
					}
					setViewSelected(focusedView, false);
					setViewSelected(v, true);
					if (pendingDismiss != null) {
						delayedTimer.cancel();
					}
					pendingDismiss = new PreviewDismissListener();
					delayedTimer.setCallback(pendingDismiss);
					delayedTimer.schedule(focusDelay);
				}
				focusedView = v;
				outOfBounds = false;
				break;
			} else {
				outOfBounds = true;
				focusedIndex = lastFocusIndex;
			}
		}

		if (outOfBounds) {
			// Outside every thumbnail the timer stops and focusedIndex holds the build-time page,
			// which moveToPage then shows.
			delayedTimer.cancel();
			pendingDismiss = null;
			outOfBounds = false;
		}

		launcher.getWorkspace().moveToPage(focusedIndex);
	}

	@Override
	public void onDragEnd() {
		animateOut();
	}

	private void setViewSelected(View v, boolean selected) {
		if (v != null) {
			v.setSelected(selected);
		}
	}

	private void animateIn() {
		// Each holder gives only an end value, so the animator starts from the current values: the
		// scale of 3 set here and the view's present alpha.
		setScaleX(3.0f);
		setScaleY(3.0f);

		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator
				.ofPropertyValuesHolder(
						this,
						new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("scaleX", new float[] { 1.0f }), PropertyValuesHolder.ofFloat("scaleY", new float[] { 1.0f }),
								PropertyValuesHolder.ofFloat("alpha", new float[] { 1.0f }) });
		// The pivot sits at the measured centre, so the preview shrinks toward its middle.
		this.setPivotX(this.getMeasuredWidth() / 2);
	    this.setPivotY(this.getMeasuredHeight() / 2);

		animator.setDuration(animDuration);
		buildLayer();
		post(new StartAnimationRunnable(this, animator));
	}

	private void animateOut() {
		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(this, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("alpha", new float[] { 0.0f }) });
		// Both the drag end and the timer call this; FinishHideListener finishes the fade by
		// dismissing the preview and dropping the hardware layer.
		hideAnimator = animator;
		animator.addListener(new FinishHideListener(this));
		animator.setDuration(animDuration);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		buildLayer();
		post(new StartHideAnimationRunnable(this, animator));
	}

	final void dismiss() {
		ViewParent parent = getParent();
		// Only a DragLayer parent removes the view; launcher is set to null after this because
		// removal detaches the view, and onDetachedFromWindow still calls launcher.
		if (parent != null && (parent instanceof DragLayer)) {
			((DragLayer) parent).removeView(this);
		}
		launcher.onPreviewDismissed();
		launcher = null;

		System.gc();
	}
}
