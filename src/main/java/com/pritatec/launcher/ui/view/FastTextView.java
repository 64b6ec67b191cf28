/*
 * Draws one block of text through a cached StaticLayout instead of a full text widget. The
 * constructor reads the styled attributes (size in dp, auto width, thin font, colour, initial
 * text) and then applyDefaults sets up the shared TextPaint and builds the first layout. setText
 * rebuilds the layout, wrapping at either the display width or the text's own measured width.
 * onMeasure reports that layout's size and onDraw paints it.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.pritatec.launcher.R;
import com.pritatec.launcher.theme.ThemeManager;

public class FastTextView extends View {

	/**
	 * Size of the last built layout, kept so that setText asks for a new layout pass only when the
	 * size changes.
	 */
	private int width, height;
	
	private int textColor;
	// 文字大小，单位为dp
	private float textSize;
	// 根据宽度自适应
	private boolean autoWidth;
	private boolean useThinFont;
	/**
	 * Wrap width in pixels given to StaticLayout. It is the display width when autoWidth is off;
	 * otherwise setText sets it to the measured width of the text.
	 */
	private int layoutWidth;
  
    private TextPaint paint; 
    
    private Layout.Alignment alignment;
    
    private Layout layout = null;
    
    private CharSequence text;
    private Typeface typeface;
    
    private final int baseSize = 16;

	public FastTextView(Context context) {
		this(context, null);
	}

	public FastTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The light grey colour is stored before readAttributes so that it becomes the fallback when
	 * no colour attribute is given. The paint must exist before applyDefaults, which configures
	 * it.
	 */
	public FastTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textColor = getResources().getColor(R.color.light_grey);
		readAttributes(context, attrs, defStyle);
		applyDefaults();
	}
	
	/**
	 * Returns the full width of the default display in pixels, not the width the parent offers.
	 */
	private int getDisplayWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Point point = new Point();
		wm.getDefaultDisplay().getSize(point);
		return point.x;
	}
	
	private void applyDefaults() {
		setTextColor(textColor);
		// Density has to be set before the size, and the size and typeface before setText below,
		// since the layout is built with this paint; 16 dp at density 2.0 gives 32 px.
		paint.density = getContext().getResources().getDisplayMetrics().density;
		paint.setTextSize(paint.density * textSize);
		alignment = Layout.Alignment.ALIGN_NORMAL;
		if (useThinFont) {
			applyTypeface();
		}
		
		if (text != null){
			setText(text);
		}
	}
	
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FastTextView, defStyle, 0);
		// Read as a whole number of dp, falling back to baseSize (16) when the attribute is
		// missing.
		textSize = a.getInt(R.styleable.FastTextView_fastFontSize, baseSize);
		autoWidth = a.getBoolean(R.styleable.FastTextView_autoWidth, false);
		useThinFont = a.getBoolean(R.styleable.FastTextView_useThinFont, false);
		textColor = a.getColor(R.styleable.FastTextView_fastTextColor, textColor);
		text = a.getString(R.styleable.FastTextView_fastText);
		a.recycle();
		
		// With autoWidth on, layoutWidth stays 0 until setText measures the text.
		if (!autoWidth) {
			layoutWidth = getDisplayWidth(context);
		}
	}

	/**
	 * Uses the cached typeface if one exists; otherwise takes the theme's typeface, and loads the
	 * thin font asset when the theme has none or only the default.
	 */
	private void applyTypeface() {
		if (typeface == null) {
			// Custom font
			typeface = ThemeManager.getInstance().getTypeface();
			if (typeface == null || typeface == Typeface.DEFAULT) {
				typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
			}
		}
		setTypeface(typeface);
	}
	
	public String getText() {
    	return text.toString();
    }

	public int getTextColor() {
		return paint.getColor();
	}
	
	/**
	 * The layout draws at the view's origin with no highlight path and no cursor offset.
	 */
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        
        if (layout != null) {
        	layout.draw(canvas, null, null, 0);
        }
        
        canvas.restore();
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Once a layout exists, the parent's specs are ignored and the view is exactly the layout's
	 * size. For example, text measuring 120.4 px with autoWidth gives a width of 120. Before any
	 * text is set, View's default measurement applies.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (layout != null) {
			setMeasuredDimension(layout.getWidth(), layout.getHeight());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Null or empty text is ignored, so the previous text and layout stay.
	 */
	public void setText(CharSequence text) {
		if (TextUtils.isEmpty(text)) 
			return;
		
        this.text = text;
        if (autoWidth) {
        	layoutWidth = (int) paint.measureText(text.toString());
        }
        // Line spacing multiplier 1.0 and extra spacing 0, with font padding included in the
        // height.
        layout = new StaticLayout(text, paint, layoutWidth, alignment, 1.0F, 0.0F, true);

        if (layout.getWidth() != width || layout.getHeight() != height) {
            width = layout.getWidth();
            height = layout.getHeight();
            requestLayout(); 
        }

        // Redraws even when the size is unchanged; postInvalidate may also be called off the UI
        // thread.
        postInvalidate();
	}

	public void setTextColor(int color) {
    	try {
    		// 如果是前景色是白色或者黑色 则用灰色代替
    		if (color == Color.WHITE) {
    			// getColor can throw for a missing resource; the catch below prints the error and
    			// leaves the paint unchanged.
    			color = getResources().getColor(R.color.light_grey);
    		} else if (color == Color.BLACK) {
    			color = getResources().getColor(R.color.dark_grey);
    		} 
    		
    		// Skips the redraw when the resolved colour is already in use.
    		if (paint.getColor() != color) {
    			paint.setColor(color);
    			postInvalidate();
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
    public void setTextSize(int textSize) {
    	// Scales dp by the density stored in applyDefaults, the same as the initial size.
    	paint.setTextSize(paint.density * textSize);
    	postInvalidate();
    }
    
    public void setTypeface(Typeface typeface) {
    	// With useThinFont on, a null or default typeface is replaced by the thin font asset, so
    	// the thin style is kept.
    	if (useThinFont && ( typeface == null || Typeface.DEFAULT.equals(typeface) )) {
    		// Custom font
			this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
		} else {
			this.typeface = typeface;
		}
        paint.setTypeface(this.typeface); 
        requestLayout();
    	postInvalidate();
    }
}
