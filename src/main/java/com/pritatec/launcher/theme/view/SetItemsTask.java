package com.pritatec.launcher.theme.view;

import com.pritatec.launcher.theme.model.TypeFaceInfo;

import java.util.List;

/** On the UI thread: puts a new list of local fonts into the page. */
class SetItemsTask implements Runnable {
	private final LocalTypeFacePage page;
	private final List<TypeFaceInfo> list;

	SetItemsTask(LocalTypeFacePage page, List<TypeFaceInfo> list) {
		this.page = page;
		this.list = list;
	}

	@Override
	public void run() {
		page.fonts.clear();
		page.fonts.addAll(list);
		if (page.adapter != null) {
			page.adapter.notifyDataSetChanged();
		}
	}
}
