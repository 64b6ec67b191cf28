package com.pritatec.launcher.account;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.activity.LoginActivity;
import com.pritatec.launcher.model.LauncherPage;

/**
 * A page of the sign-in screen: its layout laid over the screen's content, taken away on close
 * or back.
 */
public abstract class AccountPage implements LauncherPage {
    protected LoginActivity activity;
    protected View view;
    private ViewGroup container;
    private boolean animated = true;

    protected abstract int getLayoutId();

    /** Wires the inflated layout. */
    protected abstract void onCreateView(View view);

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        // The content view may carry a theme wrapper around the screen.
        Context context = container.getContext();
        while (!(context instanceof LoginActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (LoginActivity) context;
        view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        view.setClickable(true);
        onCreateView(view);
        container.addView(view);
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
        if (animated) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(200L).start();
        }
    }

    @Override
    public void close() {
        if (container != null && view != null) {
            container.removeView(view);
        }
    }

    @Override
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** An outcome of the page's request: 1 done, 0 failed. */
    public void onResult(int result) {
    }

    /** Shows the page's state again. */
    public void refresh() {
    }
}
