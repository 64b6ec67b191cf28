/*
 * Extends the clean button drawable with a liquid-style fill that shows a percentage. draw paints
 * the background image; then, inside the rounded clip, it fills a color chosen by state, draws two
 * filled paths whose top edge sits at a water level derived from the percent, and, when idle,
 * draws the percent as text; finally the parent's halves and top image go on top. ProgressAnimator
 * moves the percent one step at a time toward a target and posts itself on the view every 15 ms,
 * recomputing the water level and redrawing after each step. It tells a CleanStateListener when it
 * starts and ends, and in dynamic mode takes its target from that listener. The animate methods
 * need initAnimator to have run first.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.pritatec.launcher.ui.onekeyclean.CleanStateListener;
import com.pritatec.launcher.ui.onekeyclean.WidgetCleanTextView;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WaveProgressDrawable extends CleanAnimDrawable {

    /**
     * The starting point for animateToPercentFull, which counts from one below it.
     */
    public static int maxPercent = 100;
    private int waterLevel;
    private final int waveAmplitude = 15;
    private final int waveLength = 50;
    private final int waveSpeedStep = 30;
    private final int noColor = -1;
    private final int noValue = -1;
    private final int colorActive = Color.parseColor("#01d9bd");
    private final int colorWarning = Color.parseColor("#ff4165");
    private final int colorYellow = Color.parseColor("#FFDE45");
    private final int colorCompleted = Color.parseColor("#12a18e");
    private final int colorDanger = Color.parseColor("#bb334c");
    private final int colorBrown = Color.parseColor("#AD7017");

    private int frontColor;
    private int backColor;
    /**
     * The percent on display, capped at 100 by setPercent; the animator writes each step here.
     */
    private int percent = 50;
    private final int fullPercent = 100;
    private final int waveHeightOffset = 5;
    private final float waveStep = 0.5F;
    private final float waveDistance = 50.0F;
    private float wavePhase1 = 0.0F;
    private float wavePhase2 = 4.0F;
    private float phaseStep = 0.15F;
    private ProgressAnimator progressAnimator;
    private Path frontWavePath = new Path();
    private Path backWavePath = new Path();
    private Paint frontWavePaint = new Paint();
    private Paint backWavePaint = new Paint();
    private Paint extraPaint = new Paint();
    private Paint strokePaint = new Paint();
    RadialGradient gradient;
    OvalShape ovalShape = new OvalShape();
    ShapeDrawable ovalDrawable = new ShapeDrawable(this.ovalShape);
    private Paint textPaint = new Paint();
    /**
     * Zero means draw derives the text size from textBaseSize.
     */
    private int textSize = 0;
    protected boolean dirty = false;
    private Context context;
    /**
     * The same Rect passed to the parent, whose copy is private; all wave and text geometry is
     * measured from it.
     */
    private Rect bounds2 = new Rect();
    private boolean completed = false;
    /**
     * Held for the whole of each animator step in run.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Half the shorter side of the bounds, computed on the first draw and kept after that.
     */
    private int textBaseSize = 0;
    private WidgetCleanTextView cleanView2;

    public WaveProgressDrawable(WidgetCleanTextView view,
                                Rect bounds) {
        super(view, bounds);
        this.context = view.getContext();
        this.bounds2 = bounds;
        this.cleanView2 = view;
        initialize();
    }


    @Override
    public int getIntrinsicWidth() {
        return this.bounds2.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.bounds2.height();
    }

    @Override
    public int getMinimumWidth() {
        return this.bounds2.width();
    }

    @Override
    public int getMinimumHeight() {
        return this.bounds2.height();
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }


    /**
     * Called from the constructor: caps the default percent of 50 and sets up the paints.
     */
    public void initialize() {
        setPercent(percent);
        initPaints();
    }


    private void initPaints() {
        this.frontWavePaint.setColor(this.frontColor);
        this.frontWavePaint.setAlpha(50);
        this.frontWavePaint.setStyle(Paint.Style.FILL);
        this.frontWavePaint.setAntiAlias(true);

        this.backWavePaint.setColor(this.backColor);
        this.backWavePaint.setAlpha(30);
        this.backWavePaint.setStyle(Paint.Style.FILL);
        this.backWavePaint.setAntiAlias(true);

        this.strokePaint.setColor(Color.WHITE);
        // One density-independent pixel expressed in device pixels.
        this.strokePaint.setStrokeWidth(1.0F * context.getResources().getDisplayMetrics().density);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);

        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.WHITE);
    }

    /**
     * Both paths trace the same outline. Each starts at the bottom-left corner, rises to a flat
     * line at waterLevel plus 5 with a point every 50 pixels from x 0 until x passes right plus
     * 50, then drops to the bottom-right; filling closes it back to the start. For bounds
     * 0,0,200,200 the points fall at x 0, 50, …, 250, and the clip cuts off whatever lies past the
     * edge.
     */
    private void buildWavePaths() {
        this.frontWavePath.reset();
        this.backWavePath.reset();

        updatePhase();
        this.frontWavePath.moveTo(this.bounds2.left, this.bounds2.height());
        for (float x = 0 * waveStep; 100.0F * x <= this.bounds2.right + waveDistance; x = x + waveStep) {
            this.frontWavePath.lineTo(100.0F * x, waterLevel + waveHeightOffset);
        }
        this.frontWavePath.lineTo(this.bounds2.right, this.bounds2.height());

        this.backWavePath.moveTo(this.bounds2.left, this.bounds2.height());
        for (float x = 0 * waveStep; 100.0F * x <= this.bounds2.right + waveDistance; x = x + waveStep) {
            this.backWavePath.lineTo(100.0F * x, waterLevel + waveHeightOffset);
        }
        this.backWavePath.lineTo(this.bounds2.right, this.bounds2.height());

    }

    public void setPercent(int percent) {
        // Only values above 100 are capped; negative values are stored as given.
        this.percent = percent > fullPercent ? fullPercent : percent;
    }

    /**
     * Does nothing before initAnimator; otherwise starts the animator from the current percent
     * toward a fixed target of value.
     */
    public void animateToPercent(int value, CleanStateListener listener) {
        if (this.progressAnimator != null) {
            this.progressAnimator.start(value, listener, false);
        }
    }

    public void animateToPercentFull(int value, CleanStateListener listener) {
        // Counts toward value from maxPercent - 1, which is 99 by default, rather than from the
        // current percent; the animator must already exist.
        this.progressAnimator.startFrom(value, listener, false, WaveProgressDrawable.maxPercent - 1);
    }

    /**
     * The percent jumps to value at once. A running animator switches to following the listener's
     * progress. A finished one is started again, and because start clears the dynamic flag, that
     * run aims at a fixed target of value, which is now also its starting percent. A newly made
     * animator does not report finished, so before its first start only the flag changes.
     */
    public void setPercentAnimated(int value, CleanStateListener listener) {
        setPercent(value);
        if (this.progressAnimator != null) {
            this.progressAnimator.setDynamicTarget(true);
            if (this.progressAnimator.isFinished()) {
                this.progressAnimator.start(value, listener, false);
            }
        }
    }

    public int getPercent() {
        return this.percent;
    }

    public void initAnimator() {
        this.progressAnimator = new ProgressAnimator();

    }

    public void stopAnimator() {
        // Removes pending animator steps from the view's handler queue, so nothing runs until the
        // next start.
        this.cleanView2.getHandler().removeCallbacks(progressAnimator);
    }

    private void updatePhase() {
        if (wavePhase2 > Float.MAX_VALUE) {
            this.wavePhase2 = 0.0F;
        } else {
            this.wavePhase2 += phaseStep;
        }
        if (wavePhase1 > Float.MAX_VALUE) {
            this.wavePhase1 = 0.0F;
        } else {
            this.wavePhase1 += phaseStep;
        }
    }

    public void updateWave() {
        // The water level is the distance from the top down to the fill line: height 200 at 30
        // percent gives 200 × 0.7 = 140, and the paths sit at 145.
        this.waterLevel = (int) (0.0F + this.bounds2.height() * (1.0F - this.percent / 100.0F));
        buildWavePaths();
        this.cleanView2.postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        backgroundDrawable.draw(canvas);
        canvas.save();
        buildWavePaths();
        int width = bounds2.width();
        int height = bounds2.height();
        if (textBaseSize == 0) {
            // For 200x150 bounds this is 75, which gives a text size of 37 and a baseline of 75 +
            // 18 = 93.
            textBaseSize = (int)(width < height ? Math.floor((float)width / 2) : Math.floor((float)height / 2));
        }
        canvas.clipPath(clipPath);
        // When enabled, the fill is the completed color in idle and the active color in every
        // other state; completed paints the completed color whatever the state.
        if (enabled) {
            this.backWavePaint.setColor(this.colorActive);
            this.frontWavePaint.setColor(this.colorActive);
            if (state == stateIdle ){
                canvas.drawColor(colorCompleted); //绿色
            }
            else{
                canvas.drawColor(colorActive);
            }
        }
        if (completed) {
            canvas.drawColor(colorCompleted);
        }


        canvas.drawPath(this.backWavePath, this.backWavePaint);
        canvas.drawPath(this.frontWavePath, this.frontWavePaint);

        if (state == stateIdle && enabled) {
            // Equals percent as a float, formatted without decimals, so 30 shows as 30%.
            float percent2 = percent * 1.0F / 100 * 100.0F;
            String text = String.format("%.0f", percent2) + "%";
            textPaint.setTextSize(textSize == 0 ? textBaseSize / 2 : textSize);
            float textX = textPaint.measureText(text);
            // Centred across by subtracting half the measured text width.
            canvas.drawText(text, bounds2.width() / 2 - textX / 2, bounds2.height() / 2 + textBaseSize / 4,
                    textPaint);
        }

        canvas.restore();
        // The parent then draws its halves and top image over the waves, using its own clip and
        // transforms.
        super.draw(canvas);
    }

    /**
     * Runs on the view's message queue. Each run takes the lock and moves currentValue one step,
     * and applyValue posts it again 15 ms later until a branch marks it finished and calls
     * setCleaning(false).
     */
    private class ProgressAnimator implements Runnable {
        CleanStateListener callback;
        boolean dynamicTarget;
        boolean finished = false;
        /**
         * When true, run first counts down to 0 and then up to the target.
         */
        boolean resetFirst;
        boolean increasing;
        private int startValue;
        private int targetValue;
        private int currentValue;
        /**
         * Passed to applyValue, where true skips the upper clamp to the target; start sets it true
         * and only the reset path clears it.
         */
        private boolean descending = true;

        public void run() {
            lock.lock();
            try {
                if (this.resetFirst) {
                    stepReset();
                } else {
                    stepTowardTarget();
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * With a fixed target and rising, adds one until currentValue passes the target, then
         * snaps back and finishes; from 40 toward 42 the values are 41, 42, 43 and then 42,
         * finished, because descending is still true and nothing caps the 43. Falling is the
         * mirror case: 50 toward 48 goes 49, 48, 47 and then 48. A dynamic target moves one step
         * toward the listener's progress each time, and on a match it finishes and posts the
         * listener's toast runnable.
         */
        private void stepTowardTarget() {
            if (this.increasing && !this.dynamicTarget) {

                if (this.currentValue > this.targetValue) {
                    this.currentValue = this.targetValue;
                    this.finished = true;
                    this.callback.setCleaning(false);
                } else {
                    this.currentValue = ++this.currentValue;
                }
            } else if (!this.dynamicTarget) {

                if (this.currentValue < this.targetValue) {
                    this.currentValue = this.targetValue;
                    this.finished = true;
                    this.callback.setCleaning(false);

                } else {
                    this.currentValue = --this.currentValue;
                }
            } else {
                this.targetValue = this.callback.getProgress();
                if (this.currentValue > this.targetValue) {
                    currentValue--;
                } else if (this.currentValue == this.targetValue) {
                    this.finished = true;
                    this.callback.setCleaning(false);
                    cleanView2.post(this.callback.createToastRunnable());
                } else {
                    currentValue++;
                }
            }
            applyValue(descending);
        }

        /**
         * The down phase takes the value to 0 and then flips descending; after that it works like
         * stepTowardTarget. applyValue gets true here, so no upper clamp applies.
         */
        private void stepReset() {

            if (this.descending) {

                if (this.currentValue <= 0) {
                    this.currentValue = 0;
                    this.descending = false;
                } else {
                    this.currentValue = --this.currentValue;
                }
            } else if (!this.dynamicTarget) {

                if (this.currentValue >= this.targetValue) {
                    this.currentValue = this.targetValue;
                    this.finished = true;
                    this.callback.setCleaning(false);
                } else {
                    this.currentValue = ++this.currentValue;
                }
            } else {
                this.targetValue = this.callback.getProgress();
                if (this.currentValue < this.targetValue) {
                    this.currentValue++;
                } else if (this.currentValue == this.targetValue) {
                    this.finished = true;
                    this.callback.setCleaning(false);
                    cleanView2.post(this.callback.createToastRunnable());
                } else {
                    this.currentValue--;
                }
            }
            applyValue(true);
        }

        private void applyValue(boolean descending) {
            // Negative values become 0 before the percent, water level and paths are updated.
            this.currentValue = this.currentValue < 0 ? 0 : this.currentValue;
            if (!descending) {
                this.currentValue = this.currentValue > this.targetValue ?
                        this.targetValue : this.currentValue;
            }
            setPercent(this.currentValue);
            // The same formula as updateWave, but using currentValue; setPercent above keeps the
            // text in step with the fill.
            waterLevel = (int) (0.0F + bounds2.height() * (1.0F - currentValue / 100.0F));
            buildWavePaths();
            cleanView2.postInvalidate();
            if (!this.finished) {
                // Reposting stops once finished, which ends the loop; the finishing step still
                // redraws at its final value.
                cleanView2.postDelayed(ProgressAnimator.this, 15);
            }
        }

        public boolean isFinished() {
            return this.finished;
        }

        /**
         * Begins at the current percent. increasing is set only when not resetting first, because
         * stepReset never reads it. The listener hears that cleaning has begun before the first
         * step is posted, and no step is posted when the view has no handler, as happens while it
         * is detached.
         */
        public void start(int percent, CleanStateListener callback, boolean startingFromLower) {
            this.finished = false;
            this.targetValue = percent;
            this.descending = true;
            this.callback = callback;
            this.dynamicTarget = false;
            this.currentValue = getPercent();
            this.startValue = this.currentValue;
            this.resetFirst = startingFromLower;
            if (!this.resetFirst) {
                this.increasing = (this.currentValue < this.targetValue);
            }
            this.callback.setCleaning(true);
            if (cleanView2 != null && cleanView2.getHandler() != null) {
                cleanView2.getHandler().postDelayed(ProgressAnimator.this, 15);
            }
        }

        /**
         * Like start, but begins at startFrom rather than the current percent and posts without
         * checking for a handler.
         */
        public void startFrom(int percent, CleanStateListener callback, boolean startingFromLower, int startFrom) {
            this.finished = false;
            this.targetValue = percent;
            this.descending = true;
            this.callback = callback;
            this.dynamicTarget = false;
            this.currentValue = startFrom;
            this.startValue = this.currentValue;
            this.resetFirst = startingFromLower;
            if (!this.resetFirst) {
                this.increasing = (this.currentValue < this.targetValue);
            }
            this.callback.setCleaning(true);
            cleanView2.getHandler().postDelayed(ProgressAnimator.this, 15);
        }

        public void setDynamicTarget(boolean dynamicTarget) {
            this.dynamicTarget = dynamicTarget;
        }
    }




}
