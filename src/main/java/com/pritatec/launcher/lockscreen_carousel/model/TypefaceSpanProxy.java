/*
 * A typeface span that treats its family string as the path of a font file in the app's assets. It
 * loads a Typeface from that file for both drawing and measuring instead of looking up a system
 * font family. The parcel constructor reads the family back through getFamily, so both
 * constructors fill the same field.
 */
package com.pritatec.launcher.lockscreen_carousel.model;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.pritatec.launcher.LauncherApplication;

public class TypefaceSpanProxy extends TypefaceSpan {

    private final String mFamily;

    public TypefaceSpanProxy(String family) {
        super(family);
        mFamily = family;
    }

    public TypefaceSpanProxy(Parcel src) {
        super(src);
        mFamily = getFamily();
    }

    // The family is the path of a font file in the app's assets
    private void applyTypeface(Paint paint, String tf) {
        // A new Typeface is created from the asset on every draw and measure pass, because nothing
        // is cached here.
        paint.setTypeface(Typeface.createFromAsset(LauncherApplication.getInstance().getAssets(), tf));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, mFamily);
    }
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, mFamily);
    }

}
