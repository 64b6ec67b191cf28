package com.sohu.newsclientshare.utils;

import android.view.View;

/**
 * Stand-in for the news/share kit's dialog item (not in this tree): one icon with its title and
 * click listener in the share dialog's grid.
 */
public class LayerEntity {

	public int type;
	public String title;
	public int titleRes;
	public int iconRes;
	public View.OnClickListener listener;
}
