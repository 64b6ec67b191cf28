/*
 * Shows a paged grid of all launcher apps with check marks so the user can choose which apps
 * belong in a folder, or which apps go onto the desktop when no folder icon is given. Each icon
 * tap toggles its check and queues a change in itemsToAdd or itemsToRemove. Nothing touches the
 * folder until OK is pressed; Cancel only dismisses. If the launcher has no apps loaded yet, a
 * progress bar is shown, and the grid is filled later when the launcher calls withApps.
 */
package com.pritatec.launcher.features.folder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.AppListBuilder;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.apps.components.CheckViewIcon;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.screen.CustomizePageView;
import com.pritatec.launcher.screen.PageAdapter;

import java.util.ArrayList;

public class FolderDialog extends Dialog  implements View.OnClickListener,AppListBuilder{
	
    RelativeLayout dialogLayout;         
    private TextView addAppText;
    private CustomizePageView pageView=null;
    Launcher launcher = null;
    
    /**
     * Apps shown in the grid, in page order; FolderPageAdapter reads this list by position.
     */
    ArrayList<AppInfo> appItems = new ArrayList<AppInfo>();
    private int columns = 4;
    private int rows = 4;
    ArrayList<ShortcutInfo> folderItems = null;
    /**
     * Shortcuts made from apps checked in this dialog, applied to the folder or desktop on OK.
     */
    ArrayList<ShortcutInfo> itemsToAdd = new ArrayList<ShortcutInfo>();
    /**
     * Folder items unchecked in this dialog; on OK they are removed from the folder and deleted
     * from the database.
     */
    ArrayList<ShortcutInfo> itemsToRemove = new ArrayList<ShortcutInfo>();
    private PageAdapter adapter =new FolderPageAdapter(this);
    
    
    private FolderIcon folderIcon;

    /**
     * The context must be the Launcher, since it is cast to one below. Without a folder icon the
     * checked apps go onto the current page.
     */
    public FolderDialog(Context context,FolderIcon folderIcon) {
        super(context, R.style.FolderDialogTheme);       
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.folderIcon = folderIcon;
        launcher = (Launcher)context;
        // Without a folder, the item list is empty, so no app starts checked.
        folderItems = folderIcon != null ? folderIcon.folderInfo.items : new ArrayList<ShortcutInfo>();
        appItems.clear();

    }

  // apps already in the folder are listed first
  private AppListBuilder fillAppList() {
        
        // Folder members are gathered separately and inserted at index 0, so for apps A, B, C with
        // B in the folder, the grid reads B, A, C.
        ArrayList<AppInfo> existItems = new ArrayList<AppInfo>();
        for (AppInfo app : launcher.getAllApps() ) {
        	ShortcutInfo inFolder = findMatchingItem(folderItems,app);
        	if(inFolder!=null){
        		existItems.add(app);
        	}else{
        		appItems.add(app);
        	}
        	
        }
        appItems.addAll(0,existItems);
  	  	// pageView is only set in onCreate, so this must run after the layout is inflated.
  	  	pageView.setAdapter(adapter);
  	  	pageView.refreshLayout();
        return this;
        
    } 
 // return null if not in list
    final ShortcutInfo findMatchingItem(ArrayList<ShortcutInfo> itemlist, AppInfo info) {
        // An item matches when its component name equals the app's and the app title ends with the
        // item title; e.g. the same component with "Camera" and "Camera" matches.
        for (ShortcutInfo item : itemlist) {
            if (item.getComponentName().equals(info.getComponentName())) {
                if (info.title.toString().endsWith(item.title.toString())) {
                    return item;
                }
            }
        }
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_apps_dialog);
        // Registers this dialog so the launcher can call withApps once its app list is ready.
        launcher.setAppListBuilder(this);
        dialogLayout = (RelativeLayout) findViewById(R.id.dialog_relativelayout);
        pageView = (CustomizePageView)findViewById(R.id.customize_pageview);
        addAppText = (TextView) findViewById(R.id.add_app_tx);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        pageView.setColumnCount(columns);
        pageView.setRowCount(rows);
        // With no apps loaded yet, a progress bar is inflated into the dialog; withApps later
        // removes it and fills the grid.
        if(launcher.getAllApps().isEmpty()){
        	launcher.getLayoutInflater().inflate(R.layout.apps_customize_progressbar, dialogLayout);
        }else{
        	launcher.bindAppList(fillAppList());
        }
        
	}
    private void hideProgressBar(){
    	View progressBar = dialogLayout.findViewById(R.id.apps_customize_progress_bar);
        if (progressBar != null) {
            ViewGroup parent = (ViewGroup) progressBar.getParent();
            parent.removeView(progressBar);
        }
    }
	@Override
	public void onClick(View v) {
		// Any click clears a leftover progress bar.
		hideProgressBar();
		switch (v.getId()) {
		case R.id.btn_ok:            
            // With no folder, each checked app is added to the desktop, and the loop stops at the
            // first app that addToWorkspace reports as not placed.
            if (folderIcon == null) {
                for (AppInfo app : appItems) {
                    if (findMatchingItem(itemsToAdd, app) != null
                            && !launcher.addToWorkspace(app, Workspace.CONTAINER_DESKTOP, -1, -1, -1)) {
                        break;
                    }
                }
                this.dismiss();
                break;
            }
            // Removals change both the folder and the database, while additions here only change
            // the in-memory folder and its listeners.
            for (ShortcutInfo item : itemsToRemove) {
                folderIcon.folderInfo.removeItem(item);
                LauncherModel.deleteItemFromDatabase(launcher, item);
            }
            
            for (ShortcutInfo item : itemsToAdd) {
                folderIcon.folderInfo.addItem(item);
            }
            
            this.dismiss();
            // Relayout makes the open folder show the new item set.
            folderIcon.folder.relayoutItems();
            break;
        case R.id.btn_cancel:
            this.dismiss();
            break;
		// Any other clicked view is an app icon from FolderPageAdapter, tagged with its AppInfo.
		default:
			CheckViewIcon childView = (CheckViewIcon)v;
			AppInfo app = (AppInfo)v.getTag();
			if(childView.isChecked()){
				//remove					
				
				//reset checked status
				ShortcutInfo info = findMatchingItem(folderItems, app);
				if(info!=null){
					itemsToRemove.add(info);
				}
				// Only the first pending addition whose intent URI matches is dropped, and the
				// break ends the loop right after the list changes.
				for(ShortcutInfo addinfo:itemsToAdd){
					if(addinfo.intent.toUri(0).equals(app.intent.toUri(0))){
						itemsToAdd.remove(addinfo);
						break;
					}
				}
	            childView.setChecked(false);				 
			}else{
				childView.setChecked(true);
				// Checking always queues a fresh shortcut built from the app.
				itemsToAdd.add(app.makeShortcut());
			}
			
			break;
		}
		
	}
	public void showIfAttached() {
		// Shows the dialog only while the launcher window has focus; otherwise the call does
		// nothing.
		if (launcher != null && launcher.hasWindowFocus()) {
            show();
        }
        
	}
	@Override
	public AppListBuilder withApps(ArrayList<AppInfo> apps) {
		// Launcher callback for when apps finish loading: removes the spinner and builds the grid.
		hideProgressBar();
		return fillAppList();
		
	}
	
}
