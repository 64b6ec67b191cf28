package com.pritatec.launcher.guide.splash;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Each draw call renders one frame and advances the animation by one tick.
 */
public interface Renderer {
    /**
     * draw next frame
     * @param canvas canvas
     * @param paint paint
     */
    void draw(Canvas canvas, Paint paint);
}
