/*
 * Draws a recent-task icon centred in its bounds. When showDelete is set, it also draws a delete
 * badge pushed out past the top-right corner by deletePadding. Taps are handled outside: the owner
 * asks hitDelete and then calls onDeleteClick, which passes the task item to the
 * AppRemoveListener.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.ui.switcher.RecentTaskItem;
import com.pritatec.launcher.widget.recentUse.AppRemoveListener;

public class RecentDeleteDrawable extends Drawable {

	private int deletePadding;
	private Context context;
	private Bitmap image;
	private Paint paint = new Paint();
	private boolean showDelete;
	private int deleteX;
	private int deleteY;

	private Paint bgPaint = new Paint();
	private Bitmap deleteIcon;
 
	private AppRemoveListener listener;

	private RecentTaskItem item;
	public RecentDeleteDrawable(Context context, Bitmap image,AppRemoveListener listener,RecentTaskItem item, boolean showDelete) {
		this.listener = listener;
		this.item = item;
		this.showDelete = showDelete;
		init(context, image, 0);
	}
 
	 
	private void init(Context context, Bitmap image, int padding) {
		this.context = context;
		this.image = image;
		// Zero means use the recentapp_delete_padding dimension. The constructor always passes 0,
		// so that dimension is what gets used.
		if(padding != 0) {
			deletePadding = padding;
		} else {
			deletePadding = (int) this.context.getResources().getDimension(R.dimen.recentapp_delete_padding);
		}
		bgPaint.setColor(this.context.getResources().getColor(R.color.recent_delete_bg));
	}

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		if(image != null) {
			// Centres the image using right and bottom as the width and height; with right 120 and
			// an 80 px image, x is 20. top holds x and left holds y.
			int top = (rect.right - image.getWidth()) / 2;
			int left = (rect.bottom - image.getHeight()) / 2;
			canvas.drawBitmap(image, top, left, paint);
		}
		
		if(showDelete) {
			// The badge is decoded from resources on every draw. Its right edge ends deletePadding
			// past rect.right and its top sits deletePadding above rect.top.
			deleteIcon = BitmapFactory.decodeResource(LauncherApplication.getInstance().getResources(), R.drawable.recent_delete);
			Bitmap bitmap = deleteIcon;
			paint.setAntiAlias(true);
			deleteX = (rect.right - bitmap.getWidth()) + deletePadding;
			deleteY = deleteIcon.getHeight() + (rect.top - deletePadding);
			canvas.drawBitmap(bitmap, deleteX, rect.top - deletePadding, null);
		}
		
	}



	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}

	public boolean hitDelete(MotionEvent ev) {
		// Returns true whenever the badge is shown, whatever the touch position.
		return showDelete;
	}

	public void onDeleteClick() {
		// With no listener the click does nothing; otherwise the item is reported along with true.
		if(listener != null) {
			listener.onAppRemoved(item, true);
		}
	}
}
