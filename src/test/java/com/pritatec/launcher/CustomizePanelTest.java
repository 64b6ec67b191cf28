package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.apps.PendingWidgetInfo;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;
import com.pritatec.launcher.widget.WidgetTag;
import com.pritatec.launcher.widget.weather.WeatherWidget;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A5, F1/E1: a long press on a page opens the customize panel; widgets tapped there stay after a restart. */
@RunWith(RobolectricTestRunner.class)
public class CustomizePanelTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    /** Opens page editing as the user does: a long press on the current page. */
    static View openPanel(Launcher launcher) {
        Workspace workspace = launcher.getWorkspace();
        workspace.getChildAt(workspace.getCurrentPage()).performLongClick();
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View panel = launcher.findViewById(R.id.screen_customize_tabhost);
        assertEquals(Launcher.ScreenState.WORKSPACE_EDIT_SCREEN, launcher.getState());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tabhost_content).getVisibility());
        return panel;
    }

    /** The widgets tab's entry of the widget type. */
    static View widgetEntry(View view, int widgetType) {
        if (view.getTag() instanceof PendingWidgetInfo && ((PendingWidgetInfo) view.getTag()).widgetType == widgetType
                && view.hasOnClickListeners() && view.findViewById(R.id.widget_name) != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = widgetEntry(((ViewGroup) view).getChildAt(i), widgetType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the launcher widget of the type on the page, or null. */
    static View placedWidget(CellLayout page, int widgetType) {
        ScreenContainer items = page.getChildrenLayout();
        for (int i = 0; i < items.getChildCount(); i++) {
            Object tag = items.getChildAt(i).getTag();
            if (tag instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) tag).widgetType == widgetType) {
                return ((ViewGroup) items.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void widgetsPickedInPanelStayAfterRestart() {
        Launcher launcher = LauncherHost.start();
        View panel = openPanel(launcher);
        widgetEntry(panel, 5).performClick();
        widgetEntry(panel, 14).performClick();
        HostLoopers.idleAll();
        int page = launcher.getWorkspace().getCurrentPage();
        assertTrue(placedWidget((CellLayout) launcher.getWorkspace().getChildAt(page), 5) instanceof WeatherWidget);

        Launcher again = LauncherHost.start();
        CellLayout restored = (CellLayout) again.getWorkspace().getChildAt(page);
        assertTrue(placedWidget(restored, 5) instanceof WeatherWidget);
        assertEquals(14, ((WidgetTag) placedWidget(restored, 14).getTag()).type);
    }
}
