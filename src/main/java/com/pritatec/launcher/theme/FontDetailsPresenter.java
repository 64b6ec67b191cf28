/*
 * Connects the font detail activity's views to the activity's own actions. init must run first: it
 * finds the title bar, busy overlay and download bar, fills the font's name and size from the
 * "typeface_info" extra, then shows the activity's current download state. Later the activity
 * pushes state, progress and busy changes through the setters. Clicks on the bar are routed back
 * to the activity by its download state.
 */
package com.pritatec.launcher.theme;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.TypeFaceDetailsActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.view.DownloadState;
import com.pritatec.launcher.theme.view.ThemeDownProgressBar;

/** Binds the font detail screen's views: title, the font's details and the download/apply button. */
public class FontDetailsPresenter implements View.OnClickListener {

	private final TypeFaceDetailsActivity activity;
	private ThemeDownProgressBar downloadBar;
	private View busyView;

	public FontDetailsPresenter(TypeFaceDetailsActivity activity) {
		this.activity = activity;
	}

	public void init() {
		CommonTitleBar titleBar = (CommonTitleBar) activity.findViewById(R.id.theme_title);
		titleBar.setLeftClickListener(this);
		busyView = activity.findViewById(R.id.typeface_busy);
		downloadBar = (ThemeDownProgressBar) activity.findViewById(R.id.theme_download_bar);
		downloadBar.setOnClickListener(this);
		// Runs after the download bar is found, since setState does nothing while the bar is null.
		setState(1);
		setDownloadState(activity.getDownloadState());
	}

	/** 1: the font's details are there to show. */
	public void setState(int state) {
		Intent intent = activity.getIntent();
		TypeFaceInfo info = intent.getParcelableExtra("typeface_info");
		// Returns early on any state other than 1, a missing extra, or a call before init.
		if (state != 1 || info == null || downloadBar == null) {
			return;
		}
		((CommonTitleBar) activity.findViewById(R.id.theme_title)).setTitle(info.name);
		((TextView) activity.findViewById(R.id.typeface_details_name)).setText(
				info.author == null ? info.name : info.name + "\n" + info.author);
		// FontManager treats id "-1" as the system font, so the bar is marked as the default for
		// it.
		downloadBar.setIsDefault("-1".equals(info.id));
		downloadBar.setPackageSize(info.file_size);
	}

	/**
	 * The setters use fields that init assigns, so calling them before init would dereference
	 * null.
	 */
	public void setDownloadState(DownloadState state) {
		downloadBar.setState(state);
	}

	public void setProgress(float progress) {
		downloadBar.setProgress(progress);
	}

	public void showBusy() {
		busyView.setVisibility(View.VISIBLE);
	}

	public void hideBusy() {
		busyView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The title bar's left button closes the screen before any download handling.
		if (v.getId() == R.id.common_title_left) {
			activity.finish();
			return;
		}
		// Download, redownload and update all start a download. A running download asks whether to
		// cancel it, and a finished one applies the font. Any other state ignores the tap.
		switch (activity.getDownloadState()) {
			case P_DownLoad:
			case P_ReDownLoad:
			case P_UPDATE:
				activity.startDownload();
				break;
			case P_Loading:
				activity.showCancelDownloadDialog();
				break;
			case P_Finish:
				activity.onApplyFont();
				break;
			default:
				break;
		}
	}
}
