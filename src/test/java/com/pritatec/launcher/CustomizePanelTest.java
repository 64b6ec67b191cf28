/*
 * Robolectric tests that open page editing with a long press on the current workspace page and
 * then use the panel's tabs. They cover widget entries clicked or dragged onto the page, effects
 * chosen in the panel or in InterfaceSettingActivity, a built-in wallpaper thumbnail, the
 * create-folder item and the system widget entry. Persistence is checked by calling
 * LauncherHost.start again and reading the same page index of the new launcher. The static helpers
 * search a view tree depth-first for a keyed tag, a plain tag or a folder entry, and return the
 * first match or null.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.activity.setting.InterfaceSettingActivity;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.screen.LauncherPreview;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.prefs.MessagePreferences;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;
import com.pritatec.launcher.widget.WidgetTag;
import com.pritatec.launcher.widget.weather.WeatherWidget;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * A long press on a page opens the customize panel; widgets picked there stay after a
 * restart; an effect picked there or in the interface settings transforms the scrolling pages.
 */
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
        // idleAll runs the tasks the long press posted, and the extra second of looper time lets
        // delayed ones run before the state and visibility are asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View panel = launcher.findViewById(R.id.screen_customize_tabhost);
        assertEquals(Launcher.ScreenState.WORKSPACE_EDIT_SCREEN, launcher.getState());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tabhost_content).getVisibility());
        return panel;
    }

    @Test
    public void widgetsPickedInPanelStayAfterRestart() {
        Launcher launcher = LauncherHost.start();
        View panel = openPanel(launcher);
        // The number given to widgetEntry is the widget's type. The restored widget of type 14 is
        // checked through its WidgetTag.type below, and type 5 must yield a WeatherWidget.
        LauncherHost.widgetEntry(panel, 5).performClick();
        LauncherHost.widgetEntry(panel, 14).performClick();
        HostLoopers.idleAll();
        int page = launcher.getWorkspace().getCurrentPage();
        assertTrue(LauncherHost.placedWidget((CellLayout) launcher.getWorkspace().getChildAt(page), 5) instanceof WeatherWidget);

        // A second start builds a new Launcher, so the widgets found on its page were loaded from
        // storage, not carried over from the first instance's views.
        Launcher again = LauncherHost.start();
        CellLayout restored = (CellLayout) again.getWorkspace().getChildAt(page);
        assertTrue(LauncherHost.placedWidget(restored, 5) instanceof WeatherWidget);
        assertEquals(14, ((WidgetTag) LauncherHost.placedWidget(restored, 14).getTag()).type);
    }

    /** A widget dragged from the panel and dropped on the page is placed there. */
    @Test
    public void widgetDraggedFromPanelIsPlacedOnThePage() {
        Launcher launcher = LauncherHost.start();
        View panel = openPanel(launcher);
        View weather = LauncherHost.widgetEntry(panel, 5).findViewById(R.id.widget_preview);
        DragLayer layer = launcher.getDragLayer();
        Rect from = new Rect();
        layer.getViewRect(weather, from);
        // A touch-down at the preview's center reaches the drag layer before the long press, so
        // the drag starts from a known point.
        LauncherHost.touch(layer, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        weather.performLongClick();
        HostLoopers.idleAll();
        assertTrue(launcher.getDragController().isDragging());
        // The move and up at half the width and a third of the height put the drop inside the
        // current page.
        LauncherHost.touch(layer, MotionEvent.ACTION_MOVE, layer.getWidth() / 2, layer.getHeight() / 3);
        LauncherHost.touch(layer, MotionEvent.ACTION_UP, layer.getWidth() / 2, layer.getHeight() / 3);
        HostLoopers.idleAll();

        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        assertTrue(LauncherHost.placedWidget(page, 5) instanceof WeatherWidget);
    }

    /** The view of the panel (or any view under it) whose keyed tag key holds value, or null. */
    static View keyedView(View view, int key, Object value) {
        // Only a non-null value works, since equals is called on it. The search is pre-order, so a
        // view is tested before its children and the first match in child order wins. A tag
        // holding Integer 0 matches the value 0 passed below, but a Long 0 would not.
        if (value.equals(view.getTag(key))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = keyedView(((ViewGroup) view).getChildAt(i), key, value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the pages half way from the current page to the next one. */
    static View scrollHalfWay(Workspace workspace) {
        int page = workspace.getCurrentPage();
        // With a width of 480 and page 2, this scrolls to 960 + 240 = 1200, halfway between pages
        // 2 and 3. The returned view is null when the current page is the last one.
        workspace.scrollTo(workspace.getWidth() * page + workspace.getWidth() / 2, 0);
        return workspace.getChildAt(page + 1);
    }

    @Test
    public void effectPickedInPanelTransformsScrollingPages() {
        Launcher launcher = LauncherHost.start();
        View panel = openPanel(launcher);
        ((ViewGroup) panel.findViewById(R.id.tabHost)).getChildAt(2).performClick();
        // The click on the tabHost child at index 2, followed by this idle, shows the tab whose
        // content holds the effect entries that keyedView finds next.
        HostLoopers.idleAll();
        keyedView(panel, R.id.effect_overview_id, "crossfade").performClick();
        assertEquals("crossfade", MessagePreferences.getPreferences().getEffectOverview());
        // the effect shows once over the pages: the frames the screen would draw, until it hides
        Workspace workspace = launcher.getWorkspace();
        // The workspace is invisible while the effect preview shows, and it must be visible again
        // once the preview is gone.
        assertEquals(View.INVISIBLE, workspace.getVisibility());
        LauncherPreview preview = null;
        ViewGroup layer = launcher.getDragLayer();
        // The loop keeps the last LauncherPreview among the drag layer's children. The frame loop
        // below fails with a null pointer if there is none.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof LauncherPreview) {
                preview = (LauncherPreview) layer.getChildAt(i);
            }
        }
        // The loop runs at most 200 frames of 16 ms, 3.2 seconds of looper time. computeScroll is
        // called by hand after each step, as drawing a frame would call it.
        for (int i = 0; i < 200 && preview.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            preview.computeScroll();
        }
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(View.VISIBLE, workspace.getVisibility());
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View next = scrollHalfWay(launcher.getWorkspace());
        // Halfway through crossfade, the next page is about half transparent, within 0.05, and
        // shifted left by a negative translationX.
        assertEquals(0.5f, next.getAlpha(), 0.05f);
        assertTrue(next.getTranslationX() < 0);
    }

    @Test
    public void effectPickedInInterfaceSettingsTransformsScrollingPages() {
        Launcher launcher = LauncherHost.start();
        // The settings activity is built on its own beside the running launcher. The chosen effect
        // reaches the launcher's pages through the stored preference read by scrollHalfWay's
        // pages.
        InterfaceSettingActivity settings = Robolectric.buildActivity(InterfaceSettingActivity.class).setup().get();
        settings.findViewById(R.id.effect_overview_row).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // the fourth effect, "accordion"
        picker.getListView().performItemClick(null, 3, 3);
        assertEquals("accordion", AppPref.getInstance().getEffectOverview());

        View next = scrollHalfWay(launcher.getWorkspace());
        // Halfway through accordion, the next page is scaled to about half its width around a
        // pivot at its left edge, x = 0.
        assertEquals(0.5f, next.getScaleX(), 0.05f);
        assertEquals(0f, next.getPivotX(), 0f);
    }

    /** The view under view whose plain tag is tag, or null. */
    static View taggedView(View view, Object tag) {
        // This is the same pre-order search as keyedView, but on the plain tag. A drawable id
        // passed as tag is boxed to Integer, so it matches only an Integer tag of the same value.
        if (tag.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = taggedView(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void builtInWallpaperPickedInPanelBecomesTheWallpaper() throws Exception {
        Launcher launcher = LauncherHost.start();
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        View panel = openPanel(launcher);
        ((ViewGroup) panel.findViewById(R.id.tabHost)).getChildAt(1).performClick();
        // The click on the tabHost child at index 1, followed by this idle, shows the tab holding
        // the wallpaper thumbnails that taggedView finds next.
        HostLoopers.idleAll();
        // the thumbnail, in its default fit-center scale, fills a cell wider than itself
        View thumbnail = taggedView(panel, R.drawable.default_wallpaper2);
        // Measuring and laying out at exactly 400 by 300 gives the thumbnail a fixed size, so the
        // drawn rectangle can be compared with known numbers.
        thumbnail.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        thumbnail.layout(0, 0, 400, 300);
        final Matrix matrix = new Matrix();
        final RectF drawn = new RectF();
        // The canvas composes every matrix concatenated while drawing and maps the bitmap's
        // destination through the result, so drawn ends up where the bitmap lands in view
        // coordinates. A later drawBitmap call overwrites an earlier one.
        thumbnail.draw(new Canvas() {
            @Override
            public void concat(Matrix m) {
                matrix.postConcat(m);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                matrix.mapRect(drawn, new RectF(dst));
            }
        });
        // Fit-center scales the bitmap until its width reaches 400 and centers it vertically, so
        // its center is at 300 / 2 = 150 whatever its drawn height. The 1-pixel tolerance covers
        // rounding.
        assertEquals(400f, drawn.width(), 1f);
        assertEquals(150f, drawn.centerY(), 1f);
        thumbnail.performClick();
        // The loop sleeps in real time rather than idling the looper, so work done off the main
        // thread can finish. It waits at most 50 × 20 ms = 1 s.
        for (int i = 0; i < 50 && !wallpapers.hasResourceWallpaper(R.drawable.default_wallpaper2); i++) {
            Thread.sleep(20);
        }
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.default_wallpaper2));
    }

    /** The first folder icon on the page, or null. */
    static FolderIcon folderOn(CellLayout page) {
        ScreenContainer items = page.getChildrenLayout();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof FolderIcon) {
                return (FolderIcon) items.getChildAt(i);
            }
        }
        return null;
    }

    /** The apps tab's first item makes a new, stored folder on the page. */
    @Test
    public void appsTabMakesAFolderOnThePage() {
        Launcher launcher = LauncherHost.start();
        View panel = openPanel(launcher);
        ((ViewGroup) panel.findViewById(R.id.tabHost)).getChildAt(3).performClick();
        // The click on the tabHost child at index 3, followed by this idle, shows the apps tab
        // whose create-folder item folderEntry finds next.
        HostLoopers.idleAll();
        folderEntry(panel).performClick();
        HostLoopers.idleAll();

        CellLayout page = (CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage());
        FolderIcon folder = folderOn(page);
        assertNotNull(folder);
        assertTrue(folder.folderInfo.id != -1);
        assertEquals(Workspace.CONTAINER_DESKTOP, folder.folderInfo.container);
    }

    /** The apps tab's create-folder item. */
    static View folderEntry(View view) {
        // A FolderInfo tag alone is not enough; the view must also have a click listener, so views
        // tagged with a FolderInfo but not clickable are passed over. The search is pre-order,
        // like keyedView.
        if (view.getTag() instanceof FolderInfo && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = folderEntry(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void systemWidgetPickedFromPanelStaysAfterRestart() {
        Launcher launcher = LauncherHost.start();
        // A minimal provider is registered with the AppWidgetManager shadow, so a widget id can be
        // bound to it after the pick.
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.minWidth = 60;
        provider.minHeight = 60;
        provider.initialLayout = android.R.layout.simple_list_item_1;
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(provider);

        keyedView(openPanel(launcher), R.id.syswidget_id, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
        // The launcher puts the widget id into the pick intent it started; -1 is read if the extra
        // is missing.
        int widgetId = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // Binding the id and returning it with RESULT_OK does what a widget picker would do, so
        // the launcher's result handling places the widget.
        widgets.bindAppWidgetId(widgetId, provider.provider);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        HostLoopers.idleAll();
        int page = launcher.getWorkspace().getCurrentPage();

        // A fresh launcher is read at the same page index, so the check sees the widget as loaded
        // from storage.
        ScreenContainer items = ((CellLayout) LauncherHost.start().getWorkspace().getChildAt(page)).getChildrenLayout();
        boolean hosted = false;
        for (int i = 0; i < items.getChildCount(); i++) {
            // The && short-circuits, so the tag is cast to LauncherAppWidgetInfo only for
            // AppWidgetHostView children. hosted becomes true if any of them holds the bound id.
            hosted |= items.getChildAt(i) instanceof AppWidgetHostView
                    && ((LauncherAppWidgetInfo) items.getChildAt(i).getTag()).appWidgetId == widgetId;
        }
        assertTrue(hosted);
    }
}
