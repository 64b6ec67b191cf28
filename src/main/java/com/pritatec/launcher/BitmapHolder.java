package com.pritatec.launcher;

import android.graphics.Bitmap;

import java.util.ArrayList;

class BitmapHolder {
    int index;
    ArrayList<Object> objects;
    ArrayList<Bitmap> bitmaps;
    ArrayList<Bitmap> extraBitmaps;
    ResultCallback callback;
    ResultCallback secondCallback;

    BitmapHolder() {
    }

    /**
     * Empties both bitmap lists, recycling each bitmap first when recycle is true; recycled bitmaps must
     * not be drawn again. objects is left unchanged, null lists are skipped.
     */
    void clearBitmaps(boolean recycle) {
        if (this.bitmaps != null) {
            if (recycle) {
                for (Bitmap bitmap : this.bitmaps) {
                    bitmap.recycle();
                }
            }
            this.bitmaps.clear();
        }
        if (this.extraBitmaps != null) {
            if (recycle) {
                for (Bitmap bitmap : this.extraBitmaps) {
                    bitmap.recycle();
                }
            }
            this.extraBitmaps.clear();
        }
    }
}
