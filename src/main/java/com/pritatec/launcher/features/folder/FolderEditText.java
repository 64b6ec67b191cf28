/*
 * An EditText for a folder title that sends the back key to its indicator page: while that page is
 * editing, releasing back closes the name editor before the input method sees the key.
 */
package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The folder pager's title editor; back while editing ends the rename.
 */
public class FolderEditText extends EditText {
	private FolderIndicatorPage indicatorPage;
	private Folder folder;

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicatorPage(FolderIndicatorPage indicatorPage) {
		this.indicatorPage = indicatorPage;
	}

	/** The folder whose title is being edited. */
	public void setFolder(Folder folder) {
		this.folder = folder;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the release ends the rename, and only when an indicator page is set and editing;
		// every other key goes on to EditText.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& indicatorPage != null && indicatorPage.isEditing()) {
			indicatorPage.hideNameEditor();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
