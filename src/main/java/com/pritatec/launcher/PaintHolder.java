/*
 * Per-thread, weakly held slot for a Paint, with all behavior inherited from
 * ThreadLocalWeakHolder.
 */
package com.pritatec.launcher;

import android.graphics.Paint;

class PaintHolder extends ThreadLocalWeakHolder<Paint> {
}
