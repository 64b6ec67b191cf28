/*
 * Lets the user pick photos from scanned directories and returns them to the caller. onCreate
 * sizes the image cache, sets PhotoDirPage as the root page and starts PhotoScanner, which calls
 * back here. Loaded directories fill the root page, and opening a directory attaches a grid or
 * list page over the content view. A single path or a list of paths goes back as the result before
 * the activity finishes. Back presses go first to the editor, then to the open page, and otherwise
 * close the activity.
 */
package com.pritatec.launcher.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.scanphoto.PhotoDir;
import com.pritatec.launcher.scanphoto.PhotoDirPage;
import com.pritatec.launcher.scanphoto.PhotoGridPage;
import com.pritatec.launcher.scanphoto.PhotoListPage;
import com.pritatec.launcher.scanphoto.PhotoScanCallback;
import com.pritatec.launcher.scanphoto.PhotoScanner;
import com.pritatec.launcher.theme.view.PhotoEditPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanSinglePhotoActivity extends BaseFragmentActivity implements PhotoScanCallback {

	private PhotoScanner photoScanner;
	private PhotoDirPage photoPage;
	private LauncherPage activeFragment;
	private PhotoEditPage editor;

	private void initScanner() {
		EventBus.getDefault().register(this);

		// Wallpaper mode is applied to the page before the scan starts.
		if (getIntent().getBooleanExtra("intent_data_wallpaper", false)) {
			photoPage.enableWallpaperMode();
		}

		photoScanner.startScan();
	}

	@Override
	public void launchForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onPhotoPicked(String photoPath) {
		Intent cropIntent = new Intent();
		cropIntent.putExtra("intent_data_photo", photoPath);

		setResult(RESULT_OK, cropIntent);
		finish();
	}

	@Override
	public void openDir(String dir, List<String> photoPaths) {
		// Select mode 2 opens a grid page and any other mode a list page; either one is attached
		// to the content root above the root page.
		if (photoScanner.getSelectMode() == 2) {
			activeFragment = new PhotoGridPage(photoScanner);
			activeFragment.attach((ViewGroup) findViewById(android.R.id.content));
			((PhotoGridPage) activeFragment).showPhotos(dir, photoPaths);
		} else {
			activeFragment = new PhotoListPage(photoScanner);
			activeFragment.attach((ViewGroup) findViewById(android.R.id.content));
			((PhotoListPage) activeFragment).showPhotos(dir, photoPaths);
		}
	}

	@Override
	public void onDirsLoaded(ArrayList<PhotoDir> dirs) {
		photoPage.setDirs(dirs);
	}

	@Override
	public void onPhotosPicked(ArrayList<String> photoPaths) {
		Intent cropIntent = new Intent();
		cropIntent.putStringArrayListExtra("intent_data_photo_list", photoPaths);

		setResult(RESULT_OK, cropIntent);
		finish();
	}

	public PhotoScanner getScanner() {
		return photoScanner;
	}

	public void showEditor() {
		editor = new PhotoEditPage();
		addPage(editor);
		editor.setEditMode(false);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1001 with RESULT_OK is handled, and a missing or empty "SavePath" is
		// ignored.
		if (resultCode == RESULT_OK && requestCode == 1001) {
			String photoPath = data.getStringExtra("SavePath");
			if (!TextUtils.isEmpty(photoPath)) {
				onPhotoPicked(photoPath);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A page that returns true from onBackPressed is dropped, so the next back press goes to
		// the next layer. A page that returns false stays active.
		if (editor == null) {
			if (activeFragment == null) {
				finish();
			} else {
				if (activeFragment.onBackPressed()) {
					activeFragment = null;
				}
			}
		} else {
			if (editor.onBackPressed()) {
				editor = null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The transition is set before super.onCreate.
		overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_enter);
		super.onCreate(savedInstanceState);

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		int memoryClass = activityManager.getMemoryClass();
		// Uses 80% of the memory class in bytes, so a memory class of 128 gives 134217728 × 0.8 =
		// 107374182.
		int maxMemory = (int) (memoryClass * 1024 * 1024 * 0.8f);
		ImageLoader.getInstance().setMemoryCacheSize(maxMemory);

		photoScanner = new PhotoScanner(this);
		photoPage = new PhotoDirPage();
		setRootPage(photoPage);
		initScanner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Besides unregistering, this clears the application-wide image cache.
		LauncherApplication.getInstance().clearImageCache();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(String path) {
		onPhotoPicked(path);
	}

}
