package com.pritatec.launcher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * A titled sheet listing choices; the chosen position goes to its OnItemSelectedListener.
 */
public class ActionSheetDialog extends Dialog implements AdapterView.OnItemClickListener {

    /** Hears which item of the sheet was chosen. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;
    private ListView listView;
    private boolean dismissOnSelect;
    private int itemTypefaceStyle;
    private int itemTextAlignment = View.TEXT_ALIGNMENT_GRAVITY;

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.action_sheet_dialog);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Lists the items in the sheet's list view listViewId with the given choice mode; with
     * dismissOnSelect a choice also closes the sheet.
     */
    public void setItems(int listViewId, int choiceMode, boolean dismissOnSelect, String[] items) {
        this.dismissOnSelect = dismissOnSelect;
        listView = (ListView) findViewById(listViewId);
        listView.setChoiceMode(choiceMode);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTypeface(null, itemTypefaceStyle);
                view.setTextAlignment(itemTextAlignment);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.action_sheet_title)).setText(titleId);
    }

    public void setTitleIcon(int drawableId) {
        ImageView icon = (ImageView) findViewById(R.id.action_sheet_icon);
        icon.setImageResource(drawableId);
        icon.setVisibility(View.VISIBLE);
    }

    /** The items' typeface style (Typeface.NORMAL, BOLD, ...) and text alignment (View.TEXT_ALIGNMENT_*). */
    public void setItemStyle(int typefaceStyle, int textAlignment) {
        itemTypefaceStyle = typefaceStyle;
        itemTextAlignment = textAlignment;
    }

    /** Marks an item as the current choice. */
    public void setSelection(int position) {
        listView.setItemChecked(position, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        if (dismissOnSelect) {
            dismiss();
        }
    }
}
