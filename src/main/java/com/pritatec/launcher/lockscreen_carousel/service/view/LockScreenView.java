/*
 * Runs the lock screen: a clock and date, a slogan, a wallpaper with a blur layer, and a hidden
 * grid of eight shortcut buttons that slides up from the bottom. Every touch goes to onTouchEvent,
 * which settles each gesture as either horizontal or vertical once it passes the touch slop. A
 * horizontal drag moves the clock and slider text in opposite directions and fades in the blur. A
 * vertical drag moves the button grid, where a translation of 0 is open and containerHeight is
 * closed. On release the shared Scroller is started and a settle task is posted, with swipeOffset,
 * isSwiped and isBottomOpen holding the state between gestures. onFinishInflate must run before
 * the other methods, because it looks up every child view and builds the grid.
 */
package com.pritatec.launcher.lockscreen_carousel.service.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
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

import com.nineoldandroids.animation.ValueAnimator;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.lockscreen_carousel.model.TypefaceSpanProxy;
import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;
import com.pritatec.launcher.lockscreen_carousel.service.slogan.SloganData;
import com.pritatec.launcher.theme.view.SmoothInterpolator;
import com.pritatec.launcher.util.NavigationBarHelper;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.LunarCalendar;
import com.pritatec.launcher.widget.weather.WeatherOperator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LockScreenView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Height in dp of the strip at the bottom edge where a press that is held without moving posts
	 * bottomTouchRunnable; at density 3 the strip is 75 px.
	 */
	private static final int BOTTOM_CLICK_ENTER_THRESHOLD = 25;

	/**
	 * Delay in milliseconds before bottomTouchRunnable runs; a release, a cancel or the start of a
	 * drag removes it first.
	 */
	private static final int CLICK_TIMEOUT = 300;
	/**
	 * Values of swipeDirection; ACTION_DOWN sets it to -1 until the slop is passed and a direction
	 * is chosen.
	 */
	final static int VERTICAL = 1;
	final static int HORIZONTAL = 0;

	final float density;

	private int navBarHeight;
	/**
	 * Given in dp and turned into pixels in the constructor; while the grid's translation is below
	 * this value, the bottom widgets are hidden.
	 */
	int revealThreshold = 200;

	SliderTextView sliderText;
	TextView timeView;
	private TextView authorView;
	private TextView sloganView;
	private View rightWidget;
	private View leftWidget;
	private View messageNotifyView;

	private ImageView sloganIcon;
	private ImageView wallpaperImage;
	private ImageView blurImage;
	ViewGroup bottomContainer;

	private ShapeDrawable iconBackground;
	BitmapDrawable blurDrawable;

	/** 滑块文本的最大滑动距离 */
	int sliderRange;
	private final int maxFlingVelocity;
	private final int touchSlop;
	private int screenWidth;
	private int screenHeight;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private int containerHeight;
	private String dateText;
	private String timeText;
	private boolean hasMask;
	private boolean isBottomOpen;
	private long lastUpdateTime;
	/**
	 * Each task gets this view so it can reach the package-visible fields, such as scroller and
	 * bottomContainer.
	 */
	private Runnable bottomTouchRunnable = new BottomTouchTask(this);
	private Runnable horizontalSettleRunnable = new HorizontalSettleTask(this);
	private Runnable verticalSettleRunnable = new VerticalSettleTask(this);
	final Scroller scroller;
	boolean isDragging;

	protected int swipeDirection;
	/**
	 * Current horizontal drag in pixels, clamped to [-sliderRange, sliderRange] during moves.
	 */
	protected float swipeOffset;
	boolean isSwiped;

	LockscreenNCarouselService carouselService;

	public LockScreenView(Context context) {
		this(context, null);
	}

	public LockScreenView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LockScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The view must be inflated with the carousel service as its context; any other context
		// throws ClassCastException here.
		carouselService = (LockscreenNCarouselService) context;
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		scroller = new Scroller(getContext(), new SmoothInterpolator());
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		screenWidth = DisplayUtil.getScreenWidth();
		screenHeight = DisplayUtil.getScreenHeight();
		// Half the screen width, for example 540 px on a 1080 px screen.
		sliderRange = (int) (0.5f * screenWidth);
		density = getResources().getDisplayMetrics().density;
		revealThreshold = (int) (revealThreshold * density);
		navBarHeight = new NavigationBarHelper(context).getNavigationBarHeight();

	}

	@SuppressLint("NewApi")
	private void initButtons() {
		// The grid starts pushed down by its full layout height, so it is off screen until
		// dragged; that height must be a fixed pixel value for containerHeight to make sense.
		ViewGroup childLayout = bottomContainer;
		LayoutParams childParams = (LayoutParams) childLayout.getLayoutParams();
		containerHeight = childParams.height;
		childLayout.setTranslationY(childParams.height);
		Drawable icons[] = new Drawable[2];
		Resources resources = getResources();
		// Each cell is a quarter of the screen wide and 80 dp high, so four buttons fill one row.
		int width = (int) (DisplayUtil.getScreenWidth() / 4.0f), height = (int) (80 * density);

		String titles[] = resources.getStringArray(R.array.settings_items);
		float roundRadius = 10 * density;
		RoundRectShape rectShape = new RoundRectShape(new float[] { roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
				roundRadius, roundRadius, roundRadius }, new RectF(0, 0, 60 * density, 60 * density),
				new float[] { roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius,
						roundRadius });
		// One ShapeDrawable instance is placed under the icon of every button.
		iconBackground = new ShapeDrawable(rectShape);
		int resourceIcons[] = { R.drawable.ic_settings_light_lock, R.drawable.ic_settings_light_show, R.drawable.ic_settings_phone,
				R.drawable.ic_settings_travel, R.drawable.ic_settings_flashlight, R.drawable.ic_settings_photo,
				R.drawable.ic_settings_calculate, R.drawable.ic_settings_setting };

		int ids[] = { R.id.light_lock, R.id.light_show, R.id.phone, R.id.travel, R.id.flashlight, R.id.photo, R.id.calculate,
				R.id.settings };
		// Builds two rows of four, each cell placed relative to the one before it: i=0 gets a 26
		// dp top margin, i=1..3 sit right of the previous cell, i=4 goes below cell 3 with a 10 dp
		// margin and, having no horizontal rule, starts at the left, and i=5..7 follow to its
		// right. titles must hold at least eight entries.
		int lastId = 0;
		TextView itemView;
		for (int i = 0; i < ids.length; i++) {
			itemView = new TextView(getContext());
			icons[0] = iconBackground;
			icons[1] = resources.getDrawable(resourceIcons[i]);
			itemView.setCompoundDrawablesWithIntrinsicBounds(null, new LayerDrawable(icons), null, null);
			itemView.setText(titles[i]);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			itemView.setGravity(Gravity.CENTER);
			itemView.setId(ids[i]);
			itemView.setOnClickListener(this);
			LayoutParams buttonParams = new LayoutParams(width, height);
			// lastId is 0 only for the first button, which has no earlier cell to anchor to.
			if (lastId != 0) {
				if (i % 4 == 0) {
					buttonParams.addRule(BELOW, lastId);
					buttonParams.topMargin = DisplayUtil.dpToPx(10.0f);
				} else {
					buttonParams.addRule(ALIGN_TOP, lastId);
					buttonParams.addRule(RIGHT_OF, lastId);
				}
			} else {
				buttonParams.topMargin = DisplayUtil.dpToPx(26.0f);
			}
			childLayout.addView(itemView, buttonParams);
			lastId = ids[i];
		}
	}

	@SuppressLint("NewApi")
	private void pulseAnimate() {
		// Scales from 1 up to 1.15 and back over 400 ms, pivoting on the clock's centre;
		// PulseListener receives each animated value.
		ValueAnimator scaleAnim = ValueAnimator.ofFloat(new float[] { 1.0f, 1.15f, 1.0f });
		timeView.setPivotX(timeView.getWidth() * 0.5f);
		timeView.setPivotY(timeView.getHeight() * 0.5f);
		scaleAnim.addUpdateListener(new PulseListener(this));
		scaleAnim.setInterpolator(new SmoothInterpolator());
		scaleAnim.setDuration(400L);
		scaleAnim.start();
	}

	final void setBottomWidget(int visibility) {
		sliderText.setVisibility(visibility);
		leftWidget.setVisibility(visibility);
		rightWidget.setVisibility(visibility);
	}

	public void refreshClock() {
		// The 12-hour pattern has no AM/PM marker, so 3 pm shows as 03:00.
		String format = DateFormat.is24HourFormat(getContext()) ? "HH:mm"
				: "hh:mm";
		Calendar calendar = Calendar.getInstance();
		timeText = new SimpleDateFormat(format, Locale.getDefault())
				.format(calendar.getTime()).trim();
		// The date line is rebuilt only on the first call or when the last update was on an
		// earlier day. Recording lastUpdateTime afterwards makes later calls on the same day
		// refresh only the time.
		if (lastUpdateTime <= 0 || !DateUtils.isToday(lastUpdateTime)) {
			String dayOfWeek = getResources().getString(
					WeatherOperator.weekNameIds[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			String lunarDate = new LunarCalendar().getChineseMonthDayString();
			// For example, March 7 gives "3月7日" followed by the weekday name and the lunar month
			// and day.
			dateText = String.format("%s月%s日 %s %s",
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), dayOfWeek, lunarDate);
		}
		timeView.setText(buildClockText());
		lastUpdateTime = calendar.getTimeInMillis();
	}

	public void setToggleState(boolean status, boolean selected) {
		View fourView = bottomContainer.findViewById(R.id.phone);
		fourView.setEnabled(status);
		// When the button is disabled, its selected state is left as it was.
		if (status) {
			fourView.setSelected(selected);
		}
	}

	public CharSequence buildClockText() {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// "??:??" stands in until one of the refresh methods has set timeText.
		sb.append(timeText == null ? "??:??" : timeText);
		sb.append("\n");
		// The 66 dip size and the thin typeface cover only the time and its newline; the date is
		// appended after these exclusive spans, so it keeps the view's own text size.
		sb.setSpan(new AbsoluteSizeSpan(66, true), 0, sb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new TypefaceSpanProxy("fonts/Roboto-Thin.ttf"), 0,
				sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(dateText == null ? "" : dateText);
		return sb;
	}

	public void refreshTime() {
		String format = DateFormat.is24HourFormat(getContext()) ? "HH:mm"
				: "hh:mm";
		Calendar calendar = Calendar.getInstance();
		timeText = new SimpleDateFormat(format, Locale.getDefault())
				.format(calendar.getTime()).trim();
		timeView.setText(buildClockText());
	}

	/**
	 * Rebuilds the date unconditionally but leaves lastUpdateTime unchanged, unlike refreshClock.
	 */
	public void refreshDate() {
		Calendar calendar = Calendar.getInstance();
		String dayOfWeek = getResources().getString(
				WeatherOperator.weekNameIds[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
		String lunarDate = new LunarCalendar().getChineseMonthDayString();
		dateText = String.format("%s月%s日 %s %s",
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH), dayOfWeek, lunarDate);
		timeView.setText(buildClockText());
	}

	@SuppressLint("NewApi")
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (hasMask) {
			// A black fill at alpha 51 of 255, about 20%, drawn before the children so it lies
			// beneath them.
			canvas.drawColor(Color.argb(51, 0, 0, 0));
		}
		super.dispatchDraw(canvas);
	}

	/***
	 * 隐藏标语
	 * 
	 */
	public void hideSlogan() {
		authorView.setVisibility(View.GONE);
		sloganView.setVisibility(View.GONE);
		sloganIcon.setVisibility(View.GONE);
	}

	/**
	 * Puts the view back in its closed state: no horizontal offset, grid hidden below, blur
	 * transparent and the bottom widgets shown.
	 */
	public void resetLayout() {
		swipeOffset = 0;
		timeView.setTranslationX(0);
		sliderText.setTranslationX(0);
		isSwiped = false;
		isBottomOpen = false;
		bottomContainer.setTranslationY(containerHeight);
		if (blurDrawable != null)
			blurDrawable.setAlpha(0);

		setBottomWidget(View.VISIBLE);
	}

	public Bitmap getBlurBitmap() {
		if (blurDrawable == null) {
			return null;
		} else
			return blurDrawable.getBitmap();
	}

	@Override
	protected void onAttachedToWindow() {
		// Restores the closed layout each time the view is attached, before the superclass handles
		// the attach.
		resetLayout();
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.time:
			pulseAnimate();
			break;
		case R.id.phone:
			// Clicking flips the selected state and passes the new state to the carousel. A
			// disabled button does nothing and logs nothing.
			if (view.isEnabled()) {
				setToggleState(true, !view.isSelected());
				carouselService.getCarousel().setToggleEnabled(
						view.isSelected());
				EventTracker.logEventRes(carouselService,
						R.string.theme_call);
			}
			break;
		case R.id.light_lock:
			// The two wallpaper buttons act only while enabled, which setWallpaperPollEnable
			// controls.
			if (view.isEnabled()) {
				carouselService.hideOverlay();
				EventTracker.logEventRes(carouselService,
						R.string.menu_lock_screen);
			}
			break;
		case R.id.light_show:
			if (view.isEnabled()) {
				carouselService.showOverlay();
				EventTracker.logEventRes(carouselService,
						R.string.menu_show_overlay);
			}
			break;
		// tour and photo both open photos and differ only in the event they log.
		case R.id.tour:
		case R.id.photo:
			carouselService.getCarousel().openPhoto(
					carouselService);
			int sourceRes = R.string.menu_show_message;
			if (view.getId() == R.id.photo)
				sourceRes = R.string.theme_cover_art;
			EventTracker.logEventRes(carouselService, sourceRes);
			break;
		// The travel shortcut is the only grid button that logs no event.
		case R.id.travel:
			carouselService.getCarousel().openTravel(
					carouselService);
			break;
		case R.id.calculate:
			carouselService.getCarousel().openCalculator(
					carouselService);
			EventTracker.logEventRes(carouselService, R.string.menu_calculate);
			break;
		case R.id.settings:
			carouselService.getCarousel().openSettings(
					carouselService);
			EventTracker.logEventRes(carouselService, R.string.menu_setting);
			break;
		case R.id.flashlight:
			carouselService.getCarousel().toggleFlashLight(
					carouselService);
			EventTracker.logEventRes(carouselService, R.string.menu_flashlight);
			break;
		case R.id.notify_message:
			carouselService.openMessageNotify();
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The container must be found before initButtons runs, because initButtons reads its
		// layout params and adds the buttons to it.
		bottomContainer = (ViewGroup) findViewById(R.id.container);
		initButtons();
		sliderText = (SliderTextView) findViewById(R.id.slider_text);
		blurImage = (ImageView) findViewById(R.id.blur);
		wallpaperImage = (ImageView) findViewById(R.id.image);
		sloganIcon = (ImageView) findViewById(R.id.comma);
		timeView = (TextView) findViewById(R.id.time);
		timeView.setOnClickListener(this);
		authorView = (TextView) findViewById(R.id.slogan_name);
		sloganView = (TextView) findViewById(R.id.slogan);
		leftWidget = findViewById(R.id.discover_light);
		messageNotifyView = findViewById(R.id.notify_message);
		messageNotifyView.setOnClickListener(this);
		rightWidget = findViewById(R.id.tour);
		rightWidget.setOnClickListener(this);
		// Raises the slider and both side widgets by the navigation bar height so they stay above
		// it; with no bar, the layout is left untouched.
		if (navBarHeight != 0) {
			LayoutParams sliderParams = (LayoutParams) sliderText
					.getLayoutParams();
			sliderParams.bottomMargin += navBarHeight;
			LayoutParams leftParams = (LayoutParams) leftWidget
					.getLayoutParams();
			leftParams.bottomMargin += navBarHeight;
			LayoutParams rightParams = (LayoutParams) rightWidget
					.getLayoutParams();
			rightParams.bottomMargin += navBarHeight;
			requestLayout();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// One tracker lives for a whole gesture; it is recycled and nulled on release or cancel.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Draws the view into a hardware layer during the gesture. In this method, the layer
			// is dropped only on a release where no drag took place.
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
			buildLayer();
			swipeDirection = -1;
			downX = motionEvent.getRawX();
			downY = motionEvent.getRawY();
			isDragging = false;
			// For example, with a 1920 px screen at density 3, a press at raw y ≥ 1845 schedules
			// the bottom task.
			if (downY >= screenHeight - BOTTOM_CLICK_ENTER_THRESHOLD * density)
				postDelayed(bottomTouchRunnable, CLICK_TIMEOUT);

			sliderText.setAnim(false);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			removeCallbacks(bottomTouchRunnable);
			VelocityTracker velocity = velocityTracker;
			// Velocity is in pixels per second, capped at the system's maximum fling speed.
			velocity.computeCurrentVelocity(1000, maxFlingVelocity);
			// A tap with no drag also closes the grid if it was open.
			if (!isDragging) {
				if (isBottomOpen) {
					isBottomOpen = false;
					setBottomWidget(View.VISIBLE);
					bottomContainer.setTranslationY(containerHeight);
				}
				setLayerType(View.LAYER_TYPE_NONE, null);
			} else if (swipeDirection == HORIZONTAL) {
				int pointerId = motionEvent.getPointerId(0);
				float xVelocity = velocity.getXVelocity(pointerId);
				int finalX = (int) (1.0f * xVelocity);
				int startX = (int) swipeOffset;
				int dx;
				// 当滑动距离超过屏幕标准进行滑动切换
				float currentRation = startX * 1.0f / sliderRange;
				// The swipe completes when the fling is faster than 2000 px/s or the drag passed
				// 40% of sliderRange. The target side follows the sign of the offset, not the
				// velocity, and a ratio of 0 counts as the negative side. Example: range 540 and
				// offset 250 give a ratio of 0.46, so the view scrolls 290 px to +540.
				if (Math.abs(finalX) > 2000 || Math.abs(currentRation) >= 0.4f) {
					isSwiped = true;
					if (currentRation > 0)
						dx = sliderRange - startX;
					else
						dx = -sliderRange - startX;
				} else {
					dx = 0 - startX;
				}
				// The scroll is started before the settle task is posted, so the task finds it
				// already running.
				scroller.startScroll(startX, 0, dx, 0, 200);
				post(horizontalSettleRunnable);
			} else if (swipeDirection == VERTICAL) {
				int pointerId = motionEvent.getPointerId(0);
				float yVelocity = velocity.getYVelocity(pointerId);
				int finalY = (int) (1.0f * yVelocity);
				int startY = (int) bottomContainer.getTranslationY();
				int dy;
				// 当滑动距离超过屏幕标准进行滑动切换
				if (isBottomOpen) {
					if (startY >= containerHeight * 0.5F || (finalY > 2000)) {
						isBottomOpen = false;
						dy = containerHeight - startY;
					} else {
						dy = 0 - startY;
					}
				} else {
					if (startY >= containerHeight * 0.5F
							&& (-finalY <= 2000)) {
						dy = containerHeight - startY;
					} else {
						isBottomOpen = true;
						dy = 0 - startY;
						EventTracker.logEventRes(
								getContext(), R.string.menu_show_message);
					}
				}

				bottomContainer.setTranslationY(startY);
				// No duration is given, so the Scroller's default of 250 ms applies.
				scroller.startScroll(0, startY, 0, dy);
				post(verticalSettleRunnable);
			}

			// 动画开始滚动
			sliderText.setAnim(true);

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float curRawX = motionEvent.getRawX();
			float curRawY = motionEvent.getRawY();
			float deltaX = curRawX - downX;
			float deltaY = curRawY - downY;
			if (!isDragging) {
				// The drag begins once the straight-line distance reaches the touch slop. The
				// anchor then moves to the current point, so the slop distance is never applied as
				// movement.
				isDragging = Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
				if (isDragging) {
					removeCallbacks(bottomTouchRunnable);
					downX = curRawX;
					downY = curRawY;
					// While the grid is open, every drag is treated as vertical, whatever its
					// angle.
					swipeDirection = (Math.abs(deltaX) > Math
							.abs(deltaY) && isBottomOpen == false) ? HORIZONTAL
							: VERTICAL;
				}
				break;
			}
			if (swipeDirection == HORIZONTAL) {

				// Deltas are measured from the previous move event, because the anchor is updated
				// at the end of each move, so the offset grows in steps.
				float offset = Math.max(-sliderRange, Math.min(sliderRange, swipeOffset + deltaX));
				swipeOffset = offset;
				float factor = offset / sliderRange;
				float offsetFactor = Math.abs(factor);
				// The blur fades in with the drag: a factor of ±0.5 gives alpha 127.
				if (blurDrawable != null)
					blurDrawable.setAlpha((int) (offsetFactor * 255));
				// The clock moves opposite to the finger and the slider text moves with it. Each
				// travels sliderRange plus half its own width, so at full swipe each is pushed at
				// least half its width past its start.
				timeView.setTranslationX(-(sliderRange + timeView.getWidth() * 0.5f) * factor);

				sliderText.setTranslationX((sliderRange + sliderText.getWidth() * 0.5f) * factor);
			} else if (swipeDirection == VERTICAL) {
				float translation = bottomContainer.getTranslationY() + deltaY;
				// Clamped to [0, containerHeight], that is, between fully open and fully closed.
				float newY = Math.max(0, Math.min(containerHeight, translation));
				bottomContainer.setTranslationY(newY);
				if (newY < revealThreshold) {
					setBottomWidget(View.GONE);
				} else {
					setBottomWidget(View.VISIBLE);
				}
			}
			downX = curRawX;
			downY = curRawY;
			break;

		}
		// Always consumes the event, so this view receives the rest of each gesture.
		return true;
	}

	public void setBlurBitmap(Bitmap blur) {
		// The new blur starts fully transparent and appears only as a horizontal swipe raises its
		// alpha.
		this.blurDrawable = new BitmapDrawable(getResources(), blur);
		this.blurDrawable.setBounds(0, 0, screenWidth, screenHeight);
		this.blurDrawable.setAlpha(0);
		blurImage.setImageDrawable(blurDrawable);
	}

	public void setFlashLight(boolean on) {
		View flashLightView = bottomContainer
				.findViewById(R.id.flashlight);
		flashLightView.setSelected(on);
	}

	public void setHasMask(boolean hasMask) {
		this.hasMask = hasMask;
		invalidate();
	}

	public void setMessageNotifyEnable(boolean enabled) {
		messageNotifyView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setSliderAnim(boolean isAnim) {
		sliderText.setAnim(isAnim);
	}

	public void setSlogan(SloganData data) {
		if (TextUtils.isEmpty(data.content)) {
			hideSlogan();
		} else {
			sloganView.setVisibility(View.VISIBLE);
			authorView.setVisibility(View.VISIBLE);
			sloganIcon.setVisibility(View.VISIBLE);
			sloganView.setText(data.content);
			// The author is shown after two em-dashes, for example "——Name".
			authorView.setText(String.format("——%s", data.author));
		}
	}

	public void setWallpaper(Bitmap bitmap) {
		wallpaperImage.setImageBitmap(bitmap);
	}

	public void setWallpaperPollEnable(boolean enabled) {
		bottomContainer.findViewById(R.id.light_lock).setEnabled(enabled);
		bottomContainer.findViewById(R.id.light_show).setEnabled(enabled);
	}
}
