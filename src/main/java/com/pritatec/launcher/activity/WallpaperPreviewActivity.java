package com.pritatec.launcher.activity;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.Hotseat;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.components.BubbleTextView;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.features.anim.AlphaAnimator;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperControlView;
import com.pritatec.launcher.screen.wallpaper.WallpaperPreviewView;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Previews one wallpaper, taken from the system wallpaper, a drawable resource, a local file or a
 * network item. It can lay the launcher's current page over it to show the result.
 */
public class WallpaperPreviewActivity extends BaseActivity implements View.OnClickListener, WallpaperPreviewView.Listener {

	/**
	 * Borrows live launcher views and changes their state while the overlay uses them. It
	 * registers itself with the application when built, and restore() puts translation, alpha,
	 * touch and edit mode back and clears that registration.
	 */
	public class LauncherSnapshot {
		public final CellLayout workspace;
		public final View contentView;
		public final Hotseat hotseat;
		public final BubbleTextView allAppsButton;

		private float savedTranslationY;
		private float savedAlpha;
		private boolean restored;

		public LauncherSnapshot() {
			LauncherApplication app = LauncherApplication.getInstance();
			app.setWallpaperPreviewCallback(this);

			Launcher launcher = app.getLauncher();
			this.allAppsButton = (BubbleTextView) launcher.getAppsContainer().findViewById(R.id.all_apps_button);

			workspace = launcher.getWorkspace().getCurrentCellLayout();
			workspace.setTouchEnabled(true);
			workspace.setEditMode(false);

			contentView = launcher.getSearchBarView();
			// Saves the search bar's translation and the hotseat's alpha before forcing 0 and
			// fully opaque, so the overlay draws both in their resting place.
			savedTranslationY = contentView.getTranslationY();
			contentView.setTranslationY(0.0f);

			hotseat = launcher.getHotseat();
			savedAlpha = hotseat.getAlpha();
			hotseat.setAlpha(1.0f);
		}

		public void restore() {
			// Guarded so a second call, such as from onDestroy after an earlier restore, does not
			// reapply the saved values.
			if (!restored) {
				LauncherApplication app = LauncherApplication.getInstance();
				Launcher launcher = app.getLauncher();

				workspace.setTouchEnabled(false);
				// Edit mode follows the launcher's state at restore time, not the value seen at
				// creation.
				workspace.setEditMode(launcher.currentState == Launcher.ScreenState.WORKSPACE_EDIT_SCREEN);

				workspace.destroyDrawingCache();

				contentView.setTranslationY(savedTranslationY);
				contentView.destroyDrawingCache();

				hotseat.setAlpha(savedAlpha);
				hotseat.destroyDrawingCache();

				app.setWallpaperPreviewCallback((LauncherSnapshot) null);
				restored = true;
			}
		}
	}

	/**
	 * Full-screen view that draws the wallpaper preview with the launcher's page, search bar,
	 * hotseat and all-apps icon on top. It starts hidden and closes on touch up.
	 */
	final class PreviewOverlayView extends View {

		public LauncherSnapshot snapshot;
		int offsetY;
		private boolean shown;

