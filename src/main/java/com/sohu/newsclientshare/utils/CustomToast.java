/*
 * Shows a banner-style toast as a window added directly to the WindowManager near the top of the
 * screen, with an optional icon, title, arrow button and clickable text. The static factories fill
 * in a shared singleton, mInstance, reusing it when the requested layout type matches and
 * replacing it otherwise; createTitleToast instead builds a separate instance. A caller gets an
 * instance from a factory, may change position, animation or auto-hide, and then calls show().
 * Adding and removing the window both go through a main-looper Handler that tracks mState and
 * mIsShowing, and a delayed dismiss message ends each toast after mDuration milliseconds unless
 * auto-hide is off.
 */
package com.sohu.newsclientshare.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.newsclientshare.R;

/**
 * 此Toast对象全局是单例，请不要同时调用多个显示Toast
 */
public class CustomToast {
	/**
	 * Durations are in milliseconds because show() passes mDuration straight to
	 * sendEmptyMessageDelayed; toDuration picks among these three.
	 */
	public final static int DEFAULT_DURATION = 3000; // default
	public final static int DEFAULT_DURATION_SHORT = 2000; // short
	public final static int DEFAULT_DURATION_LONG = 5000; // long

	/**
	 * The action codes are used both as Message.what values and as values of mState, so a new
	 * instance, whose mState defaults to 0, starts in the dismissed state.
	 */
	private final static int ACTION_DISMISS = 0;
	private final static int ACTION_SHOW = 1;
	/**
	 * Sent as arg1 of a show message by the suspend types in show(), so the handler takes its
	 * re-add path instead of skipping a toast that is already shown.
	 */
	private final static int PUSH_ARG = 2;
	/**
	 * The type chooses the inflated layout in initToastView and the show path in show(); the
	 * makeToast factories compare it to decide whether the singleton can be reused.
	 */
	private final static int TYPE_ICONTITLE = 1;
	private final static int TYPE_TEXTCLICKABLE = 2;
	private final static int TYPE_SUSPEND_CLICKABLE = 4;
	private final static int TYPE_SUSPEND_CLICKABLE_GRAY = 5;
	private final static int TYPE_SUSPEND_EXPAND = 6;
	private final static int TYPE_SUSPEND_EXPAND_GRAY = 7;

	/**
	 * Holds ACTION_SHOW or ACTION_DISMISS; only the handler writes it, so it reflects the last
	 * message handled, not the last call made.
	 */
	int mState;

	private long mDuration;
	private ImageView vIcon;
	private TextView vTitle;
	private ImageView vClick;
	private TextView vContent;
	private View vToastLayout;
	private ImageView vArrow;
	private TextView vTime;

	/**
	 * Passing the application context means the inflated views and the window manager come from
	 * the application rather than from the caller's activity.
	 */
	protected CustomToast(Context ctx, int type) {

		initToastView(ctx != null ? ctx.getApplicationContext() : null, type);
	}

