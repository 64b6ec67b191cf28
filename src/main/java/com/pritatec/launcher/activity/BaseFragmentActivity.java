package com.pritatec.launcher.activity;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.StatusBarTint;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps a stack of LauncherPage overlays on the content view; back goes to the top page first and
 * finishes the activity only when the stack is empty.
 */
public class BaseFragmentActivity extends BaseAnimActivity {
	boolean touchLocked;
	protected LinkedList<LauncherPage> pageStack = new LinkedList<LauncherPage>();

	@Override
	public void onBackPressed() {
		LauncherPage page = pageStack.peekLast();
		if (page != null) {
			boolean handled = page.onBackPressed();
			if (handled) {
				pageStack.removeLast();
			} else {
				// the page closes itself; lock the view while it animates out
				lockTouchForAnimation();
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes the event, so no view gets touches while a page animates.
		if(touchLocked) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void addPage(LauncherPage page) {
		pageStack.add(page);
	}

	/** Takes a page that finished by itself off the stack. */
	public void removePage(LauncherPage page) {
		pageStack.remove(page);
	}

	/**
	 * We assume all new data will be displayed on top of current(now replaced) fragment.
	 */
	public ViewGroup getContentView() {
		return (ViewGroup) findViewById(android.R.id.content);
	}

	public void showPage(LauncherPage page) {
		page.attach(getContentView());
	}

	/**
	 * Puts the first page on the stack and onto the content view.
	 */
	public void setRootPage(LauncherPage page) {
		addPage(page);
		showPage(page);
	}

	public void showPageAndLock(LauncherPage page) {
		page.attach(getContentView());
		page.show();
		lockTouchForAnimation();
	}

	public void lockTouchForAnimation() {
		touchLocked = true;
		ViewGroup viewRoot = getContentView();
		// Touch stays locked for the system medium animation time, after which UnlockTouchRunnable
		// runs on the view's handler.
		int duration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
		viewRoot.postDelayed(new UnlockTouchRunnable(this), duration);
	}

	/** The top page of the stack, or null. */
	public LauncherPage getCurrentPage() {
		return pageStack.peekLast();
	}

	public LauncherPage findPageById(int currentFragmentId) {
		Iterator<LauncherPage> iterator = pageStack.iterator();
		while (iterator.hasNext()) {
			LauncherPage page = iterator.next();
			if (page.getPageId() == currentFragmentId) {
				return page;
			}
		}
		return null;
	}

	/**
	 * Walks from the top down to the page with pageId, which is kept. Pages in between are closed
	 * without animation and removed; the top page is closed with its normal animation. If no page
	 * matches, every page is handled this way.
	 */
	public void removePagesAbove(int pageId) {
		LauncherPage currentFragment = null;
		int size = pageStack.size();
		int index = pageStack.size() - 1;
		while (index >= 0) {
			LauncherPage page = pageStack.get(index);
			if (page.getPageId() == pageId) {
				break;
			}
			if (index != size - 1) {
				page.setAnimated(false);
				page.close();
				pageStack.remove(index);
			} else {
				// exclude current fragment to make sure it's properly closed.
				currentFragment = page;
			}
			index--;
		}
		if (currentFragment != null) {
			currentFragment.close();
		}
	}

	/**
	 * Lets the content reach under a translucent status bar.
	 */
	public void userFillStatusBar() {
		DisplayUtil.setTranslucentStatus(this, true);
	}

	/**
	 * Tints the area behind the translucent status bar.
	 */
	public void setStatusBarColor(int color) {
		StatusBarTint tint = new StatusBarTint(this);
		tint.setStatusBarTintEnabled(true);
		tint.setStatusBarTintColor(color);
	}

}
