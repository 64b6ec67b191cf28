/*
 * Editor for a custom lock screen: a preview panel shows the current time and date, the user can
 * pick a photo, crop it to screen size and use it as the panel background, and edit slogan text
 * through DiyEditController. When created it either uses the static cachedBitmap as the background
 * or, if that is null, loads saved data in a background thread behind a loading dialog. The title
 * bar's right button saves in another background thread. Back first closes an open overlay, and
 * otherwise asks for confirmation before leaving.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.cropimage.CorpImageParas;
import com.pritatec.launcher.cropimage.CropImageActivity;
import com.pritatec.launcher.screen.lockscreen.diy.DIYPanelView;
import com.pritatec.launcher.screen.lockscreen.diy.DIYTextItem;
import com.pritatec.launcher.screen.lockscreen.diy.DiyEditController;
import com.pritatec.launcher.screen.lockscreen.diy.DiyOverlay;
import com.pritatec.launcher.ui.dialog.ConfirmDialog;
import com.pritatec.launcher.ui.dialog.LoadingDialog;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.Logger;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.widget.weather.WeatherOperator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DIYLockScreenActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared across instances: onCreate reads it to choose between the cached background and
	 * loading saved data, and onDestroy clears it unless the activity is being rebuilt.
	 */
	public static Bitmap cachedBitmap;
	private CommonTitleBar titleBar;

	DIYPanelView panelView;

	LinearLayout bottomLayout;
	LinearLayout editBottomLayout;

	DiyEditController editController;
	private DiyOverlay overlayPanel;
	private ConfirmDialog confirmDialog;

	String dataPath;
	LoadingDialog progressDialog;


	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so that the closing transition replaces the default one; it
		// mirrors the menu_item_in animation set in onCreate.
		overridePendingTransition(R.anim.none_anim, R.anim.menu_item_out);
	}

	@Override
	protected void onDestroy() {
		// Drop the static reference so the bitmap is not kept alive past this activity; an editor
		// made anew for a configuration change takes it again.
		if (!isChangingConfigurations()) {
			cachedBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so that the entry transition is in place before the window
		// is set up.
		overridePendingTransition(R.anim.menu_item_in, R.anim.none_anim);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_diy);

		titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftClickListener(this);
		titleBar.setRightClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		// Every child of the bottom bar gets the same listener, so a child added to this layout is
		// wired up with no code change. bottomClickListener is a field initializer and is already
		// built when onCreate runs.
		for (int i = 0; i < bottomLayout.getChildCount(); i++) {
			bottomLayout.getChildAt(i).setOnClickListener(bottomClickListener);
		}

		editBottomLayout = (LinearLayout) findViewById(R.id.diy_ls_edit_bottom);

		panelView = (DIYPanelView) findViewById(R.id.diy_ls_canvas);

		// fill the preview clock with the current time and date
		boolean system24Hour = DateFormat.is24HourFormat(LauncherApplication.getInstance());
		Calendar myCalendar = Calendar.getInstance();
		// "hh" gives a 12-hour clock without an AM/PM marker, so 14:05 shows as 02:05.
		SimpleDateFormat format = new SimpleDateFormat(system24Hour ? "HH:mm" : "hh:mm", Locale.getDefault());
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one gives a 0..6 index into
		// weekNameIds. MONTH below is zero-based, hence the +1: January gives 1月.
		String day = LauncherApplication.getInstance().getResources().getString(WeatherOperator.weekNameIds[myCalendar.get(Calendar.DAY_OF_WEEK) - 1]);

		((TextView) findViewById(R.id.lock_screen_time)).setText(format.format(myCalendar.getTime()).trim());
		((TextView) findViewById(R.id.lock_screen_date)).setText(myCalendar.get(Calendar.MONTH) + 1 + "月"
				+ myCalendar.get(Calendar.DAY_OF_MONTH) + "日 " + day);

		ViewGroup panel = (ViewGroup) findViewById(R.id.diy_ls_content);
		editController = new DiyEditController(panel, editBottomLayout);

		// The wallpaper tab counts as selected until selectTab or showFontPanel changes it.
		selectedId = R.id.diy_ls_select_wallpaper;

		panelView.setOnClickListener(new PanelClickListener(this));

		Intent intent = getIntent();
		// Saved data is read only when no bitmap was cached and the file at the intent path plus
		// ".data" exists; otherwise the panel keeps its layout defaults and no dialog is shown.
		if (cachedBitmap == null) {
			String path = intent.getStringExtra("diy_data_path");
			File diyFile = new File(path + ".data");
			if (diyFile.exists()) {
				progressDialog = new LoadingDialog(this);
				progressDialog.setMessage("读取中...");
				progressDialog.show();
				// dataPath is set only in this branch, so it stays null when the editor starts
				// from a cached bitmap or when no saved file exists.
				dataPath = path;
				new LoadDiyDataThread(this, diyFile, intent).start();
			}
		} else {
			// A cached bitmap starts a fresh design: it becomes the background, the default slogan
			// is added as text, and the new item is then deselected.
			panelView.setBackgroundDrawable(new BitmapDrawable(getResources(), cachedBitmap));
			setSlogan(getResources().getString(R.string.diy_ls_default_slogan));
			panelView.removeSelected();
		}
	}

	@Override
	public void onBackPressed() {
		// An open overlay takes exactly one back press, and dropping the reference makes the next
		// press show the exit confirmation.
		if (overlayPanel != null) {
			overlayPanel.onBackPressed();
			overlayPanel = null;
		} else {
			confirmDialog = new ConfirmDialog(this, new ExitConfirmListener(this));
			confirmDialog.setTitle(R.string.widget_lock_screen);
			confirmDialog.setMessage(R.string.diy_ls_ed_cancel);
			confirmDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_title_left:
				onBackPressed();
				break;
			case R.id.common_title_right:
				// Saving runs off the main thread behind a new loading dialog; progressDialog now
				// refers to this dialog in place of any earlier one.
				progressDialog = new LoadingDialog(this);
				progressDialog.setMessage("正在保存...");
				progressDialog.show();
				new SaveDiyDataThread(this).start();
				break;
		}
	}

	/**
	 * The two request codes let onActivityResult tell a picked photo from a finished crop.
	 */
	public final int requestPickPhoto = 200;// 选取图片操作
	public final int requestCrop = 201;// 截图操作

	int selectedId = 0;
	public View.OnClickListener bottomClickListener = new BottomMenuClickListener(this);

	public void setSubtitle(String string) {
    }

	public void showOverlayPanel() {
		overlayPanel = new DiyOverlay();
		overlayPanel.attach((ViewGroup) findViewById(android.R.id.content));
	}

	public void showColorAddHint(int index) {
		setSubtitle(getString(R.string.diy_ls_color_add));
	}

	/**
	 * The wallpaper tab opens the single-photo picker with selected type 0 and waits for
	 * requestPickPhoto. The font tab swaps the bottom bars and hides the text input. Any id,
	 * handled or not, becomes selectedId.
	 */
	public void selectTab(int tabId) {
		switch (tabId) {
			case R.id.diy_ls_select_wallpaper:
				Intent intent = new Intent(this, ScanSinglePhotoActivity.class);
				intent.putExtra("intent_data_selected_type", 0);
				startActivityForResult(intent, requestPickPhoto);
				break;
			case R.id.diy_ls_select_font:
				bottomLayout.setVisibility(View.GONE);
				editBottomLayout.setVisibility(View.VISIBLE);
				editController.hideInput();
				break;
			default:
				break;
		}
		selectedId = tabId;
	}

	public void setSlogan(String text) {
		panelView.addText(text);
	}

	public void setTextSize(float f) {
		panelView.setItemTextSize(f);
	}

	public void setPanelColor(int i) {
		panelView.setItemTextColor(i);
	}

	public void setPanelBackground(int i) {
		panelView.setItemOrientation(i);
	}

	public void setPanelAlpha(int i) {
		panelView.setItemAlpha(i);
	}

	/**
	 * Enabling returns whatever showInput reports. Disabling hides the input and always returns
	 * false.
	 */
	public boolean setEditMode(boolean enabled) {
		if (enabled) {
			return editController.showInput();
		} else {
            editController.hideInput();
			return false;
		}
	}

	public void hideEditPanel() {
		editController.hidePanel();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for both request codes.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestPickPhoto) {
				String filePath = data.getStringExtra("intent_data_photo");
				if (filePath != null) {
					String imagePath = filePath;
					File file = new File(imagePath);
					if (file.exists()) {
						// All four crop values come from the screen size, so the crop matches the
						// screen. On a 1080x1920 screen the aspect is 1080:1920 and the output is
						// 1080x1920.
						int width = DisplayUtil.getScreenWidth();
						int height = DisplayUtil.getScreenHeight();
						// Launch crop Activity to crop the field
						CorpImageParas para = new CorpImageParas(width, height, width, height);
						// The temporary output is named after the parameter object's hashCode
						// inside FileUtils.tempDir.
						para.setSavePath(FileUtils.tempDir + File.separator
								+ para.hashCode() + ".tmp");

						Intent tmpIntent = new Intent(this,
								CropImageActivity.class);

						tmpIntent.putExtra("aspectX", para.getAspectX());
						tmpIntent.putExtra("aspectY", para.getAspectY());
						tmpIntent.putExtra("outputX", para.getOutputX());
						tmpIntent.putExtra("outputY", para.getOutputY());
						tmpIntent.putExtra("scale", para.getScale());
						tmpIntent.putExtra("setWallpaper", para.getSetWallpaper());
						// no face detection
						tmpIntent.putExtra("noFaceDetection", para.getNoFaceDetection());
						tmpIntent.putExtra("scaleUpIfNeeded", para.getScaleUpIfNeeded());
						tmpIntent.putExtra("savePath", para.getSavePath());
						tmpIntent.setData(Uri.fromFile(file));
						startActivityForResult(tmpIntent, requestCrop);
					}
				}

			} else if (requestCode == requestCrop) {
				// The crop screen returns the image URI in the intent action string, not in the
				// data field.
				String uri = data.getAction();
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(uri)) {
					Uri bmUri = Uri.parse(uri);
					try {
						bitmap = MediaStore.Images.Media.getBitmap(
								getContentResolver(), bmUri);
					} catch (Exception e) {
						bitmap = null;
					}
					// The content row is deleted after decoding, whether or not getBitmap
					// succeeded, so the bitmap is already in memory or is null.
					getContentResolver().delete(bmUri, null, null);
					Logger.debug("bmUri=" + bmUri.toString());
				}
				// An empty action and a failed decode end the same way: a toast and an early
				// return that leave the background unchanged.
				if (bitmap == null) {
					ToastUtil.makeText("获取截图图片失败").show();
					return;
				}
				Logger.debug("into uri data,with=" + bitmap.getWidth()
                        + ",height=" + bitmap.getHeight());
				panelView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                setSubtitle(getResources().getString(R.string.diy_ls_wallpaper));
			}
		}
	}

	public void applyEffect(DIYTextItem effect) {
		editController.apply(effect);
	}

	public void onPanelItemChanged(int index) {
	}

	/**
	 * Does what the font tab in selectTab does, except that it shows the text input instead of
	 * hiding it.
	 */
	public void showFontPanel() {
		bottomLayout.setVisibility(View.GONE);
		editBottomLayout.setVisibility(View.VISIBLE);
		editController.showInput();
		selectedId = R.id.diy_ls_select_font;
	}

}
