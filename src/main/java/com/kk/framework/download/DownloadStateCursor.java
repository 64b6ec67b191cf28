package com.kk.framework.download;

import android.database.MatrixCursor;

import java.util.Set;

/**
 * A cursor over the provider's recorded state keys, one row each in the column "state_key".
 */
final class DownloadStateCursor extends MatrixCursor {
	DownloadStateCursor(Set<Integer> stateKeys) {
		super(new String[] { "state_key" }, stateKeys.size());
		for (Integer key : stateKeys) {
			addRow(new Object[] { key });
		}
	}
}
