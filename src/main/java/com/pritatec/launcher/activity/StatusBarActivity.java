/*
 * Settings screen for a status bar panel. setupSystemUi builds two fixed grids of shortcut entries
 * (ten toggles, six tools, plus up to five installed apps matched by title), and initViews draws
 * them into two PagedViewCellLayouts and loads the saved slot row into a RadioGroup of
 * StatusRadioButtons. The back key and back image go through confirmBeforeExit, which compares the
 * slots with the loaded list and asks before leaving. The OK button writes every slot to
 * SharedPreferences as "@"-joined JSON and stores the notification checkbox state on the
 * application. onCreate must run setupSystemUi before initViews, because initViews lays out the
 * lists that setupSystemUi fills.
 */
package com.pritatec.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.service.LauncherRemoteService;
import com.pritatec.launcher.ui.components.PagedViewCellLayout;
import com.pritatec.launcher.ui.dialog.SaveDialog;
import com.pritatec.launcher.ui.view.StatusRadioButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own button clicks and for slot selection changes in the bottom radio group.
 */
public class StatusBarActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Switcher grid, set to 5 columns by 2 rows in initViews.
     */
    private PagedViewCellLayout switcherLayout;
    /**
     * Tools grid, set to 5 columns by 3 rows in initViews.
     */
    private PagedViewCellLayout toolsLayout;
    private CheckBox notificationCheckBox;
    private SaveDialog dialog;
    private LauncherApplication app;
    RadioGroup radioGroup;
    /**
     * Saved slot entries from LauncherRemoteService.loadStatusApps, with the bar_add placeholders
     * removed; stays null if loading throws.
     */
    private List<AppInfo> apps;
    /**
     * Filled by setupSystemUi; each entry's cellX/cellY is its position in the matching grid.
     */
    public List<AppInfo> switcherItems = new ArrayList<AppInfo>();
    public List<AppInfo> toolItems = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_statusbar);
        
        // The layout must be set first so the findViewById calls in initViews succeed. app is
        // assigned after initViews, which does not read it; onResume and the exit paths do.
        setupSystemUi();
        initViews();
        app=(LauncherApplication)getApplication();
    }

    private void setupSystemUi() {
        
    	// Base broadcast intent; each broadcast entry copies it with new Intent(intent), so the
    	// extra one entry adds does not carry over to the next.
    	Intent intent = new Intent(ToolsReceiver.actionToolsSet);
        
        //switcher items
     	AppInfo appInfo = new AppInfo();
        // The resource id and names are kept beside the bitmap because saveStatusApps persists
        // resId, resName and showResName. The ten switcher entries fill row 0 columns 0-4 and then
        // row 1 columns 0-4, exactly the 5x2 switcher grid.
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_wifi_on));
        appInfo.title = getResources().getString(R.string.setting_wifi);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetWifi);
        appInfo.resId = R.drawable.bar_wifi_on;
        appInfo.resName = "bar_wifi_on";
        appInfo.showResName = "bar_wifi_on";
        appInfo.broadcast = true;
        appInfo.cellX = 0;
        appInfo.cellY = 0;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_data_on));
        appInfo.title = getResources().getString(R.string.setting_data);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetGprs);
        appInfo.resId = R.drawable.bar_data_on;
        appInfo.resName = "bar_data_on";
        appInfo.showResName = "bar_data_on";
        appInfo.broadcast = true;
        appInfo.cellX = 1;
        appInfo.cellY = 0;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_light));
        appInfo.title = getResources().getString(R.string.setting_bright);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetBright);
        appInfo.resId = R.drawable.bar_light;
        appInfo.resName = "bar_light";
        appInfo.showResName = "bar_light";
        appInfo.broadcast = true;
        appInfo.cellX = 2;
        appInfo.cellY = 0;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_ring_on));
        appInfo.title = getResources().getString(R.string.setting_nute);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetRing);
        appInfo.resId = R.drawable.bar_ring_on;
        appInfo.resName = "bar_ring_on";
        appInfo.showResName = "bar_ring_on";
        appInfo.broadcast = true;
        appInfo.cellX = 3;
        appInfo.cellY = 0;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_vibra_on));
        appInfo.title = getResources().getString(R.string.setting_vibra);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetVibra);
        appInfo.resId = R.drawable.bar_vibra_on;
        appInfo.resName = "bar_vibra_on";
        appInfo.showResName = "bar_vibra_on";
        appInfo.broadcast = true;
        appInfo.cellX = 4;
        appInfo.cellY = 0;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_flight_on));
        appInfo.title = getResources().getString(R.string.setting_flight_mode);
        // Unlike the broadcast toggles, this entry starts RemoteActivity with an "action" extra,
        // and broadcast is false; it still carries the ToolsReceiver extra.
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "com.pritatec.launcher.action_status_flight_mode");
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetAirplaneMode);
        appInfo.resId = R.drawable.bar_flight_on;
        appInfo.resName = "bar_flight_on";
        appInfo.showResName = "bar_flight_on";
        appInfo.broadcast = false;
        appInfo.cellX = 0;
        appInfo.cellY = 1;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_rotate_on));
        appInfo.title = getResources().getString(R.string.setting_auto_rotate);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetRotate);
        appInfo.resId = R.drawable.bar_rotate_on;
        appInfo.resName = "bar_rotate_on";
        appInfo.showResName = "bar_rotate_on";
        appInfo.broadcast = true;
        appInfo.cellX = 1;
        appInfo.cellY = 1;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_bluthooth_on));
        appInfo.title = getResources().getString(R.string.setting_booluth);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetBluetooth);
        appInfo.resId = R.drawable.bar_bluthooth_on;
        appInfo.resName = "bar_bluthooth_on";
        appInfo.showResName = "bar_bluthooth_on";
        appInfo.broadcast = true;
        appInfo.cellX = 2;
        appInfo.cellY = 1;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_gps_on));
        appInfo.title = getResources().getString(R.string.setting_gps);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "com.pritatec.launcher.action_status_gps");
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetGps);
        appInfo.resId = R.drawable.bar_gps_on;
        appInfo.resName = "bar_gps_on";
        appInfo.showResName = "bar_gps_on";
        appInfo.broadcast = false;
        appInfo.cellX = 3;
        appInfo.cellY = 1;
        switcherItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_flashlight_on));
        appInfo.title = getResources().getString(R.string.setting_flashlight);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetFlashlight);
        appInfo.resId = R.drawable.bar_flashlight_on;
        appInfo.resName = "bar_flashlight_on";
        appInfo.showResName = "bar_flashlight_on";
        appInfo.broadcast = true;
        appInfo.cellX = 4;
        appInfo.cellY = 1;
        switcherItems.add(appInfo);
                
        //tools items
        appInfo = new AppInfo();
        // First tools entry: it opens RemoteActivity with no "action" extra and has no
        // showResName, so saveStatusApps leaves that key out for it.
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_use_app));
        appInfo.title = getResources().getString(R.string.setting_use_app);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.resId = R.drawable.bar_use_app;
        appInfo.resName = "bar_use_app";
        appInfo.broadcast = false;
        appInfo.cellX = 0;
        appInfo.cellY = 0;
        toolItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_clear));
        appInfo.title = getResources().getString(R.string.onekeyclear);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "process.Clean.Action");
        appInfo.resId = R.drawable.bar_clear;
        appInfo.resName = "bar_clear";
        appInfo.broadcast = false;
        appInfo.cellX = 1;
        appInfo.cellY = 0;
        toolItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_search));
        appInfo.title = getResources().getString(R.string.setting_searcher_page);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "com.pritatec.launcher.websearch");
        appInfo.resId = R.drawable.bar_search;
        appInfo.resName = "bar_search";
        appInfo.showResName = "bar_search";
        appInfo.broadcast = false;
        appInfo.cellX = 2;
        appInfo.cellY = 0;
        toolItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_qrcode));
        appInfo.title = getResources().getString(R.string.setting_qrcode);
        appInfo.intent = new Intent(intent);
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetQrcode);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "com.pritatec.launcher.action_status_qrcode");
        appInfo.resId = R.drawable.bar_qrcode;
        appInfo.resName = "bar_qrcode";
        appInfo.broadcast = false;
        appInfo.cellX = 3;
        appInfo.cellY = 0;
        toolItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_toolpage));
        appInfo.title = getResources().getString(R.string.setting_toolpage);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "com.pritatec.launcher.toolpage");
        appInfo.resId = R.drawable.bar_toolpage;
        appInfo.resName = "bar_toolpage";
        appInfo.broadcast = false;
        appInfo.cellX = 4;
        appInfo.cellY = 0;
        toolItems.add(appInfo);
        
        appInfo = new AppInfo();
        appInfo.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_swithcer_on));
        appInfo.title = getResources().getString(R.string.swicther_text);
        appInfo.intent = new Intent(this, RemoteActivity.class);
        appInfo.intent.putExtra("action", "com.pritatec.launcher.swithcer");
        appInfo.intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetSwitcher);
        appInfo.resId = R.drawable.bar_swithcer_on;
        appInfo.resName = "bar_swithcer_on";
        appInfo.showResName = "bar_swithcer_on";
        appInfo.broadcast = false;
        appInfo.cellX = 0;
        appInfo.cellY = 1;
        // This entry takes (0,1), which is why the installed-app entries below start at cellX 1 on
        // row 1.
        toolItems.add(appInfo);
        
        //add others
        if(LauncherApplication.getInstance().getLauncher() != null) {
	        // Installed apps are only added when the launcher instance exists and returns a list;
	        // otherwise the tools grid holds just the six fixed entries.
	        ArrayList<AppInfo> infos = LauncherApplication.getInstance().getLauncher().getAllApps();
	        if (infos != null) {
	        	List<String> names = new ArrayList<String>();
	        	int cellX = 1;
	        	int cellY = 1;
	            for (int i = 0; i < infos.size(); i++) {
	            	// Works on a copy. The app's own intent is kept as a URI string in the
	            	// "Intent" extra, and RemoteActivity becomes the target.
	            	AppInfo tmp = new AppInfo(infos.get(i));
	            	Intent comp = new Intent(tmp.intent);
	            	tmp.intent = new Intent(this, RemoteActivity.class);
	            	tmp.intent.putExtra("Intent", comp.toURI());
	                // Keeps only apps whose title equals one of the five setting strings; every
	                // other app is skipped.
	                if (!getResources().getString(R.string.setting_caladar).equals(tmp.title) 
	                		&& !getResources().getString(R.string.setting_clock).equals(tmp.title) 
	                		&& !getResources().getString(R.string.setting_music).equals(tmp.title)
	                		&& !getResources().getString(R.string.setting_cacular).equals(tmp.title)
	                		&& !getResources().getString(R.string.setting_camera).equals(tmp.title)) continue;
	                
	                // Titles already placed are skipped, so only the first app found for each
	                // title is kept.
	                if(names.contains(tmp.title.toString())) continue;                
	            	// Each matched title swaps in a bar_* icon and resource name and adds an
	            	// "action" extra naming that function.
	            	if(getResources().getString(R.string.setting_caladar).equals(tmp.title)) {
	            		tmp.resId = R.drawable.bar_date;
	            		tmp.resName = "bar_date";
	            		tmp.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_date));
	            		tmp.intent.putExtra("action", "com.pritatec.launcher.caladar");
	            	}
	            	if(getResources().getString(R.string.setting_clock).equals(tmp.title)) {
	            		tmp.resId = R.drawable.bar_clock;
	            		tmp.resName = "bar_clock";
	            		tmp.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_clock));
	            		tmp.intent.putExtra("action", "com.pritatec.launcher.clock");
	            	}
	            	if(getResources().getString(R.string.setting_music).equals(tmp.title)) {
	            		tmp.resId = R.drawable.bar_music;
	            		tmp.resName = "bar_music";
	            		tmp.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_music));
	            		tmp.intent.putExtra("action", "com.pritatec.launcher.music");
	            	}
	            	if(getResources().getString(R.string.setting_cacular).equals(tmp.title)) {
	            		tmp.resId = R.drawable.bar_calculator;
	            		tmp.resName = "bar_calculator";
	            		tmp.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_calculator));
	            		tmp.intent.putExtra("action", "com.pritatec.launcher.cacular");
	            	}
	            	if(getResources().getString(R.string.setting_camera).equals(tmp.title)) {
	            		tmp.resId = R.drawable.bar_camera;
	            		tmp.resName = "bar_camera";
	            		tmp.icon = IconCache.createIconBitmap(this,getResources().getDrawable(R.drawable.bar_camera));
	            		tmp.intent.putExtra("action", "com.pritatec.launcher.camera");
	            	}
	            	
	            	// five cells per row
	            	if(cellX != 0 && cellX % 5 == 0) {
	        			cellY ++;
	        			cellX = 0;
	        		}
	        		tmp.cellX = cellX;
	        		tmp.cellY = cellY;
	        		cellX ++;
	            	toolItems.add(tmp);
	            	names.add(tmp.title.toString());
	            }
	        }
        }
    }
    
    /**
     * Inflates one TextView per entry, with the icon on top inside a BadgeDrawable. Each view is
     * tagged with its AppInfo so the shared click listener can read it. Views are placed at the
     * entry's cellX/cellY/spanX/spanY, and the method returns true in every case.
     */
    protected boolean fillLayout(PagedViewCellLayout layout, List<AppInfo> items) {
        for (int i = 0; i < items.size(); i++) {
        	AppInfo info = items.get(i);
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.bar_application, null);
            Drawable top = new BadgeDrawable(info.icon); 
            view.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            view.setText(info.title);
            view.setTag(info);
            view.setOnClickListener(itemClickListener);
            PagedViewCellLayout.LayoutParams cellParams = new PagedViewCellLayout.LayoutParams(info.cellX, info.cellY, 
            		info.spanX, info.spanY);
            layout.addViewToCellLayout(view, -1, (int)info.position, cellParams);
        }
		return true;
    }
	
    /**
     * A field initializer, so it is set before onCreate and is ready when initViews calls
     * fillLayout.
     */
    View.OnClickListener itemClickListener = new ActivityTagClickListener(this);

    private void initViews() {
        
        switcherLayout = (PagedViewCellLayout) findViewById(R.id.statusbar_switcher);
        switcherLayout.setCellCount(5, 2);
        
        toolsLayout = (PagedViewCellLayout) findViewById(R.id.statusbar_tools);
        toolsLayout.setCellCount(5, 3);
        
        fillLayout(switcherLayout, switcherItems);
        fillLayout(toolsLayout, toolItems);
        
        notificationCheckBox = (CheckBox) findViewById(R.id.setting_notification_btn);
        findViewById(R.id.setting_notification_layout).setOnClickListener(this);
        
        radioGroup = (RadioGroup) findViewById(R.id.statusbar_bottom_group);
        // Any exception is only printed; apps then stays null and the two blocks below are
        // skipped.
        try {
			apps = LauncherRemoteService.loadStatusApps(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // Strips the bar_add placeholder slots from apps. The first one met in list order has its
        // radio button checked, which marks that empty slot as the current target.
        if(apps != null) {
        	Iterator<AppInfo> iter = apps.iterator();
	        boolean first = false;
	        while(iter.hasNext()){
	        	AppInfo appInfo = iter.next();
	        	
	        	if (appInfo.resId == R.drawable.bar_add){
	        		iter.remove();
	        		if(!first) {
	        			// Buttons are looked up by the saved index, so each index must be a valid
	        			// child position in the group.
	        			StatusRadioButton rb = (StatusRadioButton) radioGroup.getChildAt(appInfo.index);
		                rb.setChecked(true);
		                first = true;
	        		}
	        		continue;
	        	}
	        }
        }
		
        if(apps!=null) {
        	for (int i = 0; i < apps.size(); i++) {
	            // Binds each remaining saved entry to the slot at its stored index.
	            StatusRadioButton rb = (StatusRadioButton) radioGroup.getChildAt(apps.get(i).index);
	            rb.bind(apps.get(i), true);
	        }
        	
        	// With six or more real entries, the third child is checked instead.
        	if(apps.size() >= 6) {
        		StatusRadioButton rb = (StatusRadioButton) radioGroup.getChildAt(2);
                rb.setChecked(true);
        	}
        }
        
        radioGroup.invalidate();
        // The listener is attached only after the setChecked calls above, so those initial
        // selections do not run onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.conversation_title_back_image).setOnClickListener(this);
        findViewById(R.id.setting_statusbar_ok).setOnClickListener(this);
    }

    /**
     * Checks the first empty (add) slot at or after index and wraps to search from 0 if none is
     * found. For example, with five slots where only slot 1 is empty, index 3 finds nothing in
     * 3-4, so the second loop checks slot 1. If no slot is empty, nothing is checked.
     */
    void selectRadio(int index) {
        StatusRadioButton rb = null;
        for (int i = index; i < radioGroup.getChildCount(); i++) {
            StatusRadioButton tmp = (StatusRadioButton) radioGroup.getChildAt(i);
            if (tmp.isAddButton()) {
                rb = tmp;
                break;
            }
        }

        if (rb == null) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                StatusRadioButton tmp = (StatusRadioButton) radioGroup.getChildAt(i);
                if (tmp.isAddButton()) {
                    rb = tmp;
                    break;
                }
            }
        }

        if (rb != null)
            rb.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the checkbox with the stored setting on every resume, which discards any unsaved
        // toggle.
        if(app.isRemoteEnabled()==true){
        	notificationCheckBox.setChecked(true);
        }else{
        	notificationCheckBox.setChecked(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.conversation_title_back_image:
                confirmBeforeExit();
                break;
            case R.id.setting_statusbar_ok:
                saveAndExit();
                break;
            // Tapping the whole row toggles the checkbox; the change is stored only by
            // saveAndExit.
            case R.id.setting_notification_layout: {
                if (notificationCheckBox.isChecked()) {
                    notificationCheckBox.setChecked(false);
                } else {
                    notificationCheckBox.setChecked(true);
                }
            }
                break;
            default:
                break;
        }
    }
    
    private void saveNotificationSetting(){
    	if (notificationCheckBox.isChecked()) {
    		app.setRemoteEnabled(true);
    	}else{
    		app.setRemoteEnabled(false);
    	}
    }

    /**
     * Decides whether to ask before leaving. It starts from true, so missing state counts as
     * changed.
     */
    private void confirmBeforeExit() {
        boolean changed = true;
        if(app==null || notificationCheckBox==null)
        	changed=true;
        else{
        	// notificationChanged also collects slot differences: it is set when a filled slot's
        	// title differs from the saved entry with that index.
        	boolean notificationChanged=(app.isRemoteEnabled()!=notificationCheckBox.isChecked());
	        List<AppInfo> t = new ArrayList<AppInfo>();
	        int same = 0;
	        for (int i = 0; i < radioGroup.getChildCount(); i++) {
	        	StatusRadioButton rb = (StatusRadioButton) radioGroup.getChildAt(i);
	        	
	        	if(apps != null && !rb.isAddButton()) {
	        		for(int j=0;j<apps.size();j++){
	        			// This local shadows the app field; here it is a saved slot entry, not the
	        			// application.
	        			AppInfo app = apps.get(j);
	        			if(app.index == i) {
	        				notificationChanged = (notificationChanged || !app.title.equals(rb.getItem().title));
	        				same++;
	        			}
	        		}
	        		t.add(rb.getItem());
	        	}
	        }
	        
	        // Example: saved entries at indices 0, 1 and 4; the user empties slot 4 and fills slot
	        // 2. Then t has 3 items but same is 2, so changed is true. When apps is null, only the
	        // title and notification checks count.
	        changed = notificationChanged || (apps!=null && (t.size()!=apps.size() || same!=apps.size()));
        }

        if (changed) {
            dialog = new SaveDialog(this, new ActivityBackClickListener(this), new ActivityFinishClickListener(this));
            // The dialog is shown only when the window has focus; otherwise the call does nothing
            // and the screen stays open.
            if (hasWindowFocus()) {
                dialog.show();
            }
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the whole slot row in child order, so each entry's index equals its button
     * position.
     */
    final void saveAndExit() {

        List<AppInfo> t = new ArrayList<AppInfo>();

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            StatusRadioButton rb = (StatusRadioButton) radioGroup.getChildAt(i);
            if (!rb.isAddButton()) {
                // Entries with no resource id get a package name derived from their intent before
                // saving.
                if (rb.getItem().resId == 0)
                    rb.getItem().packageName = ItemInfo.getPackageName(rb.getItem().intent);

                rb.getItem().index = i;
                t.add(rb.getItem());
            } else {
                // Empty slots are saved as bar_add placeholders; initViews finds them by resId and
                // strips them on the next load.
                AppInfo add = new AppInfo();
                add.intent = new Intent(this, RemoteActivity.class);
                add.intent.putExtra("action", "com.pritatec.launcher.action_status_add");
                add.resId = R.drawable.bar_add;
                add.resName = "bar_add";
                add.index = i;
                t.add(add);
            }
        }

        // A JSON failure is only printed, and the screen still closes below.
        try {
            saveStatusApps(this, t);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When enabled, the remote view is refreshed and ToolsReceiver is told to reinitialise
        // before the enabled flag itself is stored.
        if(notificationCheckBox.isChecked()){
            app.refreshRemote();
            sendBroadcast(new Intent(ToolsReceiver.actionToolsInit));
        }

    	saveNotificationSetting();
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Redraws every slot so each one shows its new checked state, not just the newly selected
        // one.
        for (int i = 0; i < group.getChildCount(); i++) {
            View rb = group.getChildAt(i);
            rb.invalidate();
        }
    }

    /**
     * Writes the list to the private "statusApps" preferences under "data". Each item is one JSON
     * object, with "@" between items and none at the end: two items give "{...}@{...}", and an
     * empty list gives an empty string. Each item must have a non-null intent, because toURI is
     * called on it.
     */
    public static void saveStatusApps(Context context, List<AppInfo> items) throws JSONException {
        SharedPreferences p = context.getSharedPreferences("statusApps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();

        // entries are stored as JSON objects joined with "@"
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            AppInfo appInfo = items.get(i);

            JSONObject o = new JSONObject();
            o.put("title",  appInfo.title);
            o.put("intent", String.valueOf(appInfo.intent.toURI()));
            o.put("packageName", appInfo.packageName);
            o.put("isBrocast", appInfo.broadcast);
            o.put("resId", appInfo.resId);
            o.put("resName", appInfo.resName);
            // showResName is written only when set, so readers must treat the key as optional.
            if (appInfo.showResName != null)
                o.put("showResName", appInfo.showResName);
            o.put("index", appInfo.index);
            sb.append(o.toString());
            if (i != items.size() - 1)
                sb.append("@");
        }
        editor.putString("data", sb.toString());
        // commit writes synchronously, so the data is stored before saveAndExit calls finish.
        editor.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes through the same change check as the back image, so unsaved
        // edits prompt the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmBeforeExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
