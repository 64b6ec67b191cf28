package com.pritatec.launcher.screen.lockscreen.diy;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.DIYLockScreenActivity;

/**
 * The text edit bar of the DIY lock-screen editor: a text field that rewrites the selected text
 * and a row of colours for it. It hides the tab bar while it shows, and brings it back when it
 * closes.
 */
public class DiyEditController implements TextWatcher, ColorSelector.OnColorSelectedListener {

    private final ViewGroup panel;
    private final LinearLayout editBottom;
    private final DIYLockScreenActivity activity;
    private final EditText input;
    private DIYTextItem item;

    public DiyEditController(ViewGroup panel, LinearLayout editBottom) {
        this.panel = panel;
        this.editBottom = editBottom;
        activity = (DIYLockScreenActivity) panel.getContext();
        input = new EditText(activity);
        input.addTextChangedListener(this);
        editBottom.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ColorSelector colors = new ColorSelector(activity);
        colors.listener = this;
        int height = (int) (100 * activity.getResources().getDisplayMetrics().density);
        editBottom.addView(colors, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /** Shows the given text's words in the field, or clears it for none. */
    public void apply(DIYTextItem effect) {
        item = effect;
        String text = effect == null ? "" : effect.getText();
        if (!input.getText().toString().equals(text)) {
            input.setText(text);
        }
    }

    /** Opens the field with the keyboard; true when there is a selected text to edit. */
    public boolean showInput() {
        editBottom.setVisibility(View.VISIBLE);
        input.setVisibility(View.VISIBLE);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
        return item != null;
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.setVisibility(View.GONE);
    }

    /** Closes the edit bar and brings the tab bar back. */
    public void hidePanel() {
        hideInput();
        editBottom.setVisibility(View.GONE);
        View tabs = panel.getRootView().findViewById(R.id.ll_bottom);
        if (tabs != null) {
            tabs.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (item != null && !text.equals(item.getText())) {
            activity.setSlogan(text);
        }
    }

    @Override
    public void onColorSelected(int color, String title) {
        activity.setPanelColor(color);
    }
}
