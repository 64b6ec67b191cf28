package com.pritatec.launcher.ui.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bottom sheet of options, one row each, with an optional cancel row. A tap on an option goes
 * to the OnItemSelectListener and closes the sheet.
 */
public class OptionsPopupWindow extends BasePopUpWindow {

    /** Hears the picked option and the sheet closing. */
    public interface OnItemSelectListener {
        void onItemSelect(int position, String item);

        void onDismiss();
    }

    private final Context context;
    private final LinearLayout list;
    private OnItemSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new OptionsDismissListener(this));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One row per item, with the icon of the same index when icons are given, and a cancel row
     * at the bottom when showCancel is set.
     */
    public void setItems(String[] items, int[] icons, boolean showCancel) {
        list.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            TextView row = addRow(items[i]);
            if (icons != null && i < icons.length) {
                row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            }
            row.setOnClickListener(new OptionClickListener(this, i, items[i]));
        }
        if (showCancel) {
            TextView cancel = addRow(context.getString(android.R.string.cancel));
            cancel.setOnClickListener(new OptionClickListener(this, -1, null));
        }
    }

    private TextView addRow(String text) {
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.DKGRAY);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** A row was tapped; -1 is the cancel row. */
    void onOptionClicked(int position, String item) {
        if (position >= 0 && listener != null) {
            listener.onItemSelect(position, item);
        }
        dismiss();
    }

    void onClosed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
