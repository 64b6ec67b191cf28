/*
 * Builds the settings page from its layout on attach and routes its clicks to the settings
 * activity. The two switches ask the activity to apply the opposite of their shown state, and the
 * change entry and the carousel entry start setting tasks. Any other click goes back. refresh
 * shows the lock switch from the model and both pattern controls from whether a code or pattern is
 * stored; it runs on attach and after each activity result.
 */
package com.pritatec.launcher.lockscreen_carousel.task;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.lockscreen_carousel.LockScreenSettingActivity;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.model.LauncherPage;

/**
 * The carousel lock screen settings' own page: the lock switch, the pattern switch, changing the
 * pattern and the way to the carousel settings.
 */
public class SettingHandler implements LauncherPage, View.OnClickListener {

    private LockScreenSettingActivity activity;
    private View content;
    private View lockToggle;
    private View patternToggle;
    private View patternChange;

    @Override
    public int getPageId() {
        // Every instance of this class has the same page id.
        return getClass().hashCode();
    }

    @Override
    public void attach(ViewGroup container) {
        // The container's context may wrap the activity, so it is unwrapped until the activity is
        // found.
        activity = SettingTask.activityOf(container.getContext());
        // Inflated without attaching and then added below, so the container's layout params apply
        // and the view is added only once.
        content = LayoutInflater.from(activity).inflate(R.layout.lock_screen_carousel_setting, container, false);
        container.addView(content);
        CommonTitleBar titleBar = (CommonTitleBar) content.findViewById(R.id.title_bar);
        titleBar.setLeftClickListener(this);
        lockToggle = content.findViewById(R.id.ls_lock_toggle);
        patternToggle = content.findViewById(R.id.ls_pattern_toggle);
        patternChange = content.findViewById(R.id.ls_pattern_change);
        lockToggle.setOnClickListener(this);
        patternToggle.setOnClickListener(this);
        patternChange.setOnClickListener(this);
        content.findViewById(R.id.ls_carousel_entry).setOnClickListener(this);
        refresh(activity.getModel());
    }

    /** Shows the stored switches. */
    public void refresh(CarouselModel model) {
        // Before attach there are no views to update.
        if (content == null) {
            return;
        }
        lockToggle.setSelected(model.isCarouselEnabled());
        // Read from the password provider each time, not from the model.
        boolean hasPattern = SettingTask.hasPassword();
        patternToggle.setSelected(hasPattern);
        patternChange.setEnabled(hasPattern);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ls_lock_toggle) {
            // The switch passes the state it would change to, so a selected switch asks to turn
            // off.
            activity.applySetting(1, !v.isSelected());
        } else if (id == R.id.ls_pattern_toggle) {
            activity.applySetting(2, !v.isSelected());
        } else if (id == R.id.ls_pattern_change) {
            // Runs only while a pattern is stored, since refresh sets the enabled state.
            if (v.isEnabled()) {
                activity.runSettingTask(2);
            }
        } else if (id == R.id.ls_carousel_entry) {
            activity.runSettingTask(1);
        } else {
            // Reached from the title bar's left click, the only other place this listener is set.
            activity.onBackPressed();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored; the page always refreshes.
        refresh(activity.getModel());
    }

    /** @return true when the page used the back press itself */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void close() {
    }

    @Override
    public void setAnimated(boolean animated) {
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the whole settings screen and reports the back press as handled.
        activity.finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
