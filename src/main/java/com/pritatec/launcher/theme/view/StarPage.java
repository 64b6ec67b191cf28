package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.DiscoverOperator;
import com.pritatec.launcher.theme.model.WallpaperDataCallback;
import com.pritatec.launcher.theme.model.WallpaperModel;

import java.lang.ref.WeakReference;

/**
 * The theme store's tab of the wallpaper community: the discover tabs (hot, new, categories,
 * find) under their title, whose lists it loads; a wallpaper or a search opens on top of them,
 * and back closes the page on top.
 */
public class StarPage implements FragmentPage, CategoryLoader, WallpaperDataCallback {

	ViewGroup root;
	/** The wallpaper category the page was last asked to show, or null. */
	WallpaperInfo category;
	DiscoverOperator operator;
	private WallpaperModel model;

	@Override
	public int getFragmentID() {
		return 268435459;
	}

	@Override
	public void attach(ViewGroup container) {
		root = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.theme_star_page, container, false);
		container.addView(root);
		model = new WallpaperModel(this);
		operator = new DiscoverOperator(this);
		operator.init();
	}

	/** Opened as the star tab by the store's "isGoToStar" intent: the page shows from its first tab. */
	public void onGoToStar() {
		category = null;
		onShow();
	}

	/** Shows the wallpapers of a community category (from the wallpaper notification or the categories tab). */
	@Override
	public void showCategory(WallpaperInfo info, boolean animate) {
		category = info;
		onShow();
		DiscoverClassifiedWallpaper page = new DiscoverClassifiedWallpaper(root.getContext(),
				new WeakReference<CategoryLoader>(this));
		page.setTag(info);
		openPage(page);
		page.showEmptyState();
	}

	@Override
	public void onShow() {
		root.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		root.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Back closes the page opened on top of the tabs (a page that takes the back itself first). */
	@Override
	public boolean handleBackPressed() {
		View top = topPage();
		if (top == null) {
			return false;
		}
		if (!(top instanceof FragmentPage) || !((FragmentPage) top).handleBackPressed()) {
			root.removeView(top);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		operator.clear();
	}

	/** The page opened on top of the discover tabs, or null. */
	private View topPage() {
		return root.getChildCount() > 1 ? root.getChildAt(root.getChildCount() - 1) : null;
	}

	private void openPage(View page) {
		root.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public View findViewById(int id) {
		return root.findViewById(id);
	}

	@Override
	public Resources getHostResources() {
		return root.getResources();
	}

	/** The categories tab's list: the community's categories. */
	@Override
	public void loadWallpapers(int tabIndex, int pageIndex, int pageSize) {
		model.loadCategories(tabIndex, pageIndex);
	}

	@Override
	public void loadNewWallpapers(int tabIndex, int pageIndex, int pageSize) {
		model.loadNewWallpapers(tabIndex, pageIndex, pageSize);
	}

	@Override
	public void loadCategoryWallpapers(int tabIndex, int categoryId, int pageIndex, int pageSize) {
		WallpaperCategory wallpaperCategory = new WallpaperCategory();
		wallpaperCategory.id = categoryId;
		model.loadWallpapers(wallpaperCategory, tabIndex, pageIndex, pageSize);
	}

	@Override
	public void onWallpaperListResult(WallpaperListResult result) {
		operator.onWallpaperData(result);
	}

	/** A list no discover tab takes goes to the page on top, when that shows lists. */
	@Override
	public void onWallpaperData(WallpaperListResult result) {
		View top = topPage();
		if (top instanceof com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage) {
			((com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage) top).bindData(result);
		}
	}

	/** Shows the wallpaper's detail and reports the view to the server. */
	@Override
	public void openWallpaper(WallpaperInfo info) {
		DiscoverWallpaperDetailPage page = new DiscoverWallpaperDetailPage(root.getContext(), new WeakReference<Object>(this), info);
		openPage(page);
		page.reportView(info.id);
	}

	@Override
	public void search(String keyword) {
		openPage(new DiscoverFindDetailPage(root.getContext(), new WeakReference<Object>(this), keyword));
	}

	/** A detail page going back: it closes, and the tabs stay as they were. */
	@Override
	public void refresh() {
		onBack();
	}

	@Override
	public void onBack() {
		View top = topPage();
		if (top != null) {
			root.removeView(top);
		}
	}
}
