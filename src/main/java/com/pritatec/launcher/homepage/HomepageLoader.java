/*
 * Shows the signed-in user's avatar and nickname on the homepage's bottom page and sends its
 * buttons to the homepage's other pages. When the view is built, the icon given to setUserIcon is
 * drawn first. refreshUserInfo then draws the record the host activity holds over it. refresh
 * instead asks the presenter for a new record, which comes back to the page only through the
 * activity. The host must be a HomepageActivity and a UserInfoHost, and it must also be a click
 * listener for the title's back button.
 */
package com.pritatec.launcher.homepage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.HomepageActivity;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.ui.view.CircleImageView;

/**
 * The bottom page of the homepage: the user's avatar and nickname as the server last sent them,
 * and the ways to the user's page, sync, messages and search.
 */
public class HomepageLoader extends HomepageBasePage implements View.OnClickListener {
    /**
     * Read only in onCreateView, so setting it after the view is built does not redraw the avatar.
     */
    private String userIcon;
    private CircleImageView avatarView;
    private TextView nicknameText;

    /** The avatar shown until the user's record arrives. */
    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    @Override
    public int getPageId() {
        return R.id.homepage_loader;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_loader;
    }

    @Override
    protected void onCreateView(View view) {
        avatarView = (CircleImageView) view.findViewById(R.id.homepage_avatar);
        nicknameText = (TextView) view.findViewById(R.id.homepage_nickname);
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener((View.OnClickListener) activity);
        avatarView.setOnClickListener(this);
        view.findViewById(R.id.homepage_to_main).setOnClickListener(this);
        view.findViewById(R.id.homepage_to_sync).setOnClickListener(this);
        view.findViewById(R.id.homepage_to_message).setOnClickListener(this);
        view.findViewById(R.id.homepage_to_search).setOnClickListener(this);
        // An empty or null icon leaves the layout's own avatar in place.
        if (!TextUtils.isEmpty(userIcon)) {
            ImageLoader.getInstance().load(avatarView, userIcon);
        }
        // Runs after the icon load, so a record the activity already holds replaces the early
        // avatar.
        refreshUserInfo();
    }

    /** Shows the user's record again. */
    public void refreshUserInfo() {
        // Before onCreateView the view and text fields are unset, so nothing is read or drawn.
        UserInfo user = view == null ? null : ((UserInfoHost) activity).getUserInfo();
        if (user == null) {
            return;
        }
        nicknameText.setText(user.nickname);
        // A missing avatar URL keeps whatever image is already shown, such as the early icon.
        if (!TextUtils.isEmpty(user.avatar_url)) {
            ImageLoader.getInstance().load(avatarView, user.avatar_url);
        }
    }

    /** Asks the server for the user's record again. */
    public void refresh() {
        ((HomepageActivity) activity).getHomepagePresenter().requestUserInfo();
    }

    @Override
    public boolean onBackPressed() {
        // The bottom page: back leaves the homepage.
        activity.finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        HomepageActivity homepage = (HomepageActivity) activity;
        switch (v.getId()) {
            case R.id.homepage_avatar:
                homepage.showPhoto(avatarView);
                break;
            case R.id.homepage_to_main:
                homepage.showMainPage();
                break;
            case R.id.homepage_to_sync:
                homepage.showSyncPage();
                break;
            case R.id.homepage_to_message:
                homepage.showMessagePage();
                break;
            // Every other id, the search button included, opens the search page.
            default:
                homepage.showSearchPage();
                break;
        }
    }
}
