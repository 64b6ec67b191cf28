package com.pritatec.launcher.ui.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Particle class in animations.
 */
@SuppressWarnings("unused")
public class Particle {

    /**
     * Life span of this particle.
     */
    private int lifeSpan;

    /** Alive state. */
    private static final int ALIVE = 0;
    /** Dead state. */
    private static final int DEAD = 1;

    private int age;
    private int color;
    private double velocityX;
    private double velocityY;
    private float posX, posY;
    private Paint paint;
    private float height, width;
    private float radius;
    private int state;

    private int[] palette = new int[]{Color.WHITE, Color.BLUE, Color.CYAN, Color.DKGRAY,
            Color.GRAY, Color.GREEN, Color.LTGRAY, Color.MAGENTA, Color.RED};


    /**
     * Constructor.
     *
     * @param posXarg  X position.
     * @param posYarg  Y position.
     * @param colorarg Particle color.
     * @param whArg    Width and height.
     * @param lifespan Life span.
     */
    public Particle(final int posXarg,
                    final int posYarg,
                    final int colorarg,
                    final int whArg,
                    final int lifespan) {
        posX = posXarg;
        posY = posYarg;
        state = ALIVE;
        width = whArg;
        height = width;
        lifeSpan = lifespan;
        age = 0;

        velocityX = randomRange(-15.0, 15.0);
        velocityY = randomRange(-15.0, 15.0);

        // Each component is uniform in [-15, 15). A speed above 15 is scaled by 0.6, so (12, 12),
        // about 16.97, becomes (7.2, 7.2).
        if (velocityX * velocityX + velocityY * velocityY > 225.0) {
            // If the velocity vector is too large, lower overall velocity
            velocityX *= 0.6;
            velocityY *= 0.6;
        }

        // Select either assigned particle color or random color if none
        color = (colorarg == 0) || (Color.alpha(colorarg) < 100)
                ? randomColor()
                : colorarg;

        // Randomize radius slightly per particle
        radius = (float) (Math.random() * 10.0 + width / 3.0F);

        // Create default particle paint
        paint = new Paint();
        paint.setColor(color);
    }

    /**
     * Checks whether the particle is still alive.
     *
     * @return Boolean isAlive
     */
    public boolean isAlive() {
        return state == ALIVE;
    }

    private int randomColor() {
        // A new Random is created on every call.
        return palette[new Random().nextInt(palette.length)];
    }

    static double randomRange(final double min, final double max) {
        // Uniform value in [min, max).
        return (max - min) * Math.random() + min;
    }

    /**
     * Coordinate/velocity/age update for the individual particles.
     */
    public void update() {
        // Dead particles no longer move or fade; callers use isAlive() to skip them.
        if (state != DEAD) {
            posX += velocityX;
            posY += velocityY;

            // Alpha drops by 4 per update. Alpha 255 dies on update 64 and alpha 100 on update 25,
            // unless lifeSpan ends it sooner.
            int updateAlpha = (color >>> 24) - 4;
            if (updateAlpha <= 0) {
                state = DEAD;
            } else {
                // Replaces only the alpha byte, keeping the RGB.
                color = (color & 0xffffff) + (updateAlpha << 24);
                paint.setAlpha(updateAlpha);
                age++;
            }

            // Gravity
            velocityY += 1.0;

            // Friction
            if (velocityX > 0) {
                // Horizontal speed drops by 0.1 per update toward 0 without changing sign.
                velocityX -= 0.1f;
                if (velocityX <= 0) {
                    velocityX = 0;
                }
            } else if (velocityX < 0) {
                velocityX += 0.1f;
                if (velocityX >= 0) {
                    velocityX = 0;
                }
            }

            // age grows only while alpha is positive, so a fade can end a particle before its
            // lifespan.
            if (age >= lifeSpan) {
                state = DEAD;
            }
        }
    }

    /**
     * Draw particle's circle to the canvas.
     *
     * @param canvas Current canvas.
     */
    public void draw(final Canvas canvas) {
        // Set the draw color to the particle's assigned color/alpha
        paint.setColor(color);
        // Draw a circle at (posX, posY) with size (radius)
        canvas.drawCircle(posX + width / 2,
                posY + height / 2,
                radius,
                paint);
    }
}
