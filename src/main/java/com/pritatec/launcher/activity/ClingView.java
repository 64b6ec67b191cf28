package com.pritatec.launcher.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

/**
 * The guide overlay of {@link LauncherClingActivity}: darkens the screen except a rounded hole over
 * the highlighted rectangle and writes the guide title next to it.
 */
class ClingView extends View {

	private final LauncherClingActivity activity;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	ClingView(Context context, LauncherClingActivity activity) {
		super(context);
		this.activity = activity;
		density = getResources().getDisplayMetrics().density;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.drawColor(0xcc000000);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRoundRect(activity.highlightRect, 10, 10, paint);
		paint.setXfermode(null);
		canvas.restore();
		if (activity.clingTitle != -1) {
			String title = getResources().getString(activity.clingTitle);
			// The title goes into the larger free half, below or above the hole.
			float y = activity.highlightRect.centerY() < getHeight() / 2
					? activity.highlightRect.bottom + 40 * density
					: activity.highlightRect.top - 20 * density;
			canvas.drawText(title, getWidth() / 2f, y, textPaint);
		}
	}
}
