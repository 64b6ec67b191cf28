package com.pritatec.launcher.ui.share;

/**
 * Told how a share started from ShareView ended; the id is the share button's id.
 */
public interface ShareListener {

	void onShareComplete(int platformId);

	void onShareError(int platformId, Throwable t);

	void onShareCancel(int platformId);
}
