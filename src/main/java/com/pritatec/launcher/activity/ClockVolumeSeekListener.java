/*
 * Keeps the alarm stream volume in step with a seek bar in ToolsViewActivity and logs an analytics
 * event when a drag starts. While ignoreChange is true, each progress change remembers the current
 * alarm volume in lastVolume and then sets the volume to the bar's progress. When a drag ends with
 * the stream volume still equal to lastVolume, the volume change had no effect. In that case a tip
 * toast shows and the bar snaps back to the real volume.
 */
package com.pritatec.launcher.activity;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;

class ClockVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ToolsViewActivity activity;

	private int lastVolume;
	private boolean ignoreChange;

	ClockVolumeSeekListener(ToolsViewActivity activity) {
		this.activity = activity;
		this.ignoreChange = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		if (volume == lastVolume) {
			Toast.makeText(activity, R.string.sound_tip_text, Toast.LENGTH_SHORT).show();
			// False only when setProgress below will really change the bar and fire
			// onProgressChanged; that one callback is then skipped and resets the flag, so the
			// snap-back never sets the volume. The -1 below keeps the next drag end from matching
			// a stale level.
			ignoreChange = activity.clockSeekBar.getProgress() == volume;
			activity.clockSeekBar.setProgress(volume);
			lastVolume = -1;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		EventTracker.logEventRes(activity, R.string.V100_home_app_Switch_more_clock_Slide);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (ignoreChange) {
			lastVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
			activity.adjustVolume(AudioManager.STREAM_ALARM, seekBar.getProgress());
		} else {
			ignoreChange = true;
		}
	}
}
