package com.pritatec.launcher.ui.blur;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap. NativeBlurProcess (native library) and DefaultBlurProcess (Java) implement it.
 */
interface BlurProcess {
	Bitmap blur(Bitmap original, float radius);
}
