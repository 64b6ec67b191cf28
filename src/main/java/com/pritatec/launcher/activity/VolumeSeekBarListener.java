package com.pritatec.launcher.activity;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {


    /**
     * Ring volume read just before the latest adjustment. It is -1 after the hint has been shown.
     */
    private int lastVolume;
    final ToolsViewActivity toolsActivity;
    /**
     * onStopTrackingTouch and onProgressChanged have got in sufficient to handle the hint for user
     * we use the boolean value to solve it
     */
    private boolean ignoreChange;

    VolumeSeekBarListener(final ToolsViewActivity toolsActivity) {
        this.toolsActivity = toolsActivity;
        // Starts true so that the first progress change adjusts the volume.
        this.ignoreChange = true;
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int newVolume = toolsActivity.audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // Equal volumes mean the drag left the ring stream unchanged. The hint is shown and the
        // bar snaps back to the real volume.
        if (newVolume == lastVolume) {
            // the drag didn't change the volume
            Toast.makeText(toolsActivity, R.string.sound_tip_text, Toast.LENGTH_SHORT).show();
            // The next onProgressChanged, fired by setProgress below when the bar moves, skips the
            // adjustment and sets the flag back to true.
            ignoreChange = toolsActivity.ringSeekBar.getProgress() == newVolume;
            toolsActivity.ringSeekBar.setProgress(newVolume);
            // -1 never equals a stream volume, so a stop without a progress change in between
            // shows no hint.
            lastVolume = -1;
        }


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.logEventRes(toolsActivity, R.string.V100_home_app_Switch_more_bell_Slide);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (ignoreChange) {
            // Read before adjusting, so onStopTrackingTouch can tell whether the step changed
            // anything.
            lastVolume = toolsActivity.audioManager.getStreamVolume(AudioManager.STREAM_RING);
            toolsActivity.adjustVolume(AudioManager.STREAM_RING, seekBar.getProgress());
        } else {
            ignoreChange = true;
        }
    }
}
