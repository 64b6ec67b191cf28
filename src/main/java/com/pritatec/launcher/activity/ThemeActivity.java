/*
 * Hosts the theme screens as pages kept in a map keyed by page ID, and swaps between them through
 * switchTab. switchTab hides every page, then either shows the requested page or builds it lazily,
 * and records it as currentTab. Launch and later intents can jump straight to the star page or the
 * shop page. Back presses and activity results go to the current page first. The static
 * exitAppOnDestroy is shared with ThemeDetailsActivity; while it is false, destroying this
 * activity also tells the application that the theme screens have exited and releases memory.
 */
package com.pritatec.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.kk.framework.download.DownloadManager;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.TabSwitcher;
import com.pritatec.launcher.theme.ThemeUtils;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.theme.view.StarPage;
import com.pritatec.launcher.theme.view.ThemeDesktopPage;
import com.pritatec.launcher.theme.view.ThemeHomePage;
import com.pritatec.launcher.theme.view.ThemeShopPage;
import com.pritatec.launcher.util.DisplayUtil;

public class ThemeActivity extends BaseActivity implements TabSwitcher {

	ThemeUtils topBar;
	private ViewGroup rootView;
	private ViewGroup fragmentContainer;

	private final SparseArray<FragmentPage> fragments = new SparseArray<FragmentPage>();
	private boolean goToStar;

	/**
	 * Starts at 0, which equals none of the tab IDs handled in switchTab, so the first switchTab
	 * call always goes through.
	 */
	private int currentTab;

	BroadcastReceiver receiver;

	/**
	 * Reset to false by onNewIntent. It is read by onDestroy here and by
	 * ThemeDetailsActivity.onStop, which closes that screen while it is true.
	 */
	public static boolean exitAppOnDestroy;

	final Runnable hideTask = new ThemeHideRunnable(this);

	DownloadManager downloader;

	boolean stopped;

	@Override
	protected void onStop() {
		stopped = true;
		super.onStop();
	}

	/**
	 * If the star tab is already current, switchTab changes nothing, but the star page still
	 * receives onGoToStar.
	 */
	private void showStarTab() {
		switchTab(268435459);

		StarPage starPage = (StarPage) fragments.get(currentTab);
		starPage.onGoToStar();
	}

	@Override
	public boolean switchTab(int tabId) {
		boolean switched = false;
		if (currentTab != tabId) {
			int count = fragments.size();
			FragmentPage fragment;
			// The target page is hidden here too, if it exists, and shown again just below.
			for (int i = 0; i < count; i++) {
				fragment = fragments.valueAt(i);
				fragment.onHide();
			}

			fragment = fragments.get(tabId);
			if (fragment == null) {
				// pages are created lazily the first time their tab is shown
				switch (tabId) {
					case 268435459:
						fragment = new StarPage();
						fragment.attach(fragmentContainer);
						// The map key is the page's own ID, so a lookup by a tab constant, as in
						// onNewIntent, finds the page only when that ID equals the constant.
						fragments.append(fragment.getFragmentID(), fragment);
						EventTracker.logEventRes(this, 2131165577);
						break;

					case 268435457:
						fragment = new ThemeHomePage();
						fragment.attach(fragmentContainer);
						fragments.append(fragment.getFragmentID(), fragment);
						EventTracker.logEventRes(this, 2131165432);
						break;

					case 268435458:
						fragment = new ThemeDesktopPage();
						fragment.attach(fragmentContainer);
						fragments.append(fragment.getFragmentID(),
								fragment);

						EventTracker.logEventRes(this, 2131165475);
						break;

					case 268435456:
						fragment = new ThemeShopPage();
						fragment.attach(fragmentContainer);
						fragments.append(fragment.getFragmentID(), fragment);

						EventTracker.logEventRes(this, 2131165552);
						break;
				}

			} else {
				fragment.onShow();
			}
			if (fragment != null) {
				currentTab = fragment.getFragmentID();
			}

			switched = true;
		}

		return switched;
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so it applies to this exit; the 0 gives the screen underneath no
		// enter animation.
		overridePendingTransition(0, 2130968607);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		FragmentPage fragment = fragments.get(currentTab);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (isFinishing()) {
			return;
		}

		FragmentPage fragment = fragments.get(currentTab);
		// A page that returns true from handleBackPressed keeps the activity open; with no current
		// page the activity finishes.
		if (fragment == null || !fragment.handleBackPressed()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(2130968606, 0);

		super.onCreate(savedInstanceState);

		ImageLoader.getInstance().setMemoryCacheSize(33554432);

		// 设置全屏
		DisplayUtil.setFullscreen(this, true);

		rootView = (ViewGroup) View.inflate(this, 2130903174,
				null);
		setContentView(rootView);

		fragmentContainer = (ViewGroup) findViewById(R.id.theme_fragment_container);
		Intent intent = getIntent();
		goToStar = intent.getBooleanExtra("isGoToStar", false);
		// Only the star tab can be opened here; without the extra, no page is built in onCreate.
		if (goToStar) {
			showStarTab();
		}
		downloader = new ThemeDownloadManager(this, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		topBar.destroy();

		for (int i = 0; i < fragments.size(); i++) {
			fragments.valueAt(i).onDestroy();
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}

		downloader.release();
		// While the static flag is true, the application-level exit and memory release are
		// skipped.
		if (!exitAppOnDestroy) {
			LauncherApplication app = LauncherApplication.getInstance();
			app.onThemeExit();
			app.releaseMemory();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		goToStar = intent.getBooleanExtra("isGoToStar", false);
		if (goToStar) {
			showStarTab();
		}

		// Both extras can be set at once: the star tab opens first, then the shop tab replaces it,
		// so the shop tab wins.
		boolean gotoTheme = intent.getBooleanExtra("goToThemeTab", false);
		if (gotoTheme) {
			switchTab(268435456);
		}

		exitAppOnDestroy = false;
		stopped = false;

		PluginManager pm = PluginManager.getInstance();
		pm.handleIntent(intent, false);
		pm.refresh();

		boolean fromNotifyBarClicked = intent.getBooleanExtra(
				"fromNotifity", false);
		if (fromNotifyBarClicked) {
			final WallpaperInfo info = (WallpaperInfo) intent
					.getSerializableExtra("wallpaper_category");
			if (info != null) {
				// The top bar's tab is selected before the StarPage is looked up by its constant
				// and given the category; the lookup returns a page only if one was built earlier.
				topBar.selectTab(2131624560);

				StarPage tab = (StarPage) fragments
						.get(268435459);
				tab.showCategory(info, false);
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// back on the home tab (from signing in on its uploads page), the uploads show
		if (fragments.get(currentTab) instanceof ThemeHomePage) {
			fragments.get(currentTab).onShow();
		}
		// onResume already runs on the UI thread, so runOnUiThread runs the ThemeResumeRunnable at
		// once rather than posting it.
		runOnUiThread(new ThemeResumeRunnable(this));
	}
}
