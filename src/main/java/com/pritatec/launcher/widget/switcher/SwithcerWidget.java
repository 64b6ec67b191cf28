/*
 * Launcher shortcut icon for the floating switcher. The icon shows float_bg when the switcher is
 * on and float_100 when it is off. It is set from LauncherApplication during setup and updated by
 * ThemeChangeReceiver on the open and close broadcasts. A click works in two steps: the first
 * selects the icon with a fade, and the second deselects it. The second step then either opens
 * FloatSettingActivity when floating-window permission needs attention, or broadcasts a
 * set-switcher request to ToolsReceiver.
 */
package com.pritatec.launcher.widget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pritatec.launcher.BadgeDrawable;
import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.FloatSettingActivity;
import com.pritatec.launcher.apps.components.WidgetTextView;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.IconUtils;

/**
 * 开关快捷方式
 */
public class SwithcerWidget extends WidgetTextView {

    public SwithcerWidget(Context context) {
        super(context);
        setupView();
    }

    public SwithcerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwithcerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    //第一次运行
    boolean firstRun = true;

    /**
     * Updates the icon on the open and close actions; it is registered in setupView and
     * unregistered on detach.
     */
    BroadcastReceiver themeReceiver = new ThemeChangeReceiver(SwithcerWidget.this);

    /**
     * Runs from the constructors and again on every attach, reloading the first-run flag and
     * redrawing the icon from the switcher state, so the icon is right even if a broadcast arrived
     * while detached.
     */
    private void setupView() {
        loadFirstRunFlag();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionReceiverRegistrar.closeAction);
        filter.addAction(ActionReceiverRegistrar.openAction);
        // Registers only while attached; each registration here is undone by onDetachedFromWindow.
        if (getWindowToken() != null) {
            getContext().registerReceiver(themeReceiver, filter);
        }

        if(LauncherApplication.getInstance().isSwitcherOn() ) {
        	setIcon(getContext().getResources().getDrawable(R.drawable.float_bg));
        } else {
        	setIcon(getContext().getResources().getDrawable(R.drawable.float_100));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(themeReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupView();
}

    @Override
    public void onClick(View v) {
        Launcher launcher = (Launcher) getContext();
        if (launcher != null && launcher.getWorkspace() != null && launcher.getWorkspace().isInEditMode()) {
            launcher.exitEditMode(true);
            return;
        }

        // The first tap only selects the icon; the action happens on the next tap, which clears
        // the selection.
        if (!getSelectedMode()) {
            setSelectedMode(true);
            AppUtils.playFadeAnimation(v, 1.0f, true);
        }
        else {
            setSelectedMode(false);
            //第一次点击时间跳转
            if (Launcher.firstStart && firstRun) {
                saveFirstRunFlag(false);
                firstRun = false;
                if (DeviceUtil.isMiui() || DeviceUtil.isFlyme() || DeviceUtil.isFloatPermissionRestricted(getContext())) {
                    getContext().startActivity(new Intent(getContext(),FloatSettingActivity.class));
                    return;
                }
            }
			
			// From API 19 on, MIUI is checked for float-window permission on every tap; an
			// exception in the check is logged and the request is sent anyway.
			if(Build.VERSION.SDK_INT >= 19) {				
				try {
					if (DeviceUtil.isMiui() && ! DeviceUtil.isFloatWindowAllowed(getContext())) {
						getContext().startActivity(new Intent(getContext(), FloatSettingActivity.class));
						return;
					}					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            // The set-switcher request goes out as a broadcast; the icon here changes only through
            // setupView or a later open or close broadcast.
            Intent intent = new Intent(ToolsReceiver.actionToolsSet);
            intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetSwitcher);
            getContext().sendBroadcast(intent);
        }

    }


    public void setIcon(Drawable drawable) {
        // Converts the drawable to a launcher icon bitmap and places it, wrapped in a
        // BadgeDrawable, above the text.
        Bitmap b = IconUtils.createIcon(drawable, getContext());
        setCompoundDrawablesWithIntrinsicBounds(null, new BadgeDrawable(b), null, null);
    }

    /**
     * 是否第一次运行。
     */
    private void loadFirstRunFlag() {
        SharedPreferences preferences =getContext().getSharedPreferences("HomeView", getContext().MODE_PRIVATE);
        // The default of true makes a fresh install count as a first run.
        firstRun = preferences.getBoolean("HomeView_InitFirst", true);
    }

    /**
     * 记录是否运行。
     * @param value
     */
    private void saveFirstRunFlag(boolean value) {
        SharedPreferences preferences =getContext().getSharedPreferences("HomeView", getContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HomeView_InitFirst", value);
        editor.commit();
    }

}
