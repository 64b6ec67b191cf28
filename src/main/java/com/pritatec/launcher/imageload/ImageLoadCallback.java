/*
 * Base for targets without a view: tags live in a SparseArray created on the first setTag, and the
 * size is always 0, so view-size sampling and flag-4 scaling are skipped.
 */
package com.pritatec.launcher.imageload;

import android.util.SparseArray;

public abstract class ImageLoadCallback implements ImageTarget {

	private SparseArray<Object> tags;

	@Override
	public Object getTag(int id) {
		return tags != null ? tags.get(id) : null;
	}

	@Override
	public void setTag(int id, Object obj) {
		if (tags == null) {
			tags = new SparseArray<>(2);
		}
		tags.put(id, obj);
	}

	@Override
	public float getTargetWidth() {
		return 0;
	}

	@Override
	public float getTargetHeight() {
		return 0;
	}
}
