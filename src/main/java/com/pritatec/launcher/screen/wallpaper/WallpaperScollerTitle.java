/*
 * Tab-style title bar: a row of equal-width TextViews above a 1dp indicator bar. setTitles builds
 * the row and gives the first title to a TitleLayoutListener once it is laid out. onPageScrolled
 * takes a page index and fractional offset, moves the indicator, and scales and recolors each
 * title by its closeness to that position. Clicking a title reports its index to the
 * OnPageSelectedListener.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.AppUtils;

public class WallpaperScollerTitle extends RelativeLayout implements OnClickListener {

    /**
     * Titles far from the current page rest at 0.9 scale. Adding scaleRange brings a fully focused
     * title to about 1.0.
     */
    private final float minScale = 0.9f;
    private final float scaleRange = 0.100000024f;
    private int textColor;
    private int focusTextColor;
    private OnPageSelectedListener pageListener;
    /**
     * Interpolates packed ARGB colors channel by channel.
     */
    private com.nineoldandroids.animation.ArgbEvaluator colorEvaluator;

    private LinearLayout titleContainer;

    WallpaperScollerIndicator indicator;

    public WallpaperScollerTitle(Context context) {
        super(context);
        init();
    }

    public WallpaperScollerTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallpaperScollerTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        indicator = new WallpaperScollerIndicator(getContext());
        indicator.setId(R.id.wallpaper_scroller_line);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 1.0f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(indicator, params);

        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The title row fills the space above the indicator, which relies on the indicator's id
        // having been set first.
        params.addRule(RelativeLayout.ABOVE, R.id.wallpaper_scroller_line);
        addView(titleContainer, params);

        colorEvaluator = new com.nineoldandroids.animation.ArgbEvaluator();
    }

    /**
     * Appends views without clearing, so each call adds to any titles already in the row.
     */
    public void setTitles(String[] titles) {
        int textSize = getResources().getDimensionPixelSize(R.dimen.wallpaper_scroller_textsize);
        textColor = getResources().getColor(R.color.wallpaper_scroller_textcolor);
        focusTextColor = getResources().getColor(R.color.wallpaper_scroller_textcolor_focus);
        for (String title : titles) {
            TextView view = new TextView(getContext());
            view.setText(title);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 0, 0, 0);
            view.setOnClickListener(this);
            // Zero width with weight 1 splits the row's width equally among the titles.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            titleContainer.addView(view, params);
            // Only X is shrunk here; Y stays at 1 until the first onPageScrolled sets both.
            com.nineoldandroids.view.ViewHelper.setScaleX(view, 0.9f);
        }
        // Null when titles is empty, in which case no layout listener is added.
        View view = titleContainer.getChildAt(0);
        if (view != null) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new TitleLayoutListener(this, view));
        }
    }

    public void onPageScrolled(int index, float offset) {
        // Fractional position, e.g. index 1 with offset 0.25 gives 1.25.
        float pos = index + offset;
        indicator.setOffset(pos);
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            float delta = Math.abs(i - pos);
            // Ratio is 1 at the position and falls linearly to 0 one title away. At pos 1.25,
            // title 1 gets 0.75, title 2 gets 0.25 and the rest get 0, so title 1 scales to 0.9 +
            // 0.1 × 0.75 ≈ 0.975.
            float ratio = delta > 1f ? 0f : (1f - delta);
            float scaleX = minScale + scaleRange * ratio;
            TextView view = (TextView) titleContainer.getChildAt(i);
            com.nineoldandroids.view.ViewHelper.setScaleX(view, scaleX);
            com.nineoldandroids.view.ViewHelper.setScaleY(view, scaleX);
            // evaluate returns a boxed Integer that blends from textColor at ratio 0 to
            // focusTextColor at ratio 1.
            view.setTextColor((Integer) colorEvaluator.evaluate(ratio, textColor, focusTextColor));
        }
    }

    @Override
    public void onClick(View v) {
        if (pageListener != null) {
            // The child index matches the order of the titles array passed to setTitles.
            pageListener.onPageSelected(titleContainer.indexOfChild(v));
        }
    }

    public void setPageListener(OnPageSelectedListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setIndicatorVisibility(int visibility) {
        indicator.setVisibility(visibility);
    }

    class WallpaperScollerIndicator extends View {

        private final Paint paint;
        /**
         * Inset applied at both ends of the bar.
         */
        private final int padding;

        private float offset;
        private int width;

        public WallpaperScollerIndicator(Context context) {
            super(context);

            padding = getResources().getDimensionPixelSize(R.dimen.wallpaper_scroller_line_padding);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.wallpaper_scroller_linecolor));
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setOffset(float offset) {
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getVisibility() == View.VISIBLE) {
                // Bar spans one title width minus padding on each side and moves one width per
                // page. With width 200, padding 10 and offset 1.25, it runs from 260 to 440.
                float left = width * offset + padding;
                canvas.drawRect(left, 0, left + width - padding * 2, getHeight(), paint);
            }
            super.onDraw(canvas);
        }
    }

    public interface OnPageSelectedListener {

        void onPageSelected(int index);
    }
}
