/*
 * Base adapter that ignores a null observer on unregister and offers a click listener that drops
 * repeat clicks within a second, plus a holder with one free tag slot.
 */
package com.sohu.newsclientshare.core.inter;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.Calendar;

public abstract class SohuBaseAdapter extends BaseAdapter {

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Passing null on to the platform's observer list would throw IllegalArgumentException.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public abstract class OnNoDoubleClickListener implements View.OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 1000;
		private long lastClickTime;

		public OnNoDoubleClickListener() {
			super();
			lastClickTime = 0;
		}

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}

		}

		public abstract void onNoDoubleClick(View v);

	}

	public static class BaseHolder {
		public Object mTag;
	}

}
