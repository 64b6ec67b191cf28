/*
 * Subclass of ThreadLocalWeakHolder fixed to Bitmap, with no members of its own.
 */
package com.pritatec.launcher;

import android.graphics.Bitmap;

class BitmapPool extends ThreadLocalWeakHolder<Bitmap> {
    BitmapPool() {
    }
}
