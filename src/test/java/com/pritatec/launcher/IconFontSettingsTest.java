/*
 * Changes icon size, text colour and font through the settings activities' pickers and checks that
 * the Camera icon on an already started home screen is redrawn with them. Each picker is reached
 * by clicking a row and choosing an item from the latest AlertDialog. The settings activity is
 * then paused and the loopers idled before anything is checked. After each test the stored scale,
 * colour, font id and IconUtils sizes are set back, so later tests start from scale 1.0, white
 * text and font 0.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.widget.TextView;

import com.pritatec.launcher.activity.setting.FontSettingActivity;
import com.pritatec.launcher.activity.setting.IconSettingActivity;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.util.IconUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Icon size, font and colour: what the settings store, the home screen's icons show. */
@RunWith(RobolectricTestRunner.class)
public class IconFontSettingsTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @After
    public void restoreSettings() {
        AppPref.getInstance().setIconTexusreWidthScaleValue(1.0f);
        AppPref.getInstance().setCurFontTextColor(0xFFFFFFFF);
        LauncherApplication.getInstance().setFontId(0);
        // IconUtils' sizes are reset along with the stored values.
        IconUtils.resetSizes();
    }

    /**
     * Looks the Camera icon up again on whichever page holds it at the time of the call.
     */
    private static TextView camera(Launcher launcher) {
        Workspace workspace = launcher.getWorkspace();
        return LauncherHost.findIcon((CellLayout) workspace.getChildAt(LauncherHost.pageOf(workspace, "Camera")), "Camera");
    }

    /** Picks the item at position in the picker that a tap on the row opens. */
    private static void pick(android.app.Activity settings, int row, int position) {
        settings.findViewById(row).performClick();
        // clickOnItem chooses the item at position in the list of the latest AlertDialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
    }

    @Test
    public void largeIconSizeRedrawsHomeIcons() {
        Launcher launcher = LauncherHost.start();
        // Width of the top compound drawable, the icon drawn above the title.
        int before = camera(launcher).getCompoundDrawables()[1].getIntrinsicWidth();

        ActivityController<IconSettingActivity> settings = Robolectric.buildActivity(IconSettingActivity.class).setup();
        pick(settings.get(), R.id.row_icon, 0); // Large
        // The check comes after pausing the settings and idling, and by then the launcher is
        // expected to have redrawn its icons.
        settings.pause();
        HostLoopers.idleAll();

        // Large is 1.1 times the old width, truncated: 96 px gives (int) 105.6 = 105.
        assertEquals((int) (before * 1.1f), camera(launcher).getCompoundDrawables()[1].getIntrinsicWidth());
    }

    @Test
    public void fontAndColourRedrawHomeTitles() {
        Launcher launcher = LauncherHost.start();

        ActivityController<FontSettingActivity> settings = Robolectric.buildActivity(FontSettingActivity.class).setup();
        pick(settings.get(), R.id.row_color, 2); // Yellow
        pick(settings.get(), R.id.row_font, 2); // Thin
        settings.pause();
        HostLoopers.idleAll();

        TextView title = camera(launcher);
        // Opaque yellow, the colour of item 2 in the colour picker.
        assertEquals(0xFFFFD600, title.getCurrentTextColor());
        Typeface typeface = title.getTypeface();
        assertNotNull(typeface);
        // The family name of the typeface's font description gives the asset path of the Thin
        // font.
        assertEquals("fonts/Roboto-Thin.ttf", shadowOf(typeface).getFontDescription().getFamilyName());
    }
}
