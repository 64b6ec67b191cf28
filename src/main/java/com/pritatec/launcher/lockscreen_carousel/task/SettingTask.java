package com.pritatec.launcher.lockscreen_carousel.task;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pritatec.launcher.lockscreen_carousel.DigitPassWordView;
import com.pritatec.launcher.lockscreen_carousel.LockScreenSettingActivity;
import com.pritatec.launcher.lockscreen_carousel.LocusPassWordView;
import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;
import com.pritatec.launcher.model.LauncherPage;

/**
 * A step of the carousel lock screen settings shown as a page over the settings: it may ask for
 * the stored code or pattern, or for a new pattern, and leaves the page stack when done.
 */
public abstract class SettingTask implements LauncherPage {

    final ActionListener listener;
    ViewGroup container;
    View entryView;

    SettingTask(ActionListener listener) {
        this.listener = listener;
    }

    static String storedPassword() {
        return PasswordProvider.getInstance().getPassword();
    }

    static boolean hasPassword() {
        String password = storedPassword();
        return password != null && password.length() > 0;
    }

    LockScreenSettingActivity activity() {
        return activityOf(container.getContext());
    }

    /** The settings screen behind a view's context (the content view's context wraps it). */
    static LockScreenSettingActivity activityOf(Context context) {
        while (!(context instanceof LockScreenSettingActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (LockScreenSettingActivity) context;
    }

    @Override
    public int getPageId() {
        return getClass().hashCode();
    }

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
        begin();
    }

    /** Starts the step: shows an entry or finishes at once. */
    abstract void begin();

    /**
     * An entry is complete.
     *
     * @return false when it is refused and the entry is to be cleared
     */
    abstract boolean onPassword(String password);

    /** Shows a pattern pad, or the number pad for a stored number code. */
    void showEntry(boolean pattern) {
        removeEntry();
        View view;
        if (pattern) {
            LocusPassWordView locusView = new LocusPassWordView(container.getContext());
            locusView.setOnCompleteListener(new TaskPasswordListener(this, locusView));
            view = locusView;
        } else {
            DigitPassWordView digitView = new DigitPassWordView(container.getContext());
            digitView.setOnCompleteListener(new TaskPasswordListener(this, digitView));
            view = digitView;
        }
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        entryView = view;
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Asks for the stored code or pattern. */
    void showCheck() {
        showEntry(storedPassword().contains(","));
    }

    private void removeEntry() {
        if (entryView != null) {
            container.removeView(entryView);
            entryView = null;
        }
    }

    /** The step ends: the page leaves the screen and the stack, and the listener hears it. */
    void done(boolean ok) {
        close();
        activity().removePage(this);
        if (listener != null) {
            listener.onActionDone(ok);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void close() {
        removeEntry();
    }

    @Override
    public void setAnimated(boolean animated) {
    }

    @Override
    public boolean onBackPressed() {
        close();
        if (listener != null) {
            listener.onActionDone(false);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
