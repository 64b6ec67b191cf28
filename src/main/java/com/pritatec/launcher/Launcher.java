package com.pritatec.launcher;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.pritatec.launcher.activity.AppDetailsActivity;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.HideAppsItemInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.apps.components.BubbleTextView;
import com.pritatec.launcher.callback.LauncherCallback;
import com.pritatec.launcher.features.folder.FolderHideIndicator;
import com.pritatec.launcher.features.folder.FolderMarket;
import com.pritatec.launcher.features.folder.Folder;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderIndicatorPage;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.model.IconCache;
import com.pritatec.launcher.model.LauncherModel;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.ui.components.SpringIndicator;
import com.pritatec.launcher.ui.dialog.ScreenEditDialog;
import com.pritatec.launcher.screen.WorkspacePreview;
import com.pritatec.launcher.ui.components.target.DeleteDropTarget;
import com.pritatec.launcher.ui.dragdrop.DragController;
import com.pritatec.launcher.ui.dragdrop.DragLayer;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen activity: shows the workspace pages with the items the model binds, the dock
 * and the page indicator; starts apps that are tapped, hosts widgets, switches between the home
 * screen and page editing, and opens the launcher menu's actions.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        LauncherModel.LoadTask {
    /** Broadcast that swaps the switcher's content. */
    public static final String ACTION_SWITCH = "com.pritatec.launcher.action_switch";
    /** Pages a new home screen starts with. */
    public static final int DEFAULT_SCREEN_COUNT = 3;
    static final int APPWIDGET_HOST_ID = 1024;
    /** Request code of the system widget picker. */
    static final int REQUEST_PICK_APPWIDGET = 9;
    /** Request code of the first-run splash (SplashActivity), which answers RESULT_OK. */
    static final int REQUEST_SPLASH = 10;
    private static final int ADVANCE_MSG = 1;
    private static final float EDIT_SCREEN_WORKSPACE_SCALE = 0.8f;
    private static final long EDIT_SCREEN_TRANSITION_DURATION = 300L;

    /** What the screen shows. */
    public enum ScreenState {
        WORKSPACE, APPS_CUSTOMIZE, APPS_TYPES_CUSTOMIZE, WORKSPACE_EDIT_SCREEN
    }

    /**
     * Home screen settings read off the main thread before the pages are laid out.
     */
    public static class LauncherData {
        int screenCount;
        int defaultScreen;
    }

    /** Work run on a named background thread, with the launcher. */
    interface BackgroundTask {
        void run(Launcher launcher);
    }

    public static int screenCount = DEFAULT_SCREEN_COUNT;
    /** The page the home screen opens on: the middle one of the first three. */
    public static int defaultScreen = 1;
    public static boolean firstStart = true;
    public static boolean showFirstRunSettings = false;
    static LauncherData loadedData;

    LauncherApplication application;
    LauncherModel model;
    IconCache iconCache;
    /** Brings the app icons of the pages and the dock up to date with their apps. */
    ShortcutManager shortcutManager;
    SharedPreferences preferences;
    Workspace workspace;
    Hotseat hotseat;
    DragLayer dragLayer;
    SpringIndicator pageIndicator;
    View menuLayout;
    /** The menu's brightness bar's end image, turned with the bar's value. */
    View brightnessIndicator;
    /** The indicator's angle now, where its next turn starts. */
    float brightnessRotation;
    AppWidgetHost appWidgetHost;
    AppWidgetManager appWidgetManager;
    final HashMap<View, AppWidgetProviderInfo> widgetsToAdvance = new HashMap<View, AppWidgetProviderInfo>();
    final WidgetAdvanceHandler handler = new WidgetAdvanceHandler(this);
    public ScreenState currentState = ScreenState.WORKSPACE;
    /** Where the widget being picked goes. */
    final ItemInfo pendingAddInfo = new ItemInfo();
    /** The running state change, or null. */
    AnimatorSet stateAnimation;
    /** The panel that page editing shows. */
    View editPanel;
    private boolean editMode;
    private final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (LauncherApplication) getApplication();
        preferences = getSharedPreferences(LauncherApplication.getPrefsName(), MODE_PRIVATE);
        model = application.attachLauncher(this);
        iconCache = application.getModelCallbacks();
        application.setLauncher(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        appWidgetHost.startListening();

        setContentView(R.layout.launcher);
        setupViews();
        registerToggleReceiver();
        new LoadLauncherDataTask(this).execute();

        if (preferences.getBoolean("IS_FIRST_INSTALL", true)) {
            workspace.post(new SetDefaultWallpaperRunnable(this));
            startActivityForResult(new Intent(this, com.pritatec.launcher.activity.SplashActivity.class), REQUEST_SPLASH);
        }
        workspace.postDelayed(new StartDefaultDesktopRunnable(this, application), 1000L);
    }

    /**
     * The splash starts this home screen again with the wallpaper picked there ("wallpaper_res",
     * the picture's view id): the second picture sets the second default wallpaper.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("wallpaper_res", 0) == R.id.second_wallpaper_img) {
            try {
                android.app.WallpaperManager.getInstance(this).setResource(R.drawable.default_wallpaper2);
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the page count and the default page from the preferences.
     */
    static void loadData(Launcher launcher, LauncherData data) {
        AppPref prefs = AppPref.getInstance(launcher);
        data.screenCount = prefs.getScreens();
        data.defaultScreen = prefs.getDefaultScreens(defaultScreen);
    }

    static void runBackgroundTask(Launcher launcher, BackgroundTask task) {
        task.run(launcher);
    }

    /** Lays out the pages the loaded settings name, then has the model load their items. */
    void onDataLoaded() {
        LauncherData data = loadedData;
        screenCount = Math.max(1, data.screenCount);
        defaultScreen = Math.max(0, Math.min(data.defaultScreen, screenCount - 1));
        workspace.setDefaultPage(defaultScreen);
        workspace.ensureScreenCount(screenCount);
        workspace.setCurrentPage(defaultScreen);
        model.startLoading();
    }

    private void setupViews() {
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) dragLayer.findViewById(R.id.workspace);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        workspace.setup(this, iconCache);
        shortcutManager = new ShortcutManager(this);
        hotseat.setup(this);
        pageIndicator = (SpringIndicator) findViewById(R.id.spring_indicator);
        workspace.setPageIndicator(pageIndicator);
        editPanel = findViewById(R.id.screen_customize_tabhost);
        menuLayout = findViewById(R.id.menu_layout);
        brightnessIndicator = findViewById(R.id.setting_brightness_end_img);
        android.widget.SeekBar lightSeekBar = (android.widget.SeekBar) findViewById(R.id.lightSeekBar);
        lightSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        // The bar shows the system brightness; 12 or less shows as 0.
        int brightness = android.provider.Settings.System.getInt(getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
        lightSeekBar.setProgress(brightness <= 12 ? 0 : brightness);
        // The news page goes left of the home screen, which stays in view.
        launcherPageView = (com.pritatec.launcher.ui.components.LauncherPageView) findViewById(R.id.launcher_page_view);
        launcherPageView.addOverlayPage();
        int[] menuItems = {R.id.setting_launcher, R.id.setting_system, R.id.setting_notification,
                R.id.setting_feedback, R.id.setting_default_launcher, R.id.setting_widget};
        for (int id : menuItems) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public LauncherModel getModel() {
        return model;
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public boolean isWorkspaceLocked() {
        return false;
    }

    /**
     * Builds the icon view of a shortcut from the layout; taps on it start its app.
     */
    public View createShortcut(int layoutResId, ViewGroup parent, ShortcutInfo info) {
        BubbleTextView favorite = (BubbleTextView) LayoutInflater.from(this).inflate(layoutResId, parent, false);
        favorite.bindItem(info, iconCache);
        favorite.setOnClickListener(this);
        return favorite;
    }

    // ---- model callbacks ----

    /**
     * Shows a finished load: the stored items on their pages and in the dock, then every
     * installed app that has no icon yet in the first free cell, stored there.
     */
    @Override
    public void bindResults(ArrayList<ItemInfo> results) {
        destroyWeatherWidgets();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).removeAllViewsInLayout();
        }
        hotseat.getLayout().removeAllViewsInLayout();
        allApps.clear();
        widgetsToAdvance.clear();
        HashSet<ComponentName> placed = new HashSet<ComponentName>();
        collectHiddenApps(results, placed);
        for (ItemInfo item : results) {
            if (item instanceof AppInfo) {
                allApps.add((AppInfo) item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                bindAppWidget((LauncherAppWidgetInfo) item);
            } else if (item instanceof ShortcutInfo
                    && (item.container == Workspace.CONTAINER_DESKTOP || item.container == Workspace.CONTAINER_HOTSEAT)) {
                ShortcutInfo info = (ShortcutInfo) item;
                View shortcut = createShortcut(R.layout.application, null, info);
                workspace.addInScreen(shortcut, item.container, item.screen, item.cellX, item.cellY, 1, 1);
                if (info.intent != null && info.intent.getComponent() != null) {
                    placed.add(info.intent.getComponent());
                }
            } else if (item instanceof FolderInfo
                    && (item.container == Workspace.CONTAINER_DESKTOP || item.container == Workspace.CONTAINER_HOTSEAT)) {
                FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, null, (FolderInfo) item, iconCache);
                workspace.addInScreen(icon, item.container, item.screen, item.cellX, item.cellY, 1, 1);
                for (ShortcutInfo child : ((FolderInfo) item).items) {
                    if (child.intent != null && child.intent.getComponent() != null) {
                        placed.add(child.intent.getComponent());
                    }
                }
            }
        }
        for (AppInfo app : allApps) {
            if (!placed.contains(app.componentName)) {
                addAppToFreeCell(app);
            }
        }
        finishBinding();
    }

    private void bindAppWidget(LauncherAppWidgetInfo item) {
        if (item.itemType == 5) {
            workspace.addInScreen(createLauncherWidget(item), item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
            return;
        }
        AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(item.appWidgetId);
        if (providerInfo == null) {
            return;
        }
        AppWidgetHostView hostView = appWidgetHost.createView(this, item.appWidgetId, providerInfo);
        hostView.setAppWidget(item.appWidgetId, providerInfo);
        hostView.setTag(item);
        workspace.addInScreen(hostView, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
        addWidgetToAutoAdvanceIfNeeded(hostView, providerInfo);
    }

    private void finishBinding() {
        addSpecialFolders();
        if (screenCount != workspace.getChildCount()) {
            screenCount = workspace.getChildCount();
            AppPref.getInstance(this).putScreens(screenCount);
        }
        workspace.requestLayout();
        if (pageIndicator != null) {
            pageIndicator.setPagedView(workspace, false);
        }
        if (appListBuilder != null) {
            appListBuilder.withApps(allApps);
        }
    }

    /**
     * Puts a shortcut for the app in the first free cell, from the first page on, adding a page
     * when all are full, and stores it.
     */
    private void addAppToFreeCell(AppInfo app) {
        int[] cell = new int[2];
        int screen = 0;
        while (true) {
            workspace.ensureScreenCount(screen + 1);
            if (((CellLayout) workspace.getChildAt(screen)).findCellForSpan(cell, 1, 1)) {
                break;
            }
            screen++;
        }
        ShortcutInfo info = new ShortcutInfo(app);
        View shortcut = createShortcut(R.layout.application, null, info);
        workspace.addInScreen(shortcut, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
        LauncherModel.addItemToDatabase(this, info, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
    }

    /** The hidden apps of a load: they stay in the hidden-apps folder, off the pages. */
    private void collectHiddenApps(ArrayList<ItemInfo> results, HashSet<ComponentName> placed) {
        hiddenApps.clear();
        for (ItemInfo item : results) {
            if (item instanceof HideAppsItemInfo) {
                hiddenApps.add((HideAppsItemInfo) item);
                placed.add(((HideAppsItemInfo) item).intent.getComponent());
            }
        }
    }

    /**
     * The hidden-apps folder and the market folder are on the pages from the first start on: one
     * that is not there yet goes into the first free cell, stored there.
     */
    private void addSpecialFolders() {
        boolean hideFolder = false;
        boolean marketFolder = false;
        ArrayList<ScreenContainer> screens = new ArrayList<ScreenContainer>(workspace.getScreenContainers());
        screens.add(hotseat.getLayout().getChildrenLayout());
        for (ScreenContainer screen : screens) {
            for (int i = 0; i < screen.getChildCount(); i++) {
                if (screen.getChildAt(i) instanceof FolderIcon) {
                    int mode = ((FolderIcon) screen.getChildAt(i)).folderInfo.mode;
                    hideFolder |= mode == FolderInfo.MODE_HIDE_APPS;
                    marketFolder |= mode == FolderInfo.MODE_MARKET;
                }
            }
        }
        if (!hideFolder) {
            addFolderToFreeCell(FolderInfo.MODE_HIDE_APPS, R.string.hide_folder_title);
        }
        if (!marketFolder) {
            addFolderToFreeCell(FolderInfo.MODE_MARKET, R.string.market_folder_title);
        }
    }

    private void addFolderToFreeCell(int mode, int titleRes) {
        int[] cell = new int[2];
        int screen = 0;
        while (true) {
            workspace.ensureScreenCount(screen + 1);
            if (((CellLayout) workspace.getChildAt(screen)).findCellForSpan(cell, 1, 1)) {
                break;
            }
            screen++;
        }
        FolderInfo info = new FolderInfo(2);
        info.mode = mode;
        info.title = getString(titleRes);
        LauncherModel.addItemToDatabase(this, info, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], false);
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, null, info, iconCache);
        workspace.addInScreen(icon, Workspace.CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
    }

    @Override
    public void bindAppsAdded(ArrayList<AppInfo> apps) {
        allApps.addAll(apps);
        for (AppInfo app : apps) {
            addAppToFreeCell(app);
        }
        finishBinding();
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        for (AppInfo app : apps) {
            for (int i = 0; i < allApps.size(); i++) {
                if (allApps.get(i).componentName.equals(app.componentName)) {
                    allApps.set(i, app);
                }
            }
        }
        workspace.requestLayout();
        // The icons on the pages and in the dock take the updated apps' icons and names.
        workspace.post(new UpdateShortcutsRunnable(this));
    }

    /**
     * Takes the icons of removed apps off the pages and the dock.
     */
    @Override
    public void bindAppsRemoved(ArrayList<AppInfo> apps) {
        HashSet<ComponentName> removed = new HashSet<ComponentName>();
        for (AppInfo app : apps) {
            removed.add(app.componentName);
        }
        for (int i = allApps.size() - 1; i >= 0; i--) {
            if (removed.contains(allApps.get(i).componentName)) {
                allApps.remove(i);
            }
        }
        for (int i = hiddenApps.size() - 1; i >= 0; i--) {
            if (removed.contains(hiddenApps.get(i).intent.getComponent())) {
                LauncherModel.deleteItemFromDatabase(this, hiddenApps.remove(i));
            }
        }
        HashSet<String> gone = new HashSet<String>();
        for (AppInfo app : apps) {
            gone.add(app.getPackageName());
        }
        for (AppInfo app : allApps) {
            gone.remove(app.getPackageName());
        }
        workspace.removeItemsForPackages(gone);
        View types = dragLayer.findViewById(R.id.apps_types_customize);
        if (types != null) {
            ((com.pritatec.launcher.screen.TypesCustomizeLayout) types).updatePackages(apps);
        }
        removeShortcuts(removed);
    }

    @Override
    public void bindSearchablesChanged() {
    }

    public ArrayList<AppInfo> getAllApps() {
        return allApps;
    }

    // ---- starting apps ----

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_launcher) {
            runMenuAction(new OpenSettingActivityTask(this));
        } else if (id == R.id.setting_system) {
            runMenuAction(new OpenSystemSettingsTask(this));
        } else if (id == R.id.setting_notification) {
            runMenuAction(new OpenStatusBarActivityTask(this));
        } else if (id == R.id.setting_feedback) {
            runMenuAction(new OpenFeedbackActivityTask(this));
        } else if (id == R.id.setting_default_launcher) {
            runMenuAction(new DefaultLauncherTask(this));
        } else if (id == R.id.setting_widget) {
            showMenu(false);
            pickAppWidget();
        } else {
            Object tag = v.getTag();
            if (tag instanceof ShortcutInfo) {
                Intent intent = ((ShortcutInfo) tag).intent;
                int[] pos = new int[2];
                v.getLocationOnScreen(pos);
                intent.setSourceBounds(new android.graphics.Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
                startActivitySafely(intent);
            }
        }
    }

    boolean startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * A long press on an item starts its drag; one on a page's empty space starts page editing on
     * the current page; in page editing, a long press on a page asks whether to delete it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (currentState == ScreenState.WORKSPACE) {
            if (v instanceof CellLayout) {
                workspace.post(new EditScreenRunnable(this, workspace.getCurrentPage()));
            } else if (v.isInTouchMode() && canStartDrag()) {
                // A launcher widget's view long-clicks itself: the drag takes the frame that holds
                // it in its cell, once.
                View item = v.getTag() instanceof ItemInfo ? v : (View) v.getParent();
                if (item.getParent() != null) {
                    workspace.startDrag(item);
                }
            }
            return true;
        }
        if (currentState == ScreenState.WORKSPACE_EDIT_SCREEN && v instanceof CellLayout) {
            new ScreenEditDialog(this).showDeleteDialog();
            return true;
        }
        return false;
    }

    // ---- menu ----

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu(menuLayout.getVisibility() != View.VISIBLE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void showMenu(boolean show) {
        menuLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The panel open over the home screen (the menu), or null when none is open. */
    public com.pritatec.launcher.ui.view.MenuLayout getOverlayPanel() {
        return menuLayout.getVisibility() == View.VISIBLE ? (com.pritatec.launcher.ui.view.MenuLayout) menuLayout : null;
    }

    private void runMenuAction(Runnable action) {
        showMenu(false);
        action.run();
    }

    // ---- page editing ----

    /**
     * Switches between the plain home screen and page editing. Page editing slides the edit
     * panel in over the shrunk workspace; the way back slides it out. A newer change replaces a
     * running one.
     */
    void changeState(ScreenState state, boolean animated, boolean immediate, Runnable onComplete) {
        if (state == currentState && stateAnimation == null) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        if (stateAnimation != null) {
            stateAnimation.cancel();
            stateAnimation = null;
        }
        boolean toEditScreen = state == ScreenState.WORKSPACE_EDIT_SCREEN;
        currentState = state;
        float workspaceScale = toEditScreen ? EDIT_SCREEN_WORKSPACE_SCALE : 1.0f;
        float panelOffset = dragLayer.getWidth();
        ShowHideAnimatorListener listener = new ShowHideAnimatorListener(this, editPanel, workspace, onComplete, state, animated);
        if (!animated) {
            listener.onAnimationStart(null);
            workspace.setScaleX(workspaceScale);
            workspace.setScaleY(workspaceScale);
            editPanel.setTranslationX(toEditScreen ? 0 : panelOffset);
            listener.onAnimationEnd(null);
            return;
        }
        if (toEditScreen) {
            editPanel.setTranslationX(panelOffset);
        }
        AnimatorSet animation = new AnimatorSet();
        ValueAnimator fade = ValueAnimator.ofFloat(toEditScreen ? 1f : 0f, toEditScreen ? 0f : 1f);
        fade.addUpdateListener(new AlphaUpdateListenerAlt(this, editPanel, editPanel));
        animation.playTogether(
                ObjectAnimator.ofFloat(workspace, "scaleX", workspaceScale),
                ObjectAnimator.ofFloat(workspace, "scaleY", workspaceScale),
                ObjectAnimator.ofFloat(editPanel, "translationX", toEditScreen ? 0 : panelOffset),
                fade);
        animation.setDuration(EDIT_SCREEN_TRANSITION_DURATION);
        animation.addListener(listener);
        stateAnimation = animation;
        workspace.post(new StateTransitionRunnable(this, animation, editPanel, workspaceScale, workspace, animated, state));
    }

    /**
     * Prepares a view that takes part in a state change to be scaled about its centre.
     */
    void dispatchTransitionPrepare(View v, float scale) {
        v.setPivotX(v.getWidth() / 2.0f);
        v.setPivotY(v.getHeight() / 2.0f);
    }

    /** A state change starts for the view; the workspace waits with its own updates meanwhile. */
    void dispatchTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherCallback) {
            ((LauncherCallback) v).onShow(this, animated, toWorkspace);
        }
        if (v instanceof Workspace) {
            ((Workspace) v).inTransition = true;
        }
    }

    /** One step of a state change: the view takes the step's value as its alpha. */
    void dispatchTransitionStep(View v, float t) {
        v.setAlpha(t);
        if (v instanceof LauncherCallback) {
            ((LauncherCallback) v).onScrollProgress(this, t);
        }
    }

    /** A state change ended for the view; the workspace runs what waited for it. */
    void dispatchTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherCallback) {
            ((LauncherCallback) v).onSwitch(this, animated, toWorkspace);
        }
        if (v instanceof Workspace) {
            new PostAnimationRunnable((Workspace) v, null).run();
        }
        if (v == editPanel || v instanceof Workspace) {
            stateAnimation = null;
        }
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        workspace.setEditMode(editMode);
    }

    boolean isEditMode() {
        return editMode;
    }

    /** Leaves page editing and shows the home screen. */
    public void exitEditMode() {
        exitEditMode(true);
    }

    public void exitEditMode(boolean animated) {
        setEditMode(false);
        changeState(ScreenState.WORKSPACE, animated, true, null);
    }

    /** Shows the plain home screen, then runs onComplete. */
    void showWorkspace(boolean animated, Runnable onComplete) {
        setEditMode(false);
        changeState(ScreenState.WORKSPACE, animated, false, onComplete);
    }

    void showWorkspace(boolean animated) {
        showWorkspace(animated, null);
    }

    /** What the screen shows now. */
    public ScreenState getState() {
        return currentState;
    }

    public boolean isAllAppsVisible() {
        return currentState == ScreenState.APPS_CUSTOMIZE;
    }

    void showWorkspaceImmediately() {
        showWorkspace(false, null);
    }

    /**
     * Removes the page and its items; the pages after it move up by one.
     */
    public void deleteScreen(int screen) {
        if (workspace.getChildCount() <= 1) {
            return;
        }
        model.deleteScreenInDatabase(screen);
        workspace.removeScreen(screen);
        screenCount = workspace.getChildCount();
        AppPref.getInstance(this).putScreens(screenCount);
        if (pageIndicator != null) {
            pageIndicator.updateIndicator();
        }
    }

    /**
     * Adds a shortcut for the app on the page, at the cell or, with -1, at the first free cell;
     * returns false when the page is full.
     */
    public boolean addToWorkspace(AppInfo app, long container, int screen, int cellX, int cellY) {
        if (screen < 0) {
            screen = workspace.getCurrentPage();
        }
        workspace.ensureScreenCount(screen + 1);
        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
        int[] cell = new int[]{cellX, cellY};
        if (cellX < 0 || cellY < 0) {
            if (!layout.findCellForSpan(cell, 1, 1)) {
                Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        ShortcutInfo info = new ShortcutInfo(app);
        View shortcut = createShortcut(R.layout.application, layout, info);
        workspace.addInScreen(shortcut, container, screen, cell[0], cell[1], 1, 1);
        LauncherModel.addItemToDatabase(this, info, container, screen, cell[0], cell[1], false);
        return true;
    }

    /** Adds a shortcut of the installed app that the intent starts on the page, as addToWorkspace. */
    public boolean addAppToWorkspace(Intent intent, long container, int screen, int cellX, int cellY) {
        for (AppInfo app : allApps) {
            if (intent != null && app.componentName.equals(intent.getComponent())) {
                return addToWorkspace(app, container, screen, cellX, cellY);
            }
        }
        return false;
    }

    /** A new, empty folder, titled as the customize panel names it. */
    public com.pritatec.launcher.features.folder.FolderInfo createFolderInfo() {
        com.pritatec.launcher.features.folder.FolderInfo info = new com.pritatec.launcher.features.folder.FolderInfo(2);
        info.title = getString(R.string.folder_application_name);
        return info;
    }

    /**
     * Adds a new, empty folder on the page, at the cell or, with -1, at the first free cell, and
     * stores it; returns its icon, or null when the page is full.
     */
    public FolderIcon addFolderToWorkspace(long container, int screen, int cellX, int cellY) {
        workspace.ensureScreenCount(screen + 1);
        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
        int[] cell = new int[]{cellX, cellY};
        if ((cellX < 0 || cellY < 0) && !layout.findCellForSpan(cell, 1, 1)) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return null;
        }
        com.pritatec.launcher.features.folder.FolderInfo info = createFolderInfo();
        LauncherModel.addItemToDatabase(this, info, container, screen, cell[0], cell[1], false);
        FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, layout, info, iconCache);
        workspace.addInScreen(icon, container, screen, cell[0], cell[1], 1, 1);
        return icon;
    }

    /**
     * Adds one of the launcher's own widgets picked in the customize panel on the page, at the
     * cell (or the first free cells of its span when cell is null), and stores it; returns false
     * when the page has no room. onAdded runs once it stands.
     */
    public boolean addItemToWorkspace(com.pritatec.launcher.apps.AppShortcut item, long container, int screen,
            int[] cell, int[] span, Runnable onAdded) {
        if (!(item instanceof com.pritatec.launcher.apps.PendingWidgetInfo)) {
            return false;
        }
        workspace.ensureScreenCount(screen + 1);
        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
        int spanX = span != null ? span[0] : item.spanX;
        int spanY = span != null ? span[1] : item.spanY;
        if (cell == null) {
            cell = new int[2];
            if (!layout.findCellForSpan(cell, spanX, spanY)) {
                Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(-1, item.componentName);
        info.itemType = 5;
        info.widgetType = ((com.pritatec.launcher.apps.PendingWidgetInfo) item).widgetType;
        info.spanX = spanX;
        info.spanY = spanY;
        LauncherModel.addItemToDatabase(this, info, container, screen, cell[0], cell[1], false);
        workspace.addInScreen(createLauncherWidget(info), container, screen, cell[0], cell[1], spanX, spanY);
        if (onAdded != null) {
            onAdded.run();
        }
        return true;
    }

    /** Adds a shortcut of the app of the component dropped from the customize panel at the cell. */
    public boolean addShortcutFromDrop(ComponentName component, long container, int screen, int[] cell, Runnable onAdded) {
        boolean added = addAppToWorkspace(new Intent().setComponent(component), container, screen, cell[0], cell[1]);
        if (added && onAdded != null) {
            onAdded.run();
        }
        return added;
    }

    /** Adds a widget dropped from the customize panel at the cell, with the span. */
    public boolean addWidgetFromDrop(com.pritatec.launcher.apps.AppShortcut item, long container, int screen, int[] cell,
            int[] span, Runnable onAdded) {
        return addItemToWorkspace(item, container, screen, new int[]{cell[0], cell[1]}, span, onAdded);
    }

    /** Moves to the page, then runs the work there. */
    public void runOnScreen(int screen, Runnable work) {
        if (screen >= 0 && screen < workspace.getChildCount() && screen != workspace.getCurrentPage()) {
            workspace.setCurrentPage(screen);
        }
        work.run();
    }

    /**
     * The view of one of the launcher's own widgets, in a frame that carries its item: the wide
     * widgets (news cards, weather, search, tools, recent apps) or a one-cell button that acts
     * by its WidgetTag.
     */
    View createLauncherWidget(LauncherAppWidgetInfo info) {
        View widget;
        switch (info.widgetType) {
            case 3:
                widget = new com.pritatec.launcher.ui.cardview.GalleryFlow(this);
                break;
            case 5:
                widget = new com.pritatec.launcher.widget.weather.WeatherWidget(this);
                break;
            case 6:
                widget = new com.pritatec.launcher.widget.search.SearchWidget(this);
                break;
            case 7:
                widget = new com.pritatec.launcher.widget.tools.ToolsWidget(this);
                break;
            case 13:
                widget = new com.pritatec.launcher.widget.recentUse.RecentUseView(this);
                break;
            default:
                widget = createWidgetButton(info.widgetType);
                break;
        }
        android.widget.FrameLayout frame = new android.widget.FrameLayout(this);
        frame.addView(widget, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setTag(info);
        widget.setOnLongClickListener(this);
        return frame;
    }

    /** A one-cell widget button with its icon and name (1 clean, 2 add apps, 4 classify, 9 one-key wallpaper, 11 switcher, 12 T9 search, 14 wallpapers). */
    private View createWidgetButton(int widgetType) {
        com.pritatec.launcher.apps.components.WidgetTextView button = widgetType == 11
                ? new com.pritatec.launcher.widget.switcher.SwithcerWidget(this)
                : new com.pritatec.launcher.apps.components.WidgetTextView(this);
        button.setTag(new com.pritatec.launcher.widget.WidgetTag(widgetType));
        int[][] looks = {{1, R.drawable.widget_quickaccess, R.string.widget_quickaccess},
                {2, R.drawable.folder_add_more, R.string.widget_app_add_more},
                {4, R.drawable.mili_app_widget_classification, R.string.widget_classification},
                {11, R.drawable.float_100, R.string.widget_swithcer},
                {12, R.drawable.mili_app_seach_t9, R.string.widget_search_t9},
                {14, R.drawable.mili_app_wallpaper, R.string.widget_wallpaper}};
        if (widgetType == 9) {
            int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
            button.setDrawableAndText(getString(R.string.one_key_wallpaper),
                    new com.pritatec.launcher.apps.components.OneKeyWallpaperDrawable(button, new android.graphics.Rect(0, 0, size, size)));
            return button;
        }
        for (int[] look : looks) {
            if (look[0] == widgetType) {
                button.setIconAndText(getString(look[2]), getResources().getDrawable(look[1]));
            }
        }
        return button;
    }

    // ---- widgets ----

    /** Opens the system widget picker for the current page. */
    public void pickAppWidget() {
        pendingAddInfo.container = Workspace.CONTAINER_DESKTOP;
        pendingAddInfo.screen = workspace.getCurrentPage();
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * The picker's answer: a chosen widget goes onto the page it was picked for once the
     * workspace is laid out; a cancelled pick gives its id back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
        if (requestCode == REQUEST_PICK_APPWIDGET && appWidgetId != -1) {
            if (resultCode == RESULT_OK) {
                workspace.post(new RestoreWidgetRunnable(this, appWidgetId, null));
            } else {
                new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetId).start();
            }
        }
    }

    /**
     * Places a bound widget (creating its view when none is given) on the page.
     */
    void completeAddAppWidget(int appWidgetId, long container, int screen, AppWidgetHostView hostView,
            AppWidgetProviderInfo providerInfo) {
        if (providerInfo == null) {
            providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        }
        if (providerInfo == null) {
            return;
        }
        if (hostView == null) {
            hostView = appWidgetHost.createView(this, appWidgetId, providerInfo);
        }
        addAppWidget(appWidgetId, container, screen, hostView, providerInfo);
    }

    void addAppWidget(int appWidgetId, long container, int screen, AppWidgetHostView hostView, AppWidgetProviderInfo providerInfo) {
        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
        int spanX = Math.max(1, Math.min(layout.getCountX(), (providerInfo.minWidth + layout.getCellWidth() - 1) / Math.max(1, layout.getCellWidth())));
        int spanY = Math.max(1, Math.min(layout.getCountY(), (providerInfo.minHeight + layout.getCellHeight() - 1) / Math.max(1, layout.getCellHeight())));
        int[] cell = new int[2];
        if (!layout.findCellForSpan(cell, spanX, spanY)) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetId).start();
            return;
        }
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId, providerInfo.provider);
        info.spanX = spanX;
        info.spanY = spanY;
        hostView.setAppWidget(appWidgetId, providerInfo);
        hostView.setTag(info);
        workspace.addInScreen(hostView, container, screen, cell[0], cell[1], spanX, spanY);
        LauncherModel.addItemToDatabase(this, info, container, screen, cell[0], cell[1], false);
        addWidgetToAutoAdvanceIfNeeded(hostView, providerInfo);
    }

    private void addWidgetToAutoAdvanceIfNeeded(View hostView, AppWidgetProviderInfo providerInfo) {
        if (providerInfo != null && providerInfo.autoAdvanceViewId != -1) {
            widgetsToAdvance.put(hostView, providerInfo);
            sendAdvanceMessage(20000L);
        }
    }

    void sendAdvanceMessage(long delay) {
        handler.removeMessages(ADVANCE_MSG);
        handler.sendMessageDelayed(handler.obtainMessage(ADVANCE_MSG), delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(ADVANCE_MSG);
        try {
            appWidgetHost.stopListening();
        } catch (NullPointerException e) {
            // the host service may already be gone
        }
        model.stopLoading();
        unregisterReceiver(toggleReceiver);
        destroyWeatherWidgets();
        unregisterReceiver(iconFontReceiver);
        unregisterReceiver(unlockReceiver);
        if (application.getLauncher() == this) {
            application.setLauncher(null);
        }
    }

    /**
     * The weather widgets' receivers are the application's: they go with the widgets' views, when
     * this home screen goes or binds its items anew.
     */
    private void destroyWeatherWidgets() {
        for (ScreenContainer page : workspace.getScreenContainers()) {
            for (int i = 0; i < page.getChildCount(); i++) {
                View item = page.getChildAt(i);
                if (item instanceof ViewGroup && ((ViewGroup) item).getChildAt(0) instanceof com.pritatec.launcher.widget.weather.WeatherWidget) {
                    ((com.pritatec.launcher.widget.weather.WeatherWidget) ((ViewGroup) item).getChildAt(0)).destory();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (searchView != null && searchView.getParent() != null) {
            closeSearch();
        } else if (overlayController.hasFlag(8)) {
            folderMarket.close(true);
        } else if (overlayController.hasFlag(16)) {
            hideIndicator.hide(true);
        } else if (menuLayout.getVisibility() == View.VISIBLE) {
            showMenu(false);
        } else if (currentState == ScreenState.WORKSPACE_EDIT_SCREEN) {
            exitEditMode();
        } else {
            workspace.moveToDefaultScreen(true);
        }
    }

    // Members used by the home screen's own pieces
    /** A layer over the home screen while it changes state; this home screen has none. */
    View overlayLayer;
    /** The app drawer's fade-in while it runs. */
    private ObjectAnimator drawerReveal;

    /** Shows or hides the dock and the page indicator, which the app drawer covers. */
    void setDecorVisible(boolean visible) {
        hotseat.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        pageIndicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // Members used by the app drawer, folders and drag & drop
    DragController dragController;
    private boolean flingDropPending;
    private boolean dragMode;
    private BubbleTextView selectedAppView;
    private PopupWindow popup;
    private WorkspacePreview workspacePreview;

    /** The pages of the launcher: the news page, then the home screen. */
    com.pritatec.launcher.ui.components.LauncherPageView launcherPageView;
    /** The view that ACTION_SWITCH swaps between home and the news page, fading out and in. */
    View switchView;
    android.view.animation.Animation switchInAnimation;
    android.view.animation.Animation switchOutAnimation;
    private AnimatedToggleReceiver toggleReceiver;
    private final IconFontUpdateReceiver iconFontReceiver = new IconFontUpdateReceiver(this);
    private final com.pritatec.launcher.screen.wallpaper.manager.WallpaperSwitchReceiver unlockReceiver = new com.pritatec.launcher.screen.wallpaper.manager.WallpaperSwitchReceiver();

    /** Listens for ACTION_SWITCH, the icon size and font settings and each unlock while the launcher lives. */
    private void registerToggleReceiver() {
        switchView = launcherPageView;
        switchInAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.swithcher_fade_in);
        switchOutAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.swithcher_fade_up_out);
        toggleReceiver = new AnimatedToggleReceiver(this);
        registerReceiver(toggleReceiver, new android.content.IntentFilter(ACTION_SWITCH));
        android.content.IntentFilter settings = new android.content.IntentFilter(IconFontUpdateReceiver.ACTION_ICON_SIZE_UPDATE);
        settings.addAction(IconFontUpdateReceiver.ACTION_FONT_UPDATE);
        registerReceiver(iconFontReceiver, settings);
        registerReceiver(unlockReceiver, new android.content.IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    /** The pages swap only on the plain home screen, with the news page there. */
    boolean canSwitch() {
        return launcherPageView.getPageCount() > 1 && currentState == ScreenState.WORKSPACE;
    }

    /** Moves to the other page: from home to the news page, from there back home. */
    void switchContent() {
        int home = launcherPageView.indexOfChild(dragLayer);
        launcherPageView.snapToPage(launcherPageView.getCurrentPage() == home ? 1 - home : home);
    }
    private final com.pritatec.launcher.features.touch.TouchController touchController = new com.pritatec.launcher.features.touch.TouchController();

    /** Who holds the touch among the launcher's paged views. */
    public com.pritatec.launcher.features.touch.TouchController getTouchController() {
        return touchController;
    }

    /** The controller of drags over the drag layer, made on first use. */
    public DragController getDragController() {
        if (dragController == null) {
            dragController = new DragController(this);
            dragController.setScrollView(dragLayer);
            dragController.setScroller(new WorkspaceEdgeHandler(workspace));
            WorkspaceDropArea pages = new WorkspaceDropArea(this);
            dragController.addDropTarget(pages);
            dragController.addDropTarget(hotseat);
            // An item flung sideways goes to the page that way.
            dragController.setHorizontalFlingTarget(pages);
            DeleteDropTarget deleteTarget = (DeleteDropTarget) dragLayer.findViewById(R.id.delete_target);
            deleteTarget.setLauncher(this);
            dragController.addDragListener(deleteTarget);
            dragController.addDropTarget(deleteTarget);
            // An item flung up goes to the delete target.
            dragController.setVerticalFlingTarget(deleteTarget);
            com.pritatec.launcher.ui.components.target.UninstallDropTarget uninstallTarget =
                    (com.pritatec.launcher.ui.components.target.UninstallDropTarget) dragLayer.findViewById(R.id.uninstall_target);
            uninstallTarget.setLauncher(this);
            dragController.addDragListener(uninstallTarget);
            dragController.addDropTarget(uninstallTarget);
            dragLayer.setDragController(dragController);
        }
        return dragController;
    }

    /**
     * The items dropped on the uninstall target: with uninstall true, the system's uninstall
     * prompt opens for each item's app.
     */
    public void handleItems(ArrayList items, boolean uninstall) {
        if (!uninstall) {
            return;
        }
        for (Object item : items) {
            String packageName = com.pritatec.launcher.ui.components.target.UninstallDropTarget.packageOf(item);
            if (packageName != null) {
                startActivity(new Intent(Intent.ACTION_DELETE, android.net.Uri.parse("package:" + packageName)));
            }
        }
    }

    /** The views stand: drags over them go through the drag controller from now on. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDragController();
        appsCustomizePane = findViewById(R.id.apps_customize_pane);
        appsCustomizeContent = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        appsCustomizeContent.setup(this, (SpringIndicator) findViewById(R.id.apps_customize_indicator));
        View allAppsButton = hotseat.findViewById(R.id.all_apps_button);
        allAppsButton.setOnClickListener(new AllAppsClickListener(hotseat));
        allAppsButton.setOnTouchListener(new AllAppsTouchListener(hotseat));
    }

    private View appsCustomizePane;
    AppsCustomizePagedView appsCustomizeContent;

    void onClickAllAppsButton(View v) {
        showAllApps();
    }

    void onTouchDownAllAppsButton(View v) {
        v.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /**
     * Back first closes an open folder, then the app drawer; in the drawer, the menu key opens
     * the sort choices.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && currentState == ScreenState.APPS_CUSTOMIZE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                showSortPopup();
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (openFolder != null || currentState == ScreenState.APPS_CUSTOMIZE
                || currentState == ScreenState.APPS_TYPES_CUSTOMIZE)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (openFolder != null) {
                    closeFolder(true);
                } else if (currentState == ScreenState.APPS_TYPES_CUSTOMIZE) {
                    hideClassifyPanel();
                } else {
                    hideAllApps();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Takes the app drawer off the pages. */
    void hideAllApps() {
        if (currentState == ScreenState.APPS_CUSTOMIZE) {
            if (drawerReveal != null) {
                drawerReveal.cancel();
                drawerReveal = null;
            }
            new AnimEndHideListener(this, appsCustomizePane, false, workspace, null).onAnimationEnd(null);
            setDecorVisible(true);
            currentState = ScreenState.WORKSPACE;
        }
    }

    /** Shows the app drawer over the pages with every installed app, by name. */
    void showAllApps() {
        if (currentState != ScreenState.WORKSPACE) {
            return;
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(getAllApps());
        java.util.Collections.sort(apps, LauncherModel.APP_NAME_COMPARATOR);
        appsCustomizeContent.setApps(apps);
        drawerReveal = ObjectAnimator.ofFloat(appsCustomizePane, "alpha", 0f, 1f);
        drawerReveal.setDuration(EDIT_SCREEN_TRANSITION_DURATION);
        drawerReveal.addListener(new WorkspaceFadeAnimListener(this, appsCustomizePane, workspace, true, false));
        drawerReveal.start();
        currentState = ScreenState.APPS_CUSTOMIZE;
    }

    /** Opens the drawer's sort popup at the bottom of the screen; a choice reorders the drawer. */
    void showSortPopup() {
        closePopup(false);
        com.pritatec.launcher.ui.sort.AppSortPopup sortPopup = new com.pritatec.launcher.ui.sort.AppSortPopup(this);
        sortPopup.setSortListener(new SortModeSelectListener(this));
        popup = sortPopup;
        sortPopup.showAtLocation(dragLayer, android.view.Gravity.BOTTOM, 0, 0);
    }

    /** Holding a dragged item at a side edge of the pages shows the page thumbnails. */
    public void onScrollWhileDragging() {
        if (workspacePreview != null) {
            return;
        }
        int columns = 3;
        int rows = (workspace.getChildCount() + columns - 1) / columns;
        workspacePreview = new WorkspacePreview(this, columns, Math.max(1, rows));
        dragLayer.addView(workspacePreview, new DragLayer.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        workspacePreview.buildPreview(workspace);
        getDragController().addDragListener(workspacePreview);
    }

    public void onPreviewDismissed() {
        workspacePreview = null;
    }

    /** Set while a flung item is on its way to a target. */
    public void setFlingDropPending(boolean pending) {
        flingDropPending = pending;
    }

    public PopupWindow getPopup() {
        return popup;
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void closePopup(boolean animated) {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** The pages are laid out and no state change is running. */
    public boolean isWorkspaceReady() {
        return loadedData != null && stateAnimation == null;
    }

    public boolean canStartDrag() {
        return !isWorkspaceLocked() && !flingDropPending;
    }

    public boolean canDragItems() {
        return canStartDrag();
    }

    public void setSelectedAppView(BubbleTextView view) {
        selectedAppView = view;
    }

    /** A start from an icon: the icon's bounds go along as the launch source. */
    public boolean startActivitySafely(View v, Intent intent, Object tag) {
        if (intent.getComponent() != null && AppDetailsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            // An app that is not installed: its details page, where it can be downloaded.
            intent = AppDetailsActivity.createIntent(this, intent, tag instanceof AppEntry ? ((AppEntry) tag).title : null);
        }
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        intent.setSourceBounds(new android.graphics.Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
        return startActivitySafely(intent);
    }

    /** A start failed: the icon that was pressed is no longer the selected one. */
    public void onAppLaunchFailed() {
        selectedAppView = null;
    }

    /** Makes the intent start its app in a task of its own. */
    public void prepareLaunch(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Drag mode: an item dragged out of the drawer goes onto the pages, so the drawer goes. */
    public void setDragMode(boolean dragMode) {
        this.dragMode = dragMode;
        if (dragMode) {
            hideAllApps();
        }
    }

    public void exitSpringLoadedDragMode() {
        dragMode = false;
        workspace.state = Workspace.State.NORMAL;
    }

    public void unlockScreenOrientation(boolean immediate) {
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private Folder openFolder;
    private FolderIndicatorPage folderIndicatorPage;

    /**
     * Opens the folder of the icon over the pages, in the pager that swipes across every folder
     * on the pages; only one folder is open at a time.
     */
    public void openFolder(FolderIcon icon) {
        if (icon.folderInfo.mode == FolderInfo.MODE_HIDE_APPS) {
            openHideFolder();
            return;
        } else if (icon.folderInfo.mode == FolderInfo.MODE_MARKET) {
            openMarketFolder(icon);
            return;
        }
        closeFolder(false);
        Folder folder = icon.folder;
        if (folderIndicatorPage == null) {
            folderIndicatorPage = FolderIndicatorPage.create(this);
            folderIndicatorPage.setDragController(getDragController());
        }
        if (folderIndicatorPage.getParent() == null) {
            dragLayer.addView(folderIndicatorPage);
        }
        if (icon.openFromList) {
            icon.openFromList = false;
            folderIndicatorPage.openFolderFromList(folder);
        } else {
            folderIndicatorPage.openFolder(folder);
        }
        openFolder = folder;
    }

    private final OverlayController overlayController = new OverlayController();
    /** The apps in the hidden-apps folder (container -103). */
    private final ArrayList<HideAppsItemInfo> hiddenApps = new ArrayList<HideAppsItemInfo>();
    private FolderHideIndicator hideIndicator;
    private FolderMarket folderMarket;

    /** The full-screen panels open over the pages. */
    public OverlayController getOverlayController() {
        return overlayController;
    }

    /** Opens the hidden-apps folder over the pages; with a password set, it asks for it first. */
    void openHideFolder() {
        closeFolder(false);
        if (hideIndicator == null) {
            hideIndicator = FolderHideIndicator.inflate2(this);
        }
        if (hideIndicator.getParent() == null) {
            dragLayer.addView(hideIndicator);
        }
        overlayController.addFlag(16);
        hideIndicator.setApps(new ArrayList<HideAppsItemInfo>(hiddenApps));
        hideIndicator.load();
    }

    /** Opens the market folder out of its icon, with its cached apps, and asks for the list. */
    void openMarketFolder(FolderIcon icon) {
        closeFolder(false);
        if (folderMarket == null) {
            folderMarket = FolderMarket.inflate(this);
        }
        if (folderMarket.getParent() == null) {
            dragLayer.addView(folderMarket);
        }
        folderMarket.refreshApps(new ArrayList<AppEntry>(0), false);
        folderMarket.open(icon);
    }

    /** Takes the icons of the components off the pages and the dock, and out of the database. */
    private void removeShortcuts(HashSet<ComponentName> components) {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            layouts.add((CellLayout) workspace.getChildAt(i));
        }
        layouts.add(hotseat.getLayout());
        for (CellLayout layout : layouts) {
            ScreenContainer container = layout.getChildrenLayout();
            for (int j = container.getChildCount() - 1; j >= 0; j--) {
                View child = container.getChildAt(j);
                Object tag = child.getTag();
                if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
                        && components.contains(((ShortcutInfo) tag).intent.getComponent())) {
                    layout.removeView(child);
                    LauncherModel.deleteItemFromDatabase(this, (ShortcutInfo) tag);
                }
            }
        }
    }

    /** Takes the apps off the pages and the dock into the hidden-apps folder, stored there. */
    public void hideApps(ArrayList<HideAppsItemInfo> infos) {
        HashSet<ComponentName> hidden = new HashSet<ComponentName>();
        for (HideAppsItemInfo info : infos) {
            LauncherModel.addOrMoveItemInDatabase(this, info, -103, 0, info.cellX, info.cellY);
            hiddenApps.add(info);
            hidden.add(info.intent.getComponent());
        }
        removeShortcuts(hidden);
        dragLayer.post(new HiddenAppsRunnable(hideIndicator, new ArrayList<HideAppsItemInfo>(hiddenApps)));
    }

    /** Takes the apps out of the hidden-apps folder and puts them back on the pages. */
    public void unhideApps(ArrayList<HideAppsItemInfo> infos) {
        for (HideAppsItemInfo info : infos) {
            hiddenApps.remove(info);
            LauncherModel.deleteItemFromDatabase(this, info);
            for (AppInfo app : allApps) {
                if (app.componentName.equals(info.intent.getComponent())) {
                    addAppToFreeCell(app);
                    break;
                }
            }
        }
        dragLayer.post(new HiddenAppsRunnable(hideIndicator, new ArrayList<HideAppsItemInfo>(hiddenApps)));
    }

    /** Closes the open folder, if any. */
    public void closeFolder(boolean animated) {
        if (openFolder != null) {
            folderIndicatorPage.closeFolder(animated);
            openFolder = null;
        }
    }

    /** The icons of the folders of apps on the pages, in page order (not the hidden-apps and market folders). */
    public ArrayList<FolderIcon> getFolderIcons() {
        if (isCustomizeShowing()) {
            return typesPanel().getFolderIcons();
        }
        ArrayList<FolderIcon> icons = new ArrayList<FolderIcon>();
        for (ScreenContainer screen : workspace.getScreenContainers()) {
            for (int i = 0; i < screen.getChildCount(); i++) {
                if (screen.getChildAt(i) instanceof FolderIcon
                        && ((FolderIcon) screen.getChildAt(i)).folderInfo.mode == 0) {
                    icons.add((FolderIcon) screen.getChildAt(i));
                }
            }
        }
        return icons;
    }

    /** The source of the wallpaper copy that full-screen panels draw behind them. */
    public LauncherApplication getBackgroundProvider() {
        return application;
    }

    /** A folder title is being edited: the keyboard comes up for it. */
    public void onFolderRenameStart() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(getCurrentFocus(), 0);
    }

    /** The folder title edit ended: the keyboard goes. */
    public void onFolderRenameEnd() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dragLayer.getWindowToken(), 0);
    }

    /** Lays the dock out again. */
    public void refreshDock(boolean animated) {
        hotseat.getLayout().requestLayout();
    }

    private AppListBuilder appListBuilder;

    /** The list that gets the apps when they change, e.g. the add-apps dialog of a folder. */
    public void setAppListBuilder(AppListBuilder builder) {
        appListBuilder = builder;
    }

    /** The list that holds the apps now; it becomes the one that follows their changes. */
    public void bindAppList(AppListBuilder builder) {
        appListBuilder = builder;
    }

    /** The dock, which holds the all-apps button. */
    public View getAppsContainer() {
        return hotseat;
    }

    /** The home screen's root view. */
    public DragLayer getDesktop() {
        return dragLayer;
    }

    /**
     * The bar between the pages and the dock that the wallpaper preview draws with them: the page
     * indicator (this home screen has no search bar).
     */
    public View getSearchBarView() {
        return pageIndicator;
    }

    /** The folder open over the pages, or null. */
    public Folder getSwitcher() {
        return openFolder;
    }

    public void closeSwitcher(boolean animated) {
        closeFolder(animated);
    }

    // Members used by the home-screen widgets and search
    private com.pritatec.launcher.search.SearchViewLayout searchView;

    /** Opens the T9 app search over the home screen, searching every installed app. */
    public void showT9Search() {
        closeSearch();
        searchView = (com.pritatec.launcher.search.SearchViewLayout) getLayoutInflater().inflate(R.layout.apps_search, dragLayer, false);
        dragLayer.addView(searchView);
        searchView.setBackgroundBitmap(null);
        searchView.setApps(allApps);
    }

    /** Closes the T9 app search; a first call only closes its page chooser, if one is open. */
    public void closeSearch() {
        if (searchView != null && searchView.hideSearch()) {
            searchView = null;
        }
    }

    /** Switches to the screen state of that index of ScreenState (3: page editing). */
    public void setWorkspaceState(int state) {
        changeState(ScreenState.values()[state], true, true, null);
        setEditMode(currentState == ScreenState.WORKSPACE_EDIT_SCREEN);
    }

    /**
     * Shows where apps are added: over the app drawer, the checkable app grid whose picks go onto
     * the current page (back returns to the drawer); in page editing, the editing panel.
     */
    public void showAddAppPanel() {
        if (currentState == ScreenState.APPS_CUSTOMIZE) {
            new com.pritatec.launcher.features.folder.FolderDialog(this, null).show();
            return;
        }
        editPanel.setVisibility(View.VISIBLE);
        editPanel.bringToFront();
    }

    /** The smart classification panel: the apps grouped in typed folders. */
    com.pritatec.launcher.screen.TypesCustomizeLayout typesPanel() {
        com.pritatec.launcher.screen.TypesCustomizeLayout types = (com.pritatec.launcher.screen.TypesCustomizeLayout) dragLayer.findViewById(R.id.apps_types_customize);
        if (types == null) {
            types = (com.pritatec.launcher.screen.TypesCustomizeLayout) getLayoutInflater().inflate(R.layout.apps_types_customize, dragLayer, false);
            dragLayer.addView(types);
            // Measured at the layer's size at once, so its grid knows its cell size before the
            // folders are laid in.
            types.measure(View.MeasureSpec.makeMeasureSpec(dragLayer.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dragLayer.getHeight(), View.MeasureSpec.EXACTLY));
        }
        return types;
    }

    /**
     * Shows the smart classification of the apps over the app drawer or the home screen: the typed
     * folders, each with its apps; back returns to where it was opened.
     */
    public void showClassifyPanel(boolean animated) {
        classifyFromWorkspace = currentState == ScreenState.WORKSPACE;
        com.pritatec.launcher.screen.TypesCustomizeLayout types = typesPanel();
        types.setFolders(LauncherModel.getTypedFolders());
        types.loadFolders();
        currentState = ScreenState.APPS_TYPES_CUSTOMIZE;
        types.setVisibility(View.VISIBLE);
        types.bringToFront();
        StateAnimatorListener listener = new StateAnimatorListener(this, appsCustomizePane, animated, types, ScreenState.APPS_TYPES_CUSTOMIZE);
        if (!animated) {
            listener.onAnimationEnd(null);
            return;
        }
        ObjectAnimator reveal = ObjectAnimator.ofFloat(types, "alpha", 0f, 1f);
        reveal.setDuration(EDIT_SCREEN_TRANSITION_DURATION);
        reveal.addListener(listener);
        reveal.start();
    }

    /** The classification panel was opened over the home screen (its widget), not the drawer. */
    private boolean classifyFromWorkspace;

    /** Leaves the classification for the app drawer, or for the home screen it was opened over. */
    void hideClassifyPanel() {
        closeFolder(false);
        if (classifyFromWorkspace) {
            typesPanel().setVisibility(View.GONE);
            currentState = ScreenState.WORKSPACE;
            return;
        }
        currentState = ScreenState.APPS_CUSTOMIZE;
        appsCustomizePane.setAlpha(1f);
        appsCustomizePane.setVisibility(View.VISIBLE);
        new StateAnimatorListener(this, appsCustomizePane, false, typesPanel(), ScreenState.APPS_CUSTOMIZE).onAnimationEnd(null);
    }

    /** The classification panel shows. */
    public boolean isCustomizeShowing() {
        return currentState == ScreenState.APPS_TYPES_CUSTOMIZE;
    }

    /** The classification panel's folder icons stand: it is laid out with them. */
    public void onFolderIconsBound() {
        typesPanel().requestLayout();
    }
}
