/*
 * Keeps a draggable floating icon in a system alert window and, on click, swaps it for a
 * full-screen panel holding shortcut buttons, a brightness slider and up to eight recent-app
 * slots. The icon's touch listener is a DragTouchListener, and the GestureListener inner class
 * routes a double tap to openRecentApp and a long press to onLongPress2. snapToEdge and
 * animateToEdge move the icon to the nearer side edge, where animateToSide swaps in a half-width
 * sprite. The icon window and the panel window share one WindowManager, and collapse and
 * showRightView remove one window before adding the other. Recent apps live in the recentApps
 * list, which saveRecentApps persists to shared preferences as '@'-joined JSON intents and
 * loadRecentApps rebuilds. The constructor must set the icon sizes before init, and init must read
 * the screen size before it builds the window parameters.
 */
package com.pritatec.launcher.ui.switcher;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.FloatSettingActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.touch.SwipeGestureDetector;
import com.pritatec.launcher.service.LauncherRemoteService;
import com.pritatec.launcher.ui.view.RecentDeleteDrawable;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.IconUtils;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.widget.recentUse.AppRemoveListener;
import com.pritatec.launcher.widget.recentUse.RecentImageView;
import com.pritatec.launcher.widget.recentUse.RecentUseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* Railed switcher view.
 * View can be expanded into right rail view.
 * Visual size on left and right are different.
 */
public class SwitcherFloatView extends View implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AppRemoveListener {
	/**
	 * Obtained in init and shared by the icon window (container) and the panel window (rightView);
	 * release only tears down views when it is non-null.
	 */
	private WindowManager windowManager = null;
	/**
	 * Window parameters of the floating icon, built by createFloatParams and also handed to the
	 * application through setLayoutParams; moveTo, moveHorizontal, animateToSide, dimView and
	 * restoreAlpha all change this one object before calling updateViewLayout.
	 */
	public WindowManager.LayoutParams layoutParams = null;
	
	/**
	 * Service passed at construction; used for the global back action, for the
	 * accessibility-enabled check and as the target class of the notification's PendingIntent.
	 */
	private AccessibilityService service;
	LauncherApplication app;
	
	private ImageView iconView;
	private View rightView;
	LinearLayout container;
	View rightViewLayout;
	
	/**
	 * True after animateToSide has parked the icon at an edge, false again after onTouchEnd; the
	 * show*Icon methods pick the edge drawables only while it is set.
	 */
	private boolean docked;
	
	/**
	 * Read once by loadScreenSize during init and not refreshed on rotation; the landscape
	 * branches compare against screenHeight instead of screenWidth.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * The docking code tests currentX with isInLeftHalf; this class only reads it, so whatever
	 * tracks the finger must keep it current.
	 */
	float currentX = 0, currentY = 0;
	private int dragThreshold = 50;
	
	/**
	 * Handler of the thread that creates the view; it runs the LongPressRunnable posted by init
	 * and the double-tap task posted by onSingleTapUp.
	 */
	private Handler handler = new Handler();
	
	// Recent application
	private PackageManager packageManager;
	
	// Recent usage
	public DelayedTrigger recentUseController;
	public ShowDelayTimer floatController;
	
	// Primary usage - weixin, qq item
	boolean hasWeixin, hasQq;
	
	/**
	 * When both hasWeixin and hasQq are set, selects which of the two icons is shown and which
	 * PendingIntent onFloatClick sends; the most recent setWeixinIntent or setQqIntent call
	 * decides it.
	 */
	private boolean showWeixin; // state of current primary item visuals
	
	private PendingIntent qqIntent, weixinIntent;
	
	// Listens for the recent-use and close-click actions
	private BroadcastReceiver receiver = new RecentTaskReceiver(this);
	
	// Touch handling
	private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
	
	// Notification
	private NotificationManager notificationManager;
	/**
	 * Set by showHideTips; release uses it to decide on the long-click close toast, and init
	 * clears it after cancelling notificationId.
	 */
	private boolean notificationShown;
	
	// Vibration
	private Vibrator vibrator;
	
	/**
	 * Chosen once from DeviceUtil.isCustomRom; showNotification then uses its own RemoteViews
	 * layout instead of setLatestEventInfo.
	 */
	private boolean useCustomNotification;

	// Status bar height
	int statusBarHeight;
	
	/**
	 * Static, so it is shared by all instances and by the static helpers; init sets it,
	 * bringTaskToFront fills it lazily, and isTopActivityOwnApp uses it as it stands.
	 */
	private static ActivityManager activityManager;
	
	// Brightness
	private SeekBar brightnessSeekBar;
	private View brightnessEndImg;
	private TextView tipsText;
	
	/**
	 * Last rotation applied to brightnessEndImg; each onProgressChanged animates from this angle
	 * to the new one and then stores the new one.
	 */
	private float brightnessRotation; // brightness indicator rotation
	private List<String> homePackages;
	
	/**
	 * Both actions are registered on receiver in bindEditButton; onAppRemoved broadcasts
	 * recentUseAction after it changes the list.
	 */
	public static String recentUseAction = "mili.action.recent_use_app";
	public static String closeClickAction = "mili.action.close_click_view";
	
	/**
	 * Marks the switcher as not expanded, then derives the icon sizes before calling init, because
	 * init's createFloatParams sizes the window from iconPressSize.
	 */
	public SwitcherFloatView(Context context, AccessibilityService service) {
		super(context);
		
		this.service = service;
		// The cast requires the context to be the LauncherApplication instance; any other context
		// fails here with a ClassCastException.
		this.app = (LauncherApplication) context;
		app.setSwitcherExpanded(false);
		useCustomNotification = DeviceUtil.isCustomRom();
		// View initialization
		vibrator = ((Vibrator) context.getSystemService("vibrator"));
		location = new int[2];
		iconPressSize = (int) getContext().getResources().getDimension(R.dimen.switcher_home_press_size);
		iconSize = (int) getContext().getResources().getDimension(R.dimen.switcher_home_size);
		// The docked sprite is 40 percent of the icon width: an icon of 100 px gives a sprite 40
		// px wide and 100 px tall in setIconResource.
		halfIconWidth = (int) (0.4 * iconSize);
		init();
	}
	
