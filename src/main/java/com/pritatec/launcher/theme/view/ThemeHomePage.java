package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.VisitorUserActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.model.FragmentPage;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.theme.FontManager;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.ThemeLocalOperator;
import com.pritatec.launcher.theme.ThemeManager;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.model.UserWallpaperCallback;
import com.pritatec.launcher.theme.model.UserWallpaperModel;
import com.pritatec.launcher.theme.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The theme store's tab of the user's own resources: the pages of ThemeLocalOperator (uploads,
 * wallpapers, themes, fonts) under their titles. As their host it loads the signed-in user's
 * uploads from the server, lists the wallpapers, themes and fonts on the device, and shows the edit
 * bar while a page edits.
 */
public class ThemeHomePage implements FragmentPage, ThemeListHost, UserWallpaperCallback {

	View root;
	ThemeLocalOperator operator;
	private TextView actionButton;
	private View actionGroup;
	private final UserWallpaperModel model = new UserWallpaperModel(this);

	@Override
	public int getFragmentID() {
		return 268435457;
	}

	@Override
	public void attach(ViewGroup container) {
		root = LayoutInflater.from(container.getContext()).inflate(R.layout.theme_home_page, container, false);
		container.addView(root);
		actionButton = (TextView) root.findViewById(R.id.btn_right);
		actionGroup = root.findViewById(R.id.action_group);
		operator = new ThemeLocalOperator(this);
		operator.init();
		root.findViewById(R.id.btn_select_all).setOnClickListener(operator);
		root.findViewById(R.id.btn_delete_selected).setOnClickListener(operator);
		root.post(new HomeRefreshRunnable(this));
	}

	@Override
	public View findView(int id) {
		return root.findViewById(id);
	}

	@Override
	public Resources getHostResources() {
		return root.getResources();
	}

	/** The uploads page asks for a page of the signed-in user's wallpapers. */
	@Override
	public void loadPage(Integer type, int pageIndex, int pageSize) {
		UserInfo user = AppConfig.getCurrentUser();
		if (user != null) {
			model.loadWallpapers(0, user.uid, pageIndex, pageSize);
		}
	}

	@Override
	public void onWallpaperListLoaded(WallpaperListResult result) {
		operator.onResourceData(result);
	}

	@Override
	public void onUserInfoChanged(UserInfo userInfo) {
	}

	/** The wallpapers on the device, as WallpaperModel lists them. */
	@Override
	public List<WallpaperInfo> getLocalWallpapers() {
		List<WallpaperInfo> list = new ArrayList<WallpaperInfo>();
		for (String wallpaper : WallpaperModel.getInstance().getWallpapers()) {
			WallpaperInfo info = new WallpaperInfo();
			info.localWallpaper = wallpaper;
			list.add(info);
		}
		return list;
	}

	@Override
	public void deleteWallpapers(ArrayList<Integer> ids) {
		for (Integer id : ids) {
			Request request = new Request(ApiUrls.host + "/miliLauncher/" + ApiUrls.apiVersion + "/user/wallpapers",
					HttpClient2.HttpMethod.POST);
			request.addHeader("X-Session-ID", AppConfig.getSessionId());
			request.addParam("delete", String.valueOf(id));
			HttpClient2.execute(request, null);
		}
	}

	@Override
	public void openWallpaper(WallpaperInfo info) {
		VisitorUserActivity.start(root.getContext(), AppConfig.getCurrentUser());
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
		operator.setThemes(PluginManager.getInstance().getThemes());
		List<TypeFaceInfo> fonts = new ArrayList<TypeFaceInfo>();
		TypeFaceInfo system = new TypeFaceInfo();
		system.id = "-1";
		system.isDefault = true;
		system.name = root.getResources().getString(R.string.font_system_name);
		fonts.add(system);
		fonts.addAll(FontManager.getInstance().getFonts());
		operator.setTypeFaces(fonts);
	}

	/** Shown again: a sign-in since the uploads page asked for one shows the uploads. */
	@Override
	public void onShow() {
		root.setVisibility(View.VISIBLE);
		operator.activateResourcePage();
	}

	@Override
	public void onHide() {
		if ((Boolean) actionButton.getTag()) {
			operator.refreshAll();
		}
		root.setVisibility(View.GONE);
	}

	/** An upload finished (1005): the uploads are read again. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
			operator.refreshResources();
		}
	}

	@Override
	public boolean handleBackPressed() {
		if ((Boolean) actionButton.getTag()) {
			operator.refreshAll();
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		ViewGroup pager = (ViewGroup) findView(R.id.theme_view_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			Observer page = (Observer) pager.getChildAt(i);
			PluginManager.getInstance().deleteObserver(page);
			ThemeManager.getInstance().deleteObserver(page);
			WallpaperModel.getInstance().deleteObserver(page);
		}
	}
}
