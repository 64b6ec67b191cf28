/*
 * Shows a wallpaper behind the launcher's pages and lets the user drag it sideways in step with
 * the Workspace. showBitmap cross-fades a newly loaded bitmap over the previous one. setPages
 * stores the page count and index and applies any cached bitmap directly. Two matrices place the
 * image: baseMatrix scales it to cover the screen and scrollMatrix holds the horizontal offset,
 * and their product is the image matrix. Drags move scrollMatrix by a fraction of the finger
 * movement. On release, snapToPage picks a page and tells the Workspace, and a Scroller stepped by
 * run() animates the offset to that page.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Scroller;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.imageload.AsyncImageView;
import com.pritatec.launcher.screen.wallpaper.manager.WallpaperSettings;
import com.pritatec.launcher.util.DisplayUtil;

/**
 * 自定义壁纸预览
 */
public class CustomizeWallpaperCover extends AsyncImageView implements AnimatorUpdateListener, Runnable {
  private ValueAnimator fadeAnimator;
  private BitmapDrawable currentDrawable;
  private Workspace workspace;
  private int currentPage;
  private int pageCount;
  private boolean wideImage;

  public CustomizeWallpaperCover(Context context) {
    super(context);

    init();
  }

  public CustomizeWallpaperCover(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  public CustomizeWallpaperCover(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    init();
  }

  /**
   * The context must be a Launcher, because the Workspace is taken from it. Fling thresholds and
   * touch slop come from the platform's scaled view configuration.
   */
  private void init() {
    workspace = ((Launcher) getContext()).getWorkspace();

    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    touchSlop = configuration.getScaledTouchSlop();

    // The fade runs alpha from 0 to 255 over 500 ms, and onAnimationUpdate applies each value to
    // currentDrawable.
    fadeAnimator = ValueAnimator.ofInt(new int[]{0, 255}).setDuration(500L);
    fadeAnimator.addListener(new FooterClickListener(this));
    fadeAnimator.addUpdateListener(this);

    setDrawingCacheEnabled(true);

    scroller = new Scroller(getContext(), new ContentRenderer());

    // The MATRIX scale type is required for setImageMatrix to take effect, and every offset below
    // depends on it.
    if (!ImageView.ScaleType.MATRIX.equals(getScaleType())) {
      setScaleType(ImageView.ScaleType.MATRIX);
    }
  }

  @Override
  public void setLoadingDrawable(Drawable drawable) {

  }

  /**
   * A copy of the image matrix taken when a new bitmap arrives, so the outgoing image keeps its
   * old position during the fade.
   */
  Matrix oldMatrix;

  @Override
  public void showBitmap(Bitmap bitmap) {
    // The old drawable and its matrix are saved before the swap. onDraw paints them beneath the
    // new drawable, which starts fully transparent.
    previousDrawable = currentDrawable;
    oldMatrix = new Matrix(getImageMatrix());

    currentDrawable = new BitmapDrawable(getResources(), bitmap);
    currentDrawable.setAlpha(0);
    setImageDrawable(currentDrawable);

    fadeAnimator.start();
    // An image counts as wide when its pixel width exceeds the screen width; fitDrawable then
    // scales it to twice the screen width so it can scroll.
    wideImage = bitmap.getWidth() > DisplayUtil.getScreenWidth();

    fitDrawable(currentDrawable);
  }

  BitmapDrawable previousDrawable;

  @Override
  public void setFailedDrawable(Drawable drawable) {
    // Ending the animator jumps it to its final value, which leaves the current drawable fully
    // opaque.
    fadeAnimator.end();
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    if (currentDrawable != null) {
      currentDrawable.setAlpha((Integer) animator.getAnimatedValue());
    }
  }

  @Override
  public boolean isAttachedCompat() {
    // isAttachedToWindow needs API 19, so older versions treat having a parent as being attached.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? getParent() != null : isAttachedToWindow();
  }

  private final RectF drawRect = new RectF();
  private Matrix baseMatrix = new Matrix();
  private Matrix scrollMatrix = new Matrix();
  private Matrix drawMatrix = new Matrix();

  /**
   * Applies the scale first, then the translation. The result is one shared instance that the next
   * call overwrites.
   */
  public Matrix getDrawMatrix() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(scrollMatrix);
    return drawMatrix;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (previousDrawable != null) {
      canvas.save();
      canvas.concat(oldMatrix);
      previousDrawable.draw(canvas);
      canvas.restore();
    }
    super.onDraw(canvas);
  }

