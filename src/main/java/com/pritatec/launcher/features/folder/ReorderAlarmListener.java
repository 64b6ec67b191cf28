package com.pritatec.launcher.features.folder;

import com.pritatec.launcher.Alarm;
import com.pritatec.launcher.OnAlarmListener;

/**
 * When a drag rests over a cell of the hidden-apps grid, the icons between the empty cell and that
 * cell shift over to fill the gap, and the empty cell moves to where the drag is.
 */
class ReorderAlarmListener implements OnAlarmListener {
	final FolderHideApps folder;

	ReorderAlarmListener(FolderHideApps folder) {
		this.folder = folder;
	}

	@Override
	public void onAlarm(Alarm alarm) {
		folder.shiftCells(folder.originCell, folder.dragCell);
		folder.originCell[0] = folder.dragCell[0];
		folder.originCell[1] = folder.dragCell[1];
	}
}
