/*
 * Text view that, on the first draw after its text or text size changes, sets its line count to
 * the lesser of the lines that fit its measured height and the value last passed to setMaxLines.
 * laidOut records that this fit is done, and setText and setTextSize clear it.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMultilineEllipse extends TextView {
	private boolean laidOut;
	private int maxLines;

	public TextViewMultilineEllipse(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }

	public TextViewMultilineEllipse(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	public TextViewMultilineEllipse(Context context) {
	        super(context);
	    }

	@Override
	public void setText(CharSequence text, BufferType type) {
	        laidOut = false;
	        super.setText(text, type);
	    }
	  
	@Override
	public void setTextSize(int unit, float size) {
	        laidOut = false;
	        super.setTextSize(unit, size);
	    }

	@Override
	protected void onDraw(Canvas canvas){
	        if (!laidOut) {
	        	ellipsizeToFit();
	            laidOut = true;
	        }
	        super.onDraw(canvas);
	    }

	@Override
    public void setMaxLines(int maxLines)
    {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

	private void ellipsizeToFit() {
	      // A measured height of 100 px and a line height of 30 give 3 lines; with maxLines at 2
	      // the view is set to 2.
	      int maxLinesByMeasurement = getMeasuredHeight() / getLineHeight();
	      setLines(maxLinesByMeasurement > maxLines ? maxLines : maxLinesByMeasurement);
	    }
	}
