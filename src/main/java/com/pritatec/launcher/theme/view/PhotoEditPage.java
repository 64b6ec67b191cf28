package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.launcher.scanphoto.PhotoPage;

/** The photo picker's editor page, shown over the picker in or out of edit mode. */
public class PhotoEditPage extends PhotoPage {
    private boolean editMode;

    @Override
    protected View createView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        return root;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
