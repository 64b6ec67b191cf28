/*
 * Computes a bitmap's mean colour by reading every pixel with getPixel, summing red, green and
 * blue separately and dividing each sum by the pixel count; alpha is ignored. It extends
 * BitmapProcessor, so run() returns this colour.
 */
package com.pritatec.launcher.ui.color;

import android.graphics.Bitmap;
import android.graphics.Color;

public class AverageColor extends BitmapProcessor {
	public final static String TAG = AverageColor.class.getSimpleName();
	

	public AverageColor(Bitmap bitmap) {
		super(bitmap);
	}

	@Override
	public Object compute(Bitmap bitmap) {
		return averageColor(bitmap);
	}
	

	public Integer averageColor(Bitmap sourceBitmap) {
		// A null bitmap yields 0, the colour int for fully transparent black.
		if (sourceBitmap == null)
			return 0;
		int totalRed = 0;
		int totalBlue = 0;
		int totalGreen = 0;
		// Get total for each colour
		int numberOfPixels = sourceBitmap.getWidth() * sourceBitmap.getHeight();
		for (int x = 0; x < sourceBitmap.getWidth(); x++) {
			for (int y = 0; y < sourceBitmap.getHeight(); y++) {
				int pixel = sourceBitmap.getPixel(x, y);
				totalRed += Color.red(pixel);
				totalGreen += Color.green(pixel);
				totalBlue += Color.blue(pixel);
			}
		}
		// Find average
		totalRed /= numberOfPixels;
		totalGreen /= numberOfPixels;
		totalBlue /= numberOfPixels;
		// Each channel average is truncated by integer division, so a red sum of 5 over 2 pixels
		// gives 2. Color.rgb sets the alpha to 255.
		return Color.rgb(totalRed, totalGreen, totalBlue);
	}
}
