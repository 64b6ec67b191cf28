/*
 * A widget preview entry that reports long presses and manages its preview image. A down touch
 * schedules a check 120 ms later. If no other widget holds the static activeWidget slot by then,
 * the listener receives onWidgetLongPress and this widget takes the slot. Up or cancel removes a
 * pending check and, if the press had fired, calls onWidgetRelease. The slot is shared by all
 * instances and is only emptied by clearActiveWidget.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.BadgeDrawable;

/**
 * The linear layout used strictly for the widget/wallpaper tab of the paged view
 */
public class PagedViewWidget extends LinearLayout {

    public interface WidgetPressListener {
        void onWidgetLongPress(View v);
        void onWidgetRelease(View v);
    }

    private static boolean recyclePreviews = true;
    static PagedViewWidget activeWidget = null;
    LongPressRunnable pressRunnable = null;
    WidgetPressListener listener = null;
    boolean longPressFired = false;

    boolean centerPreview;
    private String dimsFormat;

    public PagedViewWidget(Context context) {
        this(context, null);
    }

    public PagedViewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = context.getResources();
        dimsFormat = r.getString(R.string.widget_dims_format);

        setWillNotDraw(false);
        setClipToPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // recyclePreviews is always true, so a detached entry frees its preview bitmap. The
        // drawable must be a BadgeDrawable for the cast to hold.
        if (recyclePreviews) {
            // manually dereference the preview image
            ImageView i = (ImageView) findViewById(R.id.widget_preview);
            if (i != null) {
                BadgeDrawable preview = (BadgeDrawable) i.getDrawable();
                if (preview != null && preview.getBitmap() != null) {
                	preview.getBitmap().recycle();
                }
                i.setImageDrawable(null);
            }
        }
    }

    public int[] getPreviewSize() {
        ImageView i = (ImageView) findViewById(R.id.widget_preview);
        // Usable preview area: the width minus left and right padding, and the height minus the
        // top padding only.
        return new int[] {
            i.getWidth() - i.getPaddingLeft() - i.getPaddingRight(),
            i.getHeight() - i.getPaddingTop()
        };
    }
    public void setPreview(BadgeDrawable previewImage, int previewImageSize) {
        PagedViewWidgetImageView i = (PagedViewWidgetImageView) findViewById(R.id.widget_preview);
        if (previewImage != null) {
            // Layout requests are suppressed while the drawable and padding change, then
            // re-enabled afterwards.
            i.layoutEnabled = false;
            i.setImageDrawable(previewImage);
            if (centerPreview) {
            	// Centering adds half the spare width to the left padding. For example, 200 px
            	// available and a 120 px wide image give p = 40.
            	int p = (getPreviewSize()[0] - previewImage.getIntrinsicWidth()) / 2;
            	i.setPadding(p + i.getPaddingLeft(), i.getPaddingTop(), i.getPaddingRight(), i.getPaddingBottom());
            }
            i.setAlpha(1f);
            i.layoutEnabled = true;
        }
    }

    class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            if (activeWidget  == null) {
                if (listener != null) {
                	listener.onWidgetLongPress(PagedViewWidget.this);
                    activeWidget= PagedViewWidget.this;
                }
                // Set even without a listener, in which case no widget takes the slot.
                longPressFired = true;
            }
        }
    }

    private void schedulePressCheck() {
        // A press that starts while another widget holds the slot schedules nothing, so neither
        // callback fires for it.
        if (activeWidget  == null) {
        	if (pressRunnable == null) {
        		pressRunnable = new LongPressRunnable();
        	}
        	postDelayed(pressRunnable, 120);
        }
    }

    private void cancelPressCheck() {
        if (pressRunnable != null) {
            removeCallbacks(pressRunnable);
        }
    }

    private void finishPress() {
        cancelPressCheck();
        if (longPressFired) {
            if (listener != null) {
                listener.onWidgetRelease(this);
            }
            longPressFired = false;
        }
    }
    
    public static void clearActiveWidget() {
        activeWidget= null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                schedulePressCheck();
                break;
            case MotionEvent.ACTION_UP:
                finishPress();
                break;
            case MotionEvent.ACTION_CANCEL:
                finishPress();
                break;
        }

        // Returning true keeps this view receiving the rest of the gesture, including the up or
        // cancel that finishPress needs. Move events are ignored.
        return true;
    }
}
