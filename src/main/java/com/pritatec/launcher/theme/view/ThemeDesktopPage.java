package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.TypeFaceDetailsActivity;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.theme.TypeFaceLoader;
import com.pritatec.launcher.theme.model.TypeFaceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The theme store's tab of fonts: the hot and new font pages in a pager under their titles, loaded
 * from the server's font lists; a font opens its detail screen. Its search button opens the font
 * search over the tab, whose keyword opens a page of results (fragment id 256); earlier keywords
 * are its hints.
 */
public class ThemeDesktopPage extends ViewPager.SimpleOnPageChangeListener
		implements FragmentPage, TypeFaceLoader, CheckedChangeListener, View.OnClickListener {

	private static final int MAX_HINTS = 5;

	ViewGroup root;
	ViewPager pager;
	final BaseTypeFacePage[] pages = new BaseTypeFacePage[2];
	TypeFaceSearchPage searchPage;
	TypeFaceSearchResultPage resultPage;
	ThemeScrollTitle titles;

	@Override
	public int getFragmentID() {
		return 268435458;
	}

	@Override
	public void attach(ViewGroup container) {
		Context context = container.getContext();
		root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.theme_desktop_page, container, false);
		container.addView(root);
		WeakReference<TypeFaceLoader> owner = new WeakReference<TypeFaceLoader>(this);
		pages[0] = new HotTypeFacePage(context, owner);
		pages[1] = new NewTypeFacePage(context, owner);
		for (int i = 0; i < pages.length; i++) {
			pages[i].setTag(i);
		}
		titles = (ThemeScrollTitle) root.findViewById(R.id.font_tabs);
		titles.setTitles(context.getResources().getStringArray(R.array.local_second_page));
		titles.setCheckedChangeListener(this);
		pager = (ViewPager) root.findViewById(R.id.font_view_pager);
		pager.setAdapter(new FontPagerAdapter(this));
		pager.setOnPageChangeListener(this);
		root.findViewById(R.id.font_search).setOnClickListener(this);
		// the first page loads once the pager has made it
		root.post(new FontRefreshRunnable(this));
	}

	/** The search button opens the font search over the tab. */
	@Override
	public void onClick(View v) {
		closeSearch();
		searchPage = new TypeFaceSearchPage(root.getContext(), new WeakReference<TypeFaceLoader>(this));
		root.addView(searchPage);
	}

	/** The page a list of the tab index goes to: the search results for 256. */
	BaseTypeFacePage pageFor(int tabIndex) {
		return tabIndex == 256 ? resultPage : pages[tabIndex];
	}

	@Override
	public void selectPage(int position) {
		pager.setCurrentItem(position);
	}

	/** The titles follow the pages: the shown page's title is the bright one. */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		titles.applyTitleScale(position, positionOffset);
	}

	/** The shown page loads its first fonts. */
	@Override
	public void onPageSelected(int position) {
		if (pages[position] instanceof HotTypeFacePage) {
			((HotTypeFacePage) pages[position]).updateEmptyState();
		} else {
			((NewTypeFacePage) pages[position]).updateEmptyState();
		}
	}

	@Override
	public void loadTypeFaces(Integer tabIndex, int pageIndex, int pageSize) {
		loadTypeFaces(tabIndex, pageIndex, pageSize, null);
	}

	@Override
	public void loadTypeFaces(Integer tabIndex, int pageIndex, int pageSize, SparseArray<String> filters) {
		load(tabIndex, null, pageIndex, pageSize);
	}

	@Override
	public void loadPackages(int tabIndex, String keyword, int pageIndex, int pageSize) {
		load(tabIndex, keyword, pageIndex, pageSize);
	}

	private void load(int tabIndex, String keyword, int pageIndex, int pageSize) {
		Request request = new Request(ApiUrls.FONT_LIST_URL);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(tabIndex));
		// the new list counts its pages from 1, the hot list and the search results from 0; the server from 1
		params.put("page_index", String.valueOf(tabIndex == 1 ? pageIndex : pageIndex + 1));
		params.put("page_size", String.valueOf(pageSize));
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		request.setParams(params);
		HttpClient2.execute(request, new FontListCallback(this, tabIndex, pageIndex));
	}

	private SharedPreferences history() {
		return root.getContext().getSharedPreferences("font_search", Context.MODE_PRIVATE);
	}

	/** The earlier keywords, latest first. */
	@Override
	public String[] getHints() {
		String saved = history().getString("history", "");
		return saved.isEmpty() ? new String[0] : saved.split("\n");
	}

	@Override
	public void saveSearchHistory(String keyword) {
		List<String> words = new ArrayList<String>(Arrays.asList(getHints()));
		words.remove(keyword);
		words.add(0, keyword);
		while (words.size() > MAX_HINTS) {
			words.remove(words.size() - 1);
		}
		history().edit().putString("history", TextUtils.join("\n", words)).apply();
	}

	/** A font opens its detail screen; a keyword (id "-1") opens its search results. */
	@Override
	public void openTypeFace(TypeFaceInfo info) {
		if ("-1".equals(info.id)) {
			if (resultPage != null) {
				root.removeView(resultPage);
			}
			resultPage = new TypeFaceSearchResultPage(root.getContext(), new WeakReference<TypeFaceLoader>(this));
			resultPage.setTag(info);
			root.addView(resultPage);
			resultPage.onLoadMore();
			return;
		}
		Intent intent = new Intent(root.getContext(), TypeFaceDetailsActivity.class);
		intent.putExtra("typeface_info", info);
		root.getContext().startActivity(intent);
	}

	@Override
	public void closeSearch() {
		if (resultPage != null) {
			resultPage.onDestroy();
			resultPage = null;
		}
		if (searchPage != null) {
			searchPage.onDestroy();
			searchPage = null;
		}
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
		if (searchPage != null || resultPage != null) {
			closeSearch();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
	}
}