  public void setCurrentBitmap(Bitmap bitmap) {
    wideImage = bitmap.getWidth() > DisplayUtil.getScreenWidth();
    currentDrawable = new BitmapDrawable(getResources(), bitmap);
    setImageDrawable(currentDrawable);
    fitDrawable(currentDrawable);
  }

  private void applyMatrix() {
    if (centerImage()) {
      setImageMatrix(getDrawMatrix());
    }
  }

  private VelocityTracker velocityTracker;
  private float downX;
  private float downY;
  private int touchSlop;
  private boolean dragging;
  private int minFlingVelocity;
  private int maxFlingVelocity;


  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // With no image the touch is declined, so it can go to other views.
    if (currentDrawable == null) {
      return false;
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(ev);

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // A new press cancels any pending snap frame and scroll animation, so the finger takes
        // over from the current offset.
        removeCallbacks(this);
        if (!scroller.isFinished()) {
          scroller.abortAnimation();
        }

        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        float x = ev.getX();
        float y = ev.getY();
        float dx = x - downX;
        float dy = y - downY;
        if (!dragging) {
          // Dragging starts once the finger has moved touchSlop pixels in any direction. The
          // anchor then resets, so the slop distance is not applied as a jump.
          dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
          if (dragging) {
            downX = x;
            downY = y;
            break;
          }
        }
        if (dragging) {
          if (dx != 0) {
            // The image moves 1/pageCount of the finger movement. For example, with 4 pages a 100
            // px drag shifts it 25 px.
            final float pageWidth = 1.0f / pageCount;
            scrollMatrix.postTranslate(pageWidth * dx, 0);
            applyMatrix();
            downX = x;
          }
        }
        break;
      }
      case MotionEvent.ACTION_UP: {
        VelocityTracker old = velocityTracker;
        final float unit = 1.0f;
        // Velocity is measured in pixels per second for the first pointer and capped at the
        // maximum fling speed.
        old.computeCurrentVelocity(1000, maxFlingVelocity);
        int velocityX = (int) (unit * old.getXVelocity(ev.getPointerId(0)));
        snapToPage(velocityX);
      }
      // falls through to release the tracker
      case MotionEvent.ACTION_CANCEL: {
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
        break;
      }
    }
    return true;
  }

  final int maxScrollDuration = 600;
  int lastScrollX;

  /**
   * x is how far the image's left edge sits to the left of the screen, and one page spans
   * screenWidth / pageCount. A fast fling to the left advances one page when the position still
   * rounds down to the current page; a slow release rounds to the nearest page. Example: screen
   * 1080 with 3 pages gives a page width of 360. At x = 500 the page is 1, and the remainder 140
   * is under 180, so it stays on page 1 with delta 360 - 500 = -140.
   */
  private void snapToPage(int velocity) {
    RectF rect = getImageBounds(getDrawMatrix());
    if (rect == null) {
      return;
    }
    int pageDuration = maxScrollDuration;
    float pageSize;
    int page;
    float delta;

    pageSize = (float) DisplayUtil.getScreenWidth() / pageCount;
    final int x = (int) -rect.left;
    page = (int) (x / pageSize);
    if (Math.abs(velocity) > minFlingVelocity) {
      if (velocity < 0 && page == currentPage) {
        page++;
      }
    } else {
      if (x % pageSize > pageSize * 0.5f) {
        page++;
      }
    }
    currentPage = page;
    workspace.setCurrentScreen(currentPage);

    delta = page * pageSize - x;
    lastScrollX = x;
    if (delta != 0) {
      if (Math.abs(velocity) > minFlingVelocity) {
        // A fling sets the duration to four times what the release speed would need, capped at 600
        // ms. For example, delta -140 at -2000 px/s gives 70 ms, times 4 is 280 ms.
        pageDuration = Math.min(Math.round(1000 * Math.abs(delta / velocity)) * 4, maxScrollDuration);
      }
      scroller.startScroll(x, 0, (int) delta, 0, pageDuration);
      if (Build.VERSION.SDK_INT < 16) {
        post(this);
      } else {
        postOnAnimation(this);
      }
    }
  }

  /**
   * Scales by the larger of the width and height ratios so the image covers the target area,
   * anchored at the top left. Example: screen 1080x1920 and a wide image 2000x1500 give a target
   * of 2160x1920. The ratios are 1.08 and 1.28, so the scale is 1.28 and the image becomes
   * 2560x1920. A wide image then starts offset by one page width times currentPage.
   */
  private void fitDrawable(Drawable drawable) {
    float scaledWidth = wideImage ? DisplayUtil.getScreenWidth() * 2 : DisplayUtil.getScreenWidth();
    float scaledHeight = DisplayUtil.getScreenHeight();

    int dWidth = drawable.getIntrinsicWidth();
    int dHeight = drawable.getIntrinsicHeight();

    baseMatrix.reset();
    scrollMatrix.reset();

    float scale = Math.max(scaledWidth / dWidth, scaledHeight / dHeight);
    baseMatrix.postScale(scale, scale);
    if (wideImage) {
      scrollMatrix.postTranslate(-DisplayUtil.getScreenWidth() * currentPage / (float) pageCount, 0);
    }
    setImageMatrix(getDrawMatrix());
  }

  /**
   * An image no wider than the screen is centered. A wider one is pushed back so no gap shows at
   * either edge; for example, width 2560 with its left edge at 100 gets delta -100. Returns false
   * only when there is no drawable.
   */
  private boolean centerImage() {
    RectF bounds = getImageBounds(getDrawMatrix());
    if (bounds == null) {
      return false;
    }
    float delta = 0.0f;

    float width = bounds.width();
    int viewWidth = DisplayUtil.getScreenWidth();
    if (width <= viewWidth) {
      delta = (viewWidth - width) / 2 - bounds.left;
    } else if (bounds.left > 0) {
      delta = -bounds.left;
    } else if (bounds.right < viewWidth) {
      delta = viewWidth - bounds.right;
    }

    scrollMatrix.postTranslate(delta, 0);
    return true;
  }

  /**
   * Maps the drawable's intrinsic rectangle through the matrix into the shared drawRect, so the
   * result is valid only until the next call. Returns null when there is no drawable.
   */
  private RectF getImageBounds(Matrix matrix) {
    RectF rect = null;
    Drawable d = getDrawable();
    if (d != null) {
      rect = drawRect;
      rect.set(0.0f, 0.0f, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      matrix.mapRect(rect);
    }
    return rect;
  }

  /**
   * pageCount and currentPage must be set here before dragging or snapping uses them. A cached
   * bitmap, if present, is refitted to the new page.
   */
  public void setPages(int pageCount, int pageIndex) {
    this.pageCount = pageCount;
    this.currentPage = pageIndex;
    Bitmap bitmap = WallpaperSettings.getInstance().getCachedBitmap();
    if (bitmap != null) {
      setCurrentBitmap(bitmap);
    }
  }

  private Scroller scroller;

  /**
   * One animation frame: shifts the image by the Scroller's change since the last frame and
   * reposts itself until the Scroller finishes. As x grows the image moves left, which matches x =
   * -left in snapToPage. postOnAnimation needs API 16, so older versions use post.
   */
  @Override
  public void run() {
    if (scroller.computeScrollOffset()) {
      final int newX = scroller.getCurrX();
      int dragViewDelta = 0;
      if (newX != lastScrollX) {
        dragViewDelta = lastScrollX - newX;
        scrollMatrix.preTranslate(dragViewDelta, 0);
        applyMatrix();
        lastScrollX = newX;
      }

      if (Build.VERSION.SDK_INT < 16) {
        post(this);
      } else {
        postOnAnimation(this);
      }
    }
  }
}
