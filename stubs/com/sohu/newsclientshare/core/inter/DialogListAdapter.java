package com.sohu.newsclientshare.core.inter;

import android.widget.BaseAdapter;

/**
 * Stand-in for the news/share kit's list adapter of its list dialogs (not in this tree).
 */
public abstract class DialogListAdapter extends BaseAdapter {
}
