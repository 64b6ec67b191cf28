package com.sohu.newsclientshare.core.inter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

public abstract class SohuBaseAdapter extends BaseAdapter {

	/**
	 * A null observer is ignored here rather than passed on, since the base observable rejects
	 * null.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
