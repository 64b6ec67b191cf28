package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ScanSinglePhotoActivity;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;

/**
 * The lock screen's style page: the lock switch, the unlock type (slide, pattern, number code),
 * making a DIY picture, and a preview of the chosen picture.
 */
public class ImageLockStyle extends StylePage implements View.OnClickListener {

	private final LockScreenSettings settings;
	private TextView lockToggle;
	private final TextView[] typeRows = new TextView[3];
	private TextView diyRow;
	private ImageView preview;

	public ImageLockStyle(LockScreenSettings settings) {
		this.settings = settings;
	}

	@Override
	public int getPageId() {
		return 100;
	}

	@Override
	View createView(Context context) {
		LinearLayout column = column(context);
		lockToggle = row(column, R.string.ls_setting_lock, this);
		lockToggle.setSelected(settings.isLockEnabled());
		typeRows[LockScreenSettings.TYPE_SLIDE] = row(column, R.string.ls_style_slide, this);
		typeRows[LockScreenSettings.TYPE_IMAGE] = row(column, R.string.ls_style_pattern, this);
		typeRows[LockScreenSettings.TYPE_NUMBER] = row(column, R.string.ls_style_number, this);
		diyRow = row(column, R.string.ls_style_diy, this);
		setLockType(settings.getLockType());
		FrameLayout root = new FrameLayout(context);
		root.addView(column);
		preview = new ImageView(context);
		preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		preview.setVisibility(View.GONE);
		preview.setOnClickListener(this);
		root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return root;
	}

	public void setLockType(int type) {
		for (int i = 0; i < typeRows.length; i++) {
			typeRows[i].setSelected(i == type);
		}
	}

	/** Shows the chosen picture over the page; a tap takes it away. */
	public void showPreview() {
		String path = settings.getCurrentPath();
		preview.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
		preview.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == lockToggle) {
			boolean enabled = !settings.isLockEnabled();
			settings.setLockEnabled(enabled);
			settings.commit();
			lockToggle.setSelected(enabled);
		} else if (v == typeRows[LockScreenSettings.TYPE_SLIDE]) {
			activity.changeLockType(LockScreenSettings.TYPE_SLIDE);
		} else if (v == typeRows[LockScreenSettings.TYPE_IMAGE]) {
			activity.openLockStyle(LockScreenSettings.TYPE_IMAGE);
		} else if (v == typeRows[LockScreenSettings.TYPE_NUMBER]) {
			activity.openLockStyle(LockScreenSettings.TYPE_NUMBER);
		} else if (v == diyRow) {
			activity.startActivityForResult(new Intent(activity, ScanSinglePhotoActivity.class),
					activity.REQUEST_PICK_PHOTO);
		} else {
			preview.setVisibility(View.GONE);
		}
	}
}
