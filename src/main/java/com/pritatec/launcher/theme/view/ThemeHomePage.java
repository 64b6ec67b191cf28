package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.theme.FontManager;
import com.pritatec.launcher.theme.ThemeManager;
import com.pritatec.launcher.theme.edit.EditablePage;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.plugin.PluginManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The theme store's tab of the user's own resources. It hosts the local pages that are in the
 * build (for now the installed themes and fonts, LocalThemePage and LocalTypeFacePage, in a pager
 * under their titles), lists them from PluginManager and FontManager, and drives the shown page's
 * edit mode: the edit button, select all and delete.
 */
public class ThemeHomePage extends ViewPager.SimpleOnPageChangeListener
		implements FragmentPage, ThemeListHost, View.OnClickListener, CheckedChangeListener {

	View root;
	LocalThemePage themePage;
	LocalTypeFacePage fontPage;
	ViewPager pager;
	private TextView actionButton;
	private View actionGroup;

	@Override
	public int getFragmentID() {
		return 268435457;
	}

	@Override
	public void attach(ViewGroup container) {
		root = LayoutInflater.from(container.getContext()).inflate(R.layout.theme_home_page, container, false);
		container.addView(root);
		actionButton = (TextView) root.findViewById(R.id.btn_right);
		actionButton.setOnClickListener(this);
		actionButton.setTag(false);
		actionGroup = root.findViewById(R.id.action_group);
		root.findViewById(R.id.btn_select_all).setOnClickListener(this);
		root.findViewById(R.id.btn_delete_selected).setOnClickListener(this);
		WeakReference<ThemeListHost> host = new WeakReference<ThemeListHost>(this);
		themePage = new LocalThemePage(container.getContext(), host);
		fontPage = new LocalTypeFacePage(container.getContext(), host);
		String[] titles = root.getResources().getStringArray(R.array.local_first_page);
		ThemeScrollTitle tabs = (ThemeScrollTitle) root.findViewById(R.id.home_tabs);
		tabs.setTitles(Arrays.copyOfRange(titles, 2, 4));
		tabs.setCheckedChangeListener(this);
		pager = (ViewPager) root.findViewById(R.id.local_pages);
		pager.setAdapter(new LocalPagesAdapter(themePage, fontPage));
		pager.setOnPageChangeListener(this);
		themePage.refresh();
	}

	/** The shown page: themes (0) or fonts (1). */
	EditablePage currentPage() {
		return pager.getCurrentItem() == 0 ? themePage : fontPage;
	}

	@Override
	public void selectPage(int position) {
		pager.setCurrentItem(position);
	}

	@Override
	public void onPageSelected(int position) {
		(position == 0 ? fontPage : themePage).exitEditMode(false);
		if (position == 0) {
			themePage.refresh();
		} else {
			fontPage.registerObserver();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right:
				if ((Boolean) actionButton.getTag()) {
					currentPage().exitEditMode(true);
				} else {
					currentPage().enterEditMode();
				}
				break;
			case R.id.btn_select_all:
				currentPage().toggleSelectAll();
				break;
			case R.id.btn_delete_selected:
				currentPage().deleteSelected();
				break;
		}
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
	public void loadPage(Integer type, int pageIndex, int pageSize) {
	}

	@Override
	public List<WallpaperInfo> getLocalWallpapers() {
		return Collections.emptyList();
	}

	@Override
	public void deleteWallpapers(ArrayList<Integer> ids) {
	}

	@Override
	public void openWallpaper(WallpaperInfo info) {
	}

	/** Edit mode: the edit bar stands in for the store's tab bar. */
	@Override
	public void onEditStarted() {
		actionButton.setTag(true);
		actionButton.setText(R.string.local_edit_done);
		actionGroup.setVisibility(View.VISIBLE);
		View tabs = ((Activity) root.getContext()).findViewById(R.id.theme_tabs);
		if (tabs != null) {
			tabs.setVisibility(View.GONE);
		}
	}

	@Override
	public void onEditFinished(boolean animate) {
		actionButton.setTag(false);
		actionButton.setText(R.string.local_edit);
		actionGroup.setVisibility(View.GONE);
		View tabs = ((Activity) root.getContext()).findViewById(R.id.theme_tabs);
		if (tabs != null) {
			tabs.setVisibility(View.VISIBLE);
		}
	}

	/** Lists the installed themes and fonts again; the system font comes first. */
	@Override
	public void reloadLocal() {
		themePage.setThemes(PluginManager.getInstance().getThemes());
		List<TypeFaceInfo> fonts = new ArrayList<TypeFaceInfo>();
		TypeFaceInfo system = new TypeFaceInfo();
		system.id = "-1";
		system.isDefault = true;
		system.name = root.getResources().getString(R.string.font_system_name);
		fonts.add(system);
		fonts.addAll(FontManager.getInstance().getFonts());
		fontPage.setItems(fonts);
	}

	@Override
	public void onShow() {
		root.setVisibility(View.VISIBLE);
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onHide() {
		currentPage().exitEditMode(false);
		root.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean handleBackPressed() {
		if ((Boolean) actionButton.getTag()) {
			currentPage().exitEditMode(true);
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		PluginManager.getInstance().deleteObserver(themePage);
		ThemeManager.getInstance().deleteObserver(fontPage);
	}
}
