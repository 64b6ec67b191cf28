/*
 * Adapts a list of Folder views for a ViewPager, one page per folder, with each view used directly
 * as its page key. Pages are added to the pager when shown and removed when dropped.
 */
package com.pritatec.launcher.features.folder;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the folder pager: one folder view a page, in the order of the list.
 */
class FolderAdapter extends PagerAdapter {
	private final ArrayList<Folder> folders;

	FolderAdapter(ArrayList<Folder> folders) {
		this.folders = folders;
	}

	Folder getFolder(int position) {
		return folders.get(position);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Folder folder = folders.get(position);
		// A view can have only one parent, so a folder still attached elsewhere is detached before
		// it is added.
		if (folder.getParent() != null) {
			((ViewGroup) folder.getParent()).removeView(folder);
		}
		container.addView(folder);
		return folder;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
