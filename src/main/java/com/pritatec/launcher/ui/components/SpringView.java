/*
 * Draws two filled circles and a waisted shape joining them, using circle positions and radii that
 * SpringIndicator writes before asking for a redraw. The view starts at alpha 0 and stays
 * invisible until animateIn scales and fades it in, and its paint color is exposed as an
 * indicatorColor property for a color animator.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * SpringView draws two circles and the curved shape joining them.
 */
public class SpringView extends View {
    private SpringCircle startCircle;
    private SpringCircle endCircle;

    private Paint paint;

    private Path path;

    /**
     * View constructor.
     *
     * @param context Context
     */
    public SpringView(final Context context) {
        this(context, null);
    }

    /**
     * View constructor.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public SpringView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * View constructor.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle Int
     */
    public SpringView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // Starting fully transparent keeps the spring hidden until animateIn runs.
        setAlpha(0.0F);
        startCircle = new SpringCircle();
        endCircle = new SpringCircle();
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
    }

    private void updatePath() {
        // All four deltas use the angle of the line between the two centers; r * sin and r * cos
        // give the points on each circle at right angles to that line.
        final float startXDelta = (float) (startCircle.getRadius() * Math.sin(Math.atan((endCircle.getY() - startCircle.getY()) / (endCircle.getX() - startCircle.getX()))));
        final float startYDelta = (float) (startCircle.getRadius() * Math.cos(Math.atan((endCircle.getY() - startCircle.getY()) / (endCircle.getX() - startCircle.getX()))));
        final float endXDelta = (float) (endCircle.getRadius() * Math.sin(Math.atan((endCircle.getY() - startCircle.getY()) / (endCircle.getX() - startCircle.getX()))));
        final float endYDelta = (float) (endCircle.getRadius() * Math.cos(Math.atan((endCircle.getY() - startCircle.getY()) / (endCircle.getX() - startCircle.getX()))));

        // Example with both centers at y 50: start at x 100 with radius 10 and end at x 140 with
        // radius 5 give points (100, 60), (100, 40), (140, 55) and (140, 45), and the control
        // point (120, 50).
        final float startX1 = startCircle.getX() - startXDelta;
        final float startY1 = startCircle.getY() + startYDelta;
        final float startX2 = startXDelta + startCircle.getX();
        final float startY2 = startCircle.getY() - startYDelta;
        final float endX1 = endCircle.getX() - endXDelta;
        final float endY1 = endCircle.getY() + endYDelta;
        final float endX2 = endXDelta + endCircle.getX();
        final float endY2 = endCircle.getY() - endYDelta;

        final float controlX = (endCircle.getX() + startCircle.getX()) / 2.0F;
        final float controlY = (endCircle.getY() + startCircle.getY()) / 2.0F;

        path.reset();
        // Both curves bend toward the midpoint between the centers, pinching the shape into a
        // waist, while the straight segments close it across each circle.
        path.moveTo(startX1, startY1);
        path.quadTo(controlX, controlY, endX1, endY1);
        path.lineTo(endX2, endY2);
        path.quadTo(controlX, controlY, startX2, startY2);
        path.lineTo(startX1, startY1);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The path is rebuilt on every draw so it follows the latest circle values.
        updatePath();
        canvas.drawPath(path, paint);
        canvas.drawCircle(startCircle.getX(), startCircle.getY(), startCircle.getRadius(), paint);
        canvas.drawCircle(endCircle.getX(), endCircle.getY(), endCircle.getRadius(), paint);
        super.onDraw(canvas);
    }

    /**
     * Starts the scale and fade-in animation of the view.
     */
    public void animateIn() {
        // After SpringIndicator's positioning both circles share the dot's center, so the pivot is
        // that center and the spring grows out of it.
        setPivotX(getStartCircle().getX());
        setPivotY(getEndCircle().getY());
        final com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        final ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.0F, 1.0F});
        final ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.0F, 1.0F});
        final ObjectAnimator alpha =
                ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F, 1.0F});
        // Scale and alpha go from 0 to 1 together over 100 ms after a 300 ms delay, and the
        // overshoot interpolator makes the values briefly pass 1.
        animatorSet.play(scaleX).with(scaleY).with(alpha);
        animatorSet.setDuration(100L);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setStartDelay(300L);
        animatorSet.start();
    }

    /**
     * returns start point for view's metaballs collision effects
     * @return SpringCircle
     */
    public SpringCircle getStartCircle() {
        return startCircle;
    }

    /**
     * returns end point for view's metaballs collision effects
     * @return SpringCircle
     */
    public SpringCircle getEndCircle() {
        return endCircle;
    }

    /**
     * Sets the indicator color for the view.
     * @param color Int
     */
    public void setIndicatorColor(int color) {
        // Paired with getIndicatorColor as the indicatorColor property that SpringIndicator's
        // ObjectAnimator animates.
        paint.setColor(color);
    }

    /**
     * returns current paint color
     * @return Int
     */
    public int getIndicatorColor(){
        return paint.getColor();
    }
}
