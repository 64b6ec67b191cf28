/*
 * Subclass of ThreadLocalWeakHolder fixed to Canvas, with no members of its own.
 */
package com.pritatec.launcher;

import android.graphics.Canvas;

class CanvasPool extends ThreadLocalWeakHolder<Canvas> {
    CanvasPool() {
    }
}
