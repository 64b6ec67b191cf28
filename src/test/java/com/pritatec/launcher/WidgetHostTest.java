package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A system widget picked from the menu is hosted on the current page. */
@RunWith(RobolectricTestRunner.class)
public class WidgetHostTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void pickedWidgetIsHostedOnThePage() {
        Launcher launcher = LauncherHost.start();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.minWidth = 150;
        provider.minHeight = 60;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(provider);

        // The menu key has to open the menu first, or the widget setting view cannot be tapped.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_widget).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        // The launcher allocates the id and sends it in the pick intent; -1 only marks an id that
        // is missing.
        int widgetId = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The id is bound before the result comes back, as the real picker does, so the launcher
        // finds provider info for it.
        widgets.bindAppWidgetId(widgetId, provider.provider);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        HostLoopers.idleAll();

        Workspace workspace = launcher.getWorkspace();
        ScreenContainer items = ((CellLayout) workspace.getChildAt(workspace.getCurrentPage())).getChildrenLayout();
        // A newly added item is appended to the page's layout, so the last child is the one just
        // hosted.
        View hosted = items.getChildAt(items.getChildCount() - 1);
        assertTrue(hosted instanceof AppWidgetHostView);
        assertEquals(widgetId, ((LauncherAppWidgetInfo) hosted.getTag()).appWidgetId);
    }
}
