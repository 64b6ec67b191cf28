/*
 * Holds a folder's title, mode and shortcut list, and pushes each change to registered listeners.
 * addItem and removeItem change the list, tell every listener which item changed, then send a
 * general onChanged. setTitle sends only onTitleChanged. unbind clears the listeners.
 */
package com.pritatec.launcher.features.folder;

import android.content.ContentValues;

import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;

import java.util.ArrayList;

public class FolderInfo extends ItemInfo {
	public CharSequence title;
	public  boolean isNew = false;
	/** 0 a folder of apps; MODE_HIDE_APPS the hidden-apps folder; MODE_MARKET the market folder. */
	public int mode = 0;
	public static final int MODE_HIDE_APPS = 1;
	public static final int MODE_MARKET = 2;
	/**
	 * Change this list through addItem and removeItem so listeners hear of the change.
	 */
	public ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
	public boolean isOpen;
	ArrayList<FolderInfoListener> listeners = new ArrayList<FolderInfoListener>();
	
    public FolderInfo(int itemType) {
        this.itemType = itemType;
    }
    
    /**
     * Copies the title as a String; items, mode and listeners start fresh rather than being
     * copied.
     */
    public FolderInfo(FolderInfo info){
    	super(info);
    	title = info.title.toString();
    }
	public void addItem(ShortcutInfo item){
		items.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemAdded(item);
        }
        notifyChanged();
	}
	public void removeItem(ShortcutInfo item){
		// Listeners are notified even when the item was not in the list.
		items.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemRemoved(item);
        }
        notifyChanged();
	}
	
	/**
	 * Listeners are kept in order and duplicates are not filtered out.
	 */
	void addListener(FolderInfoListener listener) {
        listeners.add(listener);
    }
	interface FolderInfoListener{
		void onTitleChanged(CharSequence title);
		void onItemAdded(ShortcutInfo item);
		void onItemRemoved(ShortcutInfo item);
		void onChanged();
	}
	public void setTitle(CharSequence title){
		this.title = title;
		for(int i =0;i<listeners.size();i++){
			listeners.get(i).onTitleChanged(title);
		}
	}
	@Override
	public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("title", title.toString());
        // A folder has no widget id: its row keeps the folder's mode there.
        values.put("appWidgetId", mode);
    }
	void notifyChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChanged();
        }
    }
	@Override
	public void unbind() {
        super.unbind();
        listeners.clear();
    }
}
