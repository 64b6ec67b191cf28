package com.pritatec.launcher.screen.wallpaper.view;

/** Hears where the preview slider's thumb is, as an offset around the slider's centre. */
public interface ScrollListener {
    void onScroll(float percent);
}
