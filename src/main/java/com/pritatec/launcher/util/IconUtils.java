/*
 * Builds launcher icon bitmaps at one square texture size: createIcon and createIconSized scale a
 * drawable into a bitmap, then composeIcon lays it over the IconCache background and cuts it with
 * a mask. The sizes start at -1 and are set by initSizes on the first createIcon after class load
 * or after resetSizes, so cropToIcon, createIconSized and composeIcon depend on a createIcon call
 * having come first. The shared static canvas and tempRect are guarded by synchronizing on canvas,
 * while composeIcon draws on a canvas of its own. The remaining helpers decode resources or files
 * with power-of-two sampling and render nine-patches to bitmaps.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.preference.AppPref;

public final class IconUtils {
    /**
     * Anti-aliased paint for the icon layer, created on first use by composeIcon.
     */
    private static Paint paint;

     /**
      * Icon edge in pixels; -1 means not measured yet, which makes createIcon call initSizes
      * first, and resetSizes puts it back to -1.
      */
     private static int iconWidth = -1;

    private static int iconHeight = -1;

    /**
     * Growth for icons smaller than the target on both sides, e.g. a 48 px icon is drawn at
     * (int)(48 * 1.1) = 52 px.
     */
    private static float scaleFactor = 1.1f;

    /**
     * Edge of every composed bitmap, set equal to iconWidth by initSizes.
     */
    private static int textureWidth = -1;

    private static int textureHeight = -1;

    private static float iconRatio = 0.097f;

    private static int flag = 0;

    /**
     * The blur, tint and gray paints get their filters and colors in initSizes.
     */
    private static final Paint blurPaint = new Paint();

    private static final Paint unusedPaint = new Paint();

    private static final Paint tintPaint = new Paint();

    private static final Paint grayPaint = new Paint();

    /**
     * Holds a drawable's own bounds while it is drawn at icon bounds, so they can be put back
     * afterwards.
     */
    private static final Rect tempRect = new Rect();

    /**
     * One canvas reused for every createIcon and createIconSized draw, and also the lock those
     * methods and resetSizes synchronize on.
     */
    private static final Canvas canvas = new Canvas();
    static {
        // Every draw through this canvas has dithering cleared and bitmap filtering set, smoothing
        // scaled icons.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
        colors = new int[] {Color.RED, Color.GREEN, Color.BLUE};
        colorIndex = 0;
        
    }

    static int[] colors;
    static int colorIndex;
    
    /**
     * Fits a bitmap to the texture. When it is larger on both sides it is center-cropped, e.g.
     * 120x100 into 96x96 takes the region starting at (12, 2). Any other size mismatch goes
     * through createIcon, which scales and composes it. An exact match is returned unchanged and
     * uncomposed. Texture sizes must already be set by an earlier createIcon.
     */
    public static Bitmap cropToIcon(Bitmap orig, Context context) {
        int width = textureWidth;
        int height = textureHeight;

        int sourceWidth = orig.getWidth();
        int sourceHeight = orig.getHeight();
        StatsReporter.logDebug("Launcher.Utilities", "sIconTextureWidth =" + textureWidth
                + ", sIconTextureHeight = " + textureHeight + ", sourceWidth=" + sourceWidth
                + ", sourceHeight=" + sourceHeight);
        
        if (sourceWidth > width && sourceHeight > height) {
            Bitmap croppedBitmap = Bitmap.createBitmap(orig, (sourceWidth - width) / 2,
                    (sourceHeight - height) / 2, width, height);
            return croppedBitmap;
        } else if (sourceWidth != width || sourceHeight != height){
            Resources resources = context.getResources();

            Drawable d = new BitmapDrawable(resources, orig);
            Bitmap result = createIcon(d, context);
            return result;
        }
        
        return orig;
    }

    /**
     * Return an icon bitmap drawn from the given drawable, composed with the icon background and mask.
     *
     * @param icon App's icon, or null for the system default icon.
     * @return A generated icon.
     */
    public static Bitmap createIcon(Drawable icon, Context context) {
        // Held for the whole method so no other thread swaps the shared canvas bitmap or tempRect
        // mid-draw.
        synchronized (canvas) {
            if (iconWidth == -1) {
                initSizes(context);
            }

            // A null icon falls back to the cached system default.
            if (null == icon) {
                icon = IconCache.getSystemDefaultIcon();
            }

            int size = iconWidth;
            int width = size;
            int height = iconHeight;

            // PaintDrawables take the icon size as their intrinsic size, so below they are neither
            // enlarged nor shrunk and fill the texture.
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // A bitmap with no density would report its raw pixel size as intrinsic size; the
                // display density makes that size scale like a resource bitmap's.
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            
            //图标缩放
            if (sourceWidth > 0 && sourceHeight > 0) {
                // Fits on both sides: enlarged only when strictly smaller on both; touching one
                // edge leaves it drawn at the full icon size, stretched to the square.
                if (width >= sourceWidth && height >= sourceHeight) {
                  // Enlarge small icons slightly
                  if (sourceWidth < width && sourceHeight < height) {
                    width = (int) (sourceWidth * scaleFactor);
                    height = (int) (sourceHeight * scaleFactor);
                 }
                } else {
                  // Icon is too big, scale it down to fit the texture
                  float ratio = sourceWidth / (float) sourceHeight;
                  // Too big on a side: the longer side is set to the icon size and the other
                  // follows the aspect ratio, e.g. 200x100 into 96 gives 96x48; an oversized
                  // square source stays at 96x96.
                  if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
              }
            }

            final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
                        Bitmap.Config.ARGB_8888);
            final Canvas canvas = IconUtils.canvas;
            canvas.setBitmap(bitmap);

            // Centers the drawn size in the texture, e.g. 52 inside 96 starts at (96 - 52) / 2 =
            // 22.
            final int left = (textureWidth - width) / 2;
            final int top = (textureHeight - height) / 2;

            // Bounds are changed only for this draw and then restored, so a drawable used
            // elsewhere keeps its own bounds.
            tempRect.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(tempRect);

            // Detaches the bitmap so the shared canvas keeps no reference to it; composeIcon then
            // recycles it.
            canvas.setBitmap(null);
            return composeIcon(bitmap, null);

        }
    }

    /**
     * Like createIcon but scales toward the given width and height, and the bitmap is only as
     * large as the scaled size; composeIcon then centers it in the texture. It neither calls
     * initSizes nor replaces a null icon, so sizes must already be set and icon must be non-null.
     */
    public static Bitmap createIconSized(Drawable icon, Context context, int width, int height) {
        synchronized (canvas) {
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();            
            if (sourceWidth > 0 && sourceHeight > 0) {
                  if (width >= sourceWidth && height >= sourceHeight) {
                  // Enlarge small icons slightly
                  if (sourceWidth < width && sourceHeight < height) {
                    width = (int) (sourceWidth * scaleFactor);
                    height = (int) (sourceHeight * scaleFactor);
                 }
              } else {
                  // Icon is too big, scale it down to fit the texture
                  float ratio = sourceWidth / (float) sourceHeight;
                  if (sourceWidth > sourceHeight) {
                    height = (int) (width / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (height * ratio);
                }
              }
            }

            // Bitmap matches the scaled size, so left and top below are 0 and the drawable fills
            // it.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = IconUtils.canvas;
            canvas.setBitmap(bitmap);
            final int left = (width - width) / 2;
            final int top = (height - height) / 2;
            tempRect.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(tempRect);

            canvas.setBitmap(null);
            return composeIcon(bitmap, null);

        }
    }

    /** The next icon made takes the sizes anew, at the stored icon scale. */
    public static void resetSizes() {
        // Only iconWidth is cleared because it alone is tested in createIcon, and initSizes
        // rewrites all four sizes.
        synchronized (canvas) {
            iconWidth = -1;
        }
    }

    /**
     * Icon and texture are both square at the app_icon_size dimension times the stored icon
     * scale, in pixels truncated to int.
     */
    private static void initSizes(Context context) {
        final Resources resources = context.getResources();

        final float sDensity = resources.getDisplayMetrics().density;

        // Scaled by the size chosen in the icon settings (1.1, 1.0 or 0.9).
        iconWidth = iconHeight = (int) (resources.getDimension(R.dimen.app_icon_size)
                * AppPref.getInstance().getIconTexusreWidthScaleValue());
        textureWidth = textureHeight = iconWidth;

        // Blur radius scales with density, e.g. 5 px at density 1 and 10 px at density 2.
        blurPaint.setMaskFilter(new BlurMaskFilter(5 * sDensity,BlurMaskFilter.Blur.NORMAL));
        tintPaint.setColor(0xFFFF8E00);

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0.2 keeps a fifth of the color; together with alpha 0x88 (136 of 255) the
        // paint draws faded and about half transparent.
        matrix.setSaturation(0.2f);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        grayPaint.setAlpha(0x88);
        
    }

    /**
     * Layers onto a fresh texture-size bitmap: the IconCache background (only when oldDrawable is
     * null), the icon centered, then the mask, which is oldDrawable if given or IconCache.iconMask
     * otherwise. On success the input bitmap is recycled and must not be used again. If anything
     * throws, such as a mask that is not a BitmapDrawable or a null IconCache.iconBack, the input
     * is returned uncomposed and not recycled.
     */
    public static Bitmap composeIcon(Bitmap icon, Drawable oldDrawable) {

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            Drawable iconBack =  IconCache.iconBack;
            Drawable iconMask = oldDrawable;
            if(null == iconMask) {
                iconMask = IconCache.iconMask;
            }
            
            // Background and mask are both stretched to the full texture.
            iconBack.setBounds(0, 0, bitmap.getWidth(),bitmap.getHeight());
            iconMask.setBounds(iconBack.getBounds());
            
            Paint  p = ((BitmapDrawable)iconMask).getPaint();
            if(null == oldDrawable) {
                iconBack.draw(canvas);
            }
            // Centers the icon; a bitmap from createIcon is already texture size, so its offset is
            // 0.
            canvas.drawBitmap(icon, (textureWidth - icon.getWidth()) / 2, (textureHeight - icon.getHeight()) / 2,
                    paint);
            // DST_OUT erases already drawn pixels wherever the mask is opaque. The mode is set on
            // the mask drawable's own paint, so it stays set for later calls.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            iconMask.draw(canvas); 

            icon.recycle();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes at a
     * power-of-two sample size chosen so both halved dimensions stay above the request.
     */
    public static Bitmap decodeSampledResource(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // With inJustDecodeBounds set, this fills outWidth and outHeight without decoding pixels;
        // a bitmap that does come back is recycled below.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId, opt);
        opt.inJustDecodeBounds = false;
        final int w = opt.outWidth;
        final int h = opt.outHeight;
        int samplesize = 1;
        // Images within the request on both sides keep sample 1, as does a resource that cannot be
        // read, since its sizes come back as -1.
        if (h > reqHeight || w > reqWidth) {
          final int halfheight = h / 2;
          final int halfwidth = w / 2;
          // E.g. 1000x800 for 100x100: halves 500x400 pass at sample 1, 250x200 at 2, then 125x100
          // at 4 fails because 100 > 100 is false, so sample 4 decodes about 250x200.
          while ((halfheight / samplesize) > reqHeight && (halfwidth / samplesize) > reqWidth) {
              samplesize *= 2;
          }
      }
        opt.inSampleSize = samplesize > 0 ? samplesize : 1;
        opt.inJustDecodeBounds = false;

        if (bm != null && !bm.isRecycled())
        {
            bm.recycle();
        }
        bm = BitmapFactory.decodeResource(context.getResources(), resId, opt);
        
        return bm;
    }

    /**
     * Same two-pass sampling as decodeSampledResource, reading the image from a file path instead.
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth,
            int reqHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeFile(pathName, opt);
        opt.inJustDecodeBounds = false;
        final int w = opt.outWidth;
        final int h = opt.outHeight;
        int samplesize = 1;
        if (h > reqHeight || w > reqWidth) {
            final int halfheight = h / 2;
            final int halfwidth = w / 2;
            while ((halfheight / samplesize) > reqHeight && (halfwidth / samplesize) > reqWidth) {
                samplesize *= 2;
            }
        }
        opt.inSampleSize = samplesize > 0 ? samplesize : 1;
        opt.inJustDecodeBounds = false;

        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        bm = BitmapFactory.decodeFile(pathName, opt);
        return bm;
    }
    
    @SuppressWarnings("deprecation")
	public static Drawable loadDrawable(Context context, int resId) {

        // The drawable then shows its highest level, see applyMaxLevel.
        Drawable d = context.getResources().getDrawable(resId);
        d = IconUtils.applyMaxLevel(context, d);
        return d;

    }

    /**
     * Sets the highest level so level-based drawables show their last state; the same drawable is
     * changed and returned.
     */
    public static Drawable applyMaxLevel(Context context, Drawable d) {
        d.setLevel(Integer.MAX_VALUE);
        return d;

    }
    
    /**
     * Decodes a nine-patch resource and draws it stretched to width x height, following its chunk,
     * into a new bitmap; the padding rect is not read.
     */
    public static Bitmap createNinePatchBitmap(int resId, int width, int height, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchDrawable npd = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
        npd.setBounds(0, 0, width, height);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        npd.draw(new Canvas(bitmap));
        return bitmap;
    }
}
