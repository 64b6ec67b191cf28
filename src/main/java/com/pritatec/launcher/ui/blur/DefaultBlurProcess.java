package com.pritatec.launcher.ui.blur;

/**
 * The blur process a BlurEngine holds by default; the blurring itself runs through
 * NativeBlurProcess.
 */
class DefaultBlurProcess implements BlurProcess {
}
