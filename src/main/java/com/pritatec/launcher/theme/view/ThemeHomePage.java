package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.plugin.PluginManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The theme store's tab of the user's own resources. It hosts the local pages that are in the
 * build (for now the installed themes, LocalThemePage), lists them from PluginManager, and drives
 * their edit mode: the edit button, select all and delete.
 */
public class ThemeHomePage implements FragmentPage, ThemeListHost, View.OnClickListener {

	View root;
	LocalThemePage themePage;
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
		themePage = new LocalThemePage(container.getContext(), new WeakReference<ThemeListHost>(this));
		((ViewGroup) root.findViewById(R.id.local_pages)).addView(themePage);
		themePage.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right:
				if ((Boolean) actionButton.getTag()) {
					themePage.exitEditMode(true);
				} else {
					themePage.enterEditMode();
				}
				break;
			case R.id.btn_select_all:
				themePage.toggleSelectAll();
				break;
			case R.id.btn_delete_selected:
				themePage.deleteSelected();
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

	/** Lists the installed themes again. */
	@Override
	public void reloadLocal() {
		themePage.setThemes(PluginManager.getInstance().getThemes());
	}

	@Override
	public void onShow() {
		root.setVisibility(View.VISIBLE);
		themePage.refresh();
	}

	@Override
	public void onHide() {
		themePage.exitEditMode(false);
		root.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean handleBackPressed() {
		if ((Boolean) actionButton.getTag()) {
			themePage.exitEditMode(true);
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		PluginManager.getInstance().deleteObserver(themePage);
	}
}
