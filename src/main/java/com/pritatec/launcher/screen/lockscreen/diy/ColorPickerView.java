/*
 * Draws a header swatch of the current color, a hue/saturation wheel and a brightness bar, and
 * lets touches edit a color held as alpha plus the HSV fields h, s and v. onSizeChanged splits the
 * content area into header, wheel and bar rectangles. onDraw and the touch code both read those
 * rectangles, so they need a size change first. A gesture is routed by where it went down: a start
 * on the bar changes v, and a start in the wheel's square changes h and s. Each change rebuilds
 * currentColor, tells the listener and redraws.
 */
package com.pritatec.launcher.screen.lockscreen.diy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		public void onColorChanged(int color);
	}
	
	/**
	 * Sizes below are in dp until init() scales them in place to pixels, so that scaling must
	 * happen exactly once.
	 */
	private float indicatorRadius = 10;
	private float barIndicatorRadius = 12;
	private float bottomSpace = 50;
	private float barGap = 10;
	private float headerHeight = 52;
	private float sideMargin = 30;
	
	private float density = 1;
	
	/**
	 * The picked color lives in these four fields, with h in degrees from 0 to 360 and s and v
	 * from 0 to 1; getColor and the touch path rebuild ARGB from them.
	 */
	private int alpha = 0xff;
	private float h = 0.0f;
	private float s = 0.0f;
	private float v = 0.0f;
	
	private Paint wheelPaint;
	private Paint outlinePaint;
	private Paint barPaint;
	private Paint indicatorPaint;
	private Paint headerPaint;
	
	private float padding;
	
	private Shader s1;
	
	private RectF headerRect;
	private RectF wheelRect;
	private RectF barRect;
	private RectF localWheelRect;
	
	private PointF wheelCenter;
	
	private float wheelRadius;
	
	private int currentColor;
	
	// 0 = wheel, 1 = value bar
	private int touchTarget = 0;
	
	private OnColorChangedListener colorListener;
	
	public ColorPickerView(Context context) {
		this(context, null);
	}
	
	public ColorPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		Resources res = getContext().getResources();
		this.density = res.getDisplayMetrics().density;
		this.indicatorRadius *= density;
		this.headerHeight *= density;
		this.bottomSpace *= density;
		this.barGap *= density;
		this.sideMargin *= density;
		this.barIndicatorRadius *= density;
		
		this.initPaints();
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	
	private void initPaints() {
		this.wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.headerPaint = new Paint();
        
        this.headerPaint.setStrokeWidth(4 * density);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2 * density);
        
        this.indicatorPaint.setColor(this.indicatorColor);
	}
	
	/**
	 * Index k holds hue 360 - k, so hue runs down across 361 entries. SweepGradient spreads them
	 * evenly clockwise from the positive x axis, which makes hue increase counterclockwise on
	 * screen, matching pointForHueSat. A quarter turn clockwise, pointing down, holds hue 270.
	 */
	private int[] buildHueColorArray() {
        int[] hue = new int[360+1];

		// hues in descending order
		for(int i = hue.length-1, k = 0; i >= 0; i--, k++) {
			hue[k] = Color.HSVToColor(new float[]{i, 1.0f, 1.0f});
        }

        return hue;
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawCurrentColor(canvas);
		drawWheel(canvas);
		drawBar(canvas);
	}
	
	private int defaultColor = 0xff6e6e6e;
	private int indicatorColor = Color.WHITE;
	
	private void drawCurrentColor(Canvas canvas) {
		headerPaint.setColor(Color.WHITE);
		canvas.drawRect(headerRect, headerPaint);
		
		headerPaint.setColor(currentColor);
		float space = 4 * density;
		canvas.drawRect(headerRect.left + space, 
					headerRect.top + space, 
					headerRect.right - space, 
					headerRect.bottom - space, 
						headerPaint);
	}
	
	private void drawWheel(Canvas canvas) {
		RectF wheelRect = this.localWheelRect;
		// The gradient is centered at the origin, so the canvas is moved to the wheel center and
		// the oval is drawn from localWheelRect.
		this.s1 = new SweepGradient(0, 0, buildHueColorArray(), null);
		this.wheelPaint.setShader(s1);
		
		canvas.save();
		canvas.translate(wheelCenter.x, wheelCenter.y);
		canvas.drawOval(wheelRect, wheelPaint);
		canvas.restore();
		
		// The indicator is drawn after restore, in view coordinates, because pointForHueSat
		// already adds the wheel center.
		Point p = pointForHueSat(s, h);
		this.outlinePaint.setColor(0xffdddddd);
		canvas.drawCircle(p.x, p.y, indicatorRadius, outlinePaint);
	}
	
	private void drawBar(Canvas canvas) {
		RectF barRect = this.barRect;
		// The bar shades from black on the left to full value on the right at the current hue and
		// saturation, so it changes with every wheel edit.
		int cStart = Color.HSVToColor(new float[]{h, s, 0.0f});
		int cEnd = Color.HSVToColor(new float[]{ h, s, 1.0f});
		Shader s3 = new LinearGradient(barRect.left, 
						barRect.top, 
						barRect.right, 
						barRect.bottom,
						cStart,
						cEnd,
			            Shader.TileMode.CLAMP);
		this.barPaint.setShader(s3);
		canvas.drawRoundRect(barRect, 8, 8, barPaint);
		
		Point barIndicatorPoint = pointForValue(v);
		canvas.drawCircle(barIndicatorPoint.x, barRect.centerY(), barIndicatorRadius, indicatorPaint);
	}
	
	/**
	 * Maps v linearly onto the bar's width; with left 30 and width 240, v = 0.5 gives x = 150.
	 */
	private Point pointForValue(float v) {
		RectF barRect = this.barRect;
		float barH = barRect.width();
		Point p = new Point();
		p.x = (int)(barRect.left + barH * v);
		return p;
	}
	
	/**
	 * s scales the radius and h is measured counterclockwise from the positive x axis, hence the
	 * subtraction for the downward screen y. With radius 120, s = 1 and h = 90, the point lands
	 * 120 px straight above the center.
	 */
	private Point pointForHueSat(float s, float h) {
        Point point = new Point();

        float radius = wheelRadius * s;

        point.x = (int) (wheelCenter.x + radius * Math.cos(Math.toRadians(h)));
        point.y = (int) (wheelCenter.y - radius * Math.sin(Math.toRadians(h)));

        return point;
    }
	
	/**
	 * Inverse of pointForHueSat, returning {saturation, hue}. The point is clamped to the wheel's
	 * square and its distance is capped at the radius, so a corner or an outside drag gives
	 * saturation 1.
	 */
	private float[] hueSatFromPoint(float currentX, float currentY) {
        RectF wheelBounds = this.wheelRect;
        float[] values = new float[2];

        if(currentX < wheelBounds.left) {
        	currentX = wheelBounds.left;
        }
        else if(currentX > wheelBounds.right) {
        	currentX = wheelBounds.right;
        }
        
        if(currentY < wheelBounds.top) {
        	currentY = wheelBounds.top;
        }
        else if(currentY > wheelBounds.bottom) {
        	currentY = wheelBounds.bottom;
        }
        
        // offset of the point from the wheel center
        float dX = currentX - wheelCenter.x;
        float dY = currentY - wheelCenter.y;

        double r = Math.sqrt( (dX * dX) + (dY * dY) );

        values[0] = (float) ((r > wheelRadius ? wheelRadius : r) / wheelRadius);
        // atan covers only -90..90, so the branches below rebuild 0..360. An offset of (1, -1),
        // up-right, gives -45 and then 45; (1, 1) gives 45 and then 315; (-1, -1) gives 45 and
        // then 135. When dX is zero, dY/dX is infinite, so straight up gives 90 and straight down
        // gives 270. The exact center gives 360 with saturation 0.
        values[1] = (float) Math.toDegrees(Math.atan(dX == 0 && dY == 0 ? 0 : dY / dX));

        if (dX >= 0) {
            if (dY < 0) {
                values[1] *= -1.0f;
            } else {
                values[1] = 360.0f - values[1];  
            }
        } else {
            values[1] = 180.0f - values[1];
        }

        return values;
    }
	
	/**
	 * Any x past either end of the bar yields exactly 0 or 1.
	 */
	private float valueFromBarX(float x) {
		RectF barRect = this.barRect;
		float barW = barRect.width();
		if(x < barRect.left) {
			x = barRect.left;
		} else if(x > barRect.right) {
			x = barRect.right;
		}
		
		return (x - barRect.left) / barW;
	}
	
	/**
	 * Marks where the current gesture went down; handleTouch routes every later event by this
	 * point, and null means no gesture is active.
	 */
	private Point touchStart = null;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean needInvalidate = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStart = new Point((int)event.getX(), (int)event.getY());
			needInvalidate = handleTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			needInvalidate = handleTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			needInvalidate = handleTouch(event);
			touchStart = null;
			break;
		default:
			break;
		}
		
		// A hit notifies the listener on each down, move and up. A miss falls back to the default
		// View handling.
		if(needInvalidate) {
			currentColor = Color.HSVToColor(alpha, new float[]{h, s, v});
			if(colorListener != null) {
				colorListener.onColorChanged(currentColor);
			}
			invalidate();
		}
		else {
			needInvalidate = super.onTouchEvent(event);
		}
		
		return needInvalidate;
	}
	
	private boolean handleTouch(MotionEvent event) {
		if(touchStart == null) {
			return false;
		}
		
		int startX = touchStart.x;
		int startY = touchStart.y;
		boolean needInvalidate = false;
		// The bar's hit area reaches 8 dp above and below its thin rectangle and is tested first.
		// After the start point picks a part, moving the finger elsewhere still edits that part.
		if(startX >= barRect.left && startX < barRect.right 
				&& startY >= barRect.top - 8*density && startY < barRect.bottom + 8*density) {
			needInvalidate = true;
			this.touchTarget = 1;
			v = valueFromBarX(event.getX());
		}
		else if(wheelRect.contains(startX, startY)) {
			needInvalidate = true;
			this.touchTarget = 0;
			float[] result = hueSatFromPoint(event.getX(), event.getY());
			s = result[0];
			h = result[1];
		}
		
		return needInvalidate;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int width = measureWidth(widthMode, widthSize);
		int height = measureHeight (heightMode, heightSize);

		// Height depends only on width, so the square wheel fits. At density 1, a width of 300 px
		// gives 300 + 50 + 52 + 30 = 432 px.
		setMeasuredDimension (width, 
				(int)(width + this.bottomSpace + this.headerHeight + this.sideMargin)
				);
	}
	
	private int measureWidth (int measureSpec, int preferred) {
        int result = 0;
        
        switch (measureSpec) {
	    case MeasureSpec.EXACTLY:
	    case MeasureSpec.AT_MOST: 
	          result = preferred;
	          break;
	    case MeasureSpec.UNSPECIFIED: 
	    default: 
	          result = defaultWidth ();
        }
        
        return result;
  }

	private int measureHeight (int measureSpec, int preferred) {
        int result = 0;
        
        switch (measureSpec) {
	        case MeasureSpec.EXACTLY:
	        case MeasureSpec.AT_MOST: 
	              result = preferred;
	              break;
	        case MeasureSpec.UNSPECIFIED: 
	        default: 
	              result = defaultHeight ();
        }
        
        return result;
  }
	
	//chieu rong mac dinh khi mode=unspecified
	private int defaultWidth () {
		return defaultHeight();
	}
	
	//chieu cao mac dinh khi mode=unspecified
	private int defaultHeight () {
		return (int)(200 * density);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.contentRect = new RectF ();
		this.contentRect.left = this.padding + this.getPaddingLeft();
		this.contentRect.right = w - this.padding - this.getPaddingRight();
		this.contentRect.top = this.padding + this.getPaddingTop();
		this.contentRect.bottom = h - this.padding - this.getPaddingBottom();
		
		layoutHeader();
		layoutWheel();
		layoutBar();
	}
	
	private RectF contentRect;
	
	private void layoutHeader() {
		RectF contentRect = this.contentRect;
		float left = contentRect.left;
		float bottom = contentRect.top + headerHeight;
		float top = contentRect.top;
		float right = contentRect.right;
		headerRect = new RectF(left, top, right, bottom);
	}
	
	/**
	 * At density 1 with 300 px of content, the wheel is 240 px wide, spans y 92 to 332 and has
	 * radius 120.
	 */
	private void layoutWheel() {
		RectF contentRect = this.contentRect;
		
		float width = contentRect.width() - sideMargin * 2;
		float left = contentRect.left + sideMargin;
		float top = contentRect.top + headerHeight + sideMargin + 10*density;
		float right = left + width;
		float bottom = top + width;
		this.wheelRect = new RectF(left, top, right, bottom);
		
		this.wheelRadius = 0.5f * width;
		
		float centerX = this.wheelRect.centerX();
		float centerY = this.wheelRect.centerY();
		this.localWheelRect = new RectF(
						-wheelRadius, 
						-wheelRadius, 
						wheelRadius,
						wheelRadius);
		this.wheelCenter = new PointF(centerX, centerY);
	}
	
	/**
	 * The bar sits sideMargin above the content bottom and is barGap tall; for 432 px of content
	 * at density 1, it spans y 392 to 402.
	 */
	private void layoutBar() {
		RectF contentRect = this.contentRect;
		float marginLeft = contentRect.left + sideMargin;
		float bottom = contentRect.bottom - sideMargin;
		float top = bottom - barGap;
		float right = contentRect.right - sideMargin;
		barRect = new RectF(marginLeft, top, right, bottom);
	}
	
	public int getColor() {
		return Color.HSVToColor(alpha, new float[]{h, s, v});
	}
	
	public void setColor(int color) {
		this.setColorAndNotify(color, false);
	}
	
	/**
	 * currentColor keeps the given int for the header. When notify is true, the listener gets the
	 * color rebuilt from the stored alpha and HSV fields.
	 */
	public void setColorAndNotify(int color, boolean notify) {
		int alpha = Color.alpha(color);
		float[] hsbHolder = new float[3];
		Color.colorToHSV(color, hsbHolder);
		
		this.alpha = alpha;
		h = hsbHolder[0];
		s = hsbHolder[1];
		v = hsbHolder[2];
		
		this.currentColor = color;
		if(notify && colorListener != null) {
			color = Color.HSVToColor(this.alpha, new float[]{h, s, v});
			colorListener.onColorChanged(color);
		}
		
		invalidate();
	}
	
}
