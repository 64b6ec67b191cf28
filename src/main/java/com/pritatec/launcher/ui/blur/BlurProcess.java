package com.pritatec.launcher.ui.blur;

/**
 * Marker interface with no methods. NativeBlurProcess implements it.
 */
interface BlurProcess {
}
