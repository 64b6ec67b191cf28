package com.pritatec.launcher.screen;

import com.c.a.ad;

class TranslationXUpdateListener implements ad.b {
    final CustomizeTabWidget widget;


    /**
     * Moves the indicator rect to the "translationX" value, keeping its top, then redraws.
     */
    @Override
    public void a(ad animator) {
        float value = ((Float) animator.b("translationX")).floatValue();
        widget.indicatorRect.offsetTo((int) value, widget.indicatorRect.top);
        widget.invalidate();
    }

    TranslationXUpdateListener(CustomizeTabWidget customizeTabWidget) {
        widget = customizeTabWidget;
    }
}
