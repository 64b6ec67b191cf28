/*
 * Builds toasts from a custom layout and returns them for callers to show. showToastText keeps one
 * shared toast in a static field and cancels the previous one before creating its replacement, so
 * a new message replaces an earlier one. makeToast creates a separate centred toast instead.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;

public class ToastUtil {
    public static Toast toast;

    public static Toast showToastRes(Context context, int stringRes) {
        final String text = context.getString(stringRes);
        return showToastText(context, text);
    }

    public static Toast showToastText(Context context, final String text) {
        // The toast is built with the application instance. The context argument is not used here;
        // showToastRes uses it only to resolve the string.
        LauncherApplication app = LauncherApplication.getInstance();
        if (toast != null) {
            toast.cancel();
        }
        toast = null;
        toast = new Toast(app);
        View layout = LayoutInflater.from(app).inflate(R.layout.mtoast, null);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The text is set only when the inflated layout contains the mToast view; otherwise the
        // layout shows unchanged.
        TextView textView = (TextView) toast.getView().findViewById(R.id.mToast);
        if (textView != null) {
            textView.setText(text);
        }
        return toast;
    }

    /**
     * Returns a new toast on each call rather than the shared field, so showToastText never
     * cancels it.
     */
    public static Toast makeToast(Context context, View view){
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    /** The shared toast with the given text, for the caller to show. */
    public static Toast makeText(String text) {
        return showToastText(LauncherApplication.getInstance(), text);
    }

    /**
     * Resolves the string through the application instance, then reuses the shared toast in the
     * same way as makeText(String).
     */
    public static Toast makeText(int stringRes) {
        return showToastRes(LauncherApplication.getInstance(), stringRes);
    }
}
