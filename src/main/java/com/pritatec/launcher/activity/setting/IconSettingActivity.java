/*
 * Lets the user choose one of three icon size scales and saves the choice when the screen pauses.
 * The label shows the scale stored in AppPref, mapped to a name through the parallel arrays
 * scaleValues and sizeNames. onScaleSelected updates the label and stores the picked index as the
 * label's tag. onPause writes the new scale and sends an icon size update broadcast only if it
 * differs from the stored one, compared with FloatUtil.isEqual.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.ui.cardview.FloatUtil;
import com.pritatec.launcher.ui.dialog.AlertDialogBuilder;

public class IconSettingActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup container;
    private View iconRow;
    private TextView sizeValueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903271);

        // Order matches scaleValues: names 0, 1 and 2 go with 1.1, 1.0 and 0.9. This must be set
        // before initViews, since showScaleLabel reads it.
        sizeNames = new String[]{getString(2131166018), getString(2131166019), getString(2131166021)};

        initViews();
    }

    String[] sizeNames;
    private void initViews() {
        container = (ViewGroup) findViewById(R.id.group_container);

        iconRow = findViewById(R.id.row_icon);
        iconRow.setOnClickListener(this);

        sizeValueText = (TextView) findViewById(R.id.font_value);

        float scale = AppPref.getInstance().getIconTexusreWidthScaleValue();
        showScaleLabel(scale);

        setTitleBar(getString(2131166017));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private float[] scaleValues = new float[]{1.1f, 1.0f, 0.9f};

    public void onScaleSelected(int scale) {
        // Index 0 gives 1.1, index 2 gives 0.9, and any other index gives 1.0.
        float v = scaleValues[1];
        if (scale == 0)
            v = scaleValues[0];
        else if (scale == 2)
            v = scaleValues[2];
        showScaleLabel(v);

        sizeValueText.setTag(scale);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.row_icon:
                showPicker();
                break;
        }
    }

    private void showScaleLabel(float scale) {
        String value = "";
        // Uses exact float equality; a stored scale equal to none of the three values leaves the
        // label empty.
        if (scale == scaleValues[0])
            value = sizeNames[0];
        else if (scale == scaleValues[1])
            value = sizeNames[1];
        else if (scale == scaleValues[2])
            value = sizeNames[2];

        sizeValueText.setText(value);
    }

    private int findSelectedScaleIndex() {
        float scale = AppPref.getInstance().getIconTexusreWidthScaleValue();
        for (int i = 0; i < scaleValues.length; ++i) {
            if (FloatUtil.isEqual(scale, scaleValues[i])) {
                return i;
            }
        }
        return -1;
    }

    private void showPicker() {
        // The dialog pre-checks the pending pick from the tag, or else the stored scale's index,
        // which is -1 when no value matches.
        AlertDialogBuilder.newBuilder().setPicker(new SizeNameRenderer(this)).setCallback(new ItemClickHandler(this))
                .setCheckedItem(sizeValueText.getTag() != null ? (Integer) sizeValueText.getTag() : findSelectedScaleIndex())
                .build(this).show();
    }

    private boolean isScaleChanged() {
        if (sizeValueText.getTag() != null) {
            Integer tag = (Integer) sizeValueText.getTag();
            float newScale = scaleValues[tag];
            float old = AppPref.getInstance().getIconTexusreWidthScaleValue();
            if (!FloatUtil.isEqual(newScale, old)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // True only when a pick was made and its scale differs from the stored one, so reopening
        // and keeping the same size sends nothing.
        if (isScaleChanged()) {
            Integer tag = (Integer) sizeValueText.getTag();
            float newScale = scaleValues[tag];
            AppPref.getInstance().setIconTexusreWidthScaleValue(newScale);

            sendBroadcast(new Intent("com.pritatec.launcher.action.LAUNCHER_ICON_SIZE_UPDATE"));

        }
    }
}