		public PreviewOverlayView(Context context) {
			super(context);
			setVisibility(View.GONE);

			// The layout listener later sets offsetY to this view's height minus this workspace
			// height. For example, 1920 - 1776 = 144 shifts the launcher views down by 144 px.
			int initialHeight = LauncherApplication.getInstance().getLauncher().getWorkspace().getHeight();
			getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this, WallpaperPreviewActivity.this, initialHeight));
		}

		public void show() {
			if (!shown) {
				// The snapshot is built on the first show and reused on later shows; onDestroy
				// restores it.
				if (snapshot == null) {
					snapshot = new LauncherSnapshot();
				}
				shown = true;
				setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			// snapshot is never null here, because show() creates it before setting shown.
			if (shown) {

				CellLayout workspace = snapshot.workspace;
				View contentView = snapshot.contentView;
				Hotseat hotseat = snapshot.hotseat;
				TextView allAppsButton = snapshot.allAppsButton;
				WallpaperPreviewView wallpaper = wallpaperControl.getPreviewView();

				canvas.save();
				wallpaper.draw(canvas);
				// The wallpaper is drawn before this translate, so only the launcher views move by
				// offsetY.
				canvas.translate(0, offsetY);

				canvas.save();
				// Each part is placed by its own top; only the vertical position is applied.
				canvas.translate(0, workspace.getTop());
				workspace.draw(canvas);
				canvas.restore();

				canvas.save();
				canvas.translate(0, contentView.getTop());
				contentView.draw(canvas);
				canvas.restore();

				canvas.save();
				canvas.translate(0, hotseat.getTop());
				hotseat.draw(canvas);
				canvas.restore();

				if (allAppsButton != null) {
					// only the top compound drawable (the icon) is drawn, centered on the button
					Drawable d = allAppsButton.getCompoundDrawables()[1];
					if (d != null) {
						canvas.save();
						// For example, a 120 px wide button with a 96 px icon gives left = button
						// left + 12.
						int left = (int) (allAppsButton.getLeft() + (allAppsButton.getWidth() - d.getIntrinsicWidth()) * 0.5f);
						int top = (int) (allAppsButton.getTop() + (allAppsButton.getHeight() - d.getIntrinsicHeight()) * 0.5f);
						canvas.translate(left, top);
						d.draw(canvas);
						canvas.restore();
					}
				}

				canvas.restore();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Always consumes the event so touches never reach views below, and any ACTION_UP
			// closes the overlay.
			super.onTouchEvent(ev);
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				hide();
			}
			return true;
		}

		private void hide() {
			if (shown) {
				shown = false;
				setVisibility(View.GONE);
			}
		}
	}

	private CommonTitleBar titleBar;
	WallpaperControlView wallpaperControl;
	private RelativeLayout rootLayout;
	private View loadingView;
	private PreviewOverlayView previewOverlay;
	private BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver(this);
	private String localWallpaperPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootLayout = (RelativeLayout) View.inflate(this, R.layout.wallpaper_library_clip, null);
		setContentView(rootLayout);

		// initViews must run first, because both later steps use wallpaperControl.
		initViews();
		registerListeners();
		loadWallpaper();
	}

	private void registerListeners() {
		IntentFilter f = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, f);

		WallpaperPreviewView wallpaper = wallpaperControl.getPreviewView();
		wallpaper.setListener(this);
		wallpaper.setClickListener(this);
	}

	private void loadWallpaper() {
		showLoading();

		if (getIntent().getBooleanExtra("wallpaper_manager", false)) {
			WallpaperManager wm = WallpaperManager.getInstance(this);
			Drawable wallpaperDrawable = wm.getDrawable();
			if (wallpaperDrawable != null) {
				Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
				wallpaperControl.getPreviewView().showBitmap(wallpaper);

				// Debug builds start in fixed mode and other builds in rolling mode.
				if (LauncherApplication.isDebugFlag()) {
					wallpaperControl.onControlClick(R.id.wallpaper_lib_clip_fixed);
				} else {
					wallpaperControl.onControlClick(R.id.wallpaper_lib_clip_rolling);
				}
			}
			// Called even when the manager returned no drawable.
			wm.forgetLoadedWallpaper();
		} else {
			localWallpaperPath = getIntent().getStringExtra("wallpaper_local");
			if (localWallpaperPath == null) {
				WallpaperItem item = (WallpaperItem) getIntent().getSerializableExtra("wallpaper_net");

				wallpaperControl.setWallpaperInfo(item);

				WallpaperPreviewView wallpaper = wallpaperControl.getPreviewView();
				ImageLoader.getInstance().load(wallpaper, item.thumbUrl);
				wallpaper.setLoadingDrawable(null);
			} else {
				// Names starting with "default_wallpaper" are drawable resource names. The id is
				// passed on as a decimal string, and an unknown name gives id 0.
				if (localWallpaperPath.startsWith("default_wallpaper")) {
					int resId = getResources().getIdentifier(localWallpaperPath, "drawable", getPackageName());
					wallpaperControl.loadImage(String.valueOf(resId), false, ImageLoader.ImageSource.RES);
				} else {
					wallpaperControl.loadImage(localWallpaperPath, false, ImageLoader.ImageSource.FILE);
					// Only file sources record a path on the preview view.
					wallpaperControl.getPreviewView().setPath(localWallpaperPath);
				}
			}
		}
	}

	private void initViews() {
		loadingView = findViewById(R.id.wallpaper_lib_loading);
		wallpaperControl = (WallpaperControlView) findViewById(R.id.wallpaper_lib_control);
		titleBar = (CommonTitleBar) this.findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(this);
		previewOverlay = new PreviewOverlayView(this);
		rootLayout.addView(previewOverlay, -1, -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_left:
				onBackPressed();
				break;
			case R.id.wallpaper_preview_refresh:
				// The refresh view removes itself before retrying, so a new failure can add a
				// fresh one.
				rootLayout.removeView(v);
				wallpaperControl.downloadIfNeeded();
				showLoading();
				break;
			case R.id.wallpaper_clip_image:
				wallpaperControl.toggleControls();
				// The tag holds the title bar's visible state, and null counts as visible. The
				// click listener is dropped while the bar is faded out, so the hidden back button
				// does nothing.
				Boolean visible = (Boolean) titleBar.getTag();
				if (visible == null || visible) {
					titleBar.setTag(false);
					titleBar.setLeftClickListener((View.OnClickListener) null);
					AlphaAnimator.ofAlpha(titleBar, 1.0f, 0.0f).setDuration(300).start();
				} else {
					titleBar.setTag(true);
					titleBar.setLeftClickListener(this);
					AlphaAnimator.ofAlpha(titleBar, 0.0f, 1.0f).setDuration(300).start();
				}
				break;
		}
	}

	/**
	 * Hides the loading view; the toast and refresh-button paths call this first.
	 */
	public void setupSystemUi() {
		loadingView.setVisibility(View.GONE);
	}

	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/** No saved preview image: offers to load the wallpaper again. */
	public void onPreviewMissing() {
		showRefreshButton();
	}

	/** What the preview paints under the wallpaper: the screen's own background. */
	public Drawable getPreviewBackground() {
		return getWindow().getDecorView().getBackground();
	}

	/** The full image of a previewed wallpaper is being fetched from the server. */
	public void onLoadFromCloud(int id) {
		showLoading();
	}

	/** The full image of a previewed wallpaper is shown. */
	public void onWallpaperLoaded() {
		setupSystemUi();
	}

	public void showToast(int resId) {
		setupSystemUi();

		View v = LayoutInflater.from(this).inflate(R.layout.toast_information, null);
		TextView tips = (TextView) v.findViewById(R.id.toast);
		tips.setText(resId);
		ToastUtil.makeToast(this, v).show();
	}

	public void showRefreshButton() {
		setupSystemUi();

		View v = LayoutInflater.from(this).inflate(R.layout.toast_information, null);
		v.setId(R.id.wallpaper_preview_refresh);
		v.setOnClickListener(this);
		TextView tips = (TextView) v.findViewById(R.id.toast);
		tips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.broswer_search_refresh, 0, 0, 0);
		tips.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.app_icon_padding));
		tips.setText(R.string.wallpaper_lib_clip_down_fail);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(v, lp);
	}

	public void showPreviewOverlay() {
		previewOverlay.show();
	}

	@Override
	public void onLoaded(boolean fromNetwork) {
		// Touch interception is lifted on every success but only on network failures. A local
		// failure leaves it in place and offers a refresh button.
		wallpaperControl.setInterceptTouches(false);
		if (!fromNetwork) {
			setupSystemUi();
		} else {
			showToast(R.string.wallpaper_lib_clip_setting_ok);
		}
	}

	@Override
	public void onFailed(boolean fromNetwork) {
		if (!fromNetwork) {
			showRefreshButton();
		} else {
			wallpaperControl.setInterceptTouches(false);
			showToast(R.string.wallpaper_lib_clip_setting_fail);
		}
	}

	@Override
	public void onRollRequested() {
		wallpaperControl.downloadIfNeeded();
	}

	@Override
	protected void onDestroy() {
		// The preview bitmap is recycled, then the borrowed launcher views are handed back in
		// their saved state.
		wallpaperControl.getPreviewView().recycle();

		if (previewOverlay.snapshot != null) {
			previewOverlay.snapshot.restore();
		}
		unregisterReceiver(wallpaperChangedReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while the preview is busy, and it closes a visible overlay before
		// leaving the screen.
		if (wallpaperControl.getPreviewView().isBusy()) {
			return;
		}
		if (previewOverlay.getVisibility() == View.VISIBLE) {
			previewOverlay.hide();
		} else {
			super.onBackPressed();
		}
	}
}
