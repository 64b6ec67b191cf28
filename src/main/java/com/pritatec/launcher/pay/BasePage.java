/*
 * Common base for the wallet's pages: attach finds the WalletActivity behind the container's
 * context, inflates the subclass layout, lets the subclass wire it and adds it; show fades it in,
 * and close or back removes it. The activity field is set only once attach has run.
 */
package com.pritatec.launcher.pay;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.model.LauncherPage;

/**
 * A page of the wallet screen: its layout laid over the screen's content, taken away on close or
 * back.
 */
abstract class BasePage implements LauncherPage {
    protected WalletActivity activity;
    protected View view;
    private ViewGroup container;
    private boolean animated = true;

    protected abstract int getLayoutId();

    /** Wires the inflated layout. */
    protected abstract void onCreateView(View view);

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        Context context = container.getContext();
        // The container must sit in a WalletActivity; each ContextWrapper layer is peeled off
        // until it is reached.
        while (!(context instanceof WalletActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (WalletActivity) context;
        // Inflated with the container for layout params but not attached, so addView below adds it
        // after onCreateView has wired it.
        view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        // A clickable root consumes touches, so they do not fall through to views beneath the
        // page.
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
        // Keeps a close before attach from touching null views.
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
        // the wallet's first page leaves the screen with it
        if (this == activity.controller) {
            activity.finish();
        }
        // Always true: the page has already removed itself without an animated close, so the stack
        // may drop it.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
