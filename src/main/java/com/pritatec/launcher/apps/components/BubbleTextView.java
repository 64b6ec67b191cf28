/*
 * Shows a launcher shortcut as its icon above its title, and tracks the icon's pressed state.
 * bindItem wraps the icon in a BadgeDrawable and stores the item as the tag. draw paints the
 * captured background itself, passes dimLevel to the badge as its count, and then lets TextView
 * draw. On ACTION_DOWN, onTouchEvent renders an off-screen pressed bitmap of the icon area with a
 * blur shadow, and updateLayoutSelection reports this view to the grandparent CellLayout. The
 * release path, setSelectedMode(false) and clearPressed can drop that bitmap again.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.CellLayout;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.ScreenContainer;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.touch.BlurShadowRenderer;
import com.pritatec.launcher.features.touch.FlashlightController;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.util.AppUtils;

/**
 * 文本框气泡
 */
public class BubbleTextView extends TextView {

    private boolean selectedMode;

    /**
     * Set by setFrame when the position or size changes, and cleared by draw after it resizes the
     * background, so the bounds are reset only after a real move or resize.
     */
    private boolean  boundsChanged;

    /**
     * Starts at -1, so the first onSetAlpha call is always forwarded to TextView.
     */
    private int    lastAlpha = -1;

    /**
     * Captured once in initView; draw paints it by hand and verifyDrawable accepts it.
     */
    private Drawable backgroundDrawable;

    private final BlurShadowRenderer shadowHelper = new BlurShadowRenderer();

    private final Rect clipRect = new Rect();

    private final Canvas offscreenCanvas = new Canvas();

    private FlashlightController touchFeedback;

    /**
     * Passed as the fourth argument of drawShadow, through createPressedBitmap's swapped parameter
     * order.
     */
    private int pressedOffset;

    /**
     * Passed as the third argument of drawShadow.
     */
    private int bitmapOffset;

    private Bitmap pressedBitmap;

    /**
     * Shown as the badge count on each draw; the badge is visible only when this is above 0.
     */
    private int dimLevel = 0;

