/*
 * Hosts the online theme tab. attach builds the view and a ThemeStarOperator bound to this page,
 * then posts the first refresh. After that the operator calls loadThemes for each page it needs,
 * and each answer comes back through ThemeListCallback to operator.setItem. attach must run before
 * any other method, since all of them go through root.
 */
package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.theme.ThemeLoader;
import com.pritatec.launcher.theme.ThemeStarOperator;

import java.util.HashMap;
import java.util.Map;

/**
 * The theme store's tab of online themes: the hot and new theme pages of ThemeStarOperator, whose
 * pages it loads from the server's theme lists.
 */
public class ThemeShopPage implements FragmentPage, ThemeLoader {

	View root;
	/**
	 * Read by ThemeListCallback to deliver each loaded page.
	 */
	ThemeStarOperator operator;

	@Override
	public int getFragmentID() {
		return 268435456;
	}

	@Override
	public void attach(ViewGroup container) {
		root = LayoutInflater.from(container.getContext()).inflate(R.layout.theme_shop_page, container, false);
		container.addView(root);
		operator = new ThemeStarOperator(this);
		operator.init();
		// the first page loads once the pager has made it
		root.post(new ShopRefreshRunnable(this));
	}

	@Override
	public View findView(int id) {
		return root.findViewById(id);
	}

	@Override
	public Resources getHostResources() {
		return root.getResources();
	}

	@Override
	public void loadThemes(Integer tabIndex, int pageIndex, int pageSize) {
		// Without filters the answer builds no date sections.
		loadThemes(tabIndex, pageIndex, pageSize, null);
	}

	@Override
	public void loadThemes(Integer tabIndex, int pageIndex, int pageSize, SparseArray<String> filters) {
		Request request = new Request(ApiUrls.THEME_LIST_URL);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(tabIndex));
		// Sent as given, unlike the font lists in ThemeDesktopPage, where the hot list and search
		// results add one.
		params.put("page_index", String.valueOf(pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		request.setParams(params);
		// firstPosition is the list position of this page's first theme, so page 2 of size 20
		// starts at 40.
		HttpClient2.execute(request, new ThemeListCallback(this, tabIndex, pageIndex * pageSize, filters));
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

	@Override
	public boolean handleBackPressed() {
		// Back is never consumed here, so the hosting screen handles it.
		return false;
	}

	@Override
	public void onDestroy() {
	}
}
