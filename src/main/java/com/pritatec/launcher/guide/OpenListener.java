package com.pritatec.launcher.guide;

/**
 * Told when a {@link GuideSlider}'s handle has been dragged to the open end.
 */
public interface OpenListener {
    void onOpen(GuideSlider slider);
}
