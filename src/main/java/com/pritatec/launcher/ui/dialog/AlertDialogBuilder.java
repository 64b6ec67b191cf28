package com.pritatec.launcher.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Builds the app's alert dialogs: a title, and either a message with OK and cancel, or a
 * single-choice list (the picker) with one item checked, whose pick goes to the callback.
 */
public class AlertDialogBuilder {
    private String title;
    private String message;
    private ListAdapter picker;
    private int checkedItem = -1;
    private DialogInterface.OnClickListener callback;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnDismissListener dismissListener;

    public static AlertDialogBuilder newBuilder() {
        return new AlertDialogBuilder();
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /** The list items to pick from. */
    public AlertDialogBuilder setPicker(ListAdapter picker) {
        this.picker = picker;
        return this;
    }

    public AlertDialogBuilder setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
        return this;
    }

    /** Hears the picked item's position. */
    public AlertDialogBuilder setCallback(DialogInterface.OnClickListener callback) {
        this.callback = callback;
        return this;
    }

    /** Runs on OK. */
    public AlertDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    /** Runs when the dialog closes. */
    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public AlertDialog build(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (picker != null) {
            builder.setSingleChoiceItems(picker, checkedItem, callback);
        } else {
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, positiveListener);
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        return builder.create();
    }
}
