/*
 * Runs the wallpaper upload flow. With an "upload_editable" extra it opens a DiscoverUploadPage on
 * that WallpaperInfo at once; otherwise it first asks ScanSinglePhotoActivity for a cropped photo
 * and builds the page from the returned path. The page sits in a full-size FrameLayout added over
 * the content, and results for request code 1002 are forwarded to it.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.view.DiscoverUploadPage;
import com.pritatec.launcher.util.DisplayUtil;

public class UploadWallpaperActivity extends BaseActivity {

	private DiscoverUploadPage uploadPage;
	private FrameLayout pageContainer;
	private String photoPath;

	private void addUploadPage(DiscoverUploadPage page) {
		pageContainer = new FrameLayout(this);
		addContentView(pageContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		pageContainer.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		DisplayUtil.showPage(page, null);
	}

	public void pickPhoto() {
		Intent intent = new Intent(this, ScanSinglePhotoActivity.class);
		intent.putExtra("intent_data_selected_type", 2);
		intent.putExtra("photo_is_crop", true);
		startActivityForResult(intent, 1001);
	}

	/**
	 * Same request as pickPhoto but with a caller-chosen code; onActivityResult handles only 1001
	 * and 1002.
	 */
	public void pickPhotoForRequest(int requestCode) {
		Intent intent = new Intent(this, ScanSinglePhotoActivity.class);
		intent.putExtra("intent_data_selected_type", 2);
		intent.putExtra("photo_is_crop", true);
		startActivityForResult(intent, requestCode);
	}

	public FrameLayout getPageContainer() {
		return pageContainer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A 1001 result with no data, such as a cancelled pick, closes the activity; one with data
		// but not RESULT_OK matches no branch and leaves the activity unchanged.
		if (requestCode == 1001 && data == null) {
			finish();
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (data != null) {
				photoPath = data.getStringExtra("intent_data_photo");
				uploadPage = new DiscoverUploadPage(this,
						photoPath);
				addUploadPage(uploadPage);
			}
		} else if (requestCode == 1002 && resultCode == RESULT_OK) {
			if (data != null) {
				// 1002 results go to the page, so the page must already exist when they arrive.
				uploadPage.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().hasExtra("upload_editable")) {
			final WallpaperInfo info = (WallpaperInfo) getIntent()
					.getSerializableExtra("upload_editable");
			uploadPage = new DiscoverUploadPage(this, info);
			addUploadPage(uploadPage);

		} else {
			pickPhoto();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
