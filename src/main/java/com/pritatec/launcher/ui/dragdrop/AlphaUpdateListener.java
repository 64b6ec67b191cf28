package com.pritatec.launcher.ui.dragdrop;

import com.c.a.ad;

class AlphaUpdateListener implements ad.b {
    final DragLayer layer;

    AlphaUpdateListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void a(ad animation) {
        // Fades the drop view out as the animation advances
        final float alpha = 1.0f - ((Float) animation.k()).floatValue();
        this.layer.dropView.setAlpha(alpha);
    }
}
