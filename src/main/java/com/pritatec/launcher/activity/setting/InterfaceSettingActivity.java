/*
 * Settings screen for the workspace transition effect and the scrolling wallpaper option. Effects
 * come from the parallel arrays CustomizeTabHost.effectKeys and effectNameRes, so a single index
 * gives both the stored key and the label. Picking an effect applies it to the launcher's
 * workspace at once and stores its key. Tapping the scroll row flips the checkbox, updates the
 * static WallpaperSettings flag and the preference, then starts ScrollWallpaperRunnable on a new
 * thread. Unlike the font and icon screens, every change takes effect immediately rather than on
 * pause.
 */
package com.pritatec.launcher.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.screen.CustomizeTabHost;
import com.pritatec.launcher.screen.effect.EffectApplier;
import com.pritatec.launcher.screen.wallpaper.config.WallpaperSettings;
import com.pritatec.launcher.ui.dialog.AlertDialogBuilder;

public class InterfaceSettingActivity extends BaseActivity implements View.OnClickListener {

    private ViewGroup container;
    private View effectRow;
    private TextView effectText;
    private View scrollRow;

    private CheckBox scrollCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903272);

        initViews();
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.group_container);

        effectRow = findViewById(R.id.effect_overview_row);
        effectRow.setOnClickListener(this);

        scrollRow = findViewById(R.id.scroll_wallpaper_row);
        scrollRow.setOnClickListener(this);

        effectText = (TextView) findViewById(R.id.effect_overview);

        scrollCheckBox = (CheckBox) findViewById(R.id.scroll_wallpaper_checkbox);

        String title = getString(2131166022);

        setTitleBar(title);

        // The checkbox reflects the in-memory static flag, not a fresh read of the preference.
        scrollCheckBox.setChecked(WallpaperSettings.hasScrollWallpaper);
        // -1 means the stored key matches no effect, and the label keeps its layout text.
        if (findSelectedEffectIndex() >= 0) {
            effectText.setText(getString(CustomizeTabHost.effectNameRes[findSelectedEffectIndex()]));
        }
    }

    private boolean isEffectSelection;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.effect_overview_row:
                isEffectSelection = true;
                showEffectPicker();
                break;
            case R.id.scroll_wallpaper_row:
                // The whole row acts as the toggle; the new value is the opposite of the
                // checkbox's current state.
                boolean checked = !scrollCheckBox.isChecked();
                scrollCheckBox.setChecked(checked);

                // Both the static flag and the preference are updated, so the running launcher and
                // later reads of the preference agree.
                WallpaperSettings.hasScrollWallpaper = checked;
                AppPref.getInstance().putBoolean("has_scroll_wallpaper", checked);

                new Thread(new ScrollWallpaperRunnable(this, checked)).start();

                break;
        }
    }

    private int findSelectedEffectIndex() {
        String preset = AppPref.getInstance().getEffectOverview();
        // Returns the first index whose key equals the stored one; TextUtils.equals also handles a
        // null preference.
        for (int i = 0; i < CustomizeTabHost.effectKeys.length; ++i) {
            String e = CustomizeTabHost.effectKeys[i];
            if (TextUtils.equals(e, preset)) {
                return i;
            }
        }
        return -1;
    }

    private void showEffectPicker() {
        String[] arrays = buildEffectNames();

        AlertDialogBuilder.newBuilder().setPicker(new EffectNameRenderer(this, arrays)).setCallback(new EffectPickListener(this))
                .setCheckedItem(findSelectedEffectIndex()).setTitle(getString(2131166014))
                .build(this).show();
    }

    private String[] buildEffectNames() {
        // Names are built in effectKeys order, so a dialog position maps straight to its key.
        String[] strings = new String[CustomizeTabHost.effectNameRes.length];
        for (int i = 0; i < CustomizeTabHost.effectNameRes.length; ++i) {
            strings[i] = getString(CustomizeTabHost.effectNameRes[i]);
        }
        return strings;
    }

    /**
     * position indexes both effectNameRes and effectKeys; the effect is applied to the workspace
     * before its key is saved.
     */
    public void onEffectSelected(int position) {
        effectText.setText(getString(CustomizeTabHost.effectNameRes[position]));

        String overview = CustomizeTabHost.effectKeys[position];

        EffectApplier.apply(LauncherApplication.getInstance().getLauncher().getWorkspace(), overview);

        AppPref.getInstance().putEffectOverview(overview);
    }


}
