/*
 * Handles taps on app entries whose tag holds an AppInfo. It places a copy of that app into
 * whichever status radio button is currently checked, then reselects that slot through the
 * activity.
 */
package com.pritatec.launcher.activity;

import android.view.View;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.ui.view.StatusRadioButton;

class ActivityTagClickListener implements View.OnClickListener {
    final StatusBarActivity activity;

    ActivityTagClickListener(final StatusBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view must carry an AppInfo tag, because every field read below goes through
        // it.
        AppInfo to = (AppInfo) v.getTag();
        // copy the tapped app into the currently checked status slot
        AppInfo modifiedTag = new AppInfo();
        modifiedTag.title = to.title;
        modifiedTag.intent = to.intent;
        modifiedTag.icon = to.icon;
        modifiedTag.itemType = to.itemType;
        modifiedTag.container = to.container;
        modifiedTag.screen = to.screen;
        modifiedTag.flags = to.flags;
        modifiedTag.x = to.x;
        modifiedTag.y = to.y;
        // Only the first checked button receives the app, and nothing changes if none is checked;
        // every child of the group is cast to StatusRadioButton.
        for (int i = 0; i < activity.radioGroup.getChildCount(); i++) {
            StatusRadioButton button = (StatusRadioButton) activity.radioGroup.getChildAt(i);
            if (button.isChecked()) {
                button.bind(modifiedTag, true);
                activity.selectRadio(i);
                break;
            }
        }
    }
}
