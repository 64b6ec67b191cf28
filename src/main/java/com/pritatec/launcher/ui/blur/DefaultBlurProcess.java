package com.pritatec.launcher.ui.blur;

import android.graphics.Bitmap;

/**
 * The blur process a BlurEngine holds: blurs in Java, a box blur across the rows and then down
 * the columns (the native "blur" library that NativeBlurProcess loads is not in the tree).
 */
class DefaultBlurProcess implements BlurProcess {

	/**
	 * Works on a mutable ARGB_8888 copy, so the original is left untouched. A float radius is
	 * truncated, so 2.7 becomes 2.
	 */
	public Bitmap blur(Bitmap original, float radius) {
		Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] line = new int[Math.max(width, height)];
		for (int y = 0; y < height; y++) {
			blurLine(pixels, y * width, 1, width, (int) radius, line);
		}
		for (int x = 0; x < width; x++) {
			blurLine(pixels, x, width, height, (int) radius, line);
		}
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Gives each of the count pixels from start (step apart) the mean colour of the pixels of its
	 * line within the radius.
	 */
	private static void blurLine(int[] pixels, int start, int step, int count, int radius, int[] line) {
		for (int i = 0; i < count; i++) {
			line[i] = pixels[start + i * step];
		}
		int[] sum = new int[4];
		int n = 0;
		for (int i = 0; i < Math.min(radius, count); i++) {
			n += add(sum, line[i], 1);
		}
		for (int i = 0; i < count; i++) {
			if (i + radius < count) {
				n += add(sum, line[i + radius], 1);
			}
			if (i - radius - 1 >= 0) {
				n += add(sum, line[i - radius - 1], -1);
			}
			pixels[start + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
		}
	}

	private static int add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xff);
		sum[2] += sign * (color >> 8 & 0xff);
		sum[3] += sign * (color & 0xff);
		return sign;
	}
}
