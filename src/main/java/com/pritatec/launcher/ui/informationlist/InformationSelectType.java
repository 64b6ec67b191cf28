package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.util.AppUtils;

/**
 * Four-column grid of category buttons. Titles, keys and analytics event ids come from three
 * string-array resources that share indexes. The inner adapter builds one button per title, and
 * getCategory turns a position back into its title and key and logs the event. A thin line is
 * drawn across the top, and the grid reports every touch as handled.
 */
public class InformationSelectType extends GridView {
    /**
     * Width of each button, 80% of a quarter of the display: a 1080-pixel display gives 216
     * pixels.
     */
    protected int itemWidth;
    int categoryColor;
    /**
     * keys and umengIds must be at least as long as titles for getCategory to work at every
     * adapter position.
     */
    private String[] keys;
    private int lineHeight;
    private final Paint linePaint = new Paint();
    private String[] titles;
    private String[] umengIds;

    private class CategoryAdapter extends BaseAdapter {
        private CategoryAdapter() {
        }

        public int getCount() {
            return InformationSelectType.this.titles.length;
        }

        public Object getItem(int position) {
            return InformationSelectType.this.titles[position];
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            AbsListView.LayoutParams lp;
            Context context = InformationSelectType.this.getContext();
            // Without a context the recycled view, possibly null, is returned untouched.
            if (context != null) {
                TextView result;
                if (convertView == null) {
                    FrameLayout root = new FrameLayout(context);
                    convertView = root;
                    // Each row is 50 dp high and the button inside is 35 dp, centered, leaving 7.5
                    // dp above and below.
                    lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 50.0f));
                    root.setLayoutParams(lp);
                    result = new TextView(InformationSelectType.this.getContext());
                    result.setGravity(Gravity.CENTER);
                    // The resource must be a GradientDrawable so its fill can be set to
                    // categoryColor.
                    GradientDrawable d = (GradientDrawable) InformationSelectType.this.getResources().getDrawable(R.drawable.information_select_type_item_bg);
                    d.setColor(InformationSelectType.this.categoryColor);
                    result.setBackgroundDrawable(d);
                    // -1 is opaque white as an ARGB int.
                    result.setTextColor(-1);
                    result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                    root.addView(result, new FrameLayout.LayoutParams(InformationSelectType.this.itemWidth, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 35.0f), Gravity.CENTER));
                    // The tag keeps the TextView so a recycled row only needs its text changed.
                    convertView.setTag(result);
                } else {
                    result = (TextView) convertView.getTag();
                }
                result.setText(InformationSelectType.this.titles[position]);
            }
            return convertView;
        }
    }

    public InformationSelectType(Context context) {
        super(context);
        init();
    }

    public InformationSelectType(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InformationSelectType(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true even when no child handled the event, so a touch on empty grid space is not
        // passed to views behind it.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void init() {
        this.lineHeight = AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 0.7f);
        this.linePaint.setColor(getResources().getColor(R.color.broswer_informationlist_type_line));
        setPadding(0, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10.0f), 0, 0);
        setBackgroundColor(getResources().getColor(R.color.search_bg));
        this.titles = getResources().getStringArray(R.array.information_category_title1);
        this.keys = getResources().getStringArray(R.array.information_category_key1);
        this.umengIds = getResources().getStringArray(R.array.umeng_information_category_click);
        this.categoryColor = getResources().getColor(R.color.broswer_informationlist_category_color);
        // Children never take focus, so the grid handles selection by position.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setHorizontalSpacing(0);
        setVerticalSpacing(0);
        // A transparent selector shows no press highlight.
        setSelector(new ColorDrawable(0));
        setNumColumns(4);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Mode 2 is STRETCH_COLUMN_WIDTH: each of the four columns widens to a quarter of the
        // grid, and the fixed-width button sits centered in it.
        setStretchMode(2);
        setVerticalScrollBarEnabled(true);
        this.itemWidth = (int) ((((float) AppUtils.getDisplayWidth(getContext())) * 0.25f) * 0.8f);
        setAdapter(new CategoryAdapter());
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Thin separator line along the top edge
        canvas.drawRect(0.0f, 0.0f, (float) getMeasuredWidth(), (float) this.lineHeight, this.linePaint);
    }

    public String[] getCategory(int position) {
        // A position past the keys returns null without logging anything; a negative position
        // throws ArrayIndexOutOfBoundsException.
        if (position >= this.keys.length) {
            return null;
        }
        String[] ret = new String[]{this.titles[position], this.keys[position]};
        // The event is logged on every call, so each lookup is counted as a click.
        EventTracker.logEvent(getContext(), this.umengIds[position]);
        return ret;
    }
}
