/*
 * Orders Files newest first by modification time, with equal times comparing as 0; a non-File
 * argument fails the cast.
 */
package com.pritatec.launcher.util;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
	@Override
	public int compare(Object fl, Object fr) {
		return compareByModified((File) fl, (File) fr);
	}

	public int compareByModified(File file1, File file2) {
		return ((file2.lastModified() == file1.lastModified()) ? 0
				: ((file2.lastModified() > file1.lastModified()) ? 1 : -1));
	}
}
