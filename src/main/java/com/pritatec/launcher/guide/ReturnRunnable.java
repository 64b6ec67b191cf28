package com.pritatec.launcher.guide;

/**
 * Runs shortly after a {@link GuideSlider} opened and reports the opening to its listener.
 */
class ReturnRunnable implements Runnable {

    private final GuideSlider slider;

    ReturnRunnable(GuideSlider slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        if (slider.openListener != null) {
            slider.openListener.onOpen(slider);
        }
    }
}
