package com.pritatec.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.ui.components.target.DropTarget;
import com.pritatec.launcher.ui.dragdrop.DragLayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import server.ApiServer;

/**
 * Starts the home screen the way the device does, with the host's plain apps installed and the
 * stand-in API server on loopback, and finds icons on it.
 */
final class LauncherHost {

    private LauncherHost() {
    }

    private static ApiServer server;

    /**
     * Starts the stand-in API server on loopback (once) and points the app's hosts at it; runs
     * before the app is created (a test class's @BeforeClass), so no host but loopback is asked.
     */
    static void useStandInServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start(0);
        }
        System.setProperty("launcher.api.host", server.url());
    }

    static Launcher start() {
        // A fresh process on a device: animations an earlier test left running (their frame
        // messages went with that test's looper) must not hold up this one's.
        ValueAnimator.clearAllAnimations();
        DevicePackages.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        HostLoopers.idleAll();
        return launcher;
    }

    /**
     * Makes a folder the way the user does: page editing's apps tab makes it on the current page
     * (page 1 at least), then the apps are dropped on its icon; it gets the title.
     */
    static FolderIcon makeFolder(Launcher launcher, String title, String... apps) {
        Workspace workspace = launcher.getWorkspace();
        workspace.getChildAt(workspace.getCurrentPage()).performLongClick();
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View panel = launcher.findViewById(R.id.screen_customize_tabhost);
        ((ViewGroup) panel.findViewById(R.id.tabHost)).getChildAt(3).performClick();
        HostLoopers.idleAll();
        tagged(panel, FolderInfo.class).performClick();
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FolderIcon icon = null;
        for (ScreenContainer page : workspace.getScreenContainers()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                if (page.getChildAt(i) instanceof FolderIcon) {
                    icon = (FolderIcon) page.getChildAt(i);
                }
            }
        }
        icon.folderInfo.setTitle(title);
        for (AppInfo app : launcher.getAllApps()) {
            for (String name : apps) {
                if (app.title.toString().equals(name)) {
                    DropTarget.DragObject drop = new DropTarget.DragObject();
                    drop.dragInfo = app;
                    icon.onDrop(drop);
                }
            }
        }
        return icon;
    }

    /**
     * Places one of the launcher's own widgets the way the user does: page editing's widgets tab,
     * a tap on the widget's entry (turning the tab's pages to it), back to the home screen; returns
     * the widget's view on the current page.
     */
    static View placeWidget(Launcher launcher, int widgetType) {
        Workspace workspace = launcher.getWorkspace();
        workspace.getChildAt(workspace.getCurrentPage()).performLongClick();
        HostLoopers.idleAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = (ViewGroup) launcher.findViewById(R.id.tabhost_content);
        com.pritatec.launcher.screen.CustomizePageView widgets = (com.pritatec.launcher.screen.CustomizePageView) content.getChildAt(0);
        View entry = null;
        for (int page = 0; entry == null && page < widgets.getPageCount(); page++) {
            // a swipe settling on the page fills it (the host draws no frames that would settle it)
            widgets.setCurrentPage(page);
            if (widgetEntry(widgets.getChildAt(page), widgetType) == null) {
                widgets.syncPageItems(page, true);
            }
            entry = widgetEntry(widgets, widgetType);
        }
        entry.performClick();
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return placedWidget((CellLayout) workspace.getChildAt(workspace.getCurrentPage()), widgetType);
    }

    /** The widgets tab's entry of the widget type, or null. */
    static View widgetEntry(View view, int widgetType) {
        if (view.getTag() instanceof com.pritatec.launcher.apps.PendingWidgetInfo
                && ((com.pritatec.launcher.apps.PendingWidgetInfo) view.getTag()).widgetType == widgetType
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
            if (tag instanceof com.pritatec.launcher.widget.LauncherAppWidgetInfo
                    && ((com.pritatec.launcher.widget.LauncherAppWidgetInfo) tag).widgetType == widgetType) {
                return ((ViewGroup) items.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    /** The view under view with a click listener whose tag is of the type, or null. */
    private static View tagged(View view, Class<?> type) {
        if (type.isInstance(view.getTag()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page of the workspace that shows the icon titled title, or -1. */
    static int pageOf(Workspace workspace, String title) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (findIcon((CellLayout) workspace.getChildAt(i), title) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The icon titled title on the page, or null. */
    static TextView findIcon(CellLayout page, String title) {
        ScreenContainer items = page.getChildrenLayout();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** The host's part: a device is in touch mode once the screen was touched. */
    static void enterTouchMode(View view) {
        try {
            Object root = view.getRootView().getParent();
            java.lang.reflect.Method m = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
            m.setAccessible(true);
            m.invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A touch of the given action at (x, y) on the drag layer, as the screen sends it. */
    static void touch(DragLayer layer, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        layer.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Puts a finger down, as the first touch of a drag does, and long-presses the item. */
    static void startDrag(DragLayer layer, View item) {
        touch(layer, MotionEvent.ACTION_DOWN, 5, 5);
        enterTouchMode(layer);
        item.performLongClick();
    }

    /** The text view under view showing text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