	/**
	 * Builds the view and the window layout params once per instance; the factories later change
	 * only visibility, content, listeners and some params fields.
	 */
	private void initToastView(Context ctx, int type) {
		mType = type;
		switch (mType) {
		case TYPE_TEXTCLICKABLE: {
			vView = LayoutInflater.from(ctx).inflate(R.layout.toast_icontitle2, null);
			vIcon = (ImageView) vView.findViewById(R.id.toast_icon);
			vTitle = (TextView) vView.findViewById(R.id.toast_title);
			vClick = (ImageView) vView.findViewById(R.id.toast_click);
			tvClick = (TextView) vView.findViewById(R.id.toast_text_click);
		}
			break;
		case TYPE_ICONTITLE:
		default:
			vView = LayoutInflater.from(ctx).inflate(R.layout.toast_icontitle, null);
			vIcon = (ImageView) vView.findViewById(R.id.toast_icon);
			vTitle = (TextView) vView.findViewById(R.id.toast_title);
			vClick = (ImageView) vView.findViewById(R.id.toast_click);
			break;
		}

		// Falls back to the inflated view's context so the window manager and resources below can
		// still be read.
		if (ctx == null) {
			ctx = vView.getContext();

		}
		mDuration = DEFAULT_DURATION;
		mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams();
        mParams.x=0;
		// The window is placed 25dp below the top in portrait (75px at a density of 3.0) and flush
		// with the top in landscape; the makeToast factories recompute this on every call.
		if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mParams.y=0;
		} else {
			mParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
					ctx.getResources().getDisplayMetrics());
		}
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window type depends on the platform version: TYPE_TOAST from KitKat on,
		// TYPE_SYSTEM_ALERT before it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		// Not focusable, so key input stays with the window underneath; the screen is kept on
		// while the toast is attached.
		mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.windowAnimations = R.style.anim_toast;
		mParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
	}

	static CustomToast mInstance = null;
	WindowManager mWindowManager;
	private int mType;
	private TextView tvClick;
	View vView;
	boolean isAutoHide = true;// 是否自动消失 isAutoHide
	boolean mIsShowing;
	WindowManager.LayoutParams mParams;
	DisplayMetrics mDisplayMetrics;
	private View tvNoInterest;
	private View tvShare;

	/**
	 * @category 创建标题toast
	 */
	public static CustomToast createTitleToast(Context context, int icon, String title, int arrow,
											   OnClickListener arrowClick, int duration, int gravity, final int x, int y) {

		// A new instance is built here and mInstance is not changed, so the static dismiss() does
		// not reach this toast; the caller must keep it and use innerDismiss().
		CustomToast toast = new CustomToast(context, TYPE_ICONTITLE);
		toast.innerCreateToast(context, icon, title, arrow, arrowClick, duration, gravity, x, y);
		return toast;
	}

	/**
	 * Maps the caller's duration code to milliseconds: 0 or any negative value gives 3000, 1 gives
	 * 5000, and anything above 1 is used as is, so 2500 gives 2500.
	 */
	private static long toDuration(int duration) {
		if (duration <= 0) {
			return DEFAULT_DURATION;
		} else if (duration == 1) {
			return DEFAULT_DURATION_LONG;
		} else if (duration == 0) {
			return DEFAULT_DURATION_SHORT;
		} else {
			return duration;
		}
	}

	/**
	 * Fills this instance rather than the singleton, and its click handlers call innerDismiss so
	 * they close this toast and not whatever mInstance holds.
	 */
	public void innerCreateToast(Context context, int icon, String title, int arrow,
								 final OnClickListener arrowClick, int duration, int gravity, int x, int y) {

		mParams.x = x;
		mParams.y = y;
		isAutoHide = true;
		mDuration = toDuration(duration);
		ThemeSettingsHelper.setViewBackgroudColor(context, vView, R.color.toast_bg);
		if (icon > 0) {
			vIcon.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setImageViewSrc(context, vIcon, icon);
		} else {
			vIcon.setVisibility(View.GONE);
		}
		// Runs after the visibility branch above, so an icon of 0 ends INVISIBLE and keeps its
		// space, a negative icon ends GONE, and a positive one is shown.
		if (icon == 0) {
			vIcon.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(title)) {
			vTitle.setVisibility(View.VISIBLE);
			vTitle.setText(title);
			vTitle.setTextAppearance(context, R.style.txt_G2C);
		} else {
			vTitle.setVisibility(View.GONE);
		}
		if (arrow > 0) {
			vClick.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setImageViewSrc(context, vClick, arrow);
			vClick.setTag(this);
			vClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					innerDismiss();
					if (arrowClick != null) {
						arrowClick.onClick(v);
					}
				}
			});
		} else {
			vClick.setVisibility(View.GONE);
		}
		// The tag on the root view and on the arrow points back to this toast, so a click handler
		// that has only the view can still reach the instance.
		vView.setTag(this);
		vView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				innerDismiss();
				if (arrowClick != null) {
					arrowClick.onClick(v);
				}
			}
		});
	}

	/**
	 * Chooses one of four suspend types from expand and normalStyle and replaces the singleton
	 * only when its type differs; unlike makeToast, the previous instance is not dismissed before
	 * being replaced.
	 */
	private static CustomToast makeSusToast(Context context, int icon, String title, String content, String time,
											boolean expand, boolean normalStyle, final OnClickListener listener,
											final OnClickListener noInterestListener, final OnClickListener shareListener) {

		if (expand) {
			if (normalStyle) {
				if (mInstance == null || TYPE_SUSPEND_EXPAND != mInstance.mType) {
					mInstance = new CustomToast(context, TYPE_SUSPEND_EXPAND);
				}
			} else if (mInstance == null || TYPE_SUSPEND_EXPAND_GRAY != mInstance.mType) {
				mInstance = new CustomToast(context, TYPE_SUSPEND_EXPAND_GRAY);
			}
		} else if (normalStyle) {
			if (mInstance == null || TYPE_SUSPEND_CLICKABLE != mInstance.mType) {
				mInstance = new CustomToast(context, TYPE_SUSPEND_CLICKABLE);
			}
		} else if (mInstance == null || TYPE_SUSPEND_CLICKABLE_GRAY != mInstance.mType) {
			mInstance = new CustomToast(context, TYPE_SUSPEND_CLICKABLE_GRAY);
		}
		if (icon > 0) {
			mInstance.vIcon.setVisibility(View.VISIBLE);
		} else {
			mInstance.vIcon.setVisibility(View.GONE);
		}
		if (title != null) {
			mInstance.vTitle.setVisibility(View.VISIBLE);
			mInstance.vTitle.setText(title);
		} else {
			mInstance.vTitle.setVisibility(View.GONE);
		}
		// Content and time are only ever made visible here, never hidden, so a null value on a
		// reused instance keeps whatever visibility and text the last call left.
		if (content != null) {
			mInstance.vContent.setVisibility(View.VISIBLE);
			mInstance.vContent.setText(content);
		}
		if (time != null) {
			mInstance.vTime.setVisibility(View.VISIBLE);
			mInstance.vTime.setText(time);
		}
		// Each click handler calls the static dismiss(), which closes whatever mInstance holds
		// when the click happens.
		mInstance.vView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		// The no-interest and share listeners are attached only for the expanded types; on a
		// reused instance, listeners set by an earlier expanded call stay attached.
		if (expand) {
			mInstance.tvNoInterest.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
					if (noInterestListener != null) {
						noInterestListener.onClick(v);
					}
				}
			});
			mInstance.tvShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
					if (shareListener != null) {
						shareListener.onClick(v);
					}
				}
			});
		}
		return mInstance;
	}

	/**
	 * Convenience overload that always reuses a matching singleton instead of forcing a new one.
	 */
	private static CustomToast makeToast(Context context, int icon, String title, int arrow,
										 OnClickListener arrowClick, int duration, int gravity, int x, int y) {

		return makeToast(context, icon, title, arrow, arrowClick, duration, gravity, x, y, false);
	}

	private static CustomToast makeToast(Context context, int icon, String title, int arrow,
										 final OnClickListener arrowClick, int duration, int gravity, int x, int y,
										 boolean forceNew) {

		// The singleton is reused only for the same type and when forceNew is false. Otherwise the
		// old one is dismissed and a new instance replaces mInstance.
		if (mInstance == null || TYPE_ICONTITLE != mInstance.mType || forceNew) {
			if (mInstance != null) {
				mInstance.innerDismiss();
			}
			mInstance = new CustomToast(context, TYPE_ICONTITLE);
		}
		// Gravity, x, duration and y are written on every call because a reused singleton still
		// carries the values from its last use.
		mInstance.mParams.gravity = gravity;
		mInstance.mParams.x = x;
		mInstance.mDuration = toDuration(duration);
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mInstance.mParams.y = 0;
		} else {
			mInstance.mParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
					context.getResources().getDisplayMetrics());
		}
		ThemeSettingsHelper.setViewBackgroudColor(context, mInstance.vView, R.color.toast_bg);
		if (icon > 0) {
			mInstance.vIcon.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setImageViewSrc(context, mInstance.vIcon, icon);
		} else {
			mInstance.vIcon.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(title)) {
			mInstance.vTitle.setVisibility(View.VISIBLE);
			mInstance.vTitle.setText(title);
			mInstance.vTitle.setTextAppearance(context, R.style.txt_G2C);
		} else {
			mInstance.vTitle.setVisibility(View.GONE);
		}
		if (arrow > 0) {
			mInstance.vClick.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setImageViewSrc(context, mInstance.vClick, arrow);
			mInstance.vClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
					if (arrowClick != null) {
						arrowClick.onClick(v);
					}
				}
			});
		} else {
			mInstance.vClick.setVisibility(View.GONE);
		}
		mInstance.vView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
				if (arrowClick != null) {
					arrowClick.onClick(v);
				}
			}
		});
		// Returns the prepared singleton; nothing appears until show() is called on it.
		return mInstance;
	}

	/**
	 * Text-clickable variant: whether the arrow shows is decided by showArrow rather than by the
	 * arrow id, and a click on the whole toast runs textClick instead of arrowClick.
	 */
	private static CustomToast makeToast(Context context, int icon, String title, boolean showArrow, int arrow,
										 final OnClickListener arrowClick, String clickText,
										 final OnClickListener textClick, int duration, int gravity, int x, int y,
										 boolean forceNew) {

		if (mInstance == null || TYPE_TEXTCLICKABLE != mInstance.mType || forceNew) {
			if (mInstance != null) {
				mInstance.innerDismiss();
			}
			mInstance = new CustomToast(context, TYPE_TEXTCLICKABLE);
		}
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mInstance.mParams.y = 0;
		} else {
			mInstance.mParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
					context.getResources().getDisplayMetrics());
		}
		ThemeSettingsHelper.setViewBackgroudColor(context, mInstance.vView, R.color.toast_bg);
		if (icon > 0) {
			mInstance.vIcon.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setImageViewSrc(context, mInstance.vIcon, icon);
		} else {
			mInstance.vIcon.setVisibility(View.GONE);
		}
		// Only null hides the title here, so an empty string leaves a visible empty title, unlike
		// the isEmpty check in the icon-title path.
		if (title != null) {
			mInstance.vTitle.setVisibility(View.VISIBLE);
			mInstance.vTitle.setText(title);
			mInstance.vTitle.setTextAppearance(context, R.style.txt_G2D);
		} else {
			mInstance.vTitle.setVisibility(View.GONE);
		}
		if (showArrow) {
			mInstance.vClick.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setImageViewSrc(context, mInstance.vClick, arrow);
			mInstance.vClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
					if (arrowClick != null) {
						arrowClick.onClick(v);
					}
				}
			});
		} else {
			mInstance.vClick.setVisibility(View.GONE);
		}
		if (clickText != null) {
			mInstance.tvClick.setVisibility(View.VISIBLE);
			ThemeSettingsHelper.setTextViewColor(context, mInstance.tvClick, R.color.blue1);
			mInstance.tvClick.setText(clickText);
			mInstance.tvClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					dismiss();
					if (textClick != null) {
						textClick.onClick(v);
					}
				}
			});
		} else {
			mInstance.tvClick.setVisibility(View.GONE);
		}
		mInstance.vView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
				if (textClick != null) {
					textClick.onClick(v);
				}
			}
		});
		return mInstance;
	}

	public static CustomToast showFavToast(Context context, String title, String clickText, OnClickListener listener) {

		// Passes DEFAULT_DURATION, which toDuration returns unchanged as 3000 ms.
		return makeToast(context, R.drawable.ncs_toast_success, title, false, 0, null, clickText, listener,
				DEFAULT_DURATION, 55, 0, 0, false);
	}

	public static CustomToast showFinish(Context context, int resId) {

		// The duration code 1 maps to DEFAULT_DURATION_LONG, 5000 ms; the other show* factories
		// that pass 1 get the same length.
		return makeToast(context, R.drawable.ncs_toast_success, context.getString(resId), R.drawable.ncs_toast_close,
				null, 1, 55, 0, 0);
	}

	public static CustomToast showFinish(Context context, String title) {

		return makeToast(context, R.drawable.ncs_toast_success, title, R.drawable.ncs_toast_close, null, 1, 55, 0, 0);
	}

	public static CustomToast showLink(Context context, int icon, int resId, OnClickListener listener) {

		return makeToast(context, icon, context.getString(resId), R.drawable.ncs_toast_link, listener, 1, 55, 0, 0);
	}

	public static CustomToast showLink(Context context, int icon, String title, OnClickListener listener) {

		return makeToast(context, icon, title, R.drawable.ncs_toast_link, listener, 1, 55, 0, 0);
	}

	public static CustomToast showMessage(Context context, int resId) {

		// This overload passes 0, which toDuration turns into 3000 ms, while the String overload
		// below passes 1 and gets 5000 ms.
		return makeToast(context, R.drawable.ncs_toast_message, context.getString(resId), R.drawable.ncs_toast_close,
				null, 0, 55, 0, 0);
	}

	public static CustomToast showMessage(Context context, String title) {

		return makeToast(context, R.drawable.ncs_toast_message, title, R.drawable.ncs_toast_close, null, 1, 55, 0, 0);
	}

	public static CustomToast showWarning(Context context, int resId) {

		return makeToast(context, R.drawable.ncs_toast_warning, context.getResources().getString(resId),
				R.drawable.ncs_toast_close, null, 1, 55, 0, 0);
	}

	public static CustomToast showWarning(Context context, int resId, boolean forceNew) {

		// forceNew makes makeToast dismiss and replace the singleton even when its type already
		// matches.
		return makeToast(context, R.drawable.ncs_toast_warning, context.getString(resId), R.drawable.ncs_toast_close,
				null, 1, 55, 0, 0, forceNew);
	}

	public static CustomToast showWarning(Context context, String title) {

		return makeToast(context, R.drawable.ncs_toast_warning, title, R.drawable.ncs_toast_close, null, 1, 55, 0, 0);
	}

	/**
	 * @category 销毁当前toast
	 */
	public static void dismiss() {

		// A pending timed dismiss is removed first so the one queued here is the only one; the
		// window is removed later on the main thread, not during this call.
		if (mInstance != null) {
			mInstance.mHandler.removeMessages(ACTION_DISMISS);
			mInstance.mHandler.sendEmptyMessage(ACTION_DISMISS);
		}
	}

	/**
	 * @category 销毁当前toast
	 */
	public void innerDismiss() {

		// Acts on this instance's handler, so it also closes toasts built by createTitleToast that
		// mInstance does not hold.
		if (mHandler != null) {
			mHandler.removeMessages(ACTION_DISMISS);
			mHandler.sendEmptyMessage(ACTION_DISMISS);
		}
	}

	public boolean isShowing() {

		// Becomes true in show() before the handler adds the window, and becomes false only once
		// the handler's removeView succeeds.
		return mIsShowing;
	}

	/**
	 * Bound to the main looper, so addView and removeView always run on the UI thread whatever
	 * thread called show() or dismiss(); the field initializer runs before the constructor body,
	 * so the handler exists by the time initToastView runs.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			// Both branches act on this instance's view, state, window manager and params.
			switch (msg.what) {
			case ACTION_SHOW:
				if (msg.arg1 == PUSH_ARG) {
					// 已经在显示状态下，先hide再显示
					if (mState == ACTION_SHOW) {
						mHandler.sendEmptyMessage(ACTION_DISMISS);
					}
					mState = ACTION_SHOW;
					mWindowManager.addView(vView, mParams);
					mIsShowing = true;
				} else {
					// Without PUSH_ARG a toast that is already shown is not added again, so a
					// second show() on the same icon-title toast only restarts its timer.
					if (mState != ACTION_SHOW) {
						mState = ACTION_SHOW;
						mWindowManager.addView(vView, mParams);
						mIsShowing = true;
					}
				}
				break;
			case ACTION_DISMISS:
				if (vView != null) {
					mState = ACTION_DISMISS;
					// WindowManager.removeView throws IllegalArgumentException for a view that is
					// not attached; catching it means a second or late dismiss leaves mIsShowing
					// and the window untouched.
					try {
						mWindowManager.removeView(vView);
						mIsShowing = false;
					} catch (IllegalArgumentException ex) {
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The params are read only when the handler calls addView, so the new animation applies from
	 * the next show onward.
	 */
	public void setAnimationResource(int animationResource) {

		mParams.windowAnimations = animationResource;
	}

	public void setAutoHide(boolean isAutoHide) {

		// show() reads this flag after queuing the timed dismiss; setting it to false after show()
		// has run does not cancel a dismiss already queued.
		this.isAutoHide = isAutoHide;
	}

	/**
	 * Centres the arrow and then the body on the x position key, clamped to stay 28 and 23 pixels
	 * from the screen edges; for example, with a 1080px screen and a 40px arrow, key 20 gives left
	 * 28, and key 1070 gives 1050, which exceeds 1052 once the width is added, so left becomes
	 * 1012.
	 */
	void resetPos(int key) {

		if (mDisplayMetrics == null) {
			mDisplayMetrics = new DisplayMetrics();
		}
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int mdpi = 28;
		int left = 0;

		int vWidth = vArrow.getMeasuredWidth();
		// A width of 0 means no layout pass has measured the view yet, so it is measured on the
		// spot before the margin is computed.
		if (vWidth == 0) {
			Log.e("dd", "error vWidth == 0");
			vArrow.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
			vWidth = vArrow.getMeasuredWidth();
		}
		left = key - vWidth / 2;
		if (left < mdpi) {
			left = mdpi;
		}
		if (left + vWidth > width - mdpi) {
			left = width - vWidth - mdpi;
		}
		RelativeLayout.LayoutParams lp_arr = (RelativeLayout.LayoutParams) vArrow.getLayoutParams();
		lp_arr.setMargins(left, lp_arr.topMargin, lp_arr.rightMargin, lp_arr.bottomMargin);
		vArrow.setLayoutParams(lp_arr);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vToastLayout.getLayoutParams();
		mdpi = 23;

		vWidth = vToastLayout.getMeasuredWidth();
		if (vWidth == 0) {
			vToastLayout.measure(View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST);
			vWidth = vToastLayout.getMeasuredWidth();
		}
		left = key - vWidth / 2;
		if (left < mdpi) {
			left = mdpi;
		}
		if (left + vWidth > width - mdpi) {
			left = width - vWidth - mdpi;
		}
		lp.setMargins(left, lp.topMargin, lp.rightMargin, lp.bottomMargin);
		vToastLayout.setLayoutParams(lp);
	}

	public void setDirectViewPos(final int key) {

		// The icon-title layouts have no arrow and no body view to place, so such a toast keeps
		// its position.
		if (vView != null && vArrow != null && vToastLayout != null) {
			// Waiting for the next global layout lets resetPos read real measured widths; the
			// listener removes itself so the position is set only once per call.
			vView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {

					ViewTreeObserver obs = vView.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);

					resetPos(key);

				}
			});
		}
	}

	public void setDirectViewVisible(int state) {

		// Changes only the arrow; when the layout has no arrow view the call does nothing.
		if (vArrow != null) {
			vArrow.setVisibility(state);
		}
	}

	public void setText(int resId) {

		// Writes the title view directly rather than through the handler, so it must be called on
		// the UI thread like any other view change.
		vTitle.setText(resId);
	}

	public void setText(String str) {

		vTitle.setText(str);
	}

	public void setTopPostion(int top) {

		// Only the params are changed; a toast that is already attached keeps its place until it
		// is added again.
		mParams.y = top;
	}

	public void setViewToastBgColor(Context ctx, int resId) {

		ThemeSettingsHelper.setViewBackgroudColor(ctx, vView, resId);
	}

	/**
	 * Every branch removes any pending dismiss, queues a show and then queues a dismiss after
	 * mDuration; the suspend types (4, 5, 6 and 7) send their show with PUSH_ARG, while the
	 * icon-title, text-clickable and other types send a plain show.
	 */
	public void show() {

		switch (mType) {
		case TYPE_TEXTCLICKABLE: {
			mHandler.removeMessages(ACTION_DISMISS);
			mHandler.sendEmptyMessage(ACTION_SHOW);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
		}
			break;
		case TYPE_ICONTITLE: {
			mHandler.removeMessages(ACTION_DISMISS);
			mHandler.sendEmptyMessage(ACTION_SHOW);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
		}
			break;
		case TYPE_SUSPEND_CLICKABLE: {
			mHandler.removeMessages(ACTION_DISMISS);
			Message msg = new Message();
			msg.what = ACTION_SHOW;
			msg.arg1 = PUSH_ARG;
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
		}
			break;
		case TYPE_SUSPEND_EXPAND: {
			mHandler.removeMessages(ACTION_DISMISS);
			Message msg = new Message();
			msg.what = ACTION_SHOW;
			msg.arg1 = PUSH_ARG;
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
		}
			break;
		case TYPE_SUSPEND_EXPAND_GRAY: {
			mHandler.removeMessages(ACTION_DISMISS);
			Message msg = new Message();
			msg.what = ACTION_SHOW;
			msg.arg1 = PUSH_ARG;
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
		}
			break;
		// Handles the value of TYPE_SUSPEND_CLICKABLE_GRAY, the gray clickable suspend type, with
		// the same PUSH_ARG path as the other suspend types.
		case 5: {
			mHandler.removeMessages(ACTION_DISMISS);
			Message msg = new Message();
			msg.what = ACTION_SHOW;
			msg.arg1 = PUSH_ARG;
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);
		}
			break;
		default: {
			mHandler.removeMessages(ACTION_DISMISS);
			mHandler.sendEmptyMessage(ACTION_SHOW);
			mHandler.sendEmptyMessageDelayed(ACTION_DISMISS, mDuration);

		}
			break;
		}

		// Removing the timed dismiss leaves the toast on screen until dismiss(), innerDismiss() or
		// one of its click handlers closes it.
		if (!isAutoHide) {
			mHandler.removeMessages(ACTION_DISMISS);
		}

		// Set here rather than in the handler so isShowing() is already true right after show()
		// returns, before the window is actually added.
		mIsShowing = true;
	}

}
