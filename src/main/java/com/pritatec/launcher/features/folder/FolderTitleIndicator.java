/*
 * Draws folder titles as a horizontal strip of text kept in step with a ViewPager. The current
 * page's title sits at the view centre at full size, and the others are shrunk by shrinkFactor and
 * dimmed. layoutTitles places the items end to end and centres the selected one. updateScroll
 * moves them on every pager scroll event and blends size and alpha between the two titles
 * involved. A tap on a neighbouring title switches pages, and a tap on the centred title goes to
 * the OnIndexSelectedListener. setViewPager must come before setTitles or any layout, because
 * layoutTitles reads the pager's current item.
 */
package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.R;

import java.util.ArrayList;

public class FolderTitleIndicator extends View {

	/** The ViewPager being tracked */
	private ViewPager viewPager;
	
	/**
	 * One item per pager page, in page order; bounds hold the unscaled text size and the current
	 * position.
	 */
	private ArrayList<TitleItem> items = new ArrayList<TitleItem>(0);
	private OnIndexSelectedListener listener;
	private int selectedIndex=0;
	/**
	 * Pager position at the last tap release; -1 until then and after setTitles.
	 */
	private int pressedIndex=-1;
	private int scrollOffset;
	private int scrollDirection;
	private int itemSpacing = 0;
	/**
	 * Size of non-selected titles as a fraction: the resource integer over 100, so 70 gives 0.7.
	 */
	private float shrinkFactor;
	
	
	public FolderTitleIndicator(final Context context) {
		this(context, null);
	}

	public FolderTitleIndicator(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FolderTitleIndicator(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, 0);

		final Resources res = getResources();
		itemSpacing = res.getDimensionPixelSize(R.dimen.folder_title_indicator_space);
		shrinkFactor = res.getInteger(R.integer.config_folder_title_shrinkFactor)/100f;
	}

	public void setOnIndexSelectedListener(OnIndexSelectedListener listener){
		this.listener = listener;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		layoutTitles();
	}

	/**
	 * Places the items left to right from x=0 with itemSpacing between them, each as tall as the
	 * content area, then shifts the row to centre selectedIndex. Example: widths 80 and 60 with
	 * spacing 20 give lefts 0 and 100 before the shift.
	 */
	public void layoutTitles(){
		final int N = items.size();
		int x = 0;
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < N; i++) {
			final TitleItem item = items.get(i);
			final int width = item.bounds.width();
			item.bounds.set(x, getPaddingTop(), x + width, getPaddingTop()+h);
			x += width + itemSpacing;
			// Only the pager's current page is full size and opaque; alpha 150 dims the rest.
			if(i == viewPager.getCurrentItem()){
				item.scale = 1.0f;
				item.alpha = 255;
			}else{
				item.scale = shrinkFactor;
				item.alpha = 150;
			}
		}
		