    public BubbleTextView(Context context) {
        super(context);
        initView();
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        // Activated on ACTION_DOWN, and deactivated on ACTION_UP, ACTION_CANCEL and
        // cancelLongPress.
        touchFeedback = new FlashlightController(this);

        backgroundDrawable = getBackground();
        getContext().getResources();

        // draw sets this same shadow again or clears it on every pass, depending on the text
        // colour.
        setShadowLayer(6f, 0, 1, 0x80000000);

        // The title takes the colour and font chosen in the font settings.
        setTextColor(AppPref.getInstance().getCurFontTextColor());
        Typeface typeface = LauncherApplication.getInstance().getFontTypeface();
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * The tag set here makes onTouchEvent play its fade animations, because those are skipped
     * while getTag() is null.
     */
    public void bindItem(ShortcutInfo item, IconCache iconCache) {
        Bitmap bitmap = item.getIcon(iconCache);
        setCompoundDrawablesWithIntrinsicBounds(null, new BadgeDrawable(bitmap),
                null, null);
        setText(item.title);
        setTag(item);
    }

    @Override
    protected boolean setFrame(int left, int top, int right, int bottom) {
        if ((getLeft() != left) || (getRight() != right) || (getTop() != top)
                || (getBottom() != bottom)) {
            boundsChanged = true;
        }
        return super.setFrame(left, top, right, bottom);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == backgroundDrawable || super.verifyDrawable(who);
    }

    /**
     * Draws this view into the given canvas, clipped to the area above the first text line. The
     * parameter is the extra bitmap size, and half of it is added as a margin on each side: with
     * 8, the content moves 4 px right and down.
     */
    private void drawContentClipped(Canvas canvas, int paddingTop) {
        canvas.save();
        Rect clipRect = this.clipRect;
        getDrawingRect(clipRect);
        // The clip ends 3 px above the first line's top (counted after the extended top padding),
        // so the title is cut out of the pressed image.
        clipRect.bottom = (getExtendedPaddingTop() - 3 + getLayout()
                .getLineTop(0));
        canvas.scale(getScaleX(), getScaleY(), (getWidth() + paddingTop) / 2,
                (getHeight() + paddingTop) / 2);
        canvas.translate(-getScrollX() + paddingTop / 2, -getScrollY()
                + paddingTop / 2);
        // REPLACE discards any clip already on the canvas, so only the icon-area rectangle
        // applies.
        canvas.clipRect(clipRect, Region.Op.REPLACE);
        draw(canvas);
        canvas.restore();
    }

    /**
     * Makes the bitmap blurSize larger than the view in each dimension, draws the clipped content
     * into it, and adds the shadow. The canvas is then detached so offscreenCanvas keeps no
     * reference to the bitmap.
     */
    private Bitmap createPressedBitmap(Canvas canvas, int i, int k) {
        int j = BlurShadowRenderer.blurSize;
        Bitmap bitmap = Bitmap.createBitmap(getWidth() + j, getHeight() + j,
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawContentClipped(canvas, j);
        shadowHelper.drawShadow(bitmap, canvas, k, i);
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // super runs first, so isPressed() below already reflects this event.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Built only once per press and reused until it is cleared.
                if (null == pressedBitmap) {
                    pressedBitmap = createPressedBitmap(offscreenCanvas,
                            pressedOffset, bitmapOffset);
                }
                if (isPressed()) {
                    updateLayoutSelection();
                }
                touchFeedback.activate();

                if (getTag() != null) {
                    AppUtils.playFadeAnimation(this, 0.9f,false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The bitmap is kept while the view still reports pressed, and is dropped
                // otherwise.
                if (!isPressed()) {
                    pressedBitmap = null;
                    if (getTag() != null) {
                        AppUtils.playFadeAnimation(this, 1.0f,false);
                    }
                }
                touchFeedback.deactivate();
                break;
        }
        return result;

    }

    /**
     * Turning the mode off drops the pressed bitmap and restores full opacity. Either way, the
     * grid is then told the current pressed state.
     */
    public void setSelectedMode(boolean visible) {
        selectedMode = visible;
        if (!visible) {
            pressedBitmap = null;
            AppUtils.playFadeAnimation(this, 1.0f,false);
        }
        updateLayoutSelection();
    }

    public boolean getSelectedMode() {
        return selectedMode;
    }

    /**
     * Works only when the parent is a ScreenContainer whose own parent is a CellLayout; any other
     * grandparent makes the cast throw. Passes this view while a pressed bitmap exists and null
     * otherwise.
     */
    void updateLayoutSelection() {
        if( getParent() instanceof ScreenContainer){
            ScreenContainer view = (ScreenContainer)getParent();
            if( null != view ){
                CellLayout layout = (CellLayout)view.getParent();
                layout.setPressedIcon(pressedBitmap == null ? null : this);
            }
        }
    }

    public void clearPressed() {
        pressedBitmap = null;
        updateLayoutSelection();
        AppUtils.playFadeAnimation(this, 1.0f,false);
    }

    public Bitmap getPressedBitmap() {
        return pressedBitmap;
    }

    /**
     * Half of the blur size, which is the margin drawContentClipped leaves on each side of the
     * pressed bitmap.
     */
    public int getShadowPadding() {
        return BlurShadowRenderer.blurSize / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        final Drawable background = backgroundDrawable;
        // Only BadgeDrawable entries are updated; any other compound drawable is left alone.
        for (Drawable drawable : getCompoundDrawables()) {
            if(drawable instanceof BadgeDrawable) {
                BadgeDrawable badgeDrawable = (BadgeDrawable)drawable;
                badgeDrawable.setCount(dimLevel);
                badgeDrawable.setVisible( dimLevel > 0  ,true);
            }
        }

        if (background != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            if (boundsChanged) {
                background.setBounds(0, 0, getRight() - getLeft(), getBottom()
                        - getTop());
                boundsChanged = false;
            }
            // The OR is 0 only when both scroll offsets are 0. Otherwise the canvas is shifted by
            // the scroll, so the background stays fixed to the view while the content scrolls.
            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
        // A title with transparent colour gets no shadow, so no shadow shows under invisible text.
        if (getCurrentTextColor() == getResources().getColor(
                android.R.color.transparent)) {
            getPaint().clearShadowLayer();
            super.draw(canvas);
        } else {
            getPaint().setShadowLayer(6f, 0, 1, 0x80000000);
            super.draw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (backgroundDrawable != null) {
            // Registered while attached and removed on detach, so the background's invalidations
            // reach this view only while it is in a window.
            backgroundDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(null);
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Forwards only a changed alpha. Returning true tells the framework that this view applies
        // the alpha itself.
        if (lastAlpha != alpha) {
            lastAlpha = alpha;
            super.onSetAlpha(alpha);
        }
        return true;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        touchFeedback.deactivate();
    }

    public void setDimLevel(int level) {
        dimLevel = level;
        if (dimLevel > 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public int getDimLevel() {
        return dimLevel;
    }

    /**
     * Runs only TextView's touch handling, without the pressed bitmap, fade or touch feedback that
     * onTouchEvent adds.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
