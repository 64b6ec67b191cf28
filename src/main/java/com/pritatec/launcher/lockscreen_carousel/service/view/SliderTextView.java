/*
 * Draws the text with a bright band that sweeps across it: a three-stop white gradient shader on
 * the text paint, moved a step at a time by this view acting as its own Runnable. The gradient
 * exists only once onSizeChanged sees a positive width. run then shifts it and posts itself again
 * every interval. setAnim and the attach and detach callbacks start and stop that loop.
 */
package com.pritatec.launcher.lockscreen_carousel.service.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class SliderTextView extends TextView implements Runnable {

	private Paint paint;
	private LinearGradient textGradient;
	private Matrix gradientMatrix;
	private int gradientStart;
	private int textWidth = 0;
	private int offset = 0;
	/**
	 * Moves the band 15 px every 120 ms, about 125 px per second.
	 */
	private int step = 15;
	private int interval = 120;

	public SliderTextView(Context context) {
		this(context,null);
	}

	public SliderTextView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public SliderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(this);// 如果控件已经attach了window就调用post跑动画
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);// 如果view已经detach了window解除消息调用防止内存泄露
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("DrawAllocation")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient is built only once, on the first size change with a non-zero width.
		if (textWidth == 0) {// 测量宽度
			textWidth = getMeasuredWidth();
			if (textWidth > 0) {
				paint = getPaint();
				String text = getText().toString();
				// The band is two characters' average width; for example, a width of 300 px with
				// 10 characters puts the start at -60.
				gradientStart = -(text.length() > 0 ? textWidth * 2
						/ text.length() : textWidth);
				// 设置线性渐变函数
				textGradient = new LinearGradient(gradientStart, 0f, 0f, 0f,
						new int[] { 0x33FFFFFF, Color.WHITE, 0x33FFFFFF },// 颜色
						new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);// 渐变位置
				paint.setShader(textGradient);
				gradientMatrix = new Matrix();
			}
		}
	}

	@Override
	public void run() {
		// Without a gradient the loop ends and does not repost; only setAnim(true) or a later
		// attach starts it again.
		if (gradientMatrix != null) {
			float textWidth = getPaint().measureText(getText().toString());
			offset += step;
			// Once the band has passed the drawn text width, it jumps back to its start just left
			// of the text.
			if (offset > textWidth + 1)
				offset = gradientStart;// 位移超过文本宽度的时候从头开始
			gradientMatrix.setTranslate(offset, 0);
			textGradient.setLocalMatrix(gradientMatrix);
			invalidate();
			postDelayed(this, interval);// 每隔120毫秒绘制一次
		}
	}

	public void setAnim(boolean animate) {
		// Removing first keeps more than one loop from running at once.
		removeCallbacks(this);
		if (animate)
			post(this);
	}
}
