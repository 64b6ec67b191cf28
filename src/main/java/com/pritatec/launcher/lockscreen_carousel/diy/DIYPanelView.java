/*
 * A frame layout of DIY text views that are placed only through their translation. New views are
 * stacked down the panel below the last child, and saved views are rebuilt from their info with
 * every style field applied. The panel tracks one selected text view: selecting one deselects the
 * previous one and reports the new one's info to the panel callback. setPanelCallback must be
 * called before any selection or offset is dispatched.
 */
package com.pritatec.launcher.lockscreen_carousel.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.launcher.lockscreen_carousel.diy.editor.DIYPanelCallback;
import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;

public class DIYPanelView extends FrameLayout {

    /**
     * The first new text view starts 200dp below the top, each next one below the last.
     */
    public static final int defaultOffsetY = DisplayUtil.dpToPx(200.0F);

    DIYPanelCallback panelCallback;

    private DIYTextView currTextView;

    public DIYPanelView(Context context) {
        this(context, null);
    }

    public DIYPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DIYPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A click on the panel background is handled by a ContentRenderer that holds this panel.
        setOnClickListener(new ContentRenderer(this));
    }

    public DIYTextView addTextView() {
        DIYTextView textView = new DIYTextView(getContext());
        // The new Y is the last child's translationY plus its height. For example, a last child at
        // 600 px with a height of 120 px puts the new view at 720 px. A last child that has not
        // been laid out yet has height 0, so the new view lands at that child's Y.
        View last = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        textView.setTranslationY(last == null ? defaultOffsetY : last.getTranslationY() + last.getHeight());
        addView(textView);
        return textView;
    }

    /**
     * Passes a panel offset straight on to the callback.
     */
    protected void dispatchOffset(float offset) {
        panelCallback.onPanelOffset(offset);
    }

    /**
     * Each info becomes a new view, added in list order. deselect runs after addView so restored
     * views start unselected, and the current selection field is left unchanged.
     */
    public void loadTextViews(ArrayList<DIYTextInfo> texts) {
        for (DIYTextInfo info : texts) {
            DIYTextView textView = new DIYTextView(getContext());
            textView.setText(info.text);
            textView.setTranslationY(info.translationY);
            textView.setTranslationX(info.translationX);
            textView.setRotation(info.rotation);
            textView.setTextAlign(info.textAlign);
            textView.setTextAlpha(info.textAlpha);
            textView.setTextColor(info.textColor);
            textView.setTextLineSpacing(info.lineSpacing);
            textView.setTextScale(info.textScale);
            textView.setTextWordSpacing(info.wordSpacing);
            textView.setOrientation(info.orientation);
            textView.setTextStyle(info.textStyle);
            addView(textView);
            textView.deselect();
        }
    }

    public DIYTextView getCurrDIYTextView() {
        return currTextView;
    }

    @Override
    public void removeView(View view) {
        // Every removal clears and deselects the current selection first, even when the removed
        // view is a different one.
        setCurrDIYTextView(null);
        super.removeView(view);
    }

    /**
     * Passing null only deselects the previous view, and the callback is not told.
     */
    public void setCurrDIYTextView(DIYTextView currTextView) {
        if (this.currTextView != null) {
            this.currTextView.deselect();
        }
        this.currTextView = currTextView;
        if (currTextView != null) {
            currTextView.select();
            panelCallback.onTextViewSelected(currTextView.getInfo());
        }
    }

    public void setPanelCallback(DIYPanelCallback callback) {
        this.panelCallback = callback;
    }
}
