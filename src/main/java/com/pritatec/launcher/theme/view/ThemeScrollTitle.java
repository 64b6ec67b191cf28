/*
 * Builds a title bar showing a centred row of titles, an arrow icon at the right and a small
 * message dot beside it. Titles are TextViews in titleLayout; applyTitleScale scales and recolours
 * them from a fractional page position the same way ThemePreview scales its pages, and a click on
 * a title passes its index to the CheckedChangeListener. messageReceiver is registered with the
 * context while the view is attached and unregistered on detach, so the two callbacks must stay
 * paired.
 */
package com.pritatec.launcher.theme.view;

import com.pritatec.launcher.common.widget.CheckedChangeListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.MessageHelper;
import com.pritatec.launcher.util.DisplayUtil;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.view.ViewHelper;

public class ThemeScrollTitle extends RelativeLayout implements View.OnClickListener {

    private ImageView iconView;
    private LinearLayout titleLayout;
    private CheckedChangeListener listener;
    ImageView pointView;
    /**
     * Blends between selectedColor and normalColor in applyTitleScale.
     */
    private ArgbEvaluator colorEvaluator;
    private int normalColor;
    private int selectedColor;

    private final float minScale = 0.9f;
    private final float scaleRange = 1 - minScale;

    /**
     * Opaque white; the default normal colour below is the same white with alpha 0xB2, about 70%
     * opacity.
     */
    private int defaultSelectedColor = Color.parseColor("#ffffffff");
    private int defaultNormalColor = Color.parseColor("#B2ffffff");

    public ThemeScrollTitle(Context context) {
        super(context);
        initViews();
    }

    public ThemeScrollTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ThemeScrollTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The icon is 40 dp square with 10 dp padding, pinned to the right edge and centred
     * vertically; the message dot comes next, and the title row, filling the whole bar, is added
     * last and so draws over both.
     */
    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.wallpaper_pop_arrow);
        int initSize = DisplayUtil.dpToPx(40);
        int padding = DisplayUtil.dpToPx(10);
        LayoutParams iconParams = new LayoutParams(initSize, initSize);
        iconView.setPadding(padding, padding, padding, padding);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iconParams.rightMargin = DisplayUtil.dpToPx(5);
        addView(iconView, iconParams);
        iconView.setOnClickListener(iconClickListener);
        initMessageIndicator();

        titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(titleLayout, titleParams);
        colorEvaluator = new ArgbEvaluator();
    }

    private void initMessageIndicator() {
        pointView = new ImageView(getContext());
        pointView.setImageResource(R.drawable.wallpaper_message_indicator);
        LayoutParams params = new LayoutParams(DisplayUtil.dpToPx(9.5f), DisplayUtil.dpToPx(9.5f));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = DisplayUtil.dpToPx(14);
        params.topMargin = DisplayUtil.dpToPx(13);
        addView(pointView, params);
        // Dot visibility is decided once here from MessageHelper.checkHasMessage(0); afterwards
        // only setPointDrawable changes the dot, and only its image.
        if (MessageHelper.checkHasMessage(0)) {
            pointView.setVisibility(VISIBLE);
        } else {
            pointView.setVisibility(GONE);
        }
    }

    /**
     * Wraps one string resource in a one-element array so setTitles takes its single-title branch.
     */
    public void setTitle(int resId) {
        String[] titles = new String[1];
        titles[0] = getResources().getString(resId);
        setTitles(titles, defaultSelectedColor, defaultNormalColor);
    }

    /**
     * For each title, steep is 1 at the current position and falls to 0 at one step away; scale
     * runs from 0.9 to 1.0 with it, and colour from the selectedColor field at steep 0 to the
     * normalColor field at steep 1. Example: page 0, offset 0.25 gives title 0 steep 0.75 (scale
     * 0.975) and title 1 steep 0.25 (scale 0.925).
     */
    public void applyTitleScale(int page, float offset) {
        float currentPosition = page + offset;
        int childCount = titleLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            float steep = Math.abs(i - currentPosition);
            if (steep > 1) {
                steep = 0f;
            } else {
                steep = 1 - steep;
            }
            float scale = minScale + scaleRange * steep;
            // The cast holds because setTitles only ever adds TextViews to titleLayout.
            TextView view = (TextView) titleLayout.getChildAt(i);
            ViewHelper.setScaleX(view, scale);
            ViewHelper.setScaleY(view, scale);
            int color = (Integer) colorEvaluator.evaluate(steep, selectedColor, normalColor);
            view.setTextColor(color);
        }
    }

    public void setTitles(String[] titles) {
        setTitles(titles, defaultSelectedColor, defaultNormalColor);
    }

    /**
     * Titles are appended to whatever the row already holds, each 60 dp wide and full height, each
     * routing clicks to onClick. A single title gets the normalColor argument; with several, each
     * starts in the stored selectedColor at 0.9 horizontal scale only, until applyTitleScale sets
     * both axes.
     */
    public void setTitles(String[] titles, int normalColor, int selectedColor) {
        int size = getResources().getDimensionPixelSize(R.dimen.titlebar_title_text_size);
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        int padding = DisplayUtil.dpToPx(60);
        boolean single = titles.length == 1;
        for (String title : titles) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, 0);
            titleView.setOnClickListener(this);
            if (single) {
                titleView.setTextColor(normalColor);
            } else {
                titleView.setTextColor(this.selectedColor);
                ViewHelper.setScaleX(titleView, minScale);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.MATCH_PARENT);
            titleLayout.addView(titleView, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The index counts every title in the row, including any added by earlier setTitles
            // calls.
            listener.selectPage(titleLayout.indexOfChild(v));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach; onDetachedFromWindow unregisters it.
        getContext().registerReceiver(messageReceiver, new IntentFilter("action_WALLPAPER_MESSAGE_UPDATE"));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(messageReceiver);
        super.onDetachedFromWindow();
    }

    private BroadcastReceiver messageReceiver = new TitleMessageReceiver(this);

    /**
     * Null is allowed; title clicks are then ignored.
     */
    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setIconVisibility(int visibility) {
        this.iconView.setVisibility(visibility);
    }

    public void setPointDrawable(int resId) {
        if (pointView != null) {
            pointView.setImageResource(resId);
        }
    }

    private View.OnClickListener iconClickListener = new TitleIconClickListener(this);
}
