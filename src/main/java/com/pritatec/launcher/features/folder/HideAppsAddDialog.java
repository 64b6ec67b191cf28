/*
 * Builds a dialog that lists the launcher's apps with check boxes. An app is checked where the
 * hidden folder already holds an item whose intent names that app's component. The list rows and
 * apps share indexes, so the check at row i belongs to apps.get(i). OK compares each check with
 * the folder's contents and hands the differences to the folder, which tells its listeners. Cancel
 * and OK both dismiss. Show and dismiss are passed on to an optional listener.
 */
package com.pritatec.launcher.features.folder;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.HideAppsItemInfo;
import com.pritatec.launcher.apps.ItemInfo;

import java.util.ArrayList;

/**
 * The app picker of the hidden-apps folder: every installed app with a check, checked when it is
 * hidden. OK hides the newly checked apps and shows the unchecked ones again.
 */
public class HideAppsAddDialog extends Dialog implements View.OnClickListener,
		DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
	private final HideFolderInfo folder;
	/**
	 * Filled once, in the constructor; its order sets the row order for the life of the dialog.
	 */
	private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	private final ListView listView;
	private HideAppsSelectListener listener;

	public HideAppsAddDialog(Launcher launcher, HideFolderInfo folder) {
		super(launcher, R.style.FolderDialogTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.folder = folder;
		apps.addAll(launcher.getAllApps());
		ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
		for (AppInfo app : apps) {
			titles.add(app.title);
		}
		LinearLayout layout = new LinearLayout(launcher);
		layout.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(launcher);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<CharSequence>(launcher,
				android.R.layout.simple_list_item_multiple_choice, titles));
		for (int i = 0; i < apps.size(); i++) {
			// Pre-checks the apps that are already hidden. Each row scans the folder's contents,
			// so building the list costs apps times hidden items.
			listView.setItemChecked(i, findHidden(apps.get(i).getComponentName()) != null);
		}
		// A zero height with weight 1 lets the list fill the space left above the button row.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(launcher);
		Button cancel = new Button(launcher);
		cancel.setId(R.id.btn_cancel);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button ok = new Button(launcher);
		ok.setId(R.id.btn_ok);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	public void setListener(HideAppsSelectListener listener) {
		this.listener = listener;
	}

	/** The list of apps, whose checks say which apps are hidden. */
	public ListView getListView() {
		return listView;
	}

	/**
	 * Searches the folder for a hidden-app item that launches this component. Items with no intent
	 * never match. A null result means the app is not hidden.
	 */
	private HideAppsItemInfo findHidden(ComponentName component) {
		for (ItemInfo item : folder.contents) {
			if (item instanceof HideAppsItemInfo && ((HideAppsItemInfo) item).intent != null
					&& component.equals(((HideAppsItemInfo) item).intent.getComponent())) {
				return (HideAppsItemInfo) item;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			ArrayList<ItemInfo> added = new ArrayList<ItemInfo>();
			ArrayList<ItemInfo> removed = new ArrayList<ItemInfo>();
			for (int i = 0; i < apps.size(); i++) {
				AppInfo app = apps.get(i);
				HideAppsItemInfo hidden = findHidden(app.getComponentName());
				// Checked but not yet hidden: a new item copies the app's title and intent.
				// Unchecked but hidden: the stored item is queued for removal. Unchanged rows do
				// nothing.
				if (listView.isItemChecked(i) && hidden == null) {
					HideAppsItemInfo info = new HideAppsItemInfo();
					info.title = app.title.toString();
					info.intent = new Intent(app.intent);
					added.add(info);
				} else if (!listView.isItemChecked(i) && hidden != null) {
					removed.add(hidden);
				}
			}
			// Removal comes before addition. An empty batch is skipped, so listeners hear nothing
			// when nothing changed.
			if (!removed.isEmpty()) {
				folder.removeItems(removed);
			}
			if (!added.isEmpty()) {
				folder.addItems(added);
			}
		}
		// Any other button, such as cancel, only dismisses and leaves the folder as it was.
		dismiss();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (listener != null) {
			listener.onPanelOpened();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (listener != null) {
			listener.onPanelClosed();
		}
	}
}
