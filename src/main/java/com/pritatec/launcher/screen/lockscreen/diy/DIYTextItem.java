package com.pritatec.launcher.screen.lockscreen.diy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One text on the DIY lock screen: its words, colour, size, alpha and orientation (2 writes the
 * characters top to bottom, anything else left to right), its position (x, y is the top left of
 * the text box), rotation in degrees about the box centre and scale. While selected it is drawn
 * inside a dashed frame with a delete corner (top left) and a rotate corner (bottom right).
 */
public class DIYTextItem {

    float x;
    float y;
    float degree;
    float scale = 1f;
    float margin;
    float corner;
    boolean selected;

    private String text;
    private int textColor = Color.WHITE;
    private float textSize = 40f;
    private int alpha = 255;
    private int orientation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DIYTextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private void preparePaint() {
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        paint.setTextSize(textSize * scale);
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** The text box at the item's position, without the frame margin. */
    public RectF getOriginBounds() {
        preparePaint();
        String s = text == null ? "" : text;
        float width;
        float height;
        if (orientation == 2) {
            width = 0;
            for (int i = 0; i < s.length(); i++) {
                width = Math.max(width, paint.measureText(s, i, i + 1));
            }
            height = lineHeight() * s.length();
        } else {
            width = paint.measureText(s);
            height = lineHeight();
        }
        return new RectF(x, y, x + width, y + height);
    }

    /** The framed box: the text box grown by the margin on every side. */
    public RectF getBounds() {
        RectF bounds = getOriginBounds();
        bounds.inset(-margin, -margin);
        return bounds;
    }

    private float handleRadius() {
        return Math.max(margin * 2, 1);
    }

    public RectF getDeleteBounds() {
        RectF bounds = getBounds();
        float r = handleRadius();
        return new RectF(bounds.left - r, bounds.top - r, bounds.left + r, bounds.top + r);
    }

    public RectF getRotateBounds() {
        RectF bounds = getBounds();
        float r = handleRadius();
        return new RectF(bounds.right - r, bounds.bottom - r, bounds.right + r, bounds.bottom + r);
    }

    /**
     * Grows the scale by the given fraction (0.1 is 10 % larger), within 0.3 to 5 times, and
     * returns the fraction actually applied.
     */
    public float computeScale(float delta) {
        float old = scale;
        scale = Math.max(0.3f, Math.min(5f, scale * (1 + delta)));
        return scale / old - 1;
    }

    public void draw(Canvas canvas, Paint borderPaint) {
        RectF box = getOriginBounds();
        canvas.save();
        canvas.rotate(degree, box.centerX(), box.centerY());
        float ascent = -paint.getFontMetrics().ascent;
        String s = text == null ? "" : text;
        if (orientation == 2) {
            float line = lineHeight();
            for (int i = 0; i < s.length(); i++) {
                canvas.drawText(s, i, i + 1, box.left, box.top + ascent + line * i, paint);
            }
        } else {
            canvas.drawText(s, box.left, box.top + ascent, paint);
        }
        if (selected) {
            canvas.drawRoundRect(getBounds(), corner, corner, borderPaint);
            float r = handleRadius();
            RectF delete = getDeleteBounds();
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(delete.centerX(), delete.centerY(), r, handlePaint);
            RectF rotate = getRotateBounds();
            handlePaint.setColor(Color.WHITE);
            canvas.drawCircle(rotate.centerX(), rotate.centerY(), r, handlePaint);
        }
        canvas.restore();
    }
}
