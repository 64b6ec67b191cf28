/*
 * Connects the theme detail activity to its model. init fills the title bar, the name text and the
 * download bar from the model, and registers this object as their click listener. onClick then
 * routes each tap by view id, either to the activity (close, panel, wish list) or to the model
 * (download, apply). setProgress and setState let the caller push download updates to the bar.
 * init must run before them and before the drag methods, since they all use the bar it looks up.
 */
package com.pritatec.launcher.theme;

import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ThemeDetailsActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.theme.model.ThemeDetailsModel;
import com.pritatec.launcher.theme.view.DownloadState;
import com.pritatec.launcher.theme.view.ThemeDownProgressBar;

/**
 * Binds the theme detail screen's views: the title, the download button that downloads, shows the
 * progress and applies, and the buttons of the bottom panel.
 */
public class ThemeDetailsPresenter implements View.OnClickListener {

	private final ThemeDetailsActivity activity;
	private ThemeDownProgressBar downloadBar;

	public ThemeDetailsPresenter(ThemeDetailsActivity activity) {
		this.activity = activity;
	}

	public void init() {
		ThemeDetailsModel model = activity.getModel();
		CommonTitleBar titleBar = (CommonTitleBar) activity.findViewById(R.id.theme_title);
		titleBar.setTitle(model.info.name);
		titleBar.setLeftClickListener(this);
		titleBar.setRightClickListener(this);
		((TextView) activity.findViewById(R.id.theme_details_name)).setText(model.info.name);
		downloadBar = (ThemeDownProgressBar) activity.findViewById(R.id.theme_download_bar);
		// The model marks the built-in default theme with an id of -1, and the bar is told whether
		// this theme is that one.
		downloadBar.setIsDefault(model.info.id == -1);
		downloadBar.setPackageSize(0);
		downloadBar.setState(model.getDownloadState());
		downloadBar.setOnClickListener(this);
	}

	public void setProgress(float progress) {
		downloadBar.setProgress(progress);
	}

	public void setState(int state) {
		// The int is taken as a DownloadState ordinal; a value outside 0 to values().length - 1
		// throws ArrayIndexOutOfBoundsException.
		downloadBar.setState(DownloadState.values()[state]);
	}

	/** The preview is dragged: the download button steps aside. */
	public void startDrag() {
		downloadBar.setVisibility(View.INVISIBLE);
	}

	public void stopDrag(int page) {
		downloadBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		ThemeDetailsModel model = activity.getModel();
		switch (v.getId()) {
			case R.id.common_title_left:
				activity.finish();
				break;
			case R.id.common_title_right:
				activity.showPanel();
				break;
			case R.id.btn_add_wish_list:
				activity.toggleWishList();
				break;
			case R.id.btn_set:
				activity.hidePanel();
				// Set applies only once the package is downloaded; in any other state the tap just
				// closes the panel.
				if (model.getDownloadState() == DownloadState.P_Finish) {
					model.apply();
				}
				break;
			case R.id.btn_download:
				activity.hidePanel();
				model.download();
				break;
			case R.id.btn_preview:
			case R.id.btn_buy:
				activity.hidePanel();
				break;
			// Any id not listed above, such as the download bar's, acts by download state: start
			// or restart a download, offer to cancel a running one, or apply a finished one; other
			// states do nothing.
			default:
				switch (model.getDownloadState()) {
					case P_DownLoad:
					case P_ReDownLoad:
					case P_UPDATE:
						model.download();
						break;
					case P_Loading:
						activity.showCancelDownloadDialog();
						break;
					case P_Finish:
						model.apply();
						break;
					default:
						break;
				}
				break;
		}
	}
}
