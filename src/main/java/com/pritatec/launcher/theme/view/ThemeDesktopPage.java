package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.content.Intent;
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
import java.util.HashMap;
import java.util.Map;

/**
 * The theme store's tab of fonts: the hot and new font pages in a pager under their titles, loaded
 * from the server's font lists; a font opens its detail screen.
 */
public class ThemeDesktopPage extends ViewPager.SimpleOnPageChangeListener
		implements FragmentPage, TypeFaceLoader, CheckedChangeListener {

	View root;
	ViewPager pager;
	final BaseTypeFacePage[] pages = new BaseTypeFacePage[2];

	@Override
	public int getFragmentID() {
		return 268435458;
	}

	@Override
	public void attach(ViewGroup container) {
		Context context = container.getContext();
		root = LayoutInflater.from(context).inflate(R.layout.theme_desktop_page, container, false);
		container.addView(root);
		WeakReference<TypeFaceLoader> owner = new WeakReference<TypeFaceLoader>(this);
		pages[0] = new HotTypeFacePage(context, owner);
		pages[1] = new NewTypeFacePage(context, owner);
		for (int i = 0; i < pages.length; i++) {
			pages[i].setTag(i);
		}
		ThemeScrollTitle titles = (ThemeScrollTitle) root.findViewById(R.id.font_tabs);
		titles.setTitles(context.getResources().getStringArray(R.array.local_second_page));
		titles.setCheckedChangeListener(this);
		pager = (ViewPager) root.findViewById(R.id.font_view_pager);
		pager.setAdapter(new FontPagerAdapter(this));
		pager.setOnPageChangeListener(this);
		// the first page loads once the pager has made it
		root.post(new FontRefreshRunnable(this));
	}

	@Override
	public void selectPage(int position) {
		pager.setCurrentItem(position);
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
		// the hot list counts its pages from 0, the new list from 1; the server from 1
		params.put("page_index", String.valueOf(tabIndex == 0 ? pageIndex + 1 : pageIndex));
		params.put("page_size", String.valueOf(pageSize));
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		request.setParams(params);
		HttpClient2.execute(request, new FontListCallback(this, tabIndex, pageIndex));
	}

	@Override
	public String[] getHints() {
		return new String[0];
	}

	@Override
	public void saveSearchHistory(String keyword) {
	}

	@Override
	public void openTypeFace(TypeFaceInfo info) {
		Intent intent = new Intent(root.getContext(), TypeFaceDetailsActivity.class);
		intent.putExtra("typeface_info", info);
		root.getContext().startActivity(intent);
	}

	@Override
	public void closeSearch() {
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
		return false;
	}

	@Override
	public void onDestroy() {
	}
}
