package com.pritatec.launcher.ui.onekeyclean;

/**
 * Interface definition for callback to be invoked the state of clean change.
 * 
 */
public interface CleanStateListener {
	/**
	 * Sets or clears the in-progress flag that pauses memory refreshes.
	 */
	void setCleaning(boolean cleaning);
	int getProgress();
	Runnable createToastRunnable();
}
