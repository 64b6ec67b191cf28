package com.pritatec.launcher;

import android.graphics.Bitmap;

import com.c.a.ad;

class TranslationUpdateListener implements ad.b {
    final CellLayout layout;

    TranslationUpdateListener(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override
    public void a(ad adVar) {
        // Without a drag outline bitmap, adVar.b() is called and the offset is left as it was.
        if (((Bitmap) this.layout.dragOutline.getValue()) == null) {
            adVar.b();
            return;
        }
        // Translations are truncated to int, e.g. 3.7 becomes 3, and the layout is then redrawn.
        float floatValue = ((Float) adVar.b("translationX")).floatValue();
        float floatValue2 = ((Float) adVar.b("translationY")).floatValue();
        this.layout.outlineOffset.set((int) floatValue, (int) floatValue2);
        this.layout.invalidate();
    }
}
