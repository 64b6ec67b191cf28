package com.pritatec.launcher.activity;

import android.media.AudioManager;

/**
 * After a volume key, moves the ring seek bar to the ring volume the key set.
 */
class VolumeKeyRunnable implements Runnable {
    final ToolsViewActivity activity;

    VolumeKeyRunnable(ToolsViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.ringSeekBar != null) {
            activity.ringSeekBar.setProgress(activity.audioManager.getStreamVolume(AudioManager.STREAM_RING));
        }
    }
}
