/*
 * Draws a lock screen and handles its gestures: a horizontal slider, a pull-up menu of eight
 * buttons, a clock with the date, a slogan and a blurred backdrop. Once inflated, it looks up its
 * child views, builds the menu buttons in code and hides the menu below its own height.
 * onTouchEvent tracks each gesture and decides once per gesture whether it is horizontal or
 * vertical. A horizontal drag moves the head and slider apart and fades in the blur. A vertical
 * drag moves the menu. On release, a Scroller is started toward the resting end, and a posted
 * settle runnable carries the motion on. The hosting LockScreenService receives menu actions and
 * click events.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.service.LockScreenService;
import com.pritatec.launcher.theme.view.SmoothInterpolator;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.NavigationBarHelper;
import com.pritatec.launcher.util.RomUtil;
import com.pritatec.launcher.widget.weather.WeatherOperator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LockScreenView1 extends RelativeLayout implements View.OnClickListener {
	LockScreenService service;

	private TextView dateView;
	private TextView timeView;
	private TextView authorView;
	private TextView sloganView;

	private View sliderLine;
	private View cameraView;

	private ImageView blurBgView;// 模糊图片
	private ImageView wallpaperView;// 壁纸
	private ImageView douhaoView;

	boolean sliderScrolled;

	View headView;
	private int screenWidth;
	private int screenHeight;
	private int navigationBarHeight;

	private boolean dimmed;
	BitmapDrawable blurDrawable;

	public LockScreenView1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context passed in must be the LockScreenService itself, or this cast throws
		// ClassCastException.
		service = (LockScreenService) context;
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();

		scroller = new Scroller(getContext(), new SmoothInterpolator());
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		screenWidth = DisplayUtil.getScreenWidth();
		screenHeight = DisplayUtil.getScreenHeight();

		// The slider can travel half the screen width each way, e.g. 540 px on a 1080 px wide
		// screen.
		sliderRange = (int) (0.5F * screenWidth);
		density = getResources().getDisplayMetrics().density; // 屏幕密度
		// thresholdPx starts as 200 from its field initializer and becomes density-scaled pixels
		// here, e.g. 400 px at density 2.
		thresholdPx = (int) (thresholdPx * density);
		RomUtil.init();
		NavigationBarHelper navigationBarHelper = new NavigationBarHelper(context);
		navigationBarHeight = navigationBarHelper.getNavigationBarHeight();
	}

	public LockScreenView1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LockScreenView1(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// initMenu reads the menu's layout params, so the menu must be looked up first.
		menu = (ViewGroup) findViewById(R.id.lock_screen_menu);
		initMenu();

		slider = (SliderTextView) findViewById(R.id.lockscreen_slider);

		blurBgView = (ImageView) findViewById(R.id.lock_screen_blurbg);
		wallpaperView = (ImageView) findViewById(R.id.lock_screen_wallpaper);
		douhaoView = (ImageView) findViewById(R.id.lock_screen_douhao);

		headView = findViewById(R.id.lock_screen_head);
		headView.setOnClickListener(this);

		dateView = (TextView) headView.findViewById(R.id.lock_screen_date);
		timeView = (TextView) headView.findViewById(R.id.lock_screen_time);
		authorView = (TextView) findViewById(R.id.lock_screen_author);
		sloganView = (TextView) findViewById(R.id.lock_screen_slogan);
		sliderLine = findViewById(R.id.lockscreen_slider_line);
		cameraView = findViewById(R.id.lockscreen_camera);
		cameraView.setOnClickListener(this);

		// Raises the slider, its line and the camera button by the navigation bar height so they
		// sit above the bar.
		if (navigationBarHeight != 0) {
			LayoutParams layoutParams = (LayoutParams) slider.getLayoutParams();
			layoutParams.bottomMargin += navigationBarHeight;

			layoutParams = (LayoutParams) sliderLine.getLayoutParams();
			layoutParams.bottomMargin += navigationBarHeight;

			layoutParams = (LayoutParams) cameraView.getLayoutParams();
			layoutParams.bottomMargin += navigationBarHeight;

			requestLayout();
		}
	}

	/**
	 * Time of the last full date refresh, used to redraw the date only once per day; 0 means
	 * never.
	 */
	private long lastDateUpdate;

	public void updateDateTime() {
		Calendar calendar = Calendar.getInstance();
		String timeFormat;
		if (android.text.format.DateFormat.is24HourFormat(getContext())) {
			timeFormat = "HH:mm";
		} else {
			timeFormat = "hh:mm";
		}

		SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
		timeView.setText(timeFormatter.format(calendar.getTime()).trim());
		// Runs when the date has never been drawn, or was last drawn on a day other than today.
		if (lastDateUpdate <= 0 || !DateUtils.isToday(lastDateUpdate)) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so weekNameIds needs seven entries starting
			// with Sunday.
			int num = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			String week = getResources().getString(WeatherOperator.weekNameIds[num]);
			String lunarDate = new com.pritatec.launcher.util.LunarCalendar().getChineseMonthDayString();
			// Calendar.MONTH is zero-based, hence the +1, e.g. March gives 2 and shows 3.
			dateView.setText(String.format("%s月%s日 %s %s", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), week, lunarDate));
			lastDateUpdate = calendar.getTimeInMillis();
		}
	}

	public void setSliderAnimating(boolean animating) {
		slider.setAnimating(animating);
	}

	private int menuHeight;
	ViewGroup menu;
	private ShapeDrawable buttonBackground;

	private void initMenu() {
		ViewGroup membersGroup = menu;
		LayoutParams layoutParams = (LayoutParams) menu.getLayoutParams();
		// Relies on the layout giving the menu an explicit pixel height. Translating down by that
		// height hides the menu fully.
		menuHeight = layoutParams.height;
		menu.setTranslationY(menuHeight);

		int count = 8;
		Resources resources = getResources();
		// Four buttons per row, each a quarter of the screen wide and 80dp tall.
		int w = (int) (DisplayUtil.getScreenWidth() / 4F);
		int h = (int) (80F * density);

		// The titles, drawables and ids arrays are indexed in step, so each needs at least count
		// entries.
		String titles[] = resources.getStringArray(R.array.lockscreen_menu_title);

		float radius = density * 10F;
		// Every button's background layer shares this one rounded-rectangle drawable.
		buttonBackground = new ShapeDrawable(new RoundRectShape(new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, new RectF(0F,
				0F, 60F * density, 60F * density), new float[] { radius, radius, radius, radius, radius, radius, radius, radius }));

		int[] drawables = { R.drawable.lockscreen_menu_p1_selector, R.drawable.lockscreen_menu_p2_selector, R.drawable.lockscreen_menu_p3_selector,
				R.drawable.lockscreen_menu_p4, R.drawable.lockscreen_menu_p5_selector, R.drawable.lockscreen_menu_p6, R.drawable.lockscreen_menu_p7,
				R.drawable.lockscreen_menu_p8 };
		int[] ids = { R.id.locksrceen_menu_p1, R.id.locksrceen_menu_p2, R.id.locksrceen_menu_p3, R.id.locksrceen_menu_p4, R.id.locksrceen_menu_p5,
				R.id.locksrceen_menu_p6, R.id.locksrceen_menu_p7, R.id.locksrceen_menu_p8 };

		int lastId = 0;
		for (int i = 0; i < count; i++) {
			View button = new TextView(getContext());

			Drawable bgDrawable = buttonBackground;
			Drawable a[] = { bgDrawable, resources.getDrawable(drawables[i]) };
			LayerDrawable drawable = new LayerDrawable(a);

			((TextView) button).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			((TextView) button).setText(titles[i]);
			((TextView) button).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
			((TextView) button).setGravity(Gravity.CENTER);
			button.setId(ids[i]);
			button.setOnClickListener(this);

			LayoutParams params = new LayoutParams(w, h);
			// Lays the buttons out in a 4x2 grid. Button 0 sits 26dp from the top. Buttons 4 goes
			// below button 3 with a 10dp gap and aligns to the left edge. All others align with
			// the previous button's top and sit to its right.
			if (lastId != 0) {
				if (i % 4 == 0) {
					params.addRule(RelativeLayout.BELOW, lastId);
					params.topMargin = DisplayUtil.dpToPx(10.0F);
				} else {
					params.addRule(RelativeLayout.ALIGN_TOP, lastId);
					params.addRule(RelativeLayout.RIGHT_OF, lastId);
				}
			} else {
				params.topMargin = DisplayUtil.dpToPx(26.0F);
			}
			membersGroup.addView(button, params);
			lastId = ids[i];
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.locksrceen_menu_p1:
			// Up, down and stop only act while enabled, as set by setUpDownEnabled and
			// setStopButton.
			if (v.isEnabled()) {
				service.getMenuController().up();
				EventTracker.logEventRes(service, R.string.V140_mililock_muen_up_click);
			}
			break;
		case R.id.locksrceen_menu_p2:
			if (v.isEnabled()) {
				service.getMenuController().down();
				EventTracker.logEventRes(service, R.string.V140_mililock_muen_down_click);
			}
			break;
		case R.id.locksrceen_menu_p3:
			if (v.isEnabled()) {
				// Toggles the stop button's selected state and passes the new state to the menu
				// controller.
				boolean nextSelected = !v.isSelected();
				setStopButton(true, nextSelected);
				service.getMenuController().setStopped(nextSelected);

				EventTracker.logEventRes(service, R.string.V140_mililock_muen_stop_click);
			}
			break;

		case R.id.locksrceen_menu_p4:
			service.performAction(new MenuP4Action(this));
			break;
		case R.id.locksrceen_menu_p5: // 闪光灯
			service.getMenuController().toggleLight(service);
			EventTracker.logEventRes(service, R.string.V140_mililock_muen_ligheting_click);
			break;
		case R.id.locksrceen_menu_p6:
		// The camera menu entry and the bottom camera button share one action, which receives the
		// clicked id.
		case R.id.lockscreen_camera: // 照相机
			service.performAction(new CameraAction(this, id));
			break;
		case R.id.locksrceen_menu_p7:
			service.performAction(new MenuP7Action(this));
			break;
		case R.id.locksrceen_menu_p8:
			service.performAction(new MenuP8Action(this));
			break;
		case R.id.lock_screen_head:
			animateHead();
			break;
		default:
			break;
		}
	}

	private void animateHead() {
		com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(new float[] { 1.0f, 1.15f, 1.0f });

		// Pivots at the centre so the 1.0 → 1.15 → 1.0 pulse grows evenly about the head's middle.
		headView.setPivotX(headView.getWidth() * 0.5f);
		headView.setPivotY(headView.getHeight() * 0.5f);

		animator.addUpdateListener(new HeadScaleListener(this));
		animator.setInterpolator(new SmoothInterpolator());
		animator.setDuration(400L);
		animator.start();
	}

	/**
	 * Refreshes only the clock text, with the same 12/24-hour choice as updateDateTime.
	 */
	public void updateTime() {
		Calendar calendar = Calendar.getInstance();
		String timeFormat;
		if (android.text.format.DateFormat.is24HourFormat(getContext())) {
			timeFormat = "HH:mm";
		} else {
			timeFormat = "hh:mm";
		}
		SimpleDateFormat timeFormatter = new SimpleDateFormat(timeFormat, Locale.getDefault());
		timeView.setText(timeFormatter.format(calendar.getTime()).trim());
	}

	/**
	 * Redraws the date without the lunar part and without updating lastDateUpdate.
	 */
	public void updateDate() {
		Calendar calendar = Calendar.getInstance();
		int num = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		String week = getResources().getString(WeatherOperator.weekNameIds[num]);
		dateView.setText(String.format("%s月%s日 %s", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), week));
	}

	public void setLightSelected(boolean selected) {
		menu.findViewById(R.id.locksrceen_menu_p5).setSelected(selected);
	}

	public void setWallpaper(Bitmap bitmap) {
		wallpaperView.setImageBitmap(bitmap);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (dimmed) {
			// Fills the canvas with a partly transparent black before the children draw, so the
			// children sit over a dimmed layer.
			canvas.drawColor(0x33000000);
		}
		super.dispatchDraw(canvas);
	}

	public void setDimmed(boolean dim) {
		dimmed = dim;
		invalidate();
	}

	public void setBlurBackground(Bitmap bitmap) {
		// The blur covers the full screen but starts at alpha 0. A horizontal slider drag raises
		// it to between 0 and 255.
		blurDrawable = new BitmapDrawable(getResources(), bitmap);
		blurDrawable.setBounds(0, 0, screenWidth, screenHeight);
		blurDrawable.setAlpha(0);
		blurBgView.setImageDrawable(blurDrawable);
	}

	/**
	 * Current horizontal slider displacement in pixels, clamped to ±sliderRange.
	 */
	protected float sliderOffset;
	/**
	 * -1 until the gesture passes touch slop, then 0 for horizontal or 1 for vertical. It is
	 * decided once per gesture.
	 */
	protected int direction;
	/**
	 * True while the menu rests fully shown, at translationY 0.
	 */
	private boolean menuExpanded;
	private final int touchSlop;
	private float downX;
	private float downY;
	final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int maxFlingVelocity;
	private static final int FLING_THRESHOLD = 2000;
	private static final float ENDONESLIDER_THRESHOLD = 0.4F;
	SliderTextView slider;
	int sliderRange;
	int thresholdPx = 200;
	final float density;
	boolean dragging;
	private Runnable longPressRunnable = new LongPressRunnable(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker lives for one gesture and is recycled at ACTION_UP or ACTION_CANCEL.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A hardware layer is used for the whole drag, since many children translate every
			// frame.
			this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			buildLayer();
			direction = -1;
			downX = event.getRawX();
			downY = event.getRawY();
			dragging = false;

			// touch starting near the bottom edge
			if (downY >= screenHeight - 25F * density) {
				// The long-press runnable runs only if the finger has not moved past touch slop or
				// lifted within 300 ms.
				postDelayed(longPressRunnable, 300L);
			}

			// Stops the slider's own animation while the finger is down; it restarts on release.
			slider.setAnimating(false);
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getRawX();
			float y = event.getRawY();

			float deltaX = x - downX;
			float deltaY = y - downY;

			if (!dragging) {
				// The first time the finger moves past touch slop, the gesture becomes a drag and
				// the down point is reset. From then on, each move applies only the step since the
				// last event.
				dragging = Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;

				if (dragging) {
					removeCallbacks(longPressRunnable);
					downX = x;
					downY = y;
					// An open menu forces vertical handling, so the slider cannot be dragged while
					// the menu is open.
					direction = Math.abs(deltaX) > Math.abs(deltaY) && !menuExpanded ? 0 : 1;
				}
			} else {
				if (direction == 0) {
					// Adds this step to the running offset. With sliderRange 540 and offset 270, p
					// is 0.5: the blur alpha is 127, the head moves left by (540 +
					// headWidth/2)·0.5 and the slider moves right by the matching amount.
					deltaX += sliderOffset;
					deltaX = Math.max(-sliderRange, Math.min(sliderRange, deltaX));
					float p = deltaX / sliderRange;
					float alpha = Math.abs(p);

					if (blurDrawable != null) {
						blurDrawable.setAlpha((int) (255F * alpha));
					}

					headView.setTranslationX(-(sliderRange + headView.getWidth() * 0.5f) * p);
					slider.setTranslationX(p * (sliderRange + slider.getWidth() * 0.5f));

					sliderOffset = deltaX;
				} else if (direction == 1) {
					// translationY runs from 0 (fully open) to menuHeight (hidden), so dragging up
					// lowers it. The slider row hides once the menu is above thresholdPx.
					deltaY += menu.getTranslationY();// 菜单偏移距离
					deltaY = Math.max(0F, Math.min(menuHeight, deltaY));// 菜单出现范围控制

					menu.setTranslationY(deltaY);// 设置菜单动画距离
					if (deltaY < thresholdPx) {
						setSliderVisibility(View.GONE);
					} else {
						setSliderVisibility(View.VISIBLE);
					}

				}
				downX = x;
				downY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The long press is cancelled on every release, whether or not it has fired.
			removeCallbacks(longPressRunnable);

			final VelocityTracker velocityTracker = this.velocityTracker;
			// Velocities are in pixels per second, capped at the system's maximum fling speed.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

			// A tap without a drag closes an open menu at once, without animation.
			if (!dragging) {
				if (menuExpanded) {
					menuExpanded = false;
					setSliderVisibility(View.VISIBLE);
					menu.setTranslationY(menuHeight);
				}
				setLayerType(View.LAYER_TYPE_NONE, null);
			} else {
				int dx, dy;
				if (direction == 0) {
					int velocityX = (int) (1.0f * velocityTracker.getXVelocity(event.getPointerId(0)));

					int start = (int) sliderOffset;
					int delta;
					float p = ((float) start / sliderRange);

					// The slider goes to an end on a fling faster than 2000 px/s, or once it has
					// travelled 40% of its range. For example, an offset of 216 of 540 gives p 0.4
					// and settles to +540, so delta is 324. The sign of p alone picks the end, so
					// p of 0 goes to -sliderRange. Otherwise it springs back to 0.
					if (Math.abs(velocityX) > FLING_THRESHOLD || Math.abs(p) >= ENDONESLIDER_THRESHOLD) {
						sliderScrolled = true;
						if (p > 0) {
							delta = sliderRange - start;
						} else {
							delta = -sliderRange - start;
						}
					} else {
						delta = 0 - start;
					}

					dx = delta;
					dy = 0;

					// The Scroller carries the offset from start to the chosen end over 200 ms.
					// horizontalSettle is posted to continue from there.
					scroller.startScroll(start, 0, dx, dy, 200);
					post(horizontalSettle);
				} else if (direction == 1) {
					int velocityY = (int) (1.0f * velocityTracker.getYVelocity(event.getPointerId(0)));

					int start = (int) menu.getTranslationY();
					int delta;
					// When the menu is open, it closes if dragged at least halfway down or flung
					// down faster than 2000 px/s. Otherwise it snaps back open.
					if (menuExpanded) {
						if (start >= menuHeight * 0.5F || velocityY > FLING_THRESHOLD) {
							delta = menuHeight - start;
							menuExpanded = false;
						} else {
							delta = 0 - start;
						}
					} else {
						// When the menu is closed, it stays closed if below halfway and not flung
						// up faster than 2000 px/s. Otherwise it opens. For example, menuHeight
						// 600 and start 250 opens it, with delta -250.
						if (start >= menuHeight * 0.5F && (-velocityY <= FLING_THRESHOLD)) {
							delta = menuHeight - start;
						} else {
							delta = 0 - start;
							menuExpanded = true;
							EventTracker.logEventRes(getContext(), R.string.V140_mililock_muentouch);
						}
					}

					dy = delta;
					dx = 0;

					menu.setTranslationY(start);
					// No duration is given here, so the Scroller's default is used.
					scroller.startScroll(0, start, dx, dy);
					post(verticalSettle);
				}
			}
			// The tracker is recycled and cleared so the next ACTION_DOWN obtains a fresh one.
			slider.setAnimating(true);
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so this view keeps the whole gesture.
		return true;
	}

	private Runnable horizontalSettle = new HorizontalSettleRunnable(this);
	private Runnable verticalSettle = new VerticalSettleRunnable(this);

	@Override
	protected void onAttachedToWindow() {
		// Returns the slider, head, menu and blur to their rest state each time the view is
		// attached.
		reset();
		super.onAttachedToWindow();
	}

	public void setInfo(SloganInfo info) {
		// An empty slogan hides the slogan, the author and the quote mark together. info must not
		// be null.
		if (TextUtils.isEmpty(info.slogan)) {
			authorView.setVisibility(View.GONE);
			sloganView.setVisibility(View.GONE);
			douhaoView.setVisibility(View.GONE);
		} else {
			sloganView.setVisibility(View.VISIBLE);
			authorView.setVisibility(View.VISIBLE);
			douhaoView.setVisibility(View.VISIBLE);

			sloganView.setText(info.slogan);
			authorView.setText(String.format("——%s", info.author));
		}
	}

	public void setUpDownEnabled(boolean enabled) {
		menu.findViewById(R.id.locksrceen_menu_p1).setEnabled(enabled);
		menu.findViewById(R.id.locksrceen_menu_p2).setEnabled(enabled);
	}

	public void setStopButton(boolean enabled, boolean selected) {
		View button = menu.findViewById(R.id.locksrceen_menu_p3);
		button.setEnabled(enabled);
		// A disabled stop button keeps its previous selected state.
		if (enabled) {
			button.setSelected(selected);
		}
	}

	public Bitmap getBlurBitmap() {
		// Returns null until setBlurBackground has been called.
		return blurDrawable == null ? null : blurDrawable.getBitmap();
	}

	public void reset() {
		sliderOffset = 0;
		headView.setTranslationX(0);
		slider.setTranslationX(0);
		sliderScrolled = false;
		menuExpanded = false;
		menu.setTranslationY(menuHeight);
		if (blurDrawable != null)
			blurDrawable.setAlpha(0);
		// Shows the slider row again in case a menu drag had hidden it.
		setSliderVisibility(View.VISIBLE);
	}

	/**
	 * The slider, its line and the camera button are always shown or hidden together.
	 */
	void setSliderVisibility(int visibility) {
		slider.setVisibility(visibility);
		sliderLine.setVisibility(visibility);
		cameraView.setVisibility(visibility);
	}
}
