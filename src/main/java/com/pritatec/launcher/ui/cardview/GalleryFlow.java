/*
 * Shows news articles as an endless horizontal carousel of cards built on Gallery. The adapter
 * reports Integer.MAX_VALUE positions and maps each one to items by position modulo the list size.
 * Each child is shrunk, shifted and dimmed by its distance from the center in applyCardTransform.
 * On API 16 and up that transform goes through drawChild, and below that through a static
 * transformation. Articles come from newsLoader through GalleryHandler, which also runs a
 * half-hour refresh. Tapping the selected card opens its article, or reloads the feed while
 * placeholders are shown.
 */
package com.pritatec.launcher.ui.cardview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.ui.informationlist.ToutiaoInfoManager;
import com.pritatec.launcher.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class GalleryFlow extends Gallery implements AdapterView.OnItemClickListener {

    /**
     * onInterceptTouchEvent sets this to whether the touch lies inside the visible rect.
     * GalleryHandler postpones its periodic refresh while it is true, and onTouchEvent clears it
     * on up or cancel.
     */
    public static boolean isTouchInCenter = false;
    /**
     * Scale lost per card width of distance from the center; with 0.1, a card one width away is
     * drawn at 0.9.
     */
    public static float zoomFactor = 0.1F;
    public static float sideAlpha = 0.4F;

    private Rect visibleRect = new Rect();
    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private ObjectAnimator rotateAnimator;

    /**
     * Starts with five null placeholders so the adapter has a nonzero count before any feed
     * arrives. Null entries render as cards without a title.
     */
    List<ArticleItem> items = new ArrayList<ArticleItem>(0);
    GalleryAdapter adapter;
    private Launcher launcher;
    private FlashlightController gestureHelper;
    ToutiaoInfoManager newsLoader;
    /**
     * True only while a user-triggered load runs, so the handler shows the error toast for those
     * loads and not for background refreshes.
     */
    boolean loadPending;

    /**
     * Set by a click on the selected card and cleared 500 ms later by ResetClickRunnable; taps in
     * between are dropped.
     */
    boolean clickLocked;
    /**
     * Position of the card whose image loads with the selected-card flags; it starts equal to the
     * initial selection.
     */
    int lastSelectedPosition;
    private ImageDisplayOptions imageOptions;
    /**
     * Card width computed in init and applied to the layout params of every card.
     */
    private int itemWidth = 0;

    private View.OnClickListener moreClickListener = new MoreClickListener(this);
    /**
     * True until the first intercepted touch. While it is true, every card gets the selected-card
     * load flags and the selection listener does nothing.
     */
    boolean initialScroll = true;

    /**
     * Time of the last periodic refresh, or of construction; onTouchEvent compares against it to
     * bring a stale refresh forward.
     */
    long lastTouchTime;
    /**
     * Flings faster than flingThreshold px/s are capped at maxFlingVelocity; see onFling.
     */
    private static int flingThreshold = 7000;
    private static int maxFlingVelocity = 5000;

    /**
     * Bound to the main looper so feed results and refresh ticks touch views on the UI thread.
     */
    final Handler handler = new GalleryHandler(this, Looper.getMainLooper());

    public static int pendingDelay = 400;

    /**
     * Message code for the periodic refresh, kept distinct from the feed-result code (2) and the
     * failure code (0) that GalleryHandler handles.
     */
    public static int MSG_REFRESH = 256;

    public GalleryFlow(Context context) {
        this(context, null);
        // Runs after the three-argument constructor has finished, so only views built from code
        // get this call here.
        setClickable(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
        init();
    }

    public void init() {
        imageOptions = new ImageDisplayOptions();
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        launcher = (Launcher) getContext();
        DisplayMetrics dm = new DisplayMetrics();
        launcher.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 0.5625 of the padded screen width; a 1080 px screen with no padding gives
        // 607 px.
        itemWidth = (int) ((dm.widthPixels - getPaddingLeft() - getPaddingRight()) * 0.75F * 0.75F);
        gestureHelper = new FlashlightController(this);
        setUnselectedAlpha(1.0F);
        adapter = new GalleryAdapter();
        // Placeholders must exist before setAdapter so that getCount is nonzero and the modulo in
        // getView has a divisor.
        for (int i = 0; i < 5; i++) {
            items.add(null);
        }
        loadNews();
        setAdapter(adapter);
        setGravity(Gravity.CENTER_VERTICAL);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
        setOnItemClickListener(this);
        // 1073741823 is half of Integer.MAX_VALUE, which leaves about a billion positions in each
        // direction. With the five placeholders it maps to index 3.
        setSelection(1073741823);
        lastSelectedPosition = 1073741823;
        // Side padding of 0.15 item widths, which is 91 px for a 607 px card.
        int horSpacing = (int) (0.15F * itemWidth);
        setPadding(horSpacing, 0, horSpacing, 0);
        setAnimationDuration(600);
        setCallbackDuringFling(false);
        setOnItemSelectedListener(new GalleryItemSelectedListener(this));
        // Schedules the first periodic refresh; GalleryHandler schedules each later one.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, AlarmManager.INTERVAL_HALF_HOUR);
        lastTouchTime = System.currentTimeMillis();

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Index of the selected card among the attached children.
        int firstVP = getSelectedItemPosition() - getFirstVisiblePosition();
        if (firstVP >= 0) {
            if (drawingPosition >= firstVP && drawingPosition >= firstVP) {
                // Children from the selected one onward are drawn in reverse order, so the
                // selected card is drawn last and ends up on top. Example: with 3 children and the
                // selected one at index 1, the drawing order is 0, 2, 1.
                return childCount - 1 - drawingPosition + firstVP;
            }
            return drawingPosition;
        }
        return drawingPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // super still runs for Gallery's own gesture tracking, but its result is not used.
        super.onInterceptTouchEvent(e);
        initialScroll = false;
        boolean intercepted = false;
        // A touch that arrives while the helper is active is taken by this view and ends the
        // helper.
        if (gestureHelper.isActive()) {
            gestureHelper.deactivate();
            intercepted = true;
        } else {
            getLocalVisibleRect(visibleRect);
            isTouchInCenter = visibleRect.contains((int) e.getX(), (int) e.getY());
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    gestureHelper.activate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    gestureHelper.deactivate();
                    break;
            }
        }
        // True only when the helper was active; otherwise child views still see the touch.
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopRotate();
                // If more than half an hour has passed since the last refresh, the next refresh is
                // pulled forward to three minutes (INTERVAL_HALF_HOUR / 10).
                if (System.currentTimeMillis() - lastTouchTime > AlarmManager.INTERVAL_HALF_HOUR) {
                    handler.removeMessages(MSG_REFRESH);
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, AlarmManager.INTERVAL_HALF_HOUR / 10);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureHelper.deactivate();
                isTouchInCenter = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Above 7000 px/s the speed is capped at 5000. Between 4000 and 7000 it drops to 100, and
        // at or below 4000 it passes unchanged. Example: 8000 becomes 5000, 6000 becomes 100, and
        // 3000 stays 3000.
        if (Math.abs(velocityX) > flingThreshold) {
            if (velocityX < 0) {
                velocityX = -maxFlingVelocity;
            } else if (velocityX > 0) {
                velocityX = maxFlingVelocity;
            }
            super.onFling(e1, e2, velocityX, velocityY);
        } else {
            if (velocityX > 4000) {
                velocityX = 100;
            } else if (velocityX < -4000) {
                velocityX = -100;
            }
            super.onFling(e1, e2, velocityX, velocityY);
        }
        // The fling is always reported as consumed, even when the adjusted velocity is small.
        return true;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        gestureHelper.deactivate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawn = false;
        // From API 16 the card transform is applied to the canvas here.
        // getChildStaticTransformation returns false on those versions, so the transform is not
        // applied twice.
        if (Build.VERSION.SDK_INT > 15) {
            // Restoring to this count keeps the card matrix from carrying over into the next
            // child's draw.
            int saveCount = canvas.save();
            matrix.reset();
            applyCardTransform(child, matrix);
            canvas.concat(matrix);
            drawn = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
        } else {
            drawn = super.drawChild(canvas, child, drawingTime);
        }
        return drawn;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        // From API 16 drawChild applies the transform instead.
        if (Build.VERSION.SDK_INT > 15)
        {
            return false;
        }

        super.getChildStaticTransformation(child, transformation);

        // Clearing drops anything super set, so only the card matrix applies.
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);

        applyCardTransform(child, transformation.getMatrix());

        return true;
    }

    // Shrinks and shifts a card by its distance from the gallery center and dims it accordingly
    private void applyCardTransform(View child, Matrix transform) {
        int childX = getViewCenterX(child);
        int childY = getViewCenterY(child);

        // Center of the padded content area, not of the whole view.
        int center = getCenterX();
        // The clamp keeps the card center within one card width of the gallery center, so offset
        // stays in [-1, 1]. Scale then stays at or above 0.9 and the mask alpha at or below 1.
        childX = Math.max(childX, -(child.getWidth() - center));
        childX = Math.min(childX, child.getWidth() + center);
        // Example: a 600 px card whose center is 600 px left of center gives offset = 1, scale 0.9
        // and a 30 px shift toward the center.
        float offset = 1.0F * (center - childX) / child.getWidth();
        float scale = 1.0F - Math.abs(zoomFactor * offset);
        float shift = zoomFactor * offset * child.getWidth() / 2.0F;
        FlowImage flowImage = ((FlowImage) child.findViewById(R.id.content_image));
        // The centered card gets no mask, and the darkness grows to the full mask at one card
        // width away.
        flowImage.setMaskAlpha(Math.abs(offset));
        flowImage.invalidate();
        camera.save();
        // No camera transforms are applied between save and restore, so the scale and translations
        // below make up the card transform.
        camera.getMatrix(transform);
        transform.postScale(scale, scale);
        // The card center is moved to the origin, scaled, then moved back plus the shift, so
        // scaling happens around the card's own center.
        transform.preTranslate(-childX, -childY);
        transform.postTranslate(childX + shift, childY );
        camera.restore();
    }

    private int getCenterX() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }

    private int getViewCenterX(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    private int getViewCenterY(View view) {
        return view.getTop() + view.getHeight() / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Taps that fall inside the lock window are ignored.
        if (clickLocked) {
            return;
        }
        Launcher launcher = (Launcher) getContext();
        // In edit mode a tap only leaves edit mode.
        if (launcher != null && launcher.getWorkspace() != null && launcher.getWorkspace().isInEditMode()) {
            launcher.exitEditMode(true);
            return;
        }

        if (!this.items.isEmpty()) {
            // Taps on side cards do not open anything.
            if (getSelectedItemPosition() != position) {
                return;
            }
            clickLocked = true;
            // position modulo size is already in range; the clamp additionally bounds it to
            // 0..size-1.
            int index = Math.max(0, Math.min(position % this.items.size(), this.items.size() - 1));
            final ArticleItem article = this.items.get(index);
            // For a placeholder or an article without a url, the card image spins and a fresh feed
            // is requested. The load is flagged as user-triggered, so a failure shows a toast.
            if (article == null || TextUtils.isEmpty(article.url)) {
                View selected = getSelectedView();
                if (selected != null) {
                    startRotate(selected.findViewById(R.id.content_image));
                }
                this.loadPending = true;
                this.newsLoader.requestFeed(this.handler, 0, 0, 0);
            } else {
                final Intent intent = new Intent(getContext(), InformationDetailsActivity.class);
                // The whole article object is passed under the "URL" key, and fromCard marks where
                // the request came from.
                intent.putExtra("URL", article);
                intent.putExtra("fromCard", true);
                final Context ctx = getContext();
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.pop_in, 0);
                }
                this.newsLoader.reportArticleEnter(article);
                EventTracker.logEventRes(ctx, R.string.V100_news_allnews_click);
                StatsReporter.reportEvent114(launcher.getBaseContext());
            }
            // The lock is released after 500 ms; it is set only in this branch.
            postDelayed(new ResetClickRunnable(this), 500L);
        } else {
            // With no items, the feed is requested without taking the click lock.
            loadPending = true;
            newsLoader.requestFeed(handler, 0, 0, 0);
        }
    }
    
    private void startRotate(View iconView) {
    	// The rotation targets the card image; stopRotate resets that same image to 0.
    	if (rotateAnimator == null || (rotateAnimator != null && !rotateAnimator.isRunning())) {
    		rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", new float[] {0.0F, -359.0F});
	       // -1 repeats without end until stopRotate cancels it.
	       rotateAnimator.setRepeatCount(-1);
	       rotateAnimator.setDuration(600);
	       rotateAnimator.start();
    	}
    }
    
    public void stopRotate() {
    	if (rotateAnimator != null && rotateAnimator.isRunning()) {
    		rotateAnimator.cancel();
	    	((View) rotateAnimator.getTarget()).setRotation(0.0F);
    	}
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending tick so no refresh fires while detached.
        handler.removeMessages(MSG_REFRESH);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing before posting keeps a single pending tick across repeated attaches.
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, AlarmManager.INTERVAL_HALF_HOUR);
    }

    public void loadNews() {
        newsLoader = ToutiaoInfoManager.getInstance();
        // Loads started here are background loads, so a failure shows no toast.
        loadPending = false;
        // A cached feed is delivered first; a network request is made only when loadCachedFeed
        // reports none.
        if (!newsLoader.loadCachedFeed(handler)) {
            newsLoader.requestFeed(handler, 0, 0, 0);
        }
    }

    class GalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE positions make scrolling practically endless; the count is 0 only
            // while items is empty.
            return items.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Cards read from items directly, so no item object is returned here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Refills the placeholders if items was emptied, so the modulo below never divides by
            // zero.
            if (items.isEmpty()) {
                for (int i = 0; i < 5; i++) {
                    items.add(null);
                }
            }
            ViewHolder viewHolder = new ViewHolder();
            ImageLoader imageLoader = ImageLoader.getInstance();
            ArticleItem article = items.get(position % items.size());
            if (convertView == null) {
                View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.card_item_layout, parent, false);
                TextView titleView = (TextView) view.findViewById(R.id.content_title);
                FlowImage flowImage = (FlowImage) view.findViewById(R.id.content_image);
                ImageDisplayOptions.setOptions(flowImage, imageOptions);
                viewHolder.icon = (ImageView) view.findViewById(R.id.ic_carview_title_more);
                viewHolder.icon.setOnClickListener(moreClickListener);
                viewHolder.title = titleView;
                viewHolder.image = flowImage;
                // The width is forced to itemWidth. When inflation left no params, the height
                // comes from widget_gallery_flow_height.
                Gallery.LayoutParams lp = (Gallery.LayoutParams) view.getLayoutParams();
                if (lp != null) {
                    lp.width = GalleryFlow.this.itemWidth;
                } else {
                    lp = new Gallery.LayoutParams(GalleryFlow.this.itemWidth,
                            getResources().getDimensionPixelSize(R.dimen.widget_gallery_flow_height));
                }
                view.setLayoutParams(lp);
                view.setTag(viewHolder);
                convertView = view;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (article == null) {
                // Placeholder cards hide the title and the more icon, and their image is left as
                // it is.
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.icon.setVisibility(View.GONE);
            } else {
            	// Any running spin is stopped once a real article is bound.
            	stopRotate();
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(article.title);
                viewHolder.icon.setVisibility(View.VISIBLE);
                FlowImage flowImage = viewHolder.image;
                // The initial pass and the last selected card get flag 4 set and flag 1 cleared,
                // and all other cards get the reverse. GalleryItemSelectedListener applies the
                // first combination when a card becomes selected.
                if (initialScroll || lastSelectedPosition == position) {
                    ImageDisplayOptions.setLoadFlag(viewHolder.image, 4, true);
                    ImageDisplayOptions.setLoadFlag(viewHolder.image, 1, false);
                } else {
                    ImageDisplayOptions.setLoadFlag(viewHolder.image, 4, false);
                    ImageDisplayOptions.setLoadFlag(viewHolder.image, 1, true);
                }
                imageLoader.load(flowImage, article.imageUrl);
            }

            return convertView;
        }

        /**
         * Stored as the tag of each inflated card so that recycled views reuse their looked-up
         * children.
         */
        class ViewHolder {
            TextView title;
            ImageView icon;
            FlowImage image;
        }
    }
}
