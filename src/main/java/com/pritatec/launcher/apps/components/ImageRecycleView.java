/*
 * Draws a bitmap inside an ImageView and frees it when the view is detached. The source is a
 * resource id or a file path, stored with the requested size, and attaching the view decodes it
 * again in a BitmapLoadTask. draw places the bitmap with a matrix that updateDrawMatrix builds
 * from the view's scale type and padded size. An optional overlay drawable is painted at the
 * padding origin.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.IconUtils;

public class ImageRecycleView extends ImageView{

	private Paint  bitmapPaint = new Paint();
	private Rect   bitmapBounds = new Rect();
	/**
	 * Drawn after the bitmap, at the top-left of the padded area, and only when a bitmap was
	 * drawn.
	 */
	private Drawable overlayDrawable;

	/**
	 * A null value means the bitmap is drawn into bitmapBounds without any transform.
	 */
	private Matrix drawMatrix ;
	public ImageRecycleView(Context context) {
		this(context, null);
	}

	public ImageRecycleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void	onAttachedToWindow ()
	{
		super.onAttachedToWindow();
		loadBitmap();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Frees the pixels while the view is off screen; onAttachedToWindow decodes them again
		// from the stored source.
		recycleBitmap();
	}

	// 位图为空或已回收时异步重新加载
	public void loadBitmap(){
		// The task decodes from resourceId, bitmapPath and the requested size, so these must
		// already have been set by setResourceBitmap or setPathBitmap.
		if( null == bitmap || bitmap.isRecycled() ){
			new BitmapLoadTask(this).execute(new Void[0]);
		}
	}

	/**
	 * The previous bitmap is recycled first, so no other holder may draw it afterwards.
	 */
	public void setBitmap( Bitmap newBitmap ){
		recycleBitmap();
		this.bitmap = newBitmap;
		updateDrawMatrix();
	}

	private Bitmap bitmap;
	private String  bitmapPath;
	/**
	 * A value of -1 means no resource is set, and the loader then falls back to bitmapPath.
	 */
	private int resourceId = -1;
	private int requestWidth,requestHeight;
	/**
	 * The id and size are stored even when decoding returns null. bitmapPath is not cleared, but
	 * the loader checks resourceId first, so the resource wins.
	 */
	public void setResourceBitmap(int id , int maxWidth , int maxHeight){
		this.resourceId = id;
		Bitmap newBitmap = null;
		// Integer.MAX_VALUE in either dimension means the full-size image is decoded without
		// sampling.
		if( maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE ){
			newBitmap = IconUtils.decodeSampledResource(getContext(), id, maxWidth, maxHeight);
		}else {
			newBitmap = BitmapFactory.decodeResource(getResources(), id);
		}
		requestWidth = maxWidth;
		requestHeight = maxHeight;
		setBitmap(newBitmap);
	}

	public void setPathBitmap(String path , int maxWidth , int maxHeight){

		Bitmap newBitmap = null;
		if( maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE ){
			newBitmap = IconUtils.decodeSampledFile(path, maxWidth, maxHeight);
		}else {
			newBitmap = BitmapFactory.decodeFile(path);
		}
		// The source fields change only when decoding succeeds; on failure the view keeps its
		// previous bitmap and source.
		if( null != newBitmap ){
			this.bitmapPath = path;
			this.resourceId = -1;
			requestWidth = maxWidth;
			requestHeight = maxHeight;
			setBitmap(newBitmap);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Recorded so that restoreToCount below undoes the clip, the translation and the matrix in
		// one step.
		int saveCount = canvas.getSaveCount();
		canvas.save();
		// getCropToPadding exists only from API 16 (JELLY_BEAN), so older devices skip the padding
		// clip.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (getCropToPadding()) {
				final int scrollX = getScrollX();
				final int scrollY = getScrollY();
				canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(),
						scrollX + getRight() - getLeft() - getPaddingRight(),
						scrollY + getBottom() - getTop() - getPaddingBottom());
			}
		}

		canvas.translate(getPaddingLeft(), getPaddingTop());
		// The condition reduces to: the bitmap is non-null and not recycled.
		if( null != bitmap && (null == bitmap || !bitmap.isRecycled()) ){
			updateDrawMatrix();
			if (drawMatrix != null) {
				canvas.concat(drawMatrix);
			}
			// A null source rectangle draws the whole bitmap into bitmapBounds.
			canvas.drawBitmap( this.bitmap ,
					null,
					bitmapBounds,
					bitmapPaint);

			// Restored before the overlay, so the overlay is neither scaled by the matrix nor
			// clipped.
			canvas.restoreToCount(saveCount);
			if( null != overlayDrawable ){
				// Moves the overlay's own bounds rectangle in place, keeping its 35 x 27 dp size.
				overlayDrawable.getBounds().offsetTo(getPaddingLeft(), getPaddingTop());
				overlayDrawable.draw(canvas);
			}
		}
	}

	public void recycleBitmap (){
		if( null != bitmap && !bitmap.isRecycled() ) {
			bitmap.recycle();
		}
		bitmap = null;
		// Schedules a redraw 200 ms later, so the empty state is shown.
		postInvalidateDelayed(200);
	}

	public void setOverlayDrawable( Drawable drawable ){
		overlayDrawable = drawable;
		if( null != overlayDrawable ){
			Rect bounds = new Rect( 0 , 0 , AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 35.0f), AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 27.0f));
			overlayDrawable.setBounds( bounds );
		}
	}

	/**
	 * Sets bitmapBounds and drawMatrix from the scale type, the bitmap size and the size inside
	 * the padding. Nothing happens while no bitmap is set.
	 */
	private void updateDrawMatrix() {
		if( null != bitmap ) {
			final int dwidth = bitmap.getWidth();
			final int dheight = bitmap.getHeight();

			final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
			final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

			Matrix drawMatrix = new Matrix( getImageMatrix() );

			final boolean fits = (dwidth < 0 || vwidth == dwidth)
					&& (dheight < 0 || vheight == dheight);

			// FIT_XY, or a bitmap without a positive size, takes the else branch: the bitmap is
			// stretched over the whole padded area with no matrix.
			if( dwidth > 0 && dheight > 0 && ScaleType.FIT_XY != getScaleType()) {
				bitmapBounds.set( 0,0,dwidth,dheight);
				if( ScaleType.MATRIX == getScaleType()) {
					// Use the specified matrix as-is.
					if (drawMatrix.isIdentity()) {
						this.drawMatrix = null;
					} else {
						this.drawMatrix = drawMatrix;
					}
				}else if( fits ){
					this.drawMatrix = null;
				}else if( ScaleType.CENTER == getScaleType() ) {
					this.drawMatrix = drawMatrix;
					// Example: a 60x40 bitmap in a 100x100 area is translated by (20, 30) without
					// scaling.
					this.drawMatrix.setTranslate((int) ((vwidth - dwidth) * 0.5f + 0.5f),
							(int) ((vheight - dheight) * 0.5f + 0.5f));
				}else if( ScaleType.CENTER_CROP == getScaleType() ){
					this.drawMatrix = drawMatrix;

					float scale;
					float dx = 0, dy = 0;
					// Example: a 200x100 bitmap in a 100x100 area gives 20000 > 10000, so the
					// scale is 1.0 and dx = -50, which crops both sides equally.
					if (dwidth * vheight > vwidth * dheight) {
						scale = (float) vheight / (float) dheight;
						dx = (vwidth - dwidth * scale) * 0.5f;
					} else {
						scale = (float) vwidth / (float) dwidth;
						dy = (vheight - dheight * scale) * 0.5f;
					}
					this.drawMatrix.setScale(scale, scale);
					this.drawMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
				}else if( ScaleType.CENTER_INSIDE == getScaleType() ){
					this.drawMatrix = drawMatrix;

					float scale;
					float dx;
					float dy;

					// Example: a 200x100 bitmap in a 100x100 area gives scale min(0.5, 1.0) = 0.5,
					// dx = 0 and dy = (int)(25 + 0.5) = 25.
					if (dwidth <= vwidth && dheight <= vheight) {
						scale = 1.0f;
					} else {
						scale = Math.min((float) vwidth / (float) dwidth,
								(float) vheight / (float) dheight);
					}

					dx = (int) ((vwidth - dwidth * scale) * 0.5f + 0.5f);
					dy = (int) ((vheight - dheight * scale) * 0.5f + 0.5f);

					this.drawMatrix.setScale(scale, scale);
					this.drawMatrix.postTranslate(dx, dy);
				}else {
					this.drawMatrix = drawMatrix;
					// FIT_START and FIT_END map to their Matrix counterparts, and every other
					// remaining type uses CENTER.
					Matrix.ScaleToFit scaleToFit = ScaleType.FIT_START == getScaleType() ? Matrix.ScaleToFit.START
							: ScaleType.FIT_END == getScaleType() ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.CENTER;
					this.drawMatrix.setRectToRect(new RectF(0, 0, dwidth, dheight),
							new RectF(0, 0, vwidth, vheight), scaleToFit);
				}
			}else {
				bitmapBounds.set( 0,0,vwidth,vheight);
				this.drawMatrix = null;
			}
		}
	}

	/**
	 * Decodes on a background thread and hands the result to the owner on the UI thread in
	 * onPostExecute.
	 */
	class BitmapLoadTask extends AsyncTask {
		private ImageRecycleView    owner;

		public BitmapLoadTask(ImageRecycleView owner ) {
			this.owner = owner;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadBitmap((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyBitmap((Bitmap)result);
		}

		/**
		 * 根据资源id或文件路径加载对应图片
		 */
		protected Bitmap loadBitmap(Void ... params) {
			Bitmap newBitmap = null;
			// The resource id is checked first, and the file path is used only when the id is -1.
			if( owner.resourceId != -1 ){
				if( owner.requestWidth != Integer.MAX_VALUE && owner.requestHeight != Integer.MAX_VALUE ){
					newBitmap = IconUtils.decodeSampledResource(getContext(), owner.resourceId,
							owner.requestWidth, owner.requestHeight);
				}else {
					newBitmap = BitmapFactory.decodeResource(owner.getResources(), owner.resourceId);
				}
			}else if( null != bitmapPath ) {
				if( owner.requestWidth != Integer.MAX_VALUE && owner.requestHeight != Integer.MAX_VALUE ){
					newBitmap = IconUtils.decodeSampledFile(owner.bitmapPath,
							owner.requestWidth, owner.requestHeight);
				}else {
					newBitmap = BitmapFactory.decodeFile(owner.bitmapPath );
				}
			}
			return newBitmap;
		}
		/**
		 * A null result leaves the current bitmap in place, but the owner is still redrawn. The
		 * owner reference is then cleared, so the finished task no longer holds the view.
		 */
		protected void applyBitmap(Bitmap newBitmap) {
			if( null != newBitmap ){
				setBitmap( newBitmap );
			}
			owner.postInvalidate();
			owner.invalidate();
			owner = null;
		}
	};
}
