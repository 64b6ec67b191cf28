package com.pritatec.launcher.theme.view;

/** Loads the font tab's current page once its pager has put it on the screen. */
class FontRefreshRunnable implements Runnable {
	private final ThemeDesktopPage owner;

	FontRefreshRunnable(ThemeDesktopPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		BaseTypeFacePage page = owner.pages[owner.pager.getCurrentItem()];
		if (!page.isAttachedToWindow()) {
			owner.root.post(this);
			return;
		}
		owner.onPageSelected(owner.pager.getCurrentItem());
	}
}
