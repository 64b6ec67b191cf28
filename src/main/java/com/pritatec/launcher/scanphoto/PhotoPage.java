package com.pritatec.launcher.scanphoto;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.model.LauncherPage;

/**
 * A page of the photo picker: a full-size view laid over the picker's content, taken away again
 * by back.
 */
public abstract class PhotoPage implements LauncherPage {
    protected ViewGroup container;
    protected View view;

    /** Builds the page's view. */
    protected abstract View createView(Context context);

    @Override
    public int getPageId() {
        return getClass().getName().hashCode();
    }

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        view = createView(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        if (container != null) {
            container.removeView(view);
        }
    }

    @Override
    public void setAnimated(boolean animated) {
    }

    /** Closes the page; it is done at once. */
    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
