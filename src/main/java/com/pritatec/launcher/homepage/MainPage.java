/*
 * Fills the user's page from the record the host activity holds, and sends the edit button to the
 * info editor. onCreateView finds the fields and then draws them at once. refresh and
 * refreshUserInfo redraw from that same record without asking the server, so a new record must
 * reach the activity before they will show it.
 */
package com.pritatec.launcher.homepage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.activity.EditInfoFragmentActivity;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.ui.view.CircleImageView;

/**
 * The user's page: avatar, nickname, profile text and creator badge, and the way to the info
 * editor.
 */
public class MainPage extends HomepageBasePage implements View.OnClickListener {
    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView synopsisText;
    private View certifiedBadge;

    @Override
    public int getPageId() {
        return R.id.homepage_main;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_main;
    }

    @Override
    protected void onCreateView(View view) {
        avatarView = (CircleImageView) view.findViewById(R.id.homepage_avatar);
        nicknameText = (TextView) view.findViewById(R.id.homepage_nickname);
        synopsisText = (TextView) view.findViewById(R.id.homepage_synopsis);
        certifiedBadge = view.findViewById(R.id.homepage_certified);
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener(this);
        view.findViewById(R.id.homepage_edit_info).setOnClickListener(this);
        refreshUserInfo();
    }

    /** Shows the user's record again. */
    public void refreshUserInfo() {
        // If the view is not built, or the host is not a UserInfoHost, the page is left as it is.
        UserInfo user = view == null || !(activity instanceof UserInfoHost) ? null
                : ((UserInfoHost) activity).getUserInfo();
        if (user == null) {
            return;
        }
        nicknameText.setText(user.nickname);
        synopsisText.setText(user.synopsis);
        // Only a certificate value of 1 shows the badge; any other value hides it and frees its
        // space.
        certifiedBadge.setVisibility(user.certificate == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(user.avatar_url)) {
            ImageLoader.getInstance().load(avatarView, user.avatar_url);
        } else {
            avatarView.setImageResource(R.drawable.ic_user_default_avatar);
        }
    }

    public void refresh() {
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.homepage_edit_info) {
            activity.startActivity(new Intent(activity, EditInfoFragmentActivity.class));
        } else {
            activity.onBackPressed();
        }
    }
}
