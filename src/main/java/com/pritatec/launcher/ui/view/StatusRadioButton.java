package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.pritatec.launcher.apps.AppInfo;

/**
 * A slot of the status-bar shortcut row: empty it shows the add button, bound to an app it shows
 * the app's icon on the add background, with the delete badge when asked.
 */
public class StatusRadioButton extends RadioButton {
    private AppInfo item;

    public StatusRadioButton(Context context) {
        this(context, null);
    }

    public StatusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(new ColorDrawable(0));
        setCompoundDrawablesWithIntrinsicBounds(null, new AddBarDrawable(context), null, null);
    }

    public void bind(AppInfo info, boolean showDelete) {
        item = info;
        setCompoundDrawablesWithIntrinsicBounds(null,
                new AddBarDrawable(getContext(), info.icon, showDelete), null, null);
    }

    public AppInfo getItem() {
        return item;
    }

    /** An empty slot, still showing the add button. */
    public boolean isAddButton() {
        return item == null;
    }
}
