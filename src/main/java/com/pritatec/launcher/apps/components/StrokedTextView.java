/*
 * Draws the view's text with an outline by drawing it twice into an offscreen bitmap, first
 * widened by the stroke width in the stroke color, then at normal width in the text color,
 * together with the compound drawables. The bitmap is drawn again only after the text or the size
 * changes and is reused otherwise. When the view has no positive size, normal TextView drawing is
 * used.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pritatec.launcher.R;

public class StrokedTextView extends TextView
{
	private final Canvas  bitmapCanvas = new Canvas();
	private final Paint   paint        = new Paint();
	/**
	 * Set at setup and on text and size changes; cleared once the bitmap has been drawn again.
	 */
	private boolean       needsRedraw;
	private Bitmap        bitmap;
	private int           strokeColor;
	private float         strokeWidth;
	private int           textColor;

	public StrokedTextView(Context context,
			AttributeSet attrs)
	{
		super(context,
			attrs);
		initAttributes(context,
			attrs,
			0);
	}

	public StrokedTextView(Context context,
			AttributeSet attrs,
			int defStyle)
	{
		super(context,
			attrs,
			defStyle);
		initAttributes(context,
			attrs,
			defStyle);
	}

	private void initAttributes(Context context,
			AttributeSet attrs,
			int defStyle)
	{
		final TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.StrokedTextView,
			defStyle,
			0);
		// attribute indices: 0 = stroke color, 1 = text color, 2 = stroke width
		strokeColor = a.getColor(0,
			0xFF000000);
		strokeWidth = a.getFloat(2,
			0F);
		textColor = a.getColor(1,
			0xFFFFFFFF);
		a.recycle();
		needsRedraw = true;
		paint.setAntiAlias(true);
		// FILL_AND_STROKE lets the first pass grow each glyph by the stroke width; the second pass
		// at width 0 fills the plain glyph on top, so the outline shows as a rim.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	protected void onTextChanged(CharSequence text,
			int start,
			int lengthBefore,
			int lengthAfter)
	{
		super.onTextChanged(text,
			start,
			lengthBefore,
			lengthAfter);
		needsRedraw = true;
	}

	@Override
	protected void onSizeChanged(int w,
			int h,
			int oldw,
			int oldh)
	{
		super.onSizeChanged(w,
			h,
			oldw,
			oldh);
		if (w > 0 && h > 0)
		{
			needsRedraw = true;
			bitmap = Bitmap.createBitmap(w,
				h,
				Bitmap.Config.ARGB_8888);
		} else
		{
			// A zero width or height leaves no bitmap, which sends onDraw to the default TextView
			// drawing.
			bitmap = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmap != null)
		{
			if (needsRedraw)
			{
				int mW = getMeasuredWidth();
				int mH = getMeasuredHeight();
				String text = getText().toString();
				Rect bounds = new Rect();
				Paint textPaint = getPaint();
				int textMeasuredWidth = (int) textPaint.measureText(text);
				textPaint.getTextBounds("x",
						0,
						1,
						bounds);
				bitmapCanvas.setBitmap(bitmap);
				// Wipes the earlier drawing so that old text does not show through.
				bitmapCanvas.drawColor(0,
					PorterDuff.Mode.CLEAR);
				int startX = this.getPaddingLeft();
				int startY = this.getPaddingTop();
				Drawable[] mDrawables = this.getCompoundDrawables();
				for (int i = 0; i < mDrawables.length; i++)
				{
					if (mDrawables[i] != null)
					{
						// Every compound drawable goes at the same top-left padding corner at its
						// intrinsic size.
						mDrawables[i].setBounds(startX,
								startY,
								startX + mDrawables[i].getIntrinsicWidth(),
								startY + mDrawables[i].getIntrinsicHeight());
						mDrawables[i].draw(bitmapCanvas);
					}
				}
				// Text sits against the right padding and is centred vertically by the height of
				// an x: width 200, right padding 10 and text width 60 give tX 130, and an x height
				// of 10 in a 40-pixel view gives a baseline of 25.
				int tX = mW - this.getPaddingRight() - textMeasuredWidth;
				int tY = (bounds.height() + mH) / 2;
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(strokeColor);
				paint.setTextSize(getTextSize());
				bitmapCanvas.drawText(text,
						tX,
						tY,
						paint);
				paint.setStrokeWidth(0);
				paint.setColor(textColor);
				bitmapCanvas.drawText(text,
						tX,
						tY,
						paint);
				needsRedraw = false;
			}
			canvas.drawBitmap(bitmap,
					0,
					0,
					paint);
		} else
		{
			super.onDraw(canvas);
		}
	}
}
