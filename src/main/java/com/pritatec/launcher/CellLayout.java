package com.pritatec.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.pritatec.launcher.apps.components.BubbleTextView;

/**
 * One page of the home screen (or the dock): a grid of countX by countY cells that holds app
 * icons, folders and widgets in its ScreenContainer and keeps track of which cells are taken.
 */
public class CellLayout extends ViewGroup {
	private int cellWidth;
	private int cellHeight;
	private int widthGap;
	private int heightGap;
	private int countX;
	private int countY;
	private boolean[][] occupied;
	private final ScreenContainer container;
	private BubbleTextView pressedIcon;
	private boolean editMode;
	private boolean previewMode;
	private boolean springLoaded;
	private boolean touchEnabled = true;
	private float transitionValue;

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		countX = 4;
		countY = 4;
		occupied = new boolean[countX][countY];
		container = new ScreenContainer(context);
		container.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
		addView(container);
	}

	/**
	 * Sets the number of columns and rows; the cells taken are cleared.
	 */
	public void setGridSize(int x, int y) {
		countX = x;
		countY = y;
		occupied = new boolean[countX][countY];
		requestLayout();
	}

	public int getCountX() {
		return countX;
	}

	public int getCountY() {
		return countY;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	/** The view that holds the items of this page. */
	public ScreenContainer getChildrenLayout() {
		return container;
	}

	public ScreenContainer getShortcutsAndWidgets() {
		return container;
	}

	public ScreenContainer getScreenContainer() {
		return container;
	}

	public ScreenContainer getItemContainer() {
		return container;
	}

	public int getCellLayoutChildCount() {
		return container.getChildCount();
	}

	public View getChildAt(int x, int y) {
		return container.getChildAt(x, y);
	}

	/**
	 * Adds the item view at the cell its params name, when those cells are inside the grid; marks
	 * them taken. Returns false when the cell lies outside.
	 */
	public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
		if (params.cellX >= 0 && params.cellX <= countX - 1 && params.cellY >= 0 && params.cellY <= countY - 1) {
			if (params.cellHSpan < 0) {
				params.cellHSpan = countX;
			}
			if (params.cellVSpan < 0) {
				params.cellVSpan = countY;
			}
			child.setId(childId);
			container.addView(child, index, params);
			if (markCells) {
				markCellsAsOccupiedForView(child);
			}
			return true;
		}
		return false;
	}

	@Override
	public void removeAllViews() {
		clearOccupiedCells();
		container.removeAllViews();
	}

	@Override
	public void removeAllViewsInLayout() {
		if (container.getChildCount() > 0) {
			clearOccupiedCells();
			container.removeAllViewsInLayout();
		}
	}

	@Override
	public void removeView(View view) {
		markCellsAsUnoccupiedForView(view);
		container.removeView(view);
	}

	@Override
	public void removeViewAt(int index) {
		markCellsAsUnoccupiedForView(container.getChildAt(index));
		container.removeViewAt(index);
	}

	@Override
	public void removeViewInLayout(View view) {
		markCellsAsUnoccupiedForView(view);
		container.removeViewInLayout(view);
	}

	/** Marks the cells of a view that came back to this page as taken. */
	public void markCellsForView(View view) {
		markCellsAsOccupiedForView(view);
	}

	/** A dragged view was dropped here: it takes its cells and is laid out on the grid again. */
	public void onDropChild(View child) {
		if (child != null) {
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.dropped = true;
			markCellsAsOccupiedForView(child);
			child.requestLayout();
		}
	}

	private void clearOccupiedCells() {
		for (int x = 0; x < countX; x++) {
			for (int y = 0; y < countY; y++) {
				occupied[x][y] = false;
			}
		}
	}

	private void markCellsAsOccupiedForView(View view) {
		markCellsForView(view, true);
	}

	private void markCellsAsUnoccupiedForView(View view) {
		markCellsForView(view, false);
	}

	private void markCellsForView(View view, boolean value) {
		if (view == null || view.getParent() != container) {
			return;
		}
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, value);
	}

	private void markCells(int cellX, int cellY, int spanX, int spanY, boolean value) {
		for (int x = cellX; x < cellX + spanX && x < countX; x++) {
			for (int y = cellY; y < cellY + spanY && y < countY; y++) {
				if (x >= 0 && y >= 0) {
					occupied[x][y] = value;
				}
			}
		}
	}

	private boolean isAreaVacant(int cellX, int cellY, int spanX, int spanY) {
		if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
			return false;
		}
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				if (occupied[x][y]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Finds the first free area of the span, row by row from the top left; its cell goes into
	 * cellXY. Returns false when the page is full.
	 */
	public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
		for (int y = 0; y + spanY <= countY; y++) {
			for (int x = 0; x + spanX <= countX; x++) {
				if (isAreaVacant(x, y, spanX, spanY)) {
					if (cellXY != null) {
						cellXY[0] = x;
						cellXY[1] = y;
					}
					return true;
				}
			}
		}
		return false;
	}

	public boolean findVacantCell(int[] cellXY, int spanX, int spanY) {
		return findCellForSpan(cellXY, spanX, spanY);
	}

	/**
	 * Finds the first free area of the span after the cell given in cellXY, in reading order.
	 */
	public boolean findNextVacantCell(int[] cellXY, int spanX, int spanY) {
		int start = cellXY[1] * countX + cellXY[0] + 1;
		for (int i = start; i < countX * countY; i++) {
			int x = i % countX;
			int y = i / countX;
			if (isAreaVacant(x, y, spanX, spanY)) {
				cellXY[0] = x;
				cellXY[1] = y;
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the free area of the span whose centre lies nearest to the pixel position; returns
	 * the cell, or -1, -1 when none is free.
	 */
	public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
		int[] best = result != null ? result : new int[2];
		double bestDistance = Double.MAX_VALUE;
		best[0] = -1;
		best[1] = -1;
		for (int y = 0; y + spanY <= countY; y++) {
			for (int x = 0; x + spanX <= countX; x++) {
				if (!isAreaVacant(x, y, spanX, spanY)) {
					continue;
				}
				int centerX = getPaddingLeft() + x * (cellWidth + widthGap) + (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
				int centerY = getPaddingTop() + y * (cellHeight + heightGap) + (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
				double distance = Math.hypot(centerX - pixelX, centerY - pixelY);
				if (distance < bestDistance) {
					bestDistance = distance;
					best[0] = x;
					best[1] = y;
				}
			}
		}
		return best;
	}

	/** Width that fits all columns at the current cell size. */
	public int getDesiredWidth() {
		return getPaddingLeft() + getPaddingRight() + countX * cellWidth + Math.max(countX - 1, 0) * widthGap;
	}

	public int getDesiredHeight() {
		return getPaddingTop() + getPaddingBottom() + countY * cellHeight + Math.max(countY - 1, 0) * heightGap;
	}

	/**
	 * Sets the icon whose pressed image this page draws behind it; null clears it.
	 */
	public void setPressedIcon(BubbleTextView icon) {
		BubbleTextView previous = pressedIcon;
		pressedIcon = icon;
		if (previous != icon) {
			invalidate();
		}
	}

	/** The height of a page of that many rows, each as high as the dock's row. */
	public static int getLayoutHeight(android.content.res.Resources res, int cellCountY) {
		return cellCountY * res.getDimensionPixelSize(R.dimen.cell_layout_home_height);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		invalidate();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setPreviewMode(boolean previewMode) {
		this.previewMode = previewMode;
	}

	public void setSpringLoaded(boolean springLoaded) {
		this.springLoaded = springLoaded;
	}

	/** While false, touches on this page reach none of its items. */
	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public void setTransitionValue(float value) {
		transitionValue = value;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !touchEnabled || super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int contentWidth = widthSize - getPaddingLeft() - getPaddingRight();
		int contentHeight = heightSize - getPaddingTop() - getPaddingBottom();
		cellWidth = countX > 0 ? contentWidth / countX : 0;
		cellHeight = countY > 0 ? contentHeight / countY : 0;
		widthGap = 0;
		heightGap = 0;
		container.setCellDimensions(cellWidth, cellHeight, widthGap, heightGap);
		container.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		container.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
	}

	// The rings around an icon that a dragged app hovers over
	private final java.util.ArrayList<com.pritatec.launcher.features.folder.FolderIcon.RingAnimator> rings =
			new java.util.ArrayList<com.pritatec.launcher.features.folder.FolderIcon.RingAnimator>();
	private final android.graphics.Paint ringPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

	public void showRing(com.pritatec.launcher.features.folder.FolderIcon.RingAnimator ring) {
		if (!rings.contains(ring)) {
			rings.add(ring);
		}
		invalidate();
	}

	public void removeRing(com.pritatec.launcher.features.folder.FolderIcon.RingAnimator ring) {
		rings.remove(ring);
		ring.host = null;
		invalidate();
	}

	/** The rings shown on this page now. */
	public java.util.List<com.pritatec.launcher.features.folder.FolderIcon.RingAnimator> getRings() {
		return rings;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
		for (com.pritatec.launcher.features.folder.FolderIcon.RingAnimator ring : rings) {
			float cx = container.getLeft() + ring.cellX * cellWidth + cellWidth / 2f;
			float cy = container.getTop() + ring.cellY * cellHeight + cellHeight / 2f;
			ringPaint.setColor(0x99FFFFFF);
			canvas.drawCircle(cx, cy, ring.outerRingSize / 2f, ringPaint);
			ringPaint.setColor(0xFFFFFFFF);
			canvas.drawCircle(cx, cy, ring.innerRingSize / 2f, ringPaint);
		}
		BubbleTextView icon = pressedIcon;
		if (icon != null && icon.getParent() == container) {
			Bitmap bitmap = icon.getPressedBitmap();
			if (bitmap != null) {
				int padding = icon.getShadowPadding();
				canvas.drawBitmap(bitmap, container.getLeft() + icon.getLeft() - padding,
						container.getTop() + icon.getTop() - padding, null);
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * What a long press found on a page: the item view (or none) and its cell.
	 */
	public static final class CellInfo {
		public View cell;
		public int cellX = -1;
		public int cellY = -1;
		public int spanX;
		public int spanY;
		public int screen;
		public long container;

		@Override
		public String toString() {
			return "Cell[view=" + (cell == null ? "null" : cell.getClass()) + ", x=" + cellX + ", y=" + cellY + "]";
		}
	}

	/**
	 * Cell coordinates and spans are converted to pixels by setupLayout; spans default to 1 in every
	 * constructor except the one that takes them explicitly.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		@ViewDebug.ExportedProperty
		public int cellX;
		@ViewDebug.ExportedProperty
		public int cellY;
		@ViewDebug.ExportedProperty
		public int cellHSpan;
		@ViewDebug.ExportedProperty
		public int cellVSpan;
		public boolean dropped;
		public boolean useTmpCoords;
		public int tmpCellX;
		public int tmpCellY;
		@ViewDebug.ExportedProperty
		public int pixelX;
		@ViewDebug.ExportedProperty
		public int pixelY;
		public boolean layoutEnabled;
		public boolean dragEnabled;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			this.layoutEnabled = true;
			this.dragEnabled = true;
			this.cellHSpan = 1;
			this.cellVSpan = 1;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			this.layoutEnabled = true;
			this.dragEnabled = true;
			this.cellHSpan = 1;
			this.cellVSpan = 1;
		}

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
			// -1 is MATCH_PARENT; setupLayout later overwrites width and height while layoutEnabled is
			// true.
			super(-1, -1);
			this.layoutEnabled = true;
			this.dragEnabled = true;
			this.cellX = cellX;
			this.cellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}

		// Computes the pixel size and position from the cell size, the gaps and the spans
		public void setupLayout(int cellWidth, int cellHeight, int widthGap, int heightGap) {
			// When layout is disabled, width, height and pixel positions keep whatever values they
			// last had.
			if(this.layoutEnabled) {
				int cellHSpan = this.cellHSpan;
				int cellVSpan = this.cellVSpan;
				// The tmp coordinates let a child be laid out at a provisional cell without changing
				// cellX and cellY.
				int cellX = this.useTmpCoords ? this.tmpCellX : this.cellX;
				int cellY = this.useTmpCoords ? this.tmpCellY : this.cellY;
				// A span includes the gaps between its own cells but not the outer ones; span 2, cell
				// 100, gap 10 and margins 5 and 5 give 2*100+10-5-5 = 200.
				this.width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - this.leftMargin -
						this.rightMargin;
				this.height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - this.topMargin -
						this.bottomMargin;
				// Example: cellX 3, cellWidth 100, widthGap 10 and leftMargin 5 give 3*110+5 = 335.
				this.pixelX = cellX * (cellWidth + widthGap) + this.leftMargin;
				this.pixelY = cellY * (cellHeight + heightGap) + this.topMargin;
				return;
			}
		}

		@Override
		public String toString() {
			return "(" + this.cellX + ", " + this.cellY + ")";
		}

		// Members used by the app drawer, folders and drag & drop
		/** Whether the view is placed by its cell (a folder's grid places them itself). */
		public boolean isLockedToGrid = true;
	}

	// Members used by the app drawer, folders and drag & drop
	/** The running slides of items to their new cells, by their params. */
	final java.util.HashMap<LayoutParams, com.nineoldandroids.animation.Animator> reorderAnimators =
			new java.util.HashMap<LayoutParams, com.nineoldandroids.animation.Animator>();

	/**
	 * Moves an item view of this page to another cell, sliding it there over duration ms after
	 * delay ms (a slide still running for it stops where it is); returns false when the view is
	 * not one of this page's items.
	 */
	public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay, boolean permanent, boolean adjustOccupied) {
		if (child == null || child.getParent() != container) {
			return false;
		}
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		com.nineoldandroids.animation.Animator running = reorderAnimators.get(lp);
		if (running != null) {
			running.cancel();
			reorderAnimators.remove(lp);
		}
		int oldX = lp.pixelX;
		int oldY = lp.pixelY;
		if (adjustOccupied) {
			markCellsAsUnoccupiedForView(child);
		}
		lp.cellX = cellX;
		lp.cellY = cellY;
		if (permanent && child.getTag() instanceof com.pritatec.launcher.apps.ItemInfo) {
			com.pritatec.launcher.apps.ItemInfo info = (com.pritatec.launcher.apps.ItemInfo) child.getTag();
			info.x = cellX;
			info.y = cellY;
		}
		if (adjustOccupied) {
			markCellsAsOccupiedForView(child);
		}
		lp.layoutEnabled = true;
		lp.setupLayout(cellWidth, cellHeight, widthGap, heightGap);
		int newX = lp.pixelX;
		int newY = lp.pixelY;
		if (oldX == newX && oldY == newY) {
			child.requestLayout();
			return true;
		}
		// The params stay at the old place and follow the slide until it ends.
		lp.layoutEnabled = false;
		lp.pixelX = oldX;
		lp.pixelY = oldY;
		com.nineoldandroids.animation.ValueAnimator slide = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
		slide.setDuration(duration);
		slide.setStartDelay(delay);
		reorderAnimators.put(lp, slide);
		slide.addUpdateListener(new LayoutMarginUpdater(this, lp, oldX, newX, oldY, newY, child));
		slide.addListener(new LayoutAnimatorListener(this, lp, child));
		slide.start();
		return true;
	}
}