		scrollToIndex(selectedIndex);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		final int N = items.size();
		for(int i=0;i<N;i++){
			final TitleItem item = items.get(i);
			item.draw(canvas);
		}
	}

	/**
	 * Rebuilds every item and resets selection and pressed state; an empty title shows the default
	 * folder name.
	 */
	public void setTitles(ArrayList<String> titles){
		items.clear();
		selectedIndex=0;
		pressedIndex =-1;
		for (String string : titles) {
			string = (string.equals("") ? getResources().getString(R.string.folder_name) : string);
			items.add(new TitleItem(string));
		}
		layoutTitles();
		requestLayout();
		invalidate();
	}
	
	/**
	 * A Drawable used only through draw. Its width comes from the text measured at full size, and
	 * scale and alpha are applied at draw time, so layout spacing ignores shrinking.
	 */
	private class TitleItem extends Drawable{
		
		private String text;
		private float baseline;
		private Paint paint = new Paint();
		private int textWidth = 0;
		private int textHeight = 0;
		
		Rect bounds = new Rect();
		float scale = 1.0f;
		int alpha = 255;
		
		TitleItem(String text){
			this.text = text;
			paint.setTextSize(getResources().getDimension(R.dimen.folder_title_textSize));
			paint.setColor(getContext().getResources().getColor(R.color.white));
			textWidth = (int) paint.measureText(text, 0, text.length());
			textHeight = (int) (paint.descent() - paint.ascent());
			bounds.set(0, 0, textWidth, textHeight);
			scale = shrinkFactor;
		}
		@Override
		public int getOpacity() {
			return 0;
		}

		@Override
		public void setAlpha(int alpha) {
			
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			
		}
		
		/**
		 * The baseline centres the text vertically in the whole view, and translate then moves it
		 * down by the item's top, which is the top padding. Scaling is about the item's horizontal
		 * centre and the baseline, so shrunk titles stay centred on their slot.
		 */
		@Override
		public void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(0, bounds.top);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			baseline = (getMeasuredHeight() - metrics.ascent - metrics.descent)/2;
			paint.setAlpha(alpha);
			canvas.scale(scale,scale,bounds.centerX(),baseline);
			canvas.drawText(text, bounds.left, baseline, paint);
			canvas.restore();
		}
	}
	
	/**
	 * Shifts the row so the chosen item's centre meets the view centre. Example: a view centre of
	 * 200 and an item centre of 50 give an offset of +150 for every item.
	 */
	private void scrollToIndex(int index) {
		selectedIndex = index;;
		if (items.size() > 0) {
			int newSelectedCenterX = getItemCenter(items.get(selectedIndex));
			final int diff = getCenterX() - newSelectedCenterX;
			offsetItems(diff);
		}
	}

	private void offsetItems(int xOffset){
		final int N = items.size();
		for(int i=0;i<N;i++){
			final TitleItem item = items.get(i);
			item.bounds.offset(xOffset, 0);
		}
		invalidate();
	}
	
	/**
	 * position is the page left of centre, and offset is the fraction scrolled towards the next
	 * page. endPosition runs from the strip start to item position's right edge, plus offset times
	 * the gap between its centre and the next one. Items are then re-placed from the start that
	 * centres item position at offset 0. Example: widths 80 and 60, spacing 20, centre 200, item 1
	 * centred 90 right of item 0; at offset 0.5, item 0's left becomes 115 and its centre 155.
	 */
	public void updateScroll(int position, float offset) {
		this.selectedIndex = position;
		// Clamped so the last page compares with itself, which scaleBetween treats as full size.
		int next = Math.max(0, Math.min(items.size() - 1, position + 1));
		int totalW = 0;
		for (int i = 0; i <= position; i++) {
			totalW += items.get(i).bounds.width();
		}
		float endPosition = position * itemSpacing + totalW
				+ offset * scaleBetween(position, next);
		
		final int xOffset = -(int) endPosition;
		final int centerX = getCenterX();
		int scroll = centerX + items.get(position).bounds.width()/2 + xOffset;
		final int N = items.size();
		for(int i=0;i<N;i++){
			final TitleItem item = items.get(i);
			item.bounds.offsetTo(scroll, item.bounds.top);
			scroll +=item.bounds.width()+itemSpacing;
		}
		invalidate();
	}
	
	public void setSelectedIndex(int index){
		selectedIndex = index;
		invalidate();
	}
	
	/**
	 * Resizes the two titles around the scroll using their centre distance from the previous
	 * layout, and returns that distance. It also resizes the last tapped title against its right
	 * neighbour, or its left one when it is last, so it shrinks back as it leaves the centre.
	 */
	private int scaleBetween(int start, int end) {
		int rawDiff = items.get(start).bounds.centerX()
				- items.get(end).bounds.centerX();
		updateItemScale(items.get(start), rawDiff);
		updateItemScale(items.get(end), rawDiff);

		if (pressedIndex >= 0 && pressedIndex != start) {
			int next = Math.max(0, Math.min(items.size() - 1, pressedIndex + 1));
			if (next == pressedIndex) {
				next = pressedIndex - 1;
			}
			int diff = items.get(pressedIndex).bounds.centerX()
					- items.get(next).bounds.centerX();
			if (diff != 0) {
				updateItemScale(items.get(pressedIndex), diff);
			}
		}
		return Math.abs(rawDiff);
	}
	
	/**
	 * Maps the item's distance from the view centre, relative to diff, to scale and alpha. At the
	 * centre they are 1 and 255; at a distance of diff or more, shrinkFactor and 150. Example:
	 * shrinkFactor 0.7 at half the distance gives scale 0.85 and alpha 202. A diff of 0 means full
	 * size.
	 */
	private void updateItemScale(TitleItem item, int diff) {
		if (diff == 0) {
			item.scale = 1.0F;
			return;
		}
		float norm = Math.abs((float) (getCenterX() - item.bounds.centerX())
				/ diff);

		item.scale = shrinkFactor + (1.0F - norm) * (1.0F - shrinkFactor);
		item.scale = Math.max(shrinkFactor, item.scale);
		item.alpha = Math.max(150, (int) (150 + 105 * (1.0F - norm)));
	}
	
	/** The way the pager is being dragged: -1 right, 1 left, 0 none. */
	public void setScrollDirection(int direction) {
		this.scrollDirection = direction;
	}

	public void setScrollOffset(int offset) {
		this.scrollOffset = offset;
	}

	/**
	 * Horizontal centre of the content area inside the padding.
	 */
	protected int getCenterX() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getItemCenter(TitleItem item) {
		return item.bounds.left + item.bounds.width() / 2;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}
	
	/**
	 * Accepts every event so it keeps receiving the gesture, but acts only on release. The tap is
	 * compared with the current page's title, widened by itemSpacing on each side. Left of it, the
	 * scan goes leftward to the first title whose left edge is at or before the tap; right of it,
	 * rightward to the first whose right edge is at or past it. A tap beyond every title changes
	 * nothing, and a tap on the current title goes to the listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (super.onTouchEvent(ev)) {
			return true;
		}
		if (items == null || items.size() == 0) {
			return false;
		}

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_UP:
			// pressedIndex is the current page, not the title touched.
			pressedIndex = viewPager.getCurrentItem();
			final int N = items.size();
			int left = items.get(pressedIndex).bounds.left-itemSpacing;
			int right = items.get(pressedIndex).bounds.right+itemSpacing;
			float x = ev.getX();
			if (x < left) {
				if (pressedIndex > 0) {
					if (action == MotionEvent.ACTION_CANCEL || viewPager == null) {
						break;
					}
					for (int i = pressedIndex-1;i<pressedIndex && i>=0;i--) {
						 if(x<items.get(i).bounds.left){
							 continue;
						 }else{
							 viewPager.setCurrentItem(i);
						 }
							break;
					}
				}
			} else if (x > right) {
				if (pressedIndex < N - 1) {
					if (action == MotionEvent.ACTION_CANCEL || viewPager == null) {
						break;
					}
					for(int i=pressedIndex+1;i<N;i++){
						if(x>items.get(i).bounds.right){
							continue;
						}else{
							viewPager.setCurrentItem(i);
						}
						break;
					}
				}
			} else if (listener != null
					&& action != MotionEvent.ACTION_CANCEL) {
				listener.onIndexSelected(pressedIndex);
			}
			break;

		}
		return true;
	}

	/**
	 * Receives the pager position when the centred title is tapped.
	 */
	public static interface OnIndexSelectedListener {
		public void onIndexSelected(int index);
	}
	
}