	/**
	 * Uses the Display's width and height in the orientation current when init runs.
	 */
	private void loadScreenSize(){
		WindowManager wm = (WindowManager)getContext().getSystemService("window");
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	public void vibrate() {
		// The pattern is off 10 ms, on 10 ms, off 10 ms, on 100 ms; a repeat index of -1 plays it
		// once.
		vibrator.vibrate(new long[] {10, 10, 10, 100}, -1);
	}
	
	// snap movement along x
	final void snapToEdge() {
		// Moves only horizontally, with no animation and no sprite change; moveHorizontal
		// subtracts touchOffsetX, so the icon lands at the edge minus the finger offset. In
		// portrait with screenWidth 1080, a currentX of 700 is not below 540, so the target is
		// 1080.
		float target;
		if (isInLeftHalf(currentX)) {
		    target = 0;
		} else {
			if (isPortrait()) {
			    target = screenWidth;
			} else {
				target = screenHeight;
			}
		}
		
		moveHorizontal(target);
	}
	
	/**
	 * Unlike snapToEdge, this passes the raw edge to animateToSide, which sets layoutParams.x
	 * directly and swaps in the half-width sprite; the left-half result tells animateToSide which
	 * side it is on.
	 */
	void animateToEdge(float xTarget) {
		boolean inLeftHalf = isInLeftHalf(xTarget);
        final float x;
        if (inLeftHalf) {
            x = 0;
        } else {
        	if (isPortrait()) {
        		x = screenWidth;
        	} else {
        		x = screenHeight;
        	}
        }
        
        animateToSide(x, inLeftHalf);
	}
	
	private boolean isPortrait(){
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	/**
	 * The comparison is strict: in portrait with width 1080, x 539 is in the left half and x 540
	 * is not. The landscape branch uses screenHeight as the horizontal extent.
	 */
	private boolean isInLeftHalf(float x){
		boolean inLeftHalf = true;
		if(isPortrait()){
			inLeftHalf = x < (screenWidth / 2);
		}else{
			inLeftHalf = x < (screenHeight / 2);
		}
		return inLeftHalf;
	}
	
	/**
	 * Undocks and restores the pressed-size icon at full opacity; docked must be cleared first,
	 * because the show*Icon calls inside updateIconState pick edge sprites while it is true.
	 */
	final void onTouchEnd() {
		docked = false;
		updateIconState(true);
		restoreAlpha();
	}
	
	/**
	 * Picks the full-size drawable from hasWeixin, hasQq and showWeixin, then sizes the view: true
	 * gives iconPressSize, false gives iconSize. Gravity is reset to centre because animateToSide
	 * leaves it at left or right.
	 */
	void updateIconState(boolean resize) {
		container.setGravity(Gravity.CENTER);
		if(!hasWeixin && !hasQq){
			iconView.setBackgroundResource(R.drawable.float_icon);
		}
		else if(hasWeixin && hasQq){
			if(showWeixin){
				showWeixinIcon();
			}else{
				showQqIcon();
			}
		}
		else if(hasWeixin){
			showWeixinIcon();
		}
		else if(hasQq){
			showQqIcon();
		}

		if (resize) {
			iconView.setLayoutParams(new LinearLayout.LayoutParams(iconPressSize, iconPressSize));
		} else {
			iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		}
	}
	

	// Half size icon for animating to edge
	private void setIconResource(int resId) {
		// Swaps to an edge sprite and narrows the view to halfIconWidth wide by iconSize tall.
		iconView.setBackgroundResource(resId);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(halfIconWidth, iconSize));
	}
	
	//将view移动到点x,y
	void moveTo(float x, float y) {
		try {
    		// Subtracting the touch offsets keeps the touched point of the icon under the finger;
    		// a finger at 300,800 with offsets 20,30 places the window at 280,770. Exceptions from
    		// updateViewLayout, such as the one thrown for a detached container, are printed and
    		// ignored.
    		layoutParams.x = (int) (x - touchOffsetX);
    		layoutParams.y = (int) (y - touchOffsetY);
    		
    		windowManager.updateViewLayout(container, layoutParams);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	//水平移动
	private void moveHorizontal(float x) {
		try {
    		// Only x changes; y keeps the value the last drag set.
    		layoutParams.x = (int) (x - touchOffsetX);
    		
    		windowManager.updateViewLayout(container, layoutParams);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	//吸到边缘上
	private void animateToSide(float x, boolean snap) {
		// Set before the sprite is chosen so that later show*Icon calls also use the edge
		// drawables.
		docked = true;

		// Written without subtracting touchOffsetX, unlike moveTo and moveHorizontal.
		layoutParams.x = (int) x;

		try {
			windowManager.updateViewLayout(container, layoutParams);
			
    		// Select appropriate image sized icon
			if(snap){	//吸附于左边
				if(!hasWeixin && !hasQq){
					setIconResource(R.drawable.float_right);
				}
				else if(hasWeixin && hasQq){
					if(showWeixin){
						setIconResource(R.drawable.float_right_weixin);
					}else{
						setIconResource(R.drawable.float_right_qq);
					}
				}
				else if(hasWeixin){
					setIconResource(R.drawable.float_right_weixin);
				}
				else if(hasQq){
					setIconResource(R.drawable.float_right_qq);
				}
				
				container.setGravity(Gravity.LEFT);
			}else{	//吸附于右边
				if(!hasWeixin && !hasQq){
					setIconResource(R.drawable.float_left);
				}
				else if(hasWeixin && hasQq){
					if(showWeixin){
						setIconResource(R.drawable.float_left_weixin);
					}else{
						setIconResource(R.drawable.float_left_qq);
					}
				}
				else if(hasWeixin){
					setIconResource(R.drawable.float_left_weixin);
				}
				else if(hasQq){
					setIconResource(R.drawable.float_left_qq);
				}
				
				container.setGravity(Gravity.RIGHT);
			}

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
	}
	
	public void release(){
		// windowManager is only set by init, so a null value means no window was ever added and
		// there is nothing to remove.
		if (windowManager != null) {
			removeRightView();
			if (notificationShown) {
				this.showToast(getContext().getString(R.string.swicther_notifacation_close_by_longclick));
			}
		}
		// receiver is always non-null from its initializer; unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so release must
		// follow init's bindEditButton.
		if(this.receiver != null){
			app.unregisterReceiver(receiver);
		}
		
		app.setSwitcherExpanded(false);
	}
	
	private void removeRightView(){
		// Removes the panel only if it is attached, then removes the icon window, leaving neither
		// on screen.
		if(rightView.getParent() != null){
			windowManager.removeViewImmediate(rightView);
		}
		removeFloatView();
	}
	
	private void createRightView(){
		// Inflated once during init; bindEditButton then registers the receiver and fills the
		// recent slots on this same view.
		rightView = LayoutInflater.from(getContext()).inflate(R.layout.switcher_rightview, null);
		bindEditButton(rightView);
		
		rightViewLayout = rightView.findViewById(R.id.swithcer_rightview_layout);
		
		rightView.findViewById(R.id.float_setting).setOnClickListener(this);
		rightView.findViewById(R.id.float_camera).setOnClickListener(this);
		rightView.findViewById(R.id.float_home).setOnClickListener(this);
		rightView.findViewById(R.id.float_back).setOnClickListener(this);
		rightView.findViewById(R.id.float_close).setOnClickListener(this);
		
		//add back key listener
        rightView.setFocusable(true);  
        // Focus lets the panel receive key events, so the BackKeyListener attached below can see
        // the back key; showRightView also requests focus before the panel is added.
        rightView.setFocusableInTouchMode(true);  
        
         //Brightness
        brightnessSeekBar = (SeekBar) rightView.findViewById(R.id.lightSeekBar);
		brightnessSeekBar.setOnSeekBarChangeListener(this);
		brightnessEndImg = rightView.findViewById(R.id.setting_brightness_end_img);
		tipsText = (TextView) rightView.findViewById(R.id.switcher_tips);
		
		rightView.setOnKeyListener(new BackKeyListener(this));
	}
	
	private void refreshTipsText(){
		// b1 records whether the double-click tip was seen and b2 the long-click tip;
		// openRecentApp and onLongPress2 set these flags.
		boolean b1 = loadStatusFlag(this.doubleClickTipsKey), b2 = loadStatusFlag(this.longClickTipsKey);
		// With neither tip seen, each call alternates the text between the two tips, but only when
		// some text is already present; empty text is left as it is.
		if(!b2 && !b1){
			if(!TextUtils.isEmpty(tipsText.getText())){
				String currentTips = tipsText.getText().toString(), longclickTips = getResources().getString(R.string.swicther_setting_longclick_tips),
				doubleclickTips = getResources().getString(R.string.swicther_setting_doubleclick_tips);
				if(longclickTips.equals(currentTips)){
					tipsText.setText(doubleclickTips);
				}else{
					tipsText.setText(longclickTips);
				}
				tipsText.setVisibility(View.VISIBLE);
			}
		}else if(!b2){
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText(R.string.swicther_setting_longclick_tips);
		}else if(!b1){
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText(R.string.swicther_setting_doubleclick_tips);
		}
		// With both tips seen the line is hidden; none of the visible branches above runs in that
		// case.
		if(b2 && b1){
			tipsText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns from the panel to the icon: removes rightView, re-adds container with the shared
	 * layoutParams, restarts both timers with their listeners and leaves edit mode, which redraws
	 * the recent slots with editing false.
	 */
	final void collapse() {
		if(rightView.getParent() != null){
			windowManager.removeViewImmediate(rightView);
		}

		viewShown = false;
		
		if(container.getParent() != null){
			windowManager.removeViewImmediate(container);
		}
		// The remove-then-add pair leaves the container attached exactly once, even if it was
		// still on screen.
		if(container.getParent() == null){
			windowManager.addView(container, layoutParams);
		}
		
		recentUseController.cancel();
		floatController.cancel();
		
		recentUseController.schedule(recentUseListener);
		floatController.schedule(floatControllerListener);
		this.setEditLabelNormal();
		
		app.setSwitcherExpanded(viewShown);
	}
	
	private void removeFloatView(){
		if(container.getParent() != null){
			windowManager.removeViewImmediate(container);
		}
	}
	
	/**
	 * True while the panel window is attached; onFloatClick opens the panel only when it is false,
	 * and app.setSwitcherExpanded mirrors it.
	 */
	boolean viewShown = false;
	
	/**
	 * The tips and focus are prepared, the icon window is removed and the slider and recent slots
	 * are refreshed before the full-screen panel is added, replacing any earlier attachment of it.
	 */
	public void showRightView(){
		this.refreshTipsText();
		rightView.requestFocus();
		removeFloatView();
		
		// Falls back to 255 when the setting is missing. Values of 12 or less show as 0 on the
		// slider, so 10 gives 0 while 100 gives 100.
		int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		if(brightness <= 12){
			brightnessSeekBar.setProgress(0);
		}else{
			brightnessSeekBar.setProgress(brightness); 
		}
		
		this.loadRecentApps();
		this.updateRecentViews(false);
		
		WindowManager.LayoutParams params = createRightParams();
		
		// A new OutsideTouchListener is attached on each opening.
		rightView.setOnTouchListener(new OutsideTouchListener(this));
		
		if(rightView.getParent() != null){
			windowManager.removeViewImmediate(rightView);
		}
		windowManager.addView(rightView, params);
		viewShown = true;
		
		app.setSwitcherExpanded(viewShown);
	}
	
	
	// Init view
	public void init() {
		// The static activityManager is set here, which isTopActivityOwnApp depends on later.
		packageManager = getContext().getPackageManager();
		activityManager = ((ActivityManager) getContext().getSystemService("activity"));
		loadFirstRun();
		// loadAlpha maps the stored percentage through alphaToPixel, so the default of 30 gives
		// 0.44.
		alpha = loadAlpha();
		
        View jView = LayoutInflater.from(getContext()).inflate(R.layout.switcher_main, null);
        
        container = (LinearLayout) jView.findViewById(R.id.swithcer_main_layout);
        iconView = (ImageView) jView.findViewById(R.id.swithcer_icon);
        
        // Layout container and icon handling
        if(container.getParent() != null){
        	((ViewGroup) container.getParent()).removeAllViews();
        }
		
        // One GestureListener serves as both the gesture listener and the double-tap listener.
        GestureListener gl = new GestureListener();
        gestureDetector = new SwipeGestureDetector(getContext(), gl, new Handler(), SwipeGestureDetector.DEFAULT_CONFIG);
        gestureDetector.setOnDoubleTapListener(gl);
        
        container.setOnTouchListener(touchListener);
        // Stays 0 when the reflective lookup fails.
        statusBarHeight = this.getStatusBarHeight();
        // Must run before createFloatParams, which places the icon at half of screenHeight.
        loadScreenSize();
        
		// Both controllers are built around the icon container; collapse cancels and reschedules
		// them.
		recentUseController = new DelayedTrigger(container);
		floatController = new ShowDelayTimer(container);
		
		windowManager = (WindowManager) getContext().getSystemService("window");
		layoutParams = createFloatParams();
		// Same remove-then-add pair as in collapse, so the container ends up attached once.
		if(container.getParent() != null){
			windowManager.removeViewImmediate(container);
		}
		if(container.getParent() == null){
			windowManager.addView(container, layoutParams);
		}
		
		// A LongPressRunnable runs once, five seconds after init.
		handler.postDelayed(new LongPressRunnable(this), 5000);
		floatController.schedule(floatControllerListener);
		
		// Sends openAction; showHideTips sends closeAction from the same registrar.
		getContext().sendBroadcast(new Intent(ActionReceiverRegistrar.openAction));
		
		homePackages = loadHomePackages();
		// createRightView inflates the panel and, through bindEditButton, registers receiver;
		// release later unregisters it.
		this.createRightView();
		app.setLayoutParams(layoutParams);
		
		if (notificationManager == null) {
			notificationManager = (NotificationManager)getContext().getSystemService("notification");
		}
		// Removes any notification left by an earlier showHideTips, since both use notificationId.
		notificationManager.cancel(notificationId);
		notificationShown = false;
	}

	private WindowManager.LayoutParams createDefaultParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TYPE_SYSTEM_ALERT windows sit above other apps; left-top gravity makes x and y plain
		// offsets from the screen's top-left corner.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	    params.gravity = Gravity.LEFT | Gravity.TOP;
	    params.format = PixelFormat.RGBA_8888;
	    params.x = 0;
	    params.y = 0;
	    return params;
	}
	
	private WindowManager.LayoutParams createFloatParams(){
		WindowManager.LayoutParams params = createDefaultParams();
		
        // The icon window never takes focus and lets touches outside its bounds reach the windows
        // behind, while it still receives outside-touch events.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH ;

		// Initial position is the left edge at half the screen height, for example y 960 for a
		// height of 1920.
		params.y = screenHeight / 2;
	    

		params.width = iconPressSize;
	    params.height = iconPressSize;
	    return params;
	}
	
	private WindowManager.LayoutParams createRightParams(){
		WindowManager.LayoutParams params = createDefaultParams();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
	    params.height = WindowManager.LayoutParams.FILL_PARENT;
	    params.windowAnimations = android.R.style.Animation_Dialog;
	    // Flags of 0 make the panel focusable and touch-modal, so it gets the back key and
	    // consumes touches while it is shown.
	    params.flags = 0;
	    return params;
	}
	
	// Dim and restore view alpha based on current state
	
	final void dimView() {
		// Only updates while the icon window is attached, since updateViewLayout throws for a
		// detached view.
		if(container.getParent() != null){
			layoutParams.alpha = alpha;
			windowManager.updateViewLayout(container, layoutParams);
		}
	}

	private void restoreAlpha() {
		if(container.getParent() != null){
			layoutParams.alpha = 1.0f;
			windowManager.updateViewLayout(container, layoutParams);
		}
	}
	
	// Notification
	private void showNotification() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager)getContext().getSystemService("notification");
		}

		final String tickerText = getResources().getString(R.string.swicther_notifacation_open_title);
		// Legacy constructor with a zero timestamp; ONGOING keeps the notification from being
		// swiped away and AUTO_CANCEL removes it when it is tapped.
		final Notification n = new Notification(R.drawable.float_icon_small, tickerText, 0l);
		n.flags = n.flags | Notification.FLAG_ONGOING_EVENT;
		n.flags = n.flags | Notification.FLAG_AUTO_CANCEL;

		Intent i = new Intent(getContext(), service.getClass()); // Launches in the service that shows this view
		// use current location as target
		i.putExtra("LOCATION", new int[] { (int) this.lastX, (int) this.lastY });
		// Tapping the notification delivers this intent to the service with the last touch
		// location and Notice_open set to true.
		i.putExtra("Notice_open", true);
		PendingIntent pi = PendingIntent.getService(getContext(), i.hashCode(), i, 0);
		
		// Custom ROMs get the switcher_notifacation RemoteViews layout; otherwise
		// setLatestEventInfo builds the standard layout first and its icon is replaced afterwards.
		if (useCustomNotification) {
			n.contentIntent = pi;
			n.contentView = new RemoteViews(getContext().getPackageName(), R.layout.switcher_notifacation);
		} else {
			final String title = getContext().getResources().getString(R.string.swicther_notifacation_open_title);
			final String content = getContext().getResources().getString(R.string.swicther_notifacation_open_content);
			n.setLatestEventInfo(getContext(), title, content, pi);
			n.contentView.setImageViewResource(android.R.id.icon, R.drawable.float_icon);
		}
		// The fixed id makes a newer notification replace the old one, and init's cancel removes
		// it.
		notificationManager.notify(notificationId, n);
	}
	
	
	
	/**
	 * 首次启动
	 */
	private void loadFirstRun(){
		SharedPreferences sp = getContext().getSharedPreferences("HomeView", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first run until saveFirstRun(false) is
		// written.
		firstRun = sp.getBoolean("HomeView_InitFirst", true);
	}
	
	/**
	 * 保存为非首次启动
	 */
	private void saveFirstRun(boolean firstRun){
		SharedPreferences sp = getContext().getSharedPreferences("HomeView", Context.MODE_PRIVATE);
		sp.edit()
		.putBoolean("HomeView_InitFirst", firstRun)
		.commit();
	}
		
	// Click handling - default click on float-icon
	boolean firstRun = true;
	/**
	 * The first click with Launcher.showFirstRunSettings set records that the first run is over;
	 * on a non-custom ROM it opens FloatSettingActivity and stops, and on a custom ROM it goes on
	 * as a normal click. A normal click sends the visible shortcut's PendingIntent when either
	 * shortcut is set, and otherwise opens the panel.
	 */
	void onFloatClick(){
		EventTracker.logEventRes(getContext(), R.string.V100_Assistant_click);
		if(Launcher.showFirstRunSettings && firstRun){
			saveFirstRun(false);
			firstRun = false;
			if(!DeviceUtil.isCustomRom()){
				Intent intent = new Intent(getContext(), FloatSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
				return;
			}
		}
		try{
			// Sending a shortcut reschedules floatController; opening the panel does not.
			if(hasWeixin || hasQq){			
				if(hasWeixin && hasQq){
					if(showWeixin){
						weixinIntent.send();
					}else{
						qqIntent.send();
					}
				}else if(hasWeixin){
					if(weixinIntent != null){
						weixinIntent.send();
			    	}
				}else if(hasQq){
					if(qqIntent != null){
						qqIntent.send();
			    	}
				}
				floatController.schedule(floatControllerListener);
				
			}else{
			
				if(!viewShown){
					this.showRightView();
				}
			}
		}catch(CanceledException e){
			e.printStackTrace();
		}
	}
	
	// Long-press click handling - hide by default
	private void onLongPress2() {
		// Vibrates, then either drops both shortcuts, which returns the icon to its default
		// drawable, or, with neither set, hides the switcher behind the notification and marks the
		// long-click tip as seen.
		EventTracker.logEventRes(getContext(), R.string.V100_Assistant_longpress);
		vibrate();

		if(hasWeixin || hasQq){
			dismissQq();
			dismissWeixin();
		}else{
			showHideTips();
			if(!loadStatusFlag(this.longClickTipsKey)){
				saveStatusFlag(this.longClickTipsKey, true);
			}
		}
	}
	
	//用于获取状态栏的高度。
	private int getStatusBarHeight(){  
	      Class<?> c = null;  
	      Object obj = null;  
	      java.lang.reflect.Field field = null;  
	      int x = 0,statusBarHeight = 0;  
	      try {  
	          // Reads the platform's internal status_bar_height resource id by reflection and
	          // resolves it to pixels; any failure leaves the result at 0.
	          c = Class.forName("com.android.internal.R$dimen");  
	          obj = c.newInstance();  
	          field = c.getField("status_bar_height");  
	          x = Integer.parseInt(field.get(obj).toString());  
	          statusBarHeight = getResources().getDimensionPixelSize(x);  
	      } catch (Exception e1) {  
	          e1.printStackTrace();  
	      }
	      
	      return statusBarHeight;  
	}  
	
	private void showToast(String text){
		ToastUtil.showToastText(getContext(), text).show();
	}
	
	
	private List<String> loadHomePackages() {
		return loadHomePackageNames(getContext());
	}
	
	// Add onGlobalLayout handling
	public void addLayoutListener() {
		// Each call adds another InitialLayoutListener; this method never removes one.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));
	}

	// Load position from shared prefs
	final int[] loadPosition() {
		// Shares the SwicherStatus file with the tip flags; both coordinates default to 0.
		SharedPreferences sp = getContext().getSharedPreferences("SwicherStatus", Context.MODE_PRIVATE);
		return new int[] { sp.getInt("x", 0), sp.getInt("y", 0) };
	}
	
	public void setWeixinIntent(PendingIntent intent) {
		// Setting showWeixin to true makes this shortcut the visible one even if a qq intent is
		// also set; showWeixinIcon reads only docked and currentX, so switching the icon before
		// setting hasWeixin is harmless.
		showWeixin = true;
		showWeixinIcon();
		hasWeixin = true;
		weixinIntent = intent;
	}
	
	public void setQqIntent(PendingIntent intent){
		// Mirror of setWeixinIntent: the qq shortcut becomes the visible one.
		showWeixin = false;
		showQqIcon();
		hasQq = true;
		qqIntent = intent;
	}
	
	public void showWeixinIcon(){
		// Docked on the left uses the float_right sprite and on the right the float_left one; the
		// view keeps its current size, unlike showDefaultIcon, which resizes through
		// setIconResource.
		if(docked){
			if(isInLeftHalf(currentX)){
				iconView.setBackgroundResource(R.drawable.float_right_weixin);
			}else{
				iconView.setBackgroundResource(R.drawable.float_left_weixin);
			}    	
		}else{
			iconView.setBackgroundResource(R.drawable.switcher_weixin);
		}
	}
	
	public void showQqIcon(){
		if(docked){
			if(isInLeftHalf(currentX)){
				iconView.setBackgroundResource(R.drawable.float_right_qq);
			}else{
				iconView.setBackgroundResource(R.drawable.float_left_qq);
			}
		}else{
			iconView.setBackgroundResource(R.drawable.switcher_qq);
		}
	}
	
	public void showDefaultIcon() {
		if(docked){
			if(isInLeftHalf(currentX)){
				setIconResource(R.drawable.float_right);
			}else{
				setIconResource(R.drawable.float_left);
			}
		}else{
			iconView.setBackgroundResource(R.drawable.float_icon);
		}
	}
	
	public void dismissWeixin(){
		// Only the flag is cleared and weixinIntent is kept, but onFloatClick checks the flags
		// before it sends anything.
		hasWeixin = false;
		if(hasQq){
			showQqIcon();
		}else{
			showDefaultIcon();
		}
	}
	
	public void dismissQq(){
		hasQq = false;
		if(hasWeixin){
			showWeixinIcon();
		}else{
			showDefaultIcon();
		}
	}
	
	private TextView editLabel;
	
	/**
	 * Leaving edit mode also redraws the recent slots with editing false.
	 */
	private void setEditLabelNormal(){
		if(editLabel != null){
			editLabel.setText(R.string.swicther_edit);
		}
		this.updateRecentViews(false);
	}
	
	final void setEditLabelComplete(){
		if(editLabel != null){
			editLabel.setText(R.string.swicther_complete);
		}
		this.updateRecentViews(true);
	}
	
	
	@Override
	public void onClick(View v) {
		// The edit label toggles on its current text: text equal to the edit string enters edit
		// mode, and any other text leaves it.
		if(v.getId() == R.id.recent_edit){
			String complete = editLabel.getText().toString();
			if(this.getContext().getString(R.string.swicther_edit).equals(complete)){
				this.setEditLabelComplete();
				EventTracker.logEventRes(getContext(), R.string.V102_Assistant_edit);
			}else{
				this.setEditLabelNormal();
			}
		}else if(v.getId() == R.id.float_close){
			try{
				showHideTips();
				EventTracker.logEventRes(getContext(), R.string.V100_Assistant_hide_click);
			}catch(Exception e){
				
			}
		}else{
			// The remaining buttons run their action and then reach collapse below.
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.float_setting:
				intent = new Intent(getContext(), FloatSettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            getContext().startActivity(intent);
	            EventTracker.logEventRes(getContext(), R.string.V100_Assistant_set_click);
				break;
			case R.id.float_camera:
				// Tries the launch intent of com.android.camera first; when there is none it
				// builds a MAIN/LAUNCHER intent for that package and asks DeviceUtil for
				// CameraActivity and a component.
				intent = packageManager.getLaunchIntentForPackage("com.android.camera");
	            
	            if (intent == null) {
	            	intent = new Intent(Intent.ACTION_MAIN, null);
	            	intent.addCategory(Intent.CATEGORY_LAUNCHER);
	            	intent.setPackage("com.android.camera");
	            	try {
	            		intent = DeviceUtil.setActivityClass("com.android.camera.CameraActivity", intent, getContext().getPackageManager());
	            		
						ComponentName cn = DeviceUtil.getComponentName(getContext().getPackageManager(), intent);

						 
						intent.setComponent(cn);
					} catch (NameNotFoundException e1) {
						e1.printStackTrace();
					}
	            }
	            
	            // Any failure to start the camera shows the cannot-open-camera toast.
	            try{
	            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				    getContext().startActivity(intent);
	            }catch(Exception e){
	            	ToastUtil.showToastRes(getContext(), R.string.swicther_setting_info_canot_open_camera).show();
	            }
				EventTracker.logEventRes(getContext(), R.string.V100_Assistant_camera_click);
				break;
			case R.id.float_home:
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		intent.addCategory(Intent.CATEGORY_HOME);
        		getContext().startActivity(intent);
        		EventTracker.logEventRes(getContext(), R.string.V100_Assistant_home_click);
				break;
			case R.id.float_back:
				// A back action issued while home is not in front returns early and keeps the
				// panel; on home, or when back could not be performed, the panel collapses.
				if(this.performBack() && !isHomeForeground()){
					return;
				}
				break;
			default:
				break;
			}
			
			this.collapse();
		}
	}
	
	@SuppressLint("NewApi")
	public boolean performBack(){
		// Returns true only when the global back action was issued: API levels below 16 only show
		// a toast, and without this accessibility service enabled the user is sent to the
		// accessibility settings instead.
		boolean rs = false;
		if (Build.VERSION.SDK_INT < 16){
			Toast.makeText(service, R.string.system_support_41_above, Toast.LENGTH_LONG).show();
		}else{
			EventTracker.logEventRes(getContext(), R.string.V102_Assistant_back);
			if(isAccessibilityEnabled()){
				service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
				rs = true;
			}else{
				Intent i = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    try{
			    	app.startActivity(i);		
			    	Toast.makeText(app, R.string.swicther_accessibility_open_tips, Toast.LENGTH_LONG).show();
			    }catch(Exception e){
			       Toast.makeText(app, R.string.activity_not_found , Toast.LENGTH_SHORT).show();
			    }
		    }
		}
		return rs;
	}
	  
	public boolean isAccessibilityEnabled() {   
	    int accessibilityEnabled = 0;   
	    // ENABLED_ACCESSIBILITY_SERVICES is a colon-separated list of "package/class" names. The
	    // flattened name of the service showing this view is matched case-insensitively.
	    final String ACCESSIBILITY_SERVICE_NAME = new ComponentName(service, service.getClass()).flattenToString();

	    try { 
	        accessibilityEnabled = Settings.Secure.getInt(
	                app.getContentResolver(), 
	                Settings.Secure.ACCESSIBILITY_ENABLED);   
	        Log.d("Accessibility", "ACCESSIBILITY: " + accessibilityEnabled);   
	    } catch (SettingNotFoundException e) {   
	        Log.d("Accessibility", "Error finding setting, default accessibility to not found: "   
	                + e.getMessage());   
	    }   

	    TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');   

	    // Only the exact value 1 counts as enabled; a missing setting leaves the value at 0.
	    if (accessibilityEnabled == 1) {   
	        Log.d("Accessibility", "***ACCESSIBILIY IS ENABLED***: ");   

	        String settingValue = Settings.Secure.getString(
	                app.getContentResolver(),
	                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);   
	        Log.d("Accessibility", "Setting: " + settingValue);   
	        if (settingValue != null) {   
	            mStringColonSplitter.setString(settingValue);   

	            while (mStringColonSplitter.hasNext()) {   
	                String accessibilityService = mStringColonSplitter.next();   

	                Log.d("Accessibility",
	                        "Setting: " + accessibilityService);   

	                if (accessibilityService
	                        .equalsIgnoreCase(ACCESSIBILITY_SERVICE_NAME)) {   
	                    Log.d("Accessibility",
	                            "We've found the correct setting - accessibility is switched on!");   
	                    return true;   
	                }   
	            }   
	        }   

	        Log.d("Accessibility", "***END***");   
	    } else {   
	        Log.d("Accessibility", "***ACCESSIBILIY IS DISABLED***");   
	    }

	    return false;   

	} 
	
	/**
	 * Fixed id used both to post and to cancel the hide notification.
	 */
	private int notificationId = 10088;
	/**
	 * Keys in the SwicherStatus preferences; an unset key means that tip has not been seen yet.
	 */
	private String longClickTipsKey = "show_longclick_tips", doubleClickTipsKey = "show_doubleclick_tips";
	
	private void showHideTips(){
		// release reads this flag to decide whether to show its long-click toast.
		notificationShown = true;
		getContext().sendBroadcast(new Intent(ActionReceiverRegistrar.closeAction));
		showNotification();
	}
	
	private void openRecentApp(){
		EventTracker.logEventRes(getContext(), R.string.V100_Assistant_doubleclick);
		List<RecentTaskItem> recents = loadRecentApps();
		// With more than one entry, index 1 is launched rather than index 0; with exactly one, it
		// is launched only when this app's activity is on top, and otherwise a not-found toast
		// appears. The double-click tip is marked as seen in every case.
		if(recents.size() > 1){
			launchRecentItem(app, recents.get(1));
		}else if(recents.size() == 1 && isTopActivityOwnApp(getContext())){
			launchRecentItem(app, recents.get(0));
		}else{
			ToastUtil.showToastRes(getContext(), R.string.recentUse_app_not_found).show();
		}
		
		if(!loadStatusFlag(this.doubleClickTipsKey)){
			saveStatusFlag(this.doubleClickTipsKey, true);
		}
	}
	
	public static boolean isTopActivityOwnApp(Context context){
		// Looks at the single top task only; an empty list gives false.
		List<ActivityManager.RunningTaskInfo> t = activityManager.getRunningTasks(1);
		return !t.isEmpty() && t.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Integer processInt = seekBar.getProgress();
		// Maps 0..255 onto 0..360 degrees, so a progress of 128 gives about 180.7 degrees.
		final float endTo = processInt / 255.0f * 360.0f;
		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(brightnessEndImg, "rotation", new float[] { brightnessRotation, endTo });
		animator.start();
		brightnessRotation = endTo;
		
		// Only user drags change the window brightness; the setProgress call in showRightView only
		// rotates the indicator.
		if (fromUser && app != null && app.getLauncher() != null) {
		    AppUtils.setWindowBrightness(app.getLauncher(), processInt);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(app != null && app.getLauncher() != null){
			// The brightness setting is written once, when the drag ends, while onProgressChanged
			// adjusts the window brightness as the thumb moves.
			AppUtils.setBrightness(app.getLauncher(), Integer.valueOf(seekBar.getProgress()));
		}
	}
	
	/**
	 * 设置alpha属性值
	 * @param alphaPercent alpha百分比
	 */
	public void setAlpha(int alphaPercent){
		// Divides by alphaMax directly, so 50 gives 0.5, without the minAlphaPercent floor that
		// loadAlpha applies.
		this.alpha = alphaPercent / this.alphaMax;
		this.dimView();
	}
	
	private float loadAlpha(){
		SharedPreferences sp = getContext().getSharedPreferences("swicther_setting_alpha", Context.MODE_PRIVATE);
		// The key has the same name as the preference file; the default is 30.
		int a = sp.getInt("swicther_setting_alpha", this.defaultAlphaPercent);
		return alphaToPixel(a) / 100f;
	}
	private float minAlphaPercent = 20f;
	private int defaultAlphaPercent = 30;
	/**
	 * alpha starts at 0.3 from the default percentage, and init replaces it with loadAlpha's
	 * value.
	 */
	private float alphaMax = 100f , alpha = defaultAlphaPercent / alphaMax;
	// Maps a stored percentage onto the range minAlphaPercent..alphaMax
	private int alphaToPixel(int alphaPercent){
		// Scales 0..100 into 20..100: 0 gives 20, 30 gives 20 + 24 = 44 and 100 gives 100, with
		// the result truncated to an int.
		return (int) (minAlphaPercent + alphaPercent * ((alphaMax - minAlphaPercent) / alphaMax));
	}
	//Shared preferences
	private void saveStatusFlag(String key, boolean value){
		SharedPreferences sp = getContext().getSharedPreferences("SwicherStatus", Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}
	
	private boolean loadStatusFlag(String key){
		SharedPreferences sp = getContext().getSharedPreferences("SwicherStatus", Context.MODE_PRIVATE);
		// An absent key reads as false.
		return sp.getBoolean(key, false);
	}
	
	// View metrics
	private int iconSize, iconPressSize, halfIconWidth;
	
	// Handle touches
	float touchOffsetX, touchOffsetY;
	int dragOffsetY;
	long lastTouchTime;
	/**
	 * lastX and lastY are the coordinates showNotification puts into its LOCATION extra; location
	 * is a two-element array created by the constructor.
	 */
	float lastX, lastY;
	int[] location;
	
	private View.OnTouchListener touchListener = new DragTouchListener(this);

	// Recent application handling
	DelayedTrigger.TriggerListener recentUseListener = new DelayedTriggerCallback(this);
	/**
	 * collapse schedules both listeners; init and onFloatClick reschedule only
	 * floatControllerListener.
	 */
	ShowDelayTimer.TimerListener floatControllerListener = new PositionTimerCallback(this);


	private void bindEditButton(View parent){
		// This view is the click listener for the edit label and for the panel buttons, and
		// onClick tells them apart by id.
		editLabel = (TextView) parent.findViewById(R.id.recent_edit);
		editLabel.setOnClickListener(this);
		packageManager = getContext().getPackageManager();
		
		IntentFilter intentFilter = new IntentFilter(SwitcherFloatView.recentUseAction);
		intentFilter.addAction(closeClickAction);
		// Registered on the view's context, which is the same application object that release
		// unregisters it from.
		getContext().registerReceiver(receiver, intentFilter);
		
		//Display app
		try {
			loadRecentApps();
			// On the very first use, when nothing is stored, the list is seeded from the system's
			// recent tasks and saved, and the first-use flag is cleared; any exception leaves the
			// slots as they were.
			if(this.isFirstRecentUse() && (recentApps == null || recentApps.size() == 0)){
				this.refreshRecentApps();
				this.saveRecentApps(recentApps);
				this.saveFirstRecentUse(false);
			}
			this.updateRecentViews(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Defaults to true when the preference was never written.
	 */
	public static boolean isFloatHalf(Context context){
		SharedPreferences sp = context.getSharedPreferences("Float_Half", Context.MODE_PRIVATE);
		return sp.getBoolean("Float_Half", true);
	}
	
	private boolean isFirstRecentUse(){
		SharedPreferences sp = getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE);
		return sp.getBoolean("First", true);
	}
	
	private void saveFirstRecentUse(boolean v){
		getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE).edit().putBoolean("First", v).commit();
	}
	
	/**
	 * 'intent' is the JSON key for the stored URI, and '@' separates stored entries.
	 */
	private static final String RECENTAPPINTENT = "intent", LINKED_LINE = "@";
	// maximum recent apps
	private int maxRecentApps = 8;
	/**
	 * Each entry is a JSON object holding the intent URI under 'intent', and entries are joined by
	 * '@'; with three items the value reads {..}@{..}@{..}. With ten items, eight are written and
	 * the last is followed by an '@' because the separator test uses the full size, and
	 * String.split drops the trailing empty part when loading.
	 */
	void saveRecentApps(List<RecentTaskItem> recents) throws JSONException{
		StringBuilder recentBuilder = new StringBuilder();
		// The count is the smaller of the list size and maxRecentApps, so 3 gives 3 and 10 gives
		// 8.
		int maxCount = recents.size() < maxRecentApps ? recents.size() : maxRecentApps;
		for(int i = 0; i < maxCount; i ++){
			RecentTaskItem r = recents.get(i);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put(RECENTAPPINTENT, String.valueOf(r.intent.toURI()));
			recentBuilder.append(jsonObject.toString());
			if(i != (recents.size() - 1)){
				recentBuilder.append(LINKED_LINE);
			}
		}
		getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE).edit().putString("RecentUseApps", recentBuilder.toString()).commit();
	}
	
	/**
	 * Posted by onSingleTapUp to run after the platform double-tap timeout.
	 */
	Runnable doubleTapTimeoutTask = new DeferredShowRunnable(this);
	/**
	 * One list shared by loadRecentApps, loadRecentTasks and the slot views; loadRecentApps
	 * returns this same object rather than a copy.
	 */
	List<RecentTaskItem> recentApps = new ArrayList<RecentTaskItem>();
	private List<RecentTaskItem> loadRecentApps(){
		if(recentApps != null){
			recentApps.clear();
		}
		String recentAppsStr = getContext().getSharedPreferences("RecentUseApps", Context.MODE_PRIVATE).getString("RecentUseApps", "");
		if (recentAppsStr != null && !TextUtils.isEmpty(recentAppsStr)) {
			// Each '@'-separated part is parsed on its own; a part that fails to parse, lacks an
			// intent or names a package that is not installed throws inside the try, keeps a null
			// icon and is dropped.
			String[] recents = recentAppsStr.split(LINKED_LINE);
			for(int i = 0; i < recents.length; i ++){
				RecentTaskItem recentTaskItem = new RecentTaskItem();
				try {
					JSONObject jsonObject = new JSONObject(recents[i]);
					if (jsonObject.has(RECENTAPPINTENT)) {
						recentTaskItem.intent = Intent.parseUri(jsonObject.getString(RECENTAPPINTENT), 0);
					}
					PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(recentTaskItem.intent.getComponent().getPackageName(), 0);
					recentTaskItem.icon = packageInfo.applicationInfo.loadIcon(getContext().getPackageManager());
				} catch (Exception e) {
					
				}
				if(recentTaskItem.icon != null) {
				    recentApps.add(recentTaskItem);
				}
			}
		}
		return recentApps;
	}
	
	private void refreshRecentApps(){
		// Passing false keeps tasks whose id is -1.
		this.loadRecentTasks(false);
	}
	
	boolean showingRecent = false;
	
	//account for editing state
    public void updateRecentViews(boolean editing){
		// Records whether the slots show delete marks.
		showingRecent = editing;
		RecentImageView img0 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img0);
		RecentImageView img1 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img1);
		RecentImageView img2 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img2);
		RecentImageView img3 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img3);
		RecentImageView img4 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img4);
		RecentImageView img5 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img5);
		RecentImageView img6 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img6);
		RecentImageView img7 = (RecentImageView) rightView.findViewById(R.id.recentuse_click_img7);
		
		//clear state
		try{
			// Every slot is cleared first, so slots beyond the current list length end up empty
			// and without listeners.
			img0.setOnClickListener(null); 
			img0.setImageDrawable(null);
			img1.setOnClickListener(null); 
			img1.setImageDrawable(null);
			img2.setOnClickListener(null); 
			img2.setImageDrawable(null);
			img3.setOnClickListener(null); 
			img3.setImageDrawable(null);
			img4.setOnClickListener(null); 
			img4.setImageDrawable(null);
			img5.setOnClickListener(null);
			img5.setImageDrawable(null);
			img6.setOnClickListener(null); 
			img6.setImageDrawable(null);
			img7.setOnClickListener(null); 
			img7.setImageDrawable(null);
			
			img0.setOnLongClickListener(null);
			img1.setOnLongClickListener(null);
			img2.setOnLongClickListener(null);
			img3.setOnLongClickListener(null);
			img4.setOnLongClickListener(null);
			img5.setOnLongClickListener(null);
			img6.setOnLongClickListener(null);
			img7.setOnLongClickListener(null);
		}catch(Exception e){
		}

		// Items past index 7 find no slot and are skipped, so at most eight are shown.
		for(int i = 0; i < recentApps.size(); i ++){
			RecentTaskItem recentTaskItem = recentApps.get(i);
			RecentImageView img = null;
			switch (i) {
			case 0:
				img = img0;
				break;
			case 1:
				img = img1;
				break;
			case 2:
				img = img2;
				break;
			case 3:
				img = img3;
				break;
			case 4:
				img = img4;
				break;
			case 5:
				img = img5;
				break;
			case 6:
				img = img6;
				break;
			case 7:
				img = img7;
				break;
			default:
				break;
			}
			if(img != null){
				// Icons are resized to a square of recentapp_icon_size; the drawable gets this
				// view, the item and the editing flag.
				int recentSize = (int) getContext().getResources().getDimension(R.dimen.recentapp_icon_size);
				RecentDeleteDrawable recentDeleteDrawable = new RecentDeleteDrawable(getContext(), IconUtils.createIconSized(recentTaskItem.icon, this.getContext(),recentSize, recentSize), this, recentTaskItem, editing);
				img.setIconDrawable(recentDeleteDrawable);
				img.setImageDrawable(recentDeleteDrawable);
				// The tag carries the item to the click and long-click listeners.
				img.setTag(recentTaskItem);
				img.setOnClickListener(new RecentItemClickListener(this)); 
				img.setOnLongClickListener(new RecentItemLongClickListener(this));
			}
		}
	}
	
	
	// Launch app from recent tasks
	public static void launchRecentTask(Context context, RecentTaskItem task) {
		// On API 21 and up the stored intent is started directly. Earlier, a task with a valid id
		// is moved to the front; otherwise the package's launch intent, when there is one,
		// replaces the stored intent before it is started in a new task.
		final PackageManager pm = context.getPackageManager();
		
		Intent intent;

		if(Build.VERSION.SDK_INT >= 21){
			intent = task.intent;
			context.startActivity(intent);
		}else{
			if (task.taskInfo != null && task.taskInfo.id >= 0) {
				bringTaskToFront(context, task);
			} else if (task.intent != null) {
				try {
					// The replacement is written back into task.intent, so the item keeps the
					// launch intent afterwards.
					if (task.taskInfo == null || task.taskInfo.id == -1) {
						Intent launchIntent = pm.getLaunchIntentForPackage(task.intent.getComponent().getPackageName());
						if (launchIntent != null) {
							task.intent = launchIntent;
						}

		    			task.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);				
					}
					context.startActivity(task.intent);
				} catch (Exception e) {
					e.printStackTrace();
					StatsReporter.logWarnWithException("Recent", "Unable to launch recent task", e);
				}
			}
		}
	}
	
