package com.pritatec.launcher.theme.view;

/** The community's categories arrived for an upload editor that had none: it shows them and their tags. */
class CategoriesLoadedTask implements Runnable {
	private final DiscoverUploadPage page;

	CategoriesLoadedTask(DiscoverUploadPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.tagLayout.removeAllViews();
		page.selectedTags.clear();
		page.loadTags();
		page.bindSelectedCategory();
	}
}
