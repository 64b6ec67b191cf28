/*
 * Builds a page with the lock picture decoded from path filling the space above two rows; tapping
 * the use row applies a StyleOption for that path and grid position, tapping the other row opens
 * DIYLockScreenActivity on the picture's design, and either tap then calls done.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.DIYLockScreenActivity;

/**
 * A lock picture opened from the grid: shown large, with rows to make it the lock screen (unless
 * it is already) and to edit its DIY design.
 */
public class StyleChangeEvent extends StylePage implements View.OnClickListener {

	private final String path;
	private final int position;
	private final boolean isEnabled;
	private TextView useRow;

	public StyleChangeEvent(String path, int position, boolean isEnabled) {
		this.path = path;
		this.position = position;
		this.isEnabled = isEnabled;
	}

	@Override
	View createView(Context context) {
		LinearLayout column = column(context);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(BitmapFactory.decodeFile(path));
		column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1F));
		useRow = row(column, R.string.ls_style_use, this);
		// When this picture is already the lock screen, the use row shows as selected and is
		// disabled, so it cannot be applied again.
		useRow.setSelected(isEnabled);
		useRow.setEnabled(!isEnabled);
		row(column, R.string.ls_style_edit, this);
		return column;
	}

	@Override
	public void onClick(View v) {
		if (v == useRow) {
			new StyleOption(path, position).apply(activity);
		} else {
			Intent intent = new Intent(activity, DIYLockScreenActivity.class);
			// Passes the path without its last four characters, the .jpg suffix: /d/a.jpg becomes
			// /d/a.
			intent.putExtra("diy_data_path", path.substring(0, path.length() - ".jpg".length()));
			activity.startActivityForResult(intent, 100);
		}
		done();
	}
}
