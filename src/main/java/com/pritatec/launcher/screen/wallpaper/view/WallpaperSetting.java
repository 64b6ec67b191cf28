/*
 * Displays one wallpaper through the asynchronous ImageLoader and, once the full image is shown,
 * hands it to a WallpaperAttacher for panning and clipping. setInfo() loads a thumbnail first when
 * one exists. When that thumbnail arrives in showBitmap(), or fails in setFailedDrawable(),
 * reload() fetches the full image from the same WallpaperInfo. A full image hides the loading
 * view, attaches the attacher and notifies the activity and listener. A failed full image instead
 * shows an inflated retry view whose click runs reload() again. setLoading() must be called before
 * setInfo() or any load result, because loadingView is used without a null check.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.imageload.AsyncImageView;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.util.Logger;

import com.pritatec.launcher.screen.wallpaper.WallpaperAttacher;

@SuppressLint ( { "ClickableViewAccessibility", "NewApi" })
public class WallpaperSetting extends AsyncImageView implements View.OnClickListener {
	private ImageDisplayOptions loadOptions;
	private WallpaperAttacher attacher;
	private View.OnTouchListener touchListener;
	private View.OnClickListener clickListener;
	// attacherReady becomes true after the first full image. scrollable is kept so each attach can
	// reapply it. thumbMode tells the load callbacks whether the current request is the thumbnail.
	private boolean attacherReady, scrollable, loadFailed, thumbMode;
 	private View loadingView, retryView;
 	private LoadListener loadListener;
 	private String wallpaper;
 	private boolean showLoadToast;
 	private float lastOffset;
 	private boolean recycleSource;
 	private WallpaperInfo wallpaperInfo;
 	
	public WallpaperSetting(Context context) {
		this(context, null);
	}

	public WallpaperSetting(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WallpaperSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		attacher = new WallpaperAttacher();
		scrollable = true;
		loadOptions = new ImageDisplayOptions();
		ImageDisplayOptions.setOptions(this, loadOptions);
	}
	
	private void loadImage(String path, boolean thumb, ImageLoader.ImageSource source) {
		loadFailed = false;
		thumbMode = thumb;
		// Flag 1 follows thumbnail mode, and flag 16 is set only when the wallpaper carries a
		// positive offset.
		ImageDisplayOptions.setLoadFlag(this, 1, thumb);
		ImageDisplayOptions.setLoadFlag(this, 16, loadOptions.offset > 0);
		if (source == null) {
			ImageLoader.getInstance().load(this, path);
		} else {
			ImageLoader.getInstance().loadWithScheme(this, path, source);
		}
	}
	
	private void showRetryView() {
		if (retryView == null) {
			retryView = LayoutInflater.from(getContext()).inflate(
					R.layout.wallpaper_retry, null);
			retryView.setOnClickListener(this);
			
			TextView textView = (TextView) retryView.findViewById(R.id.wallpaper_retry);
			textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallpaper_tip, 0, 0, 0);
			textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.margin_5));
			textView.setText(R.string.wallpaper_retry);
		}
		// Added only if not already attached, centred over this view; with no parent nothing is
		// shown.
		if (retryView.getParent() == null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			ViewParent parent = getParent();
			if (parent != null) {
				((ViewGroup) parent).addView(retryView, params);
			}
		}
	}
	
	/**
	 * 设置偏移量
	 */
	public void applyOffset(float offset) {
		// Turns a fraction of the view into pixels and pans by the change since the last call. For
		// example, with width 1080, offset 0.4 gives 216 and pan(0 - 216) = -216; a following 0.6
		// gives 324 and pan(216 - 324) = -108.
		offset = getWidth() * 0.5f * offset;
		float realOffset = lastOffset - offset;
		attacher.pan(realOffset);
		lastOffset = offset;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void setFailedDrawable(Drawable error) {
		setBackgroundDrawable(error);
		//缩略图加载出错时,改为加载原图
		if (thumbMode) {
			reload();
		} else {
			loadFailed = true;
			loadingView.setVisibility(View.GONE);
			showRetryView();
		}
	}
	
	@Override
	public void showBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
		// The thumbnail is shown centre-cropped as a placeholder, and the full image is then
		// requested.
		if (thumbMode) {
			setScaleType(ScaleType.CENTER_CROP);
			reload();
		} else {
			loadingView.setVisibility(View.GONE);
			attacher.attach((ImageView) this);
			setIsScroll(scrollable);
			// On the first full image only the flag is set and the stored listeners are not
			// reapplied; later images reapply them to the freshly attached attacher.
			if (attacherReady) {
				setOnAttacherTouchListener(touchListener);
				setOnAttacherClickListener(clickListener);
			} else {
				attacherReady = true;
			}
			Context context = getContext();
			if (context instanceof WallpaperPreviewActivity) {
				((WallpaperPreviewActivity) context).onWallpaperLoaded();
			}
			if (loadListener != null) {
				loadListener.onLoadFinished();
			}
			// showLoadToast is set by reload() only when the image was not cached, so only cloud
			// loads log the completion event.
			if (showLoadToast) {
				EventTracker.logEventRes(getContext(), R.string.wallpaper_cloud_loaded);
			}
		}
	}
	
	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setBackgroundResource(2130838572);
	}
	
	@Override
	@SuppressLint ( "NewApi")
	public boolean isAttachedCompat() {
		// isAttachedToWindow() needs KitKat, so older versions treat having a parent as being
		// attached.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? getParent() != null : isAttachedToWindow();
	}
	
	public boolean isLoading() {
		return loadFailed || loadingView.getVisibility() == View.VISIBLE;
	}
	
	// Recycles the given bitmap unless it is the one being displayed, and also recycles the
	// displayed one when recycleSource is set. Nothing happens unless the current drawable is a
	// BitmapDrawable.
	public void recycleBitmap(Bitmap bitmap) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			Bitmap drawableBitmap = ( (BitmapDrawable) drawable).getBitmap();
			if (drawableBitmap != bitmap) {
				bitmap.recycle();
			}
			if (recycleSource) {
				drawableBitmap.recycle();
			}
		}
	}
	
	/**
	 * 加载壁纸
	 */
	public void reload() {
		// Does nothing without a WallpaperInfo. It always requests the full image in non-thumbnail
		// mode, so showBitmap() will not loop back here.
		WallpaperInfo info = wallpaperInfo;
		if (info != null) {
			boolean isImageCached = ImageLoader.getInstance().isCached(this, info.image_url);
			showLoadToast = false;
			// An uncached image means a network fetch: the start is logged, the activity gets the
			// wallpaper id, and showLoadToast marks the finish for logging.
			if (!isImageCached) {
				EventTracker.logEventRes(getContext(), R.string.wallpaper_loading_cloud);
				showLoadToast = true;
				Context context = getContext();
				if (context instanceof WallpaperPreviewActivity) {
					((WallpaperPreviewActivity) context).onLoadFromCloud(info.id);
				}
			}
			loadImage(info.image_url, false, null);
		}
	}


	/**
	 * 截取壁纸
	 */
	public Bitmap captureClip() {
		Bitmap bitmap = null;
		// Running out of memory while clipping returns null rather than throwing, so callers must
		// check the result.
		try {
			bitmap = attacher.captureClip();
		} catch (OutOfMemoryError e) { 
			Logger.log("Wallpaper", "this clip is OOM error");
			System.gc();
		}
		return bitmap;
	}
	
	public boolean isClipped() {
		return attacher.isClipped();
	}
	
	public String getWallpaper() {
		return wallpaper;
	}
	
	public WallpaperInfo getWallpaperInfo() {
		return wallpaperInfo;
	}
	
	@Override
	public void onClick(View v) {
		// Only the retry view registers this listener; it removes itself, shows the loading view
		// and starts the full load again.
		ViewParent parent = v.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(v);
			loadingView.setVisibility(View.VISIBLE);
			reload();
		}
	}

	public void setInfo(WallpaperInfo info) {
		wallpaperInfo = info;
		if (info == null) {
			loadOptions.offset = 0;
		} else {
			// The offset is stored in the load options so loadImage() can set flag 16 from it.
			loadOptions.offset = info.offset;
		}
		//开始加载图片时,显示主动加载的View
 		loadingView.setVisibility(VISIBLE);
 		//移除重新加载Button
 		if (retryView != null) {
 			ViewParent parent = retryView.getParent();
 			if (parent != null) {
 				ViewGroup viewGroup = (ViewGroup) parent;
 				viewGroup.removeView(retryView);
 			}
 		}
 		//有缩略图时先加载缩略图,否则直接加载原图
 		if (info.thumb_url == null) {
 			loadImage(info.image_url, false, null);
 		} else {
 			loadImage(info.thumb_url, true, null);
 		}
 		// wallpaper holds the loader's cache path for the full image, even while only the
 		// thumbnail is loading.
 		wallpaper = ImageLoader.getInstance().getCachePath(this, info.image_url);
	}

	public void setIsScroll(boolean scroll) {
		scrollable = scroll;
		attacher.setScrollEnabled(scroll);
	}

	public void setIsThumb(boolean thumb) {
		thumbMode = thumb;
	}
	
	/**
	 * 设置加载状态监听
	 */
	public void setLoadListener(LoadListener listener) {
		loadListener = listener;
	}

	public void setLoading(View loading) {
		loadingView = loading;
	}

	/**
	 * 设置ClickListener
	 */
	public void setOnAttacherClickListener(View.OnClickListener listener) {
		clickListener = listener;
		attacher.setOnClickListener(listener);
	}
	
	/**
	 * 设置TouchListener
	 */
	public void setOnAttacherTouchListener(View.OnTouchListener listener) {
		touchListener = listener;
		attacher.setOnTouchListener(listener);
	}

	public void setWallpaper(String wallpaper) {
		this.wallpaper = wallpaper;
		// Names starting with default_wallpaper are looked up as drawable resources, and the id is
		// passed as a string; anything else is treated as a file path.
		if (wallpaper.startsWith("default_wallpaper")) {
			loadImage(String.valueOf(getResources().getIdentifier(wallpaper, "drawable", getContext().getPackageName())), false, ImageLoader.ImageSource.RES);
		} else {
			loadImage(wallpaper, false, ImageLoader.ImageSource.FILE);
		}
	}
	
}
