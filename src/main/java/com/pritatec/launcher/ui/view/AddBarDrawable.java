/*
 * Draws an add button at the drawable's top-left, optionally with a scaled image inside it, a
 * pressed overlay and a delete badge that sticks out past the top-right corner. The constructors
 * size the button once by rendering bar_add at statusbar_add_size. draw then lays each layer over
 * the previous one in a fixed order and records where the badge landed, so hitDelete can test
 * touches against it. setPressed only stores a flag, so the caller must redraw for the change to
 * show.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.IconCache;

public class AddBarDrawable extends Drawable {

	private Drawable currentIcon;
	private Drawable pressedIcon;
	private Context context;
	private int addWidth;
	private int addHeight;
	private Bitmap image;
	private Paint paint = new Paint();
	private boolean pressed;
	private boolean showDelete;
	private Bitmap deleteIcon;
	private int deleteX;
	private int deleteY;
	public AddBarDrawable(Context context) {
		loadIcons(context, null);
	}
	
	public AddBarDrawable(Context context, Bitmap image, boolean showDeleteIcon) {
		loadIcons(context, image);
		this.showDelete = showDeleteIcon;
	}

	private void loadIcons(Context context, Bitmap image) {
		this.context = context;
		pressedIcon = context.getResources().getDrawable(
				R.drawable.bar_add_press);
		
		// This bitmap is built only to read its size. It is recycled at once, and its width and
		// height become the bounds of every layer and the intrinsic and minimum size.
		Bitmap original = IconCache.createIconBitmap(
				this.context,
				this.context.getResources().getDrawable(R.drawable.bar_add),
				(int) context.getResources().getDimension(R.dimen.statusbar_add_size));
		addWidth = original.getWidth();
		addHeight = original.getHeight();
		original.recycle();
		
		// image is scaled to statusbar_add_input_size so it fits inside the button.
		BitmapDrawable bdrawable = new BitmapDrawable(this.context.getResources(), image);
		this.image = IconCache.createIconBitmap(this.context, bdrawable, (int) context.getResources().getDimension(R.dimen.statusbar_add_input_size)); 
		
	}
	
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	@Override
	public void draw(Canvas canvas) {
		// The background resource is looked up on every draw, so showDelete picks bar_add_null or
		// bar_add each time.
		if (showDelete) {
			currentIcon = context.getResources().getDrawable(
					R.drawable.bar_add_null);
		} else {
			currentIcon = context.getResources().getDrawable(R.drawable.bar_add);
		}
		
		Rect rect = getBounds();
		currentIcon.setBounds(0, 0, addWidth, addHeight);
		Rect curBounds = currentIcon.getBounds();
		curBounds.offsetTo(rect.left, rect.top);
		// Shifts the background down by 6% of addHeight; a 100 px button moves down 6 px. The
		// pressed overlay uses the same shift so the two line up.
		curBounds.offset(0, (int) (addHeight * 0.06f));
		currentIcon.draw(canvas);
		if (image != null) {
			// The inner image is centred in the add area measured from the bounds' top-left, then
			// moved 6 px lower. top holds x and left holds y.
			int top = rect.left + (addWidth - image.getWidth()) / 2;
			int left = rect.top + ((addHeight - image.getHeight()) / 2) + 6;
			canvas.drawBitmap(image, top, left, paint);
		}
		
		// The pressed overlay is drawn after the inner image, so it covers it.
		if (pressed) {
			pressedIcon.setBounds(0, 0, addWidth, addHeight);
			Rect bounds = pressedIcon.getBounds();
			bounds.offsetTo(rect.left, rect.top);
			bounds.offset(0, (int) (addHeight * 0.06f));
			pressedIcon.draw(canvas);
		}
		
		if (showDelete) {

			deleteIcon = BitmapFactory.decodeResource(LauncherApplication
					.getInstance().getResources(), R.drawable.bar_delete);
			// The badge is decoded on every draw and cropped by one pixel on the right and bottom
			// before drawing.
			Bitmap bitmap = Bitmap.createBitmap(deleteIcon, 0, 0,
					deleteIcon.getWidth() - 1, deleteIcon.getHeight() - 1);
			paint.setAntiAlias(true);
			// The badge's right edge ends 12 px past rect.right and its top sits 12 px above
			// rect.top. deleteY is that top plus the uncropped height, which is the badge's
			// bottom.
			deleteX = (rect.right - bitmap.getWidth()) + 12;
			deleteY = deleteIcon.getHeight() + (rect.top - 12);
			canvas.drawBitmap(bitmap, deleteX, rect.top - 12, null);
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

	@Override
	public int getIntrinsicWidth() {
		return addWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return addHeight;
	}

	@Override
	public int getMinimumWidth() {
		return addWidth;
	}

	@Override
	public int getMinimumHeight() {
		return addHeight;
	}
	
	public boolean hitDelete(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

		// A touch hits when it is right of deleteX minus 5 px and above deleteY plus 5 px, with no
		// right or top limit. Before any draw with showDelete, both fields are 0, so the test
		// becomes x > -5 and y < 5.
		if (x > deleteX - 5 && y < deleteY + 5) {
			return true;
		}
		return false;
	}
}
