/*
 * Animates a bright band sliding across a TextView's text by shifting a LinearGradient shader set
 * on the view's own paint. onSizeChanged builds the gradient once, at the first nonzero width; run
 * moves it by scrollStep pixels every frameDelay milliseconds and reschedules itself. Attaching,
 * detaching and setAnimating start or stop that loop.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class SliderTextView extends TextView implements Runnable {
    private Paint paint;
    private int viewWidth = 0;
    private LinearGradient gradient;
    private Matrix gradientMatrix;
    private int scrollOffset = 0;
    private int startOffset;
    private int scrollStep = 15;
    private int frameDelay = 120;

    public SliderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SliderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The gradient is built only once, at the first nonzero width; later size changes keep it.
        if(viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            if(viewWidth > 0) {
                paint = getPaint();
                String sourceText = getText().toString();
                // The band is twice the average character width: width 600 and 10 characters give
                // startOffset -120.
                startOffset = sourceText.length() > 0
                        ? -viewWidth*2/sourceText.length()
                        : -viewWidth;
                gradient = new LinearGradient(startOffset, 0, 0, 0,
                        new int[]{0x33ffffff, 0xffffffff, 0x33ffffff},
                        new float[]{0 , 0.5f, 1},
                        Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                gradientMatrix = new Matrix();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(this);
    }

    public void setAnimating(boolean animating){
        removeCallbacks(this);
        if (animating){
            post(this);
        }
    }

    @Override
    public void run() {
        // Until the gradient exists, run neither draws nor reschedules, so a loop started before
        // sizing ends here.
        if(gradientMatrix != null) {
            Paint paint = getPaint();
            float width = paint.measureText(getText().toString());
            scrollOffset += scrollStep;
            // Once the band passes the text's end it restarts off-screen to the left at
            // startOffset.
            if (scrollOffset > width + 1) {
                scrollOffset = startOffset;
            }
            gradientMatrix.setTranslate(scrollOffset, 0);
            gradient.setLocalMatrix(gradientMatrix);
            invalidate();
            postDelayed(this, frameDelay);
        }
    }
}
