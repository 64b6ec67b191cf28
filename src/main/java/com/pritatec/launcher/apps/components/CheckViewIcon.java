/*
 * Shows an icon above a title, both set through setIconText, and paints a selection mark in a
 * corner while the view is checked. setChecked stores the flag and invalidates the view, and draw
 * adds the mark after the normal TextView drawing.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.R;

public class CheckViewIcon extends TextView {

    private boolean checked = false;
    /**
     * Fixed to top-right in this class. draw places the mark only for the four corners and for
     * plain LEFT or RIGHT.
     */
    private int gravity = Gravity.TOP | Gravity.RIGHT;

    /**
     * Loaded once at construction; draw gives it bounds the first time it is shown.
     */
    private Drawable checkDrawable = getResources().getDrawable(R.drawable.screen_edit_icon_selection);

    public CheckViewIcon(Context context) {
        this(context, null);
    }

    public CheckViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps the bitmap in a BadgeDrawable shown above the centred title.
     */
    public void setIconText(String title ,Bitmap bitmap){
        BadgeDrawable drawable = new BadgeDrawable(bitmap);
        setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setText(title);
    }


    public void setChecked(boolean value) {
        checked = value;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (checkDrawable != null) {
            if (checked) {
                // Bounds are computed only while empty, so the first checked draw fixes the mark's
                // position even if the view is resized later.
                if (checkDrawable.getBounds().isEmpty()) {
                    // user hasn't set bounds... so we decide them
                    int x = 0, y = 0;
                    Rect rect = new Rect(0, 0, checkDrawable.getIntrinsicWidth(),
                            checkDrawable.getIntrinsicHeight());
                    // Any other gravity leaves x and y at 0, which is the top-left corner with
                    // padding ignored.
                    switch (gravity) {
                        case (Gravity.TOP | Gravity.RIGHT):
                        case Gravity.RIGHT:
                            // Example: width 100, right padding 4 and a mark 20 wide give x = 76.
                            x = getWidth() - getPaddingRight() - rect.width();
                            y = getPaddingTop();
                            break;
                        case (Gravity.TOP | Gravity.LEFT):
                        case Gravity.LEFT:
                            x = getPaddingLeft();
                            y = getPaddingTop();
                            break;
                        case (Gravity.BOTTOM | Gravity.RIGHT):
                            x = getWidth() - getPaddingRight() - rect.width();
                            y = getHeight() - getPaddingBottom() - rect.height();
                            break;
                        case (Gravity.BOTTOM | Gravity.LEFT):
                            x = getPaddingLeft();
                            y = getHeight() - getPaddingBottom() - rect.height();
                            break;
                    }
                    rect.offsetTo(x, y);
                    checkDrawable.setBounds(rect);
                }
                checkDrawable.draw(canvas);
            }
        }
    }
}
