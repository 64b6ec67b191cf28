/*
 * A horizontal tab strip that places its children in equal-width slots and draws a gray baseline,
 * a white indicator bar under the selected slot and red dots over the first two slots. Clicks on a
 * child, or selectTab, update selectedIndex and each child's selected state, start the slide
 * animator from the indicator's current left toward the chosen slot, and (for clicks) notify the
 * item click listener. tabWidth is only computed in onLayout, so selection before the first layout
 * pass starts the slide toward the left padding.
 */
package com.pritatec.launcher.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.features.animation.SlideAnimator;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.util.AppUtils;

import java.util.ArrayList;

public class CustomizeTabWidget extends LinearLayout implements View.OnClickListener {

    private Paint paint = new Paint();
    /**
     * Package-private; its height comes from the slider dimension, and its width stays zero until
     * the first layout with children.
     */
    Rect indicatorRect = new Rect();
    private int selectedIndex = 0;
    private int tabWidth = 0;
    private int tabHeight = 0;
    private int lineWidth = 1;
    // Small dots marking tabs with new content
    private ArrayList<Rect> badgeRects = new ArrayList<Rect>();
    private SlideAnimator slideAnimator;
    private AdapterView.OnItemClickListener itemClickListener;

    public CustomizeTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CustomizeTabWidget(Context context) {
        this(context, null);
    }

    public CustomizeTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        paint.setAntiAlias(true);

        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.customize_tabHost_sliderHeight);
        indicatorRect.set(0, 0, 0, indicatorHeight);

        slideAnimator = new SlideAnimator(300L);
        // The update listener receives this widget, so the animator's progress is handed back to
        // it.
        slideAnimator.getAnimator().addUpdateListener(new TranslationXUpdateListener(this));
        Rect first = new Rect(0, 0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 4F), AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 4F));
        badgeRects.add(first);
        Rect second = new Rect(0, 0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 4F), AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 4F));
        badgeRects.add(second);
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count > 0) {
            // Integer division spreads the inner width evenly; for example 600 px with no padding
            // and 3 children gives tabWidth 200, and any remainder is left unused on the right.
            tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / count;
            tabHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);

                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();

                // Centers the child in its slot: with tabWidth 200 and a 120 px child at i = 1,
                // left = 200 + 40 = 240.
                int left = getPaddingLeft() + tabWidth * i + (tabWidth - w) / 2;
                int top = getPaddingTop() + (tabHeight - h) / 2;

                view.layout(left, top, left + w, top + h);

                // Listeners are reset on every layout, so children added later still route their
                // clicks to onClick.
                view.setClickable(true);
                view.setOnClickListener(this);
                if (selectedIndex == i) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
            // Only the first sized layout places the indicator, so later layouts do not overwrite
            // the position the slide animation has moved it to.
            if (indicatorRect.width() == 0) {
                indicatorRect.set(0, 0, tabWidth, indicatorRect.height());
                indicatorRect.offsetTo(getPaddingLeft() + selectedIndex * tabWidth, tabHeight - indicatorRect.height());
            }

            for (int j = 0; j < badgeRects.size(); j++) {
                Rect rect = badgeRects.get(j);
                // Each dot sits at 0.8 of its slot's width and a quarter down the tab height; slot
                // 1 with tabWidth 200 and no padding gets x = 360, and offsetTo keeps an emptied
                // rect at zero width.
                rect.offsetTo(((int) (getPaddingLeft() + tabWidth * (j + 0.8F))), getPaddingTop() + tabHeight / 4);
            }

            // When the preferences no longer report the tag as new, that slot's dot is emptied on
            // every layout.
            if (!MessagePreferences.getPreferences().isNewTag("sytle_wallpaper")) {
                badgeRects.get(0).setEmpty();
            }

            if (!MessagePreferences.getPreferences().isNewTag("wallpaper_lib")) {
                badgeRects.get(1).setEmpty();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.GRAY);
        // The line's end y equals its start y, so the two points give a horizontal gray line along
        // the bottom of the tabs.
        canvas.drawLine(getPaddingLeft(), getHeight() - getPaddingTop() - getPaddingBottom() - lineWidth, getWidth() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom() - lineWidth + lineWidth, paint);

        paint.setColor(Color.WHITE);
        canvas.drawRect(indicatorRect, paint);

        // This reads back white, set just above, so the paint leaves onDraw white.
        int resetColor = paint.getColor();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        for (Rect rect : badgeRects) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width(), paint);
        }
        paint.setColor(resetColor);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the strip itself are ignored; only child clicks change the selection.
        if (v != this) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child == v) {
                    selectedIndex = i;
                    v.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
            slideAnimator.start(indicatorRect.left, getPaddingLeft() + selectedIndex * tabWidth, 0, 0);
            if (itemClickListener != null) {
                // The listener gets a null parent, the slot index as position and the child's view
                // id as the row id.
                itemClickListener.onItemClick(null, v, selectedIndex, v.getId());
            }
        }
    }

    /**
     * Unlike onClick, no listener is notified; an index with no child makes getChildAt return
     * null, so every tab is deselected and selectedIndex keeps its old value.
     */
    public void selectTab(int index) {
        View v = getChildAt(index);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == v) {
                selectedIndex = i;
                v.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        slideAnimator.start(indicatorRect.left, getPaddingLeft() + selectedIndex * tabWidth, 0, 0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only positions 0 and 1 exist; any other index throws from the list.
     */
    public void removeBadge(int position) {
        badgeRects.get(position).setEmpty();
        invalidate();
    }
}