	// Bring task to front
	@SuppressLint("NewApi")
	private static void bringTaskToFront(Context context, RecentTaskItem task) {
		// Fills the static manager when init has not run; on Jelly Bean and later the move uses
		// the fade animations.
		if(activityManager == null){
			activityManager = ((ActivityManager) context.getSystemService("activity"));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityOptions opts = ActivityOptions.makeCustomAnimation(context, R.anim.swithcher_fade_in, R.anim.swithcher_fade_up_out);
			activityManager.moveTaskToFront(task.taskInfo.id, 0, opts.toBundle());
		} else {
			activityManager.moveTaskToFront(task.taskInfo.id, 0);
		}
	}
	
	/**
	 * If starting the stored intent throws, the package's launch intent is started instead; the
	 * use broadcasts follow in both cases.
	 */
	static void launchRecentItem(Context context, RecentTaskItem item){
		try {
			context.startActivity(item.intent);
		} catch (Exception e) {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(item.intent.getComponent().getPackageName()));
		}
		
		broadcastRecentIntent(context, item.intent);
	}
	
	
	public static void broadcastRecentIntent(Context context, Intent intent){
		// ACTION_UPDATE_USE_APP is always sent; the second broadcast, carrying the intent URI
		// under 'intent', is sent only when an intent is given.
		Intent i = new Intent(LauncherRemoteService.ACTION_UPDATE_USE_APP);
		context.sendBroadcast(i);
		
		if (intent != null) {
			i = new Intent(RecentUseView.recentUseAction);
			i.putExtra("intent", String.valueOf(intent.toURI()));
			context.sendBroadcast(i);
		}

	}
	
	// Load recent tasks from activity manager
	@SuppressWarnings("deprecation")
	private void loadRecentTasks(boolean bringToFront) {
		Context context = getContext();
		PackageManager packageManager = context.getPackageManager();
	    final ActivityManager am = (ActivityManager) context.getSystemService("activity");
	    // Asks for up to 15 recent tasks, leaving out unavailable ones; the list is cleared only
	    // after this query, so a query that throws keeps the old contents.
	    List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(15, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
	    final int numTasks = recentTasks.size();
	    
	    recentApps.clear();
	    for(int i = 0; i < numTasks; i++){
	    	final ActivityManager.RecentTaskInfo recentInfo = recentTasks.get(i);
	    	// Skip tasks that are not running
	    	if (bringToFront && recentInfo.id == -1) {
	    		continue;
	    	}

	    	Intent intent = new Intent(recentInfo.baseIntent);
			// origActivity, when present, replaces the base intent's component.
			if (recentInfo.origActivity != null) {
				intent.setComponent(recentInfo.origActivity);
			}
			
			//过滤掉本App的Intent
			String ownPackageName = intent.getComponent().getPackageName();
			String itemName = getContext().getPackageName();
			if(itemName.equals(ownPackageName)){
				continue;
			}
			
			// Always launch component in a new task
			intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) | Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Resolve info
			ResolveInfo resolveInfo = resolveIntent(intent);
			if (resolveInfo != null) {															
				final ActivityInfo info = resolveInfo.activityInfo;
				final String title = info.loadLabel(packageManager).toString();
				Drawable icon = info.loadIcon(packageManager);
				
				// Items need a non-empty label and an icon; the label is stored in the packageName
				// field, and the package must still be installed.
				if (title != null && title.length() > 0 && icon != null) {
					RecentTaskItem item = new RecentTaskItem();
					item.taskInfo = recentInfo;
		            item.intent = intent;
			        item.icon = icon;
			        item.packageName = title;
			        
			        if(AppUtils.isPackageInstalled(this.getContext(), item.intent.getComponent().getPackageName())){
			        	recentApps.add(item);
			        }
				}
			}
	    }	
	}
	
	// Resolve intent, falling back to the first matching activity
	public ResolveInfo resolveIntent(Intent intent) {
		// Uses resolveActivity first; if that finds nothing it takes the first match of
		// queryIntentActivities, and otherwise returns null.
		ResolveInfo resolveInfo = getContext().getPackageManager().resolveActivity(intent, 0);
		if (resolveInfo == null) {
			List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
			if (list != null && list.size() > 0) {
				resolveInfo = list.get(0);
			}
		}

		return resolveInfo;
	}
	
	@Override
	public void onAppRemoved(RecentTaskItem removedApp, boolean editing) {
		// Trims to maxRecentApps first; recentApps then becomes a subList view over the first
		// eight elements of the old list.
		if(recentApps.size() > maxRecentApps){
			recentApps = recentApps.subList(0, maxRecentApps);
		}
		Iterator<RecentTaskItem> it = recentApps.iterator();
		// Only the first entry with the removed item's package name is dropped.
		while(it.hasNext()){
			String itemName = it.next().intent.getComponent().getPackageName();
			if(removedApp.intent.getComponent().getPackageName().equals(itemName)){
				it.remove();
				break;
			}
		}
		
		try{
			// The trimmed list is saved and then reloaded from preferences, so recentApps matches
			// what was stored, and the slots are redrawn in the caller's edit mode.
			this.saveRecentApps(recentApps);
		}catch(Exception e){
			e.printStackTrace();
		}
		this.loadRecentApps();
		this.updateRecentViews(editing);
		EventTracker.logEventRes(getContext(), R.string.V102_Assistant_delete);
		
		// Tells the registered receivers that the list changed.
		app.sendBroadcast(new Intent(recentUseAction));
	}


	SwipeGestureDetector gestureDetector;

	/***********************  Gesture Handling  *****************************/
	class GestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

		/**
		 * Single taps are handled in onSingleTapUp instead, so this returns false.
		 */
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		/**
		 * A double tap sets doubleTapped and opens the previous app at once.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			doubleTapped = true;
			openRecentApp();
			return true;
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}

		public boolean onDown(MotionEvent e) {
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			// Clears doubleTapped and posts doubleTapTimeoutTask to run once the platform
			// double-tap timeout has passed; onDoubleTap sets the flag again if a second tap
			// arrives.
			doubleTapped = false;
			handler.postDelayed(doubleTapTimeoutTask, doubleTapTimeout);
			return true;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		public void onLongPress(MotionEvent e) {
			// Routes to onLongPress2.
			onLongPress2();
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}
	
	int h;
	boolean hasMoved;
	boolean doubleTapped;

	// Check if top activity was home
	private boolean isHomeForeground() {
		// Compares class names: the top task's top activity must be one of the home activities,
		// and an empty task list gives false.
		List<String> launcherClasses = new ArrayList<String>();

		PackageManager pm = service.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (int i = 0; i < resolveInfo.size(); i++) {
			launcherClasses.add(resolveInfo.get(i).activityInfo.name);
		}

		ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.size() <= 0) {
			return false;
		} else {
			return launcherClasses.contains(taskInfo.get(0).topActivity.getClassName());
		}
	}
	
	public static boolean isLauncherHome(Context context){
		// True only when the default home activity's package equals the Java package name of the
		// Launcher class.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);

		if (resolveInfo != null) {
			String home = resolveInfo.activityInfo.packageName;
			String launcher = Launcher.class.getPackage().getName();
			return launcher.equals(home);
		}
		
		return false;
	}
	
	public static boolean isLauncherRunning(Context context){
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppList = am.getRunningAppProcesses();
		// An empty process list counts as running.
		if(runningAppList.size() == 0){
			return true;
		}
		
		List<String> homePackageNames = loadHomePackageNames(context);
		// The first foreground process that matches decides: a name containing the launcher
		// package gives true and a home package gives false; when neither appears, the result is
		// true.
		Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppList.iterator();
        while (it.hasNext()) {
        	ActivityManager.RunningAppProcessInfo appInfo = it.next();
        	if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        			&& appInfo.processName.contains(Launcher.class.getPackage().getName())) {
        		return true;
        	} else if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        			&& homePackageNames.contains(appInfo.processName)) {
        		return false;
        	}
        }
        return true;
	}
	
	private static List<String> loadHomePackageNames(Context context){
		// Collects the package names of every home activity matching MATCH_DEFAULT_ONLY, whereas
		// isHomeForeground collects class names.
		List<String> launcherClasses = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolveInfo) {
			launcherClasses.add(info.activityInfo.packageName);
		}
		return launcherClasses;
	}
	
}
