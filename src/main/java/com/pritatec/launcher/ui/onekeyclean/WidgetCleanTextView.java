package com.pritatec.launcher.ui.onekeyclean;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.apps.components.WaveProgressDrawable;

/**
 * The one-key clean widget (type 1): its icon is a wave filled to the used-memory percent. A tap
 * plays the brush animation; when the brush closes the clean starts (background apps killed, the
 * wave drops, a toast tells how much memory was freed), and when it opens again the new level shows.
 */
public class WidgetCleanTextView extends TextView implements View.OnClickListener {
    private final WaveProgressDrawable progressDrawable;
    private final ProcessesCleanController controller;
    private boolean animating;

    public WidgetCleanTextView(Context context) {
        this(context, null);
    }

    public WidgetCleanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        progressDrawable = new WaveProgressDrawable(this, new Rect(0, 0, size, size));
        setCompoundDrawablesWithIntrinsicBounds(null, progressDrawable, null, null);
        controller = new ProcessesCleanController(context, progressDrawable);
        controller.updateProgress(context, false);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!animating) {
            animating = true;
            progressDrawable.startAnimation();
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** The brush has closed: clean now. */
    public void startCleaning() {
        controller.onClick(this);
    }

    /** The brush opens again: show the memory level. */
    public void showResult() {
        progressDrawable.updateWave();
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.percent = progressDrawable.getPercent();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        progressDrawable.setPercent(saved.percent);
    }

    /** The used-memory percent the wave shows. */
    static class SavedState extends View.BaseSavedState {
        int percent;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            percent = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(percent);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
