/*
 * Callback handed an ItemLoadTask together with a BitmapHolder when a result is ready.
 */
package com.pritatec.launcher;

interface ResultCallback {
    void onResult(ItemLoadTask loaderTask, BitmapHolder holder);
}
