/*
 * Shows a font's details with the same model and presenter pairing as the theme details screen. A
 * FontDetailsModel loads data and reports state, progress and download state, which are handed to
 * a FontDetailsPresenter. Between blockTouch and unblockTouch the presenter shows a busy state,
 * every touch is consumed and back is ignored. The screen never outlives being stopped, because
 * onStop finishes it and releases the model.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.FontDetailsListener;
import com.pritatec.launcher.theme.FontDetailsPresenter;
import com.pritatec.launcher.theme.model.FontModelListener;
import com.pritatec.launcher.theme.view.DownloadState;
import com.pritatec.launcher.ui.dialog.ConfirmDialog;
import com.pritatec.launcher.util.DisplayUtil;

public class TypeFaceDetailsActivity extends BaseActivity implements FontModelListener, FontDetailsListener {

	private ViewGroup container;
	com.pritatec.launcher.theme.model.FontDetailsModel model;
	private boolean touchBlocked;
	private FontDetailsPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(2130968602, 2130968605);
		super.onCreate(savedInstanceState);

		DisplayUtil.setFullscreen(this, true);
		container = (ViewGroup) View.inflate(this,
				2130903183, null);
		setContentView(container);

		model = new com.pritatec.launcher.theme.model.FontDetailsModel(this);
		model.load();

		presenter = new FontDetailsPresenter(this);
		presenter.init();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Calling the base finish skips this class's finish, so stopping never plays the exit
		// transition or reopens ThemeActivity.
		super.finish();
		model.release();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true without dispatching swallows every touch while blocked.
		return touchBlocked || super.dispatchTouchEvent(event);
	}

	@Override
	public void onDownloadProgress(float progress) {
		presenter.setProgress(progress);
	}

	@Override
	public void onStateChanged(int state) {
		presenter.setState(state);
	}

	@Override
	public void onDownloadStateChanged(DownloadState state) {
		presenter.setDownloadState(state);
	}

	@Override
	public void startDownload() {
		// Download progress and state changes come back through onDownloadProgress and
		// onDownloadStateChanged, which pass them to the presenter.
		model.startDownload();
	}

	@Override
	public void blockTouch() {
		touchBlocked = true;
		presenter.showBusy();
	}

	@Override
	public void unblockTouch() {
		touchBlocked = false;
		presenter.hideBusy();
	}

	@Override
	public DownloadState getDownloadState() {
		return model.getDownloadState();
	}

	@Override
	public void showCancelDownloadDialog() {
		ConfirmDialog dialog = new ConfirmDialog(
				this, new CancelFontDownloadListener(this));
		dialog.setMessage(getResources().getString(2131165854));
		dialog.show();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(2130968605, 2130968604);

		boolean fromNotification = getIntent().getBooleanExtra("fromNotifity",
				false);
		// A notification launch reopens ThemeActivity with TAB_INDEX 1 and the forwarded
		// theme_entity, as the theme details screen does.
		if (fromNotification) {
			Intent intent = new Intent(this, ThemeActivity.class);
			intent.putExtra("TAB_INDEX", 1);

			intent.putExtra("theme_entity",
					(Parcelable) getIntent().getParcelableExtra("theme_entity"));

			startActivity(intent);
		}

		model.release();
	}

	@Override
	public void onApplyFont() {
		model.applyFont();
		EventTracker.logEventRes(this, 2131165473);
	}

	@Override
	public void onBackPressed() {
		if (!touchBlocked) {
			finish();
		}
	}
}
