/*
 * Abstract base that keeps the given Context in a protected field for subclasses.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;

public abstract class ContextHolder<T> {
	protected Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
