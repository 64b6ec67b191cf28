/*
 * Shows the signed-in user's uploads outside the theme store and serves as host for the
 * LocalResourcePage inside it. attachTo must run first: it inflates the layout, wires the title
 * and edit buttons to onClick and adds the page. The page then calls back through loadPage, the
 * edit hooks and deleteWallpapers. UserWallpaperModel returns each loaded page to
 * onWallpaperListLoaded. The owning activity forwards its result, back and new-intent events to
 * the handle methods.
 */
package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.VisitorUserActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.model.UserWallpaperCallback;
import com.pritatec.launcher.theme.model.UserWallpaperModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * My uploads outside the theme store: a title bar with the upload and trace buttons over the
 * uploads page (LocalResourcePage), which asks for sign-in while signed out. The signed-in user's
 * uploads come page by page from the server.
 */
public class UserResourceView implements ThemeListHost, UserWallpaperCallback, View.OnClickListener {
    /**
     * Used to inflate the view, to supply resources and to start the profile screen.
     */
    private final Activity activity;
    /**
     * Built with this view as its callback, so loaded pages arrive at onWallpaperListLoaded.
     */
    private final UserWallpaperModel model;
    private View view;
    private View actionGroup;
    /**
     * Null until attachTo; every handler below reads it.
     */
    private LocalResourcePage contentPage;

    public UserResourceView(Activity activity) {
        this.activity = activity;
        this.model = new UserWallpaperModel(this);
    }

    /** Builds the view into the container, the uploads page under its title bar. */
    public void attachTo(ViewGroup container) {
        view = LayoutInflater.from(activity).inflate(R.layout.user_resource_view, container, false);
        container.addView(view);
        actionGroup = view.findViewById(R.id.action_group);
        view.findViewById(R.id.btn_right).setOnClickListener(this);
        view.findViewById(R.id.action_select_all).setOnClickListener(this);
        view.findViewById(R.id.action_delete).setOnClickListener(this);
        // The page holds this host only through a weak reference.
        contentPage = new LocalResourcePage(activity, new WeakReference<ThemeListHost>(this));
        // the page asks for its list by this type
        contentPage.setTag(0);
        ((FrameLayout) view.findViewById(R.id.user_resource_content)).addView(contentPage,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public LocalResourcePage getContentPage() {
        return contentPage;
    }

    /** An upload finished (1005): the list is read again. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            contentPage.resetList();
        }
    }

    /** Back leaves edit mode first; false when there was nothing to leave. */
    public boolean handleBack() {
        if (contentPage.editing) {
            contentPage.exitEditMode(true);
            return true;
        }
        return false;
    }

    /** Back from the sign-in screen: a new sign-in shows the list instead of the prompt. */
    public void handleNewIntent() {
        contentPage.refreshPermission();
    }

    @Override
    public void onClick(View v) {
        // Only three views are wired to this listener, so the default case is the delete button.
        switch (v.getId()) {
            case R.id.btn_right:
                // The right button switches edit mode on or off according to the page's own
                // editing flag.
                if (!contentPage.editing) {
                    contentPage.enterEditMode();
                } else {
                    contentPage.exitEditMode(true);
                }
                break;
            case R.id.action_select_all:
                contentPage.toggleSelectAll();
                break;
            default:
                contentPage.deleteSelected();
                break;
        }
    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public Resources getHostResources() {
        return activity.getResources();
    }

    @Override
    public void loadPage(Integer type, int pageIndex, int pageSize) {
        // The requested type is ignored: uploads are always loaded as type 0 for the current
        // user's uid. While signed out nothing is requested, so no result comes back.
        UserInfo user = AppConfig.getCurrentUser();
        if (user != null) {
            model.loadWallpapers(0, user.uid, pageIndex, pageSize);
        }
    }

    @Override
    public List<WallpaperInfo> getLocalWallpapers() {
        // Unlike the store's home tab, which lists the device's wallpapers, this returns the
        // page's own loaded list object itself.
        return contentPage.wallpapers;
    }

    @Override
    public void deleteWallpapers(ArrayList<Integer> ids) {
        // One POST per id, with no callback, so nothing here hears the results or changes the
        // list; three ids send three requests.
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
        // The own profile lists the uploads and opens their details.
        VisitorUserActivity.start(activity, AppConfig.getCurrentUser());
    }

    @Override
    public void onEditStarted() {
        // The right button reads as cancel while the selection bar is shown.
        actionGroup.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.btn_right)).setText(R.string.cashier_cancel);
    }

    @Override
    public void onEditFinished(boolean animate) {
        // The right button returns to its edit label once the selection bar is hidden.
        actionGroup.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.btn_right)).setText(R.string.user_resource_edit);
    }

    @Override
    public void reloadLocal() {
        // A local reload goes through the same resetList as a finished upload.
        contentPage.resetList();
    }

    @Override
    public void onWallpaperListLoaded(WallpaperListResult result) {
        // Each loaded page is passed unchanged to contentPage.
        contentPage.onWallpapersLoaded(result);
    }

    /**
     * User changes are not acted on here; handleNewIntent covers a new sign-in.
     */
    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
    }
}
