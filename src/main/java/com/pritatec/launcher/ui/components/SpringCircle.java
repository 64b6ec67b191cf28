package com.pritatec.launcher.ui.components;

/**
 * Collision circle for the body of springy metaballs
 */
public class SpringCircle {
    /**
     * Plain mutable holder. SpringView reads it on every draw, so changes show after the next
     * invalidate.
     */
    private float x;
    private float y;
    private float radius;

    /**
     * returns relative x position to parent
     *
     * @return float
     */
    public float getX() {
        return x;
    }

    /**
     * set relative x position to parent
     *
     * @param x float
     */
    public void setX(float x) {
        this.x = x;
    }

    /**
     * returns relative y position to parent
     *
     * @return float
     */
    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * returns current radius of circle
     *
     * @return float
     */
    public float getRadius() {
        return radius;
    }

    /**
     * sets current radius for circle
     *
     * @param radius float
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
