/*
 * Plays a timeline on a Canvas: builder calls chain Step objects into a list, and each draw()
 * renders the current step group and then advances the clock by 20. Steps from thenAt take the
 * next index and run in sequence, while steps from then share the previous index and run alongside
 * it. drawFrame interpolates the steps of the running index into State, and update moves on, loops
 * or finishes. Subclasses supply drawContent and can react through onStepChanged, onLoop and
 * onFinish. A chain starts with addStep and needs end() before it can loop.
 */
package com.pritatec.launcher.guide.splash;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Drawable element animated by a chain of timed property steps.
 */
@SuppressLint("WrongCall")
public abstract class AnimatedElement {

    /**
     * Sum of the sequential step durations; a run ends once elapsed passes it.
     */
    private float totalDuration;
    private int stepCount;
    private Step firstStep;
    /**
     * First step of the running group; drawFrame walks on from it over the steps sharing its
     * index.
     */
    private Step currentStep;

    private int stepIndex;
    private float elapsed;
    private float stepElapsed;
    private State state = new State();
    /**
     * Set by Step.end(); each loop copies it into state, so a chain must call end() before it can
     * loop.
     */
    private State initialState;
    private boolean finished;
    protected final RectF rect = new RectF();
    /**
     * 0 by default gives one run, then onFinish; n gives n extra runs; a negative value loops
     * forever.
     */
    private int repeatCount;
    private int repeatIndex = -1;

    private final Matrix matrix = new Matrix();

    /**
     * State ignores P_NONE and P_HIDE; drawFrame treats them as hold and hide markers.
     */
    public enum Property {
        S_SCALE,
        S_ALPHA,
        S_X,
        S_Y,
        S_ROTATE,
        S_SCALEX,
        S_SCALEY,
        P_NONE,
        P_HIDE,
        T_TEXTALPHA
    }


    final class State {
        public float alpha = 255;
        public float scaleX = 1.0f;
        public float scaleY = 1.0f;
        public float scale = 1.0f;
        public float translateX;
        public float translateY;
        public float rotation;
        public float textAlpha;


        public Pivot scalePivot = new Pivot();
        public Pivot rotatePivot = new Pivot();

        public State() {

        }
        public State(State other) {
            alpha = other.alpha;
            scaleX = other.scaleX;
            scaleY = other.scaleY;
            scale = other.scale;
            translateX = other.translateX;
            translateY = other.translateY;
            rotation = other.rotation;
            scalePivot.set(other.scalePivot.x, other.scalePivot.y);
            rotatePivot.set(other.rotatePivot.x, other.rotatePivot.y);
            textAlpha = other.textAlpha;
        }

        protected State copy() {
            return new State(this);
        }

        public float getValue(Property property) {
            float value = 0;
            switch (property) {
                case S_ALPHA : value = alpha; break;
                case S_SCALE : value = scale; break;
                case S_X : value = translateX; break;
                case S_Y : value = translateY; break;
                case S_ROTATE: value = rotation;break;
                case S_SCALEX: value = scaleX;break;
                case S_SCALEY: value = scaleY; break;
                case T_TEXTALPHA: value = textAlpha; break;
            }
            return value;
        }


        public void setValue(Property property, float value) {
            switch (property) {
                case S_ALPHA : alpha = value; break;
                // Writes all three scale fields; drawing reads only scaleX and scaleY.
                case S_SCALE : scale = value; scaleX = value; scaleY = value; break;
                case S_X : translateX = value; break;
                case S_Y : translateY =value; break;
                case S_ROTATE: rotation = value; break;
                case S_SCALEX: scaleX = value; break;
                case S_SCALEY: scaleY = value; break;
                case T_TEXTALPHA: textAlpha = value; break;
            }
        }
    }

    public class Pivot {
        float x;
        float y;

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Keeps state and repeatCount, so a new chain starts from the current values; clearing
     * finished lets the element run again.
     */
    public void reset() {
        totalDuration  = 0;
        elapsed = 0;
        stepIndex = 0;
        stepCount = 0;
        stepElapsed = 0;
        repeatIndex = -1;
        initialState = null;
        finished = false;
    }

    /**
     * set repeat count. -1 means forever loop.
     * @param repeatCount repeat count
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Returns the Paint shared by all elements to antialias and bitmap filtering, and undoes the
     * canvas save made in draw.
     */
    private void restoreState(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.restore();

        matrix.reset();
    }

    /**
     * draw next frame
     * @param canvas canvas
     * @param paint paint
     */
    public void draw(Canvas canvas, Paint paint) {
        // Restored in restoreState even when drawFrame returns early.
        canvas.save();
        drawFrame(canvas, paint);
        update();
        restoreState(canvas, paint);
    }

    private void update() {
        if (!finished) {
            elapsed += 20; // update elapsed by 20ms
            stepElapsed += 20;//update step elapsed
            // Strictly greater: a 100 step is still drawn at 100 and leaves at 120.
            if (stepElapsed > currentStep.duration) {   //move to next step
                Step step = currentStep.next;
                while (step != null && step.index == stepIndex) {
                    step = step.next;
                }
                // Only when a later group exists: a 100 step left at stepElapsed 120 and elapsed
                // 120 sets elapsed to 100 and starts the next group at 0.
                if (step != null) {
                    // Align elapsed with the end of the finished step so the chain keeps its length.
                    elapsed = elapsed - stepElapsed + currentStep.duration;
                    stepElapsed = 0;
                    currentStep = step;
                    stepIndex ++;
                    onStepChanged(stepIndex);
                }
            }
            if (elapsed > totalDuration) {
                if (repeatCount < 0) {
                    stepIndex = 0;
                    currentStep = firstStep;
                    stepElapsed = 0;
                    elapsed = 0;
                    state = initialState.copy();
                    onLoop();
                } else {
                    // repeatIndex starts at -1, so with count 0 the first completion finishes, and
                    // with count 2 the third does.
                    repeatIndex++;
                    if (repeatCount == repeatIndex) {
                        // From here on, update does nothing and each draw shows the same values
                        // until addStep starts a new chain.
                        finished = true;
                        onFinish();
                    } else {
                        stepIndex = 0;
                        currentStep = firstStep;
                        stepElapsed = 0;
                        elapsed = 0;
                        state = initialState.copy();
                        onLoop();
                    }
                }
            }
        }
    }

