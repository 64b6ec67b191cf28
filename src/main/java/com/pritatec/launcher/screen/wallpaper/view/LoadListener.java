package com.pritatec.launcher.screen.wallpaper.view;

/** Hears that a wallpaper view has shown its full image. */
public interface LoadListener {
    void onLoadFinished();
}
