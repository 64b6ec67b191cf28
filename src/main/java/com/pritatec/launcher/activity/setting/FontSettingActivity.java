/*
 * Lets the user pick the launcher's font text color and font from lists, and saves the choices
 * when the screen pauses. onCreate loads the resource arrays, and buildColorOptions must run
 * before initViews because every color lookup uses colorValues and colorLabels. onClick records
 * which row was tapped in isEditingColor and opens a picker dialog. onItemPicked only updates the
 * row's label and stores the picked index as the TextView tag. onPause compares each tag with the
 * stored setting, writes what changed, and sends one update broadcast.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.ui.dialog.AlertDialogBuilder;

import java.util.Arrays;

public class FontSettingActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup container;
    private View colorRow, fontRow;
    private TextView colorValueText, fontValueText;

    /**
     * Set by onClick before the dialog opens; onItemPicked reads it to know whether the position
     * indexes the color or the font list.
     */
    private boolean isEditingColor;

    private int[] fontIds;
    private String[] presetColors;

    String[] colorValues;
    String[] fontNames;
    String[] colorLabels;
    private String[] defaultColorNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903269);

        Resources res = getResources();

        presetColors = res.getStringArray(2131492914);
        fontIds = res.getIntArray(2131492915);
        fontNames = res.getStringArray(2131492885);
        defaultColorNames = res.getStringArray(2131492884);

        buildColorOptions();

        initViews();
    }

    // Appends the theme plugin's font color to the preset colors when one is set.
    private void buildColorOptions() {
        int colorId = PluginManager.getInstance().getFontColor();
        // -1 means the theme plugin gives no font color, and only the preset colors are offered.
        if (colorId != -1) {
            String[] cs = Arrays.copyOf(presetColors, presetColors.length + 1);
            // Drops the alpha byte before formatting, e.g. 0xFF336699 becomes 0x336699 and then
            // "#336699".
            int color = colorId & 0x00FFFFFF;
            cs[cs.length - 1] = String.format("#%06X", color);
            String[] ns = Arrays.copyOf(defaultColorNames, defaultColorNames.length + 1);
            // The label array grows in step with the color array, so colorValues[i] and
            // colorLabels[i] always describe the same entry.
            ns[ns.length - 1] = getString(2131166123);

            colorValues = cs;
            colorLabels = ns;
        } else {
            // Without a plugin color the preset arrays are used as they are, not copied.
            colorValues = presetColors;
            colorLabels = defaultColorNames;
        }
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.group_container);

        colorRow = findViewById(R.id.row_color);
        colorRow.setOnClickListener(this);

        fontRow = findViewById(R.id.row_font);
        fontRow.setOnClickListener(this);

        colorValueText = (TextView) findViewById(R.id.color_value);
        fontValueText = (TextView) findViewById(R.id.font_value);

        String title = getString(2131166016);

        setTitleBar(title);

        // -1 means the stored font id is in no entry of fontIds, and the label keeps its layout
        // text.
        if (findSelectedFontIndex() >= 0) {
            fontValueText.setText(fontNames[findSelectedFontIndex()]);
        }
        if (findSelectedColorIndex() >= 0) {
            checkColorValid();
            colorValueText.setText(colorLabels[findSelectedColorIndex()]);
        }
    }

    private void checkColorValid() {
        if (findSelectedColorIndex() > colorValues.length) {
            LauncherApplication.getInstance().setFontColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_color:
                isEditingColor = true;
                showPicker();
                break;
            case R.id.row_font:
                isEditingColor = false;
                showPicker();
                break;
        }
    }

    private void showPicker() {

        if (isEditingColor) {
            // Each dialog pre-checks the pick still pending in the row's tag, or else the saved
            // setting's index.
            AlertDialogBuilder.newBuilder().setPicker(new ContentRenderer(this)).setCallback(new FooterClickListener(this))
                    .setTitle(getString(2131166010))
                    .setCheckedItem(colorValueText.getTag() != null ? (Integer) colorValueText.getTag() : findSelectedColorIndex())
                    .build(this).show();
        } else {
            AlertDialogBuilder.newBuilder().setPicker(new FontNameRenderer(this)).setCallback(new HeaderContainer(this))
                    .setTitle(getString(2131166011))
                    .setCheckedItem(fontValueText.getTag() != null ? (Integer) fontValueText.getTag() : findSelectedFontIndex())
                    .build(this).show();
        }
    }

    private int findSelectedColorIndex() {
        String colorHex = AppPref.getInstance().getString("cur_font_text_color", "#FFFFFF");
        // Scans from the end, so when a color appears twice, as when the plugin color equals a
        // preset, the appended entry wins. The comparison ignores case, so "#ffffff" matches
        // "#FFFFFF", and "#FFFFFF" is used when nothing is stored.
        for (int i = colorValues.length - 1; i >= 0; --i) {
            String string = colorValues[i];
            if (string != null && TextUtils.equals(colorHex.toUpperCase(), string.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    private int findSelectedFontIndex() {
        // Returns the first index whose id equals the application's current font id.
        for (int i = 0; i < fontIds.length; ++i) {
            int fontId = fontIds[i];
            if (LauncherApplication.getInstance().getFontId() == fontId) {
                return i;
            }
        }
        return -1;
    }

    private boolean saveColorIfChanged() {
        if (colorValueText.getTag() != null) {
            Integer tag = (Integer) colorValueText.getTag();
            // Saves only when the pick differs from the stored selection; if the stored color is
            // in no list entry (-1), any pick is saved.
            if (tag != findSelectedColorIndex()) {
                String colorStr = colorValues[tag];
                LauncherApplication.getInstance().setFontColor(Color.parseColor(colorStr));
                return true;
            }
        }
        return false;
    }

    private boolean saveFontIfChanged() {
        if (fontValueText.getTag() != null) {
            Integer tag = (Integer) fontValueText.getTag();
            if (tag != findSelectedFontIndex()) {
                int fontId = fontIds[tag];
                LauncherApplication.getInstance().setFontId(fontId);
                return true;
            }
        }
        return false;
    }

    /**
     * position indexes colorLabels or fontNames, depending on which row opened the dialog, and the
     * tag keeps it for onPause.
     */
    public void onItemPicked(int position) {
        if (isEditingColor) {
            colorValueText.setText(colorLabels[position]);
            colorValueText.setTag(position);
        } else {
            fontValueText.setText(fontNames[position]);
            fontValueText.setTag(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both are evaluated so that color and font are each saved.
        if (saveColorIfChanged() | saveFontIfChanged()) {
            sendBroadcast(new Intent("com.pritatec.launcher.action.LAUNCHER_FONT_UPDATE"));
        }
    }

}
