package com.pritatec.launcher.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.scanphoto.ScanPhotoImageView;
import com.pritatec.launcher.util.LoginActivityLauncher;

/**
 * The profile's title bar and header: back leaves, the right icon reloads the wallpapers, the
 * avatar opens the user's homepage, the empty list's button opens the upload screen.
 */
class NavClickListener implements View.OnClickListener {
    final VisitorUserActivity activity;

    NavClickListener(VisitorUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left:
                activity.onBackPressed();
                break;
            case R.id.common_title_right:
                activity.listView.autoRefresh();
                break;
            case R.id.avatar:
                // The avatar at full size over the page; back takes it away.
                if (activity.photoView == null && !TextUtils.isEmpty(activity.visitedUser.avatar_url)) {
                    activity.photoView = new ScanPhotoImageView(activity);
                    activity.photoView.setBackgroundColor(0xFF000000);
                    activity.rootLayout.addView(activity.photoView, RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    ImageLoader.getInstance().load(activity.photoView, activity.visitedUser.avatar_url);
                }
                break;
            case R.id.kit_footer_text_button:
                LoginActivityLauncher.openUpload(activity);
                break;
            default:
                break;
        }
    }
}
