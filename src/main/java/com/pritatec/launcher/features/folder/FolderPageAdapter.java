/*
 * Supplies the folder dialog's paged grid. Its count and item views come from the dialog's
 * appItems, and each item is a checkable app icon whose clicks go back to the dialog.
 */
package com.pritatec.launcher.features.folder;

import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.components.CheckViewIcon;
import com.pritatec.launcher.screen.PageAdapter;
import com.pritatec.launcher.ui.components.PagedView;
import com.pritatec.launcher.ui.components.PagedViewCellLayout;

class FolderPageAdapter extends PageAdapter {

    final FolderDialog dialog;
    
    FolderPageAdapter(FolderDialog folderDialog){
    	dialog = folderDialog;
    }
	@Override
	public View getPageView(PagedView container, int page) {
		 PagedViewCellLayout pageLayout = new PagedViewCellLayout(dialog.getContext());
		 // Width is read at call time, so the dialog layout must already be measured; e.g. a width
		 // of 720 px gives 180 px cells, and an unmeasured 0 gives 0.
		 pageLayout.setCellSize(dialog.dialogLayout.getWidth()/4,pageLayout.getCellHeight());
		 return pageLayout;
	}

	@Override
	public View getView(ViewGroup parent, int position) {
		AppInfo app = dialog.appItems.get(position);
        CheckViewIcon appView = new CheckViewIcon(dialog.launcher);
        appView.setLines(1);
        appView.setIconText(app.title.toString(), app.iconBitmap);
        appView.setTag(app);
        appView.setOnClickListener(dialog);
        // Position is stored under its own key so the AppInfo tag stays intact for the dialog's
        // click handler.
        appView.setTag(R.id.item_position, position);
        
        // checked when in the folder or pending addition, and not pending removal
        if (((dialog.findMatchingItem(dialog.folderItems, app) != null) ||
                (dialog.findMatchingItem(dialog.itemsToAdd, app) != null)) &&
                (dialog.findMatchingItem(dialog.itemsToRemove, app) == null)) {
            appView.setChecked(true);
        }
        return appView;
	}
	@Override
	public int getCount() {
		return dialog.appItems.size();
	}

}
