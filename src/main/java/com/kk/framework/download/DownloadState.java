package com.kk.framework.download;

import java.io.Serializable;

/**
 * The state of a download: status (0 no task yet, 190 pending, 192 running, 198 no space, 200 done, 400 failed,
 * 490 cancelled), bytes so far, total bytes and progress in percent.
 */
public class DownloadState implements Serializable {
	private static final long serialVersionUID = 1L;

	public int status;
	public float progress;
	public long current_bytes;
	public long total_bytes;
}
