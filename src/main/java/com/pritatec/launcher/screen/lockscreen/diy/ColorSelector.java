/*
 * Shows a horizontally scrolling row of color swatches. Child 0 is an add button, and each further
 * child comes from the color and title resource arrays, with its array index as its tag. Tapping a
 * swatch moves the check mark and reports that color and title to the listener; tapping the add
 * button opens the hosting activity's overlay panel. Drags scroll the row within 0..maxScroll,
 * which onLayout computes. A fling starts a fixed 300 px scroll, animated by the view posting
 * itself as a Runnable.
 */
package com.pritatec.launcher.screen.lockscreen.diy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.DIYLockScreenActivity;
import com.pritatec.launcher.theme.view.SmoothInterpolator;

public class ColorSelector extends ViewGroup
		implements View.OnClickListener, Runnable {

	private View addButton;
	
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	
	private float downX;
	//toa do diem down
	private float downY;
	private boolean isDragging;
	
	/**
	 * Sizes and margins are dp until init() scales them. These int fields truncate, so 58 becomes
	 * 87 at density 1.5 and 152 at density 2.625.
	 */
	private int itemWidth = 58;
	private int itemHeight = 76;
	private int itemMarginX = 20;
	private int itemMarginY = 12;
	
	private int startOffset = 0;
	
	private int selectedIndex;
	private int touchSlop;
	private int maxFlingVelocity;
	private int minFlingVelocity;
	
	private final int scrollDistance = 300;
	//khoang cuon
	private int maxScroll;
	
	private float density = 1;
	
	private String[] titles;
	
	private int[] colorTemplates;
	
	OnColorSelectedListener listener;
	
	public interface OnColorSelectedListener {
		public void onColorSelected(int color, String title);
	}
	
	public ColorSelector(Context context) {
		this(context, null);
	}
	
	public ColorSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		Resources res = getContext().getResources();
		this.density = res.getDisplayMetrics().density;
		this.itemMarginX *= this.density;
		this.itemMarginY *= this.density;
		this.startOffset *= this.density;

		this.itemWidth *= this.density;
		this.itemHeight *= this.density;
		
		this.colorTemplates = res.getIntArray(R.array.diy_ls_color_template);
		this.titles = res.getStringArray(R.array.diy_ls_color_template_title);
		
		this.scroller = new Scroller(getContext(), new SmoothInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		View view = View.inflate(getContext(), R.layout.diy_ls_color_selector_item, null);
		view.setOnClickListener(this);
		view.setBackgroundColor(Color.parseColor("#FFF7F7F7"));
		
		ImageView iv = (ImageView)view.findViewById(R.id.diy_ls_item_check);
		iv.setImageResource(R.drawable.diy_ls_color_add);
		// The add button's check image shows the plus icon and stays visible, because selectItem
		// never touches child 0.
		iv.setVisibility(VISIBLE);
		TextView tv = (TextView)view.findViewById(R.id.diy_ls_item_title);
		
		tv.setTextColor(getResources().getColor(R.color.grey));
		tv.setText(R.string.diy_ls_color_add);
		addView(view, itemWidth, itemHeight);
		addButton = view;
		
		for(int i = 0; i < colorTemplates.length; i++) {
			view = View.inflate(getContext(), R.layout.diy_ls_color_selector_item, null);
			view.setOnClickListener(this);
			view.setTag(i);
			
			view.setBackgroundColor(colorTemplates[i]);
			
			tv = (TextView)view.findViewById(R.id.diy_ls_item_title);
			tv.setText(titles[i]);
			
			addView(view, itemWidth, itemHeight);
		}
		// Index 0 is the first color template, which is child 1.
		selectItem(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			this.downX = ev.getX();
			this.downY = ev.getY();
			this.isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			
			float deltaX = currentX - downX;
			float deltaY = currentY - downY;
			
			if (!isDragging) {
				// Once movement reaches touchSlop, returning true takes the gesture from the
				// swatch under the finger, so it scrolls instead of clicking. The down point is
				// reset so scrolling starts from there.
				isDragging = Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
	
				if (isDragging) {
					downX = currentX;
					downY = currentY;
					return true;
				}
			}
			
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * i indexes colorTemplates; its child is i + 1 because the add button occupies child 0.
	 */
	public void selectItem(int i) {
		this.selectedIndex = i;
		for(int idx=1; idx<getChildCount(); idx++) {
			View c = getChildAt(idx);
			ImageView check = (ImageView)c.findViewById(R.id.diy_ls_item_check);
			check.setVisibility(idx == i+1 ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(getChildCount()==0) return true;
		
		if(this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			scroller.abortAnimation();
			this.downX = ev.getX();
			this.downY = ev.getY();
			this.isDragging = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float currentX = ev.getX();
			float currentY = ev.getY();

			float deltaX = currentX - downX;
			float deltaY = currentY - downY;

			if (!isDragging) {
				// The move that crosses touchSlop only resets the reference point and does not
				// scroll.
				isDragging = Math.sqrt(deltaY * deltaY + deltaX * deltaX) >= touchSlop;

				if (isDragging) {
					downX = currentX;
					downY = currentY;
					break;
				}
			}
			if (isDragging && deltaX != 0.0f) {
				// downX is updated after each scroll, so deltaX is the step since the last move.
				// The row scrolls opposite to the finger, clamped to 0..maxScroll.
				int destX = (int) (this.getScrollX() - deltaX);
				if (destX < 0) {
					destX = 0;
				} else if (destX > maxScroll) {
					destX = maxScroll;
				}
				scrollTo(destX, 0);
				
				this.downX = currentX;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			//chung toi muon cot keo man hinh va khi ket thuc gesture
			//se co he quan tinh vao toc do tay cua minh
			if (getChildCount() > 0) {
				VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int initVelocity = (int) velocityTracker.getXVelocity();

				// A fling always scrolls 300 px, toward the row's end when the finger moved left
				// (negative velocity). Its duration is the time to cover 300 px at that speed,
				// times 4, capped at 600 ms. At -1500 px/s that is 200 ms, times 4 gives 800 ms,
				// which is capped to 600 ms.
				if (Math.abs(initVelocity) > minFlingVelocity) {
					//chung toi thay ve go tu toc do -> v = s / t
					//vi vay chung toi se tinh scrollDistance / v
					int duration = Math.round(1000 *
							Math.abs(scrollDistance / (float) initVelocity));

					scroller.startScroll(getScrollX(), 0, initVelocity < 0 ?
							scrollDistance : -scrollDistance, 0, Math.min(duration * 4, 600));
					post(this);
				}
			}
			if (this.velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return true;
	}

	@Override
	public void run() {
		// Each frame applies the scroller's clamped position and reposts until the animation
		// finishes; an ACTION_DOWN aborts it.
		if (scroller.computeScrollOffset()) {
			int destX = scroller.getCurrX();
			if (destX < 0) {
				destX = 0;
			} else if (destX > maxScroll) {
				destX = maxScroll;
			}
			scrollTo(destX, 0);
			post(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with their fixed item-size layout params, while the group takes
		// the default View size.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Lays all items in one row, each followed by itemMarginX. maxScroll is how far the row's end
	 * passes the view's width, and never below 0: 10 items of 58 with margin 20 at density 1 end
	 * at 800, so with a width of 360 maxScroll is 440.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int marginX = this.itemMarginX;
		int marginY = this.itemMarginY;

		int left = startOffset + marginX;
		int top = marginY;
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);

			int childWidth = view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();

			view.layout(left, top, left + childWidth, top + childHeight);
			left += childWidth + marginX;
		}
		//khoang cach con lai
		maxScroll = Math.max(0, left - (r - l));
	}

	@Override
	public void onClick(View v) {
		// The add button's context must be a DIYLockScreenActivity, or the cast throws.
		if(v == addButton) {
			//hien layout them mau
			DIYLockScreenActivity diy = (DIYLockScreenActivity)v.getContext();
			diy.showOverlayPanel();
		}
		else {
			// The tag set in init indexes both colorTemplates and titles.
			int idx = (Integer)v.getTag();
			selectItem(idx);
			if(listener != null) {
				listener.onColorSelected(colorTemplates[idx], titles[idx]);
			}
		}
	}
}