    /**
     * Applies the running group to state, then sets the paint alpha, rotation and scale about
     * their pivots in matrix, and the canvas translation.
     */
    protected void drawFrame(Canvas canvas, Paint paint) {
        Step step = currentStep;
        while (step != null && step.index == stepIndex) {
            // Nothing is drawn for the whole step, while time still advances.
            if (step.property == Property.P_HIDE) {
                return;
            }
            // Holds the current values; later steps in the group are skipped.
            if (step.property == Property.P_NONE) {

                break;
            }
            // Turns a single target into [current value, target] once, on the step's first frame;
            // later loops keep that start.
            step.resolveStartValue();
            state.setValue(step.property, interpolate(stepElapsed, step.duration, step.values));
            step = step.next;
        }
        paint.setAlpha((int) state.alpha);
        // Rotation about rotatePivot is applied first, then scaling about scalePivot.
        matrix.postRotate(state.rotation, state.rotatePivot.x, state.rotatePivot.y);
        matrix.postScale(state.scaleX, state.scaleY, state.scalePivot.x, state.scalePivot.y);
        canvas.translate(state.translateX, state.translateY);
        drawContent(canvas, paint, state, matrix);
    }


    public abstract void drawContent(Canvas canvas, Paint paint, State state, Matrix matrix) ;

    /**
     * callback when finish
     */
    public void onFinish() {

    }

    /**
     * callback at animation loop start
     */
    public void onLoop() {

    }

    /**
     * callback when animation step start
     * @param index step index
     */
    public void onStepChanged(int index) {

    }


    /**
     * calculate intermediate value at certain time
     * @param elapsed current time< = duration
     * @param duration step duration
     * @param values value array
     * @return intermediate value
     */
    public float interpolate(float elapsed, final float duration, float[] values) {
        float start, end, value, k;
        k = elapsed/duration;
        if (values.length > 2) {
            // Splits the duration into values.length - 1 equal segments and blends within the
            // segment holding elapsed.
            float partDuration = duration / ((float) values.length - 1);
            // Five values over 300 give segments of 75, so elapsed 160 gives index 2 and k =
            // 10/75. The 0.01 makes elapsed 300 give index 3 rather than 4.
            int index =  (int) (elapsed / (partDuration + 0.01f));
            start = values[index]; end = values[index + 1];
            k = (elapsed - (float)index * partDuration)/partDuration;

        } else {
            // Two values: 0 to 255 over 300 at elapsed 150 gives 127.5.
            start = values[0]; end = values[1];
        }
        value = k * (end - start) + start;
        return value;
    }

    /**
     * Replaces any previous chain; reset runs first, so this step gets index 0 and totalDuration
     * restarts from it.
     */
    public Step addStep(Property property, float duration, float... values) {
        reset();
        currentStep = new Step(property, duration, values);
        firstStep = currentStep;
        return currentStep;
    }


    public void setTranslateX(float translateX) {
        state.translateX = translateX;
    }


    public void setTranslateY(float translateY) {
        state.translateY = translateY;
    }

    public float getTranslateY() {
        return state.translateY;
    }

    public void setRotation(float rotation) {
        state.rotation = rotation;
    }



    public void setScale(float scaleX, float scaleY) {
        state.scaleX = scaleX;
        state.scaleY = scaleY;
    }

    public void setUniformScale(float scale) {
        state.scale = scale;
        setScale(scale, scale);
    }

    public void setAlpha(int alpha) {
        state.alpha = alpha;
    }

    public void setRotatePivot(float x, float y) {
        state.rotatePivot.set(x, y);
    }

    public void setScalePivot(float x, float y) {
        state.scalePivot.set(x, y);
    }

    public final class Step {
        private final Property property;
        private final float duration;
        private float[] values;
        private final int index;
        private Step next;

        /**
         * @param property target property
         * @param duration period
         * @param values value start ,value end, or more
         */
        public Step(Property property, float duration, float... values) {
            this.property = property;
            this.duration = duration;
            this.values = values;
            // Index and duration are booked in the element when the step is built.
            index = stepCount;
            totalDuration += duration;
        }

        public void resolveStartValue() {
            if (values != null && values.length == 1) {
                values = new float[]{state.getValue(property), values[0]};
            }
        }

        /**
         * append a step that starts after this one
         * @param property property
         * @param deltaTime duration of the new step
         * @param values values for animation
         */
        public Step thenAt(Property property, float deltaTime, float... values) {
            // Raised first so the new step gets the next index and runs after this group.
            stepCount ++;
            next = new Step(property, deltaTime, values);
            return next;
        }

        // step running alongside this one, with the same index and duration
        public Step then(Property sProperty, float... values) {
            // Cancels the duration the constructor adds back, so this parallel step reuses this
            // duration without lengthening the run.
            totalDuration -= this.duration;
            next = new Step(sProperty, this.duration, values);
            return next;
        }

        public Step delay(float duration) {
            return thenAt(Property.P_NONE, duration);
        }

        // remember the start state for loops and append a trailing pause
        public void end() {
          // Snapshots state at build time, before any step runs; the 100 pause also adds to
          // totalDuration.
          initialState = state.copy();
          delay(100);
        }
    }

}
