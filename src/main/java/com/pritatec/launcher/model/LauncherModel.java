package com.pritatec.launcher.model;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.Workspace;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.HideAppsItemInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.iphone.model.LauncherProvider;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.widget.LauncherAppWidgetInfo;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * The home screen's data: the launchable apps from the PackageManager and the stored items
 * (shortcuts, folders, widgets) from LauncherProvider. Loads them on a worker thread and hands
 * them to the bound callbacks (the Launcher); writes every change of an item to the provider;
 * as a receiver of package, locale and search broadcasts, keeps the app list current and tells
 * the callbacks what changed.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /** Sort orders of the app list: install time ascending, install time descending, by label. */
    public static final int SORT_CLOCKWISE = 1;
    public static final int SORT_ANTI_CLOCKWISE = 2;
    public static final int SORT_A_Z = 3;

    /** Marks a database that has just been created, so the loader fills it with the apps. */
    public static final String EMPTY_DATABASE_CREATED = "EMPTY_DATABASE_CREATED";
    /** Intent URIs of newly installed apps, shown with a "new" mark. */
    public static final String NEW_APPS_LIST_KEY = "apps.new.list";

    static final Collator collator = Collator.getInstance();
    public static final Comparator<AppInfo> APP_NAME_COMPARATOR = new LabelComparator();
    /** Oldest install first (AppInfo.rank is the install time). */
    public static final Comparator<AppInfo> APP_INSTALL_TIME_COMPARATOR = new AscendingRankComparator();
    /** By rank, highest first. */
    public static final Comparator<AppInfo> APP_LAUNCH_COUNT_COMPARATOR = new DescendingRankComparator();

    private static final int CELL_COUNT_X = 4;
    private static final int CELL_COUNT_Y = 4;

    /** Every stored item by id. */
    static final HashMap<Long, ItemInfo> itemsById = new HashMap<Long, ItemInfo>();
    /** Apps, shortcuts and folders (type 2) on the workspace and in the dock. */
    static final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
    /** Folders of type 2 by id. */
    static final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
    /** Folders of type 3 by id. */
    static final HashMap<Long, FolderInfo> otherFolders = new HashMap<Long, FolderInfo>();
    static final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<LauncherAppWidgetInfo>();
    /** The items the loader read from the database. */
    static final HashSet<ItemInfo> itemSet = new HashSet<ItemInfo>();

    /** Runs the loader and every database write, one after the other; made by the model. */
    static Handler worker;

    final LauncherApplication app;
    final IconCache iconCache;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Object lock = new Object();
    /** Every launchable app, touched only on the worker thread. */
    final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
    WeakReference<LoadTask> callbacks;
    LoaderThread loader;
    boolean appsLoaded;
    boolean workspaceLoaded;
    private Locale locale;

    /**
     * What the model tells the Launcher. Each call comes on the main thread.
     */
    public interface LoadTask {
        /**
         * A load finished: the stored items (workspace and dock items, folders with their
         * children, widgets, hidden apps), ordered by container, screen and cell, then the
         * AppInfo of every launchable app, ordered by label.
         */
        void bindResults(ArrayList<ItemInfo> results);

        /** Apps were installed. */
        void bindAppsAdded(ArrayList<AppInfo> apps);

        /** Installed apps changed (updated, enabled components, new label or icon). */
        void bindAppsUpdated(ArrayList<AppInfo> apps);

        /** Apps were removed, or their storage went away. */
        void bindAppsRemoved(ArrayList<AppInfo> apps);

        /** The global search activity or the searchable apps changed. */
        void bindSearchablesChanged();
    }

    public LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
        this.locale = app.getResources().getConfiguration().locale;
        HandlerThread workerThread = new HandlerThread("launcher-loader");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
    }

    /** Binds the callbacks (the Launcher), replacing any earlier ones. */
    public void bindLauncher(LoadTask launcher) {
        synchronized (lock) {
            callbacks = new WeakReference<LoadTask>(launcher);
        }
    }

    /** Starts a load of what is not loaded yet; a running load is stopped first. */
    public void startLoading() {
        synchronized (lock) {
            if (loader != null) {
                loader.stopLocked();
            }
            loader = new LoaderThread(callbacks != null ? callbacks.get() : null);
            worker.post(loader);
        }
    }

    public void stopLoading() {
        synchronized (lock) {
            if (loader != null) {
                loader.stopLocked();
            }
        }
    }

    /** Starts a load from any thread, if callbacks are bound. */
    public void startLoaderFromBackground() {
        boolean run;
        synchronized (lock) {
            run = callbacks != null && callbacks.get() != null;
        }
        if (run) {
            handler.post(new ModelStartTask(this));
        }
    }

    /**
     * Marks the app list and/or the stored items as not loaded, so the next load reads them
     * again; stopLoader also stops a running load.
     */
    public void resetLoadedState(boolean resetApps, boolean resetWorkspace, boolean stopLoader) {
        synchronized (lock) {
            if (stopLoader && loader != null) {
                loader.stopLocked();
            }
            if (resetApps) {
                appsLoaded = false;
            }
            if (resetWorkspace) {
                workspaceLoaded = false;
            }
        }
    }

    /**
     * 0 before the first load, 2 while a load runs, 1 once the data is loaded.
     */
    public int getLoadState() {
        synchronized (lock) {
            if (loader != null && loader.loading) {
                return 2;
            }
            return appsLoaded && workspaceLoaded ? 1 : 0;
        }
    }

    /** The shortcuts on the home screen and in folders whose intent starts the package. */
    public ArrayList<ShortcutInfo> getShortcutsForPackage(String packageName) {
        ArrayList<ShortcutInfo> result = new ArrayList<ShortcutInfo>();
        for (ItemInfo item : new ArrayList<ItemInfo>(itemsById.values())) {
            if (item instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) item;
                ComponentName cn = info.intent != null ? info.intent.getComponent() : null;
                if (cn != null && packageName.equals(cn.getPackageName())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /** The favourites provider, created first if it does not run yet. */
    static LauncherProvider getProvider(Context context) {
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(FavoritesContract.AUTHORITY);
        LauncherProvider provider = (LauncherProvider) client.getLocalContentProvider();
        client.release();
        return provider;
    }

    public static int getCellCountX() {
        return CELL_COUNT_X;
    }

    public static int getCellCountY() {
        return CELL_COUNT_Y;
    }

    /** Cells a side on large screens. */
    public static int getGridSize() {
        return CELL_COUNT_X;
    }

    public static int getGridRows() {
        return CELL_COUNT_Y;
    }

    public static ComponentName getComponentName(ResolveInfo info) {
        return new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
    }

    /** A view id made from the item's place, unique within a CellLayout. */
    public static int getCellLayoutChildId(long container, int screen, int localCellX, int localCellY,
            int spanX, int spanY) {
        return (((int) container & 0xFF) << 24) | (screen & 0xFF) << 16 | (localCellX & 0xFF) << 8
                | (localCellY & 0xFF);
    }

    /**
     * A copy of the folder and of each of its shortcuts, none of them stored yet.
     */
    /** The typed folders of the smart classification (itemType 3), by id. */
    public static HashMap<Long, FolderInfo> getTypedFolders() {
        return new HashMap<Long, FolderInfo>(otherFolders);
    }

    public static FolderInfo copyFolderInfo(Context context, FolderInfo folder) {
        FolderInfo copy = new FolderInfo(folder);
        copy.id = -1;
        for (ShortcutInfo item : folder.items) {
            ShortcutInfo child = new ShortcutInfo();
            child.itemType = item.itemType;
            child.title = item.title;
            child.intent = new Intent(item.intent);
            child.cellX = item.cellX;
            child.cellY = item.cellY;
            child.x = item.x;
            child.y = item.y;
            copy.items.add(child);
        }
        return copy;
    }

    /** Stores a new item, or moves one that is stored already. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container,
            int screen, int cellX, int cellY) {
        if (item.id == -1) {
            addItemToDatabase(context, item, container, screen, cellX, cellY, false);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    /**
     * Gives the item an id and stores it at the given place; a folder is stored with its
     * children. notify tells the provider's observers.
     */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY, boolean notify) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentResolver resolver = context.getContentResolver();
        LauncherProvider provider = getProvider(context);
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        item.id = provider.generateNewId();
        values.put("_id", item.id);
        if (item instanceof FolderInfo && !((FolderInfo) item).items.isEmpty()) {
            FolderInfo folder = (FolderInfo) item;
            ContentValues[] all = new ContentValues[folder.items.size() + 1];
            all[0] = values;
            for (ShortcutInfo child : folder.items) {
                child.id = provider.generateNewId();
            }
            worker.post(new AddFolderTask(folder, item, all, resolver, notify));
        } else {
            worker.post(new AddItemTask(resolver, notify, values, item));
        }
    }

    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        updateItemInDatabaseHelper(context, values, item, "moveItemInDatabase");
    }

    /** Writes all of the item's values to its row. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        updateItemInDatabaseHelper(context, values, item, "updateItemInDatabase");
    }

    private static void updateItemInDatabaseHelper(Context context, ContentValues values, ItemInfo item,
            String caller) {
        worker.post(new UpdateItemTask(context.getContentResolver(),
                FavoritesContract.Favorites.getItemUri(item.id, false), values, item.id, item, caller));
    }

    /** Removes the item's row; a folder goes with its children. */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        ContentResolver resolver = context.getContentResolver();
        if (item instanceof FolderInfo) {
            worker.post(new DeleteFolderTask(resolver, (FolderInfo) item));
        } else {
            worker.post(new DeleteItemTask(resolver, FavoritesContract.Favorites.getItemUri(item.id, false), item));
        }
    }

    /** Makes room for a new workspace screen at the index. */
    public void addScreenInDatabase(int screen) {
        worker.post(new AddScreenTask(this, screen));
    }

    /** Removes the workspace screen at the index with its items. */
    public void deleteScreenInDatabase(int screen) {
        worker.post(new DeleteScreenTask(this, screen));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            if (packageName == null || packageName.length() == 0) {
                return;
            }
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            int op;
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                op = PackageUpdateTask.UPDATE;
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (replacing) {
                    return;
                }
                op = PackageUpdateTask.REMOVE;
            } else {
                op = replacing ? PackageUpdateTask.UPDATE : PackageUpdateTask.ADD;
            }
            worker.post(new PackageUpdateTask(this, op, new String[] { packageName }));
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                worker.post(new PackageUpdateTask(this, PackageUpdateTask.ADD, packages));
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages != null) {
                worker.post(new PackageUpdateTask(this, PackageUpdateTask.UNAVAILABLE, packages));
            }
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(action)
                || Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            // Labels and the name order follow the locale, so a new locale reloads everything.
            Locale current = context.getResources().getConfiguration().locale;
            if (!current.equals(locale)) {
                locale = current;
                handler.post(new ModelStopTask(this));
                iconCache.clear();
                resetLoadedState(true, true, true);
                startLoaderFromBackground();
            }
        } else {
            LoadTask cb = callbacks != null ? callbacks.get() : null;
            if (cb != null) {
                cb.bindSearchablesChanged();
            }
        }
    }

    /** The launchable activities, as AppInfo. */
    List<AppInfo> queryApps(String packageName) {
        PackageManager pm = app.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            mainIntent.setPackage(packageName);
        }
        List<ResolveInfo> infos = pm.queryIntentActivities(mainIntent, 0);
        HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : infos) {
            apps.add(new AppInfo(pm, info, iconCache, labelCache));
        }
        return apps;
    }

    /**
     * Loads the app list and the stored items on the worker thread, then binds them on the main
     * thread and waits there until they are bound.
     */
    class LoaderThread implements Runnable {
        final LoadTask task;
        volatile boolean stopped;
        boolean loading;
        boolean finished;

        LoaderThread(LoadTask task) {
            this.task = task;
        }

        void stopLocked() {
            synchronized (this) {
                stopped = true;
                notify();
            }
        }

        /** The bound callbacks, if they are still the ones this load started for. */
        LoadTask findTask(LoadTask oldTask) {
            synchronized (lock) {
                if (stopped || callbacks == null) {
                    return null;
                }
                LoadTask current = callbacks.get();
                return current == oldTask ? current : null;
            }
        }

        @Override
        public void run() {
            if (stopped) {
                return;
            }
            loading = true;
            long timeBefore = android.os.SystemClock.uptimeMillis();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            boolean loadApps;
            boolean loadWorkspace;
            synchronized (lock) {
                loadApps = !appsLoaded;
                loadWorkspace = !workspaceLoaded;
            }
            if (loadApps) {
                List<AppInfo> apps = queryApps(null);
                Collections.sort(apps, APP_NAME_COMPARATOR);
                allApps.clear();
                allApps.addAll(apps);
            }
            if (loadWorkspace && !stopped) {
                handler.post(new RecycleAllListsTask(LauncherModel.this,
                        new ArrayList<ItemInfo>(workspaceItems), new ArrayList<LauncherAppWidgetInfo>(appWidgets)));
                placeAppsIfNewDatabase();
                loadWorkspace();
            }
            if (stopped) {
                loading = false;
                return;
            }
            synchronized (lock) {
                appsLoaded = true;
                workspaceLoaded = true;
            }

            ArrayList<ItemInfo> results = new ArrayList<ItemInfo>();
            for (ItemInfo item : itemSet) {
                if (item.container < 0) {
                    results.add(item);
                }
            }
            Collections.sort(results, new AppInfoComparator(this));
            results.addAll(allApps);
            StatsReporter.logDebug(TAG, "loaded " + allApps.size() + " apps and " + itemSet.size() + " items");

            handler.post(new ApplyLoadTask(this, task, results));
            handler.post(new ResetLoaderFlagTask(this, timeBefore));
            handler.post(new NotifyLoaderTask(this));
            synchronized (this) {
                while (!finished && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }

        /**
         * On a database just created, places every app on the workspace from screen 1 on, in
         * label order, row by row, then loads the default workspace.
         */
        private void placeAppsIfNewDatabase() {
            // The provider marks a database it creates, so it is reached before the mark is read.
            LauncherProvider provider = getProvider(app);
            SharedPreferences sp = app.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
            if (!sp.getBoolean(EMPTY_DATABASE_CREATED, false)) {
                return;
            }
            int perScreen = getCellCountX() * getCellCountY();
            ContentValues[] rows = new ContentValues[allApps.size()];
            for (int i = 0; i < allApps.size(); i++) {
                ShortcutInfo info = allApps.get(i).makeShortcut();
                info.container = Workspace.CONTAINER_DESKTOP;
                info.screen = 1 + i / perScreen;
                info.cellX = (i % perScreen) % getCellCountX();
                info.cellY = (i % perScreen) / getCellCountX();
                ContentValues values = new ContentValues();
                info.writeToValues(values);
                values.put("_id", provider.generateNewId());
                rows[i] = values;
            }
            app.getContentResolver().bulkInsert(FavoritesContract.Favorites.CONTENT_URI_NO_NOTIFY, rows);
            provider.loadDefaultWorkspace(allApps);
            sp.edit().remove(EMPTY_DATABASE_CREATED).commit();
        }

        /** Reads the favourites table into the model's collections. */
        private void loadWorkspace() {
            itemsById.clear();
            workspaceItems.clear();
            folders.clear();
            otherFolders.clear();
            appWidgets.clear();
            itemSet.clear();

            Cursor c = app.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI,
                    null, null, null, null);
            if (c == null) {
                return;
            }
            ArrayList<ItemInfo> children = new ArrayList<ItemInfo>();
            try {
                int idIndex = c.getColumnIndexOrThrow("_id");
                int titleIndex = c.getColumnIndexOrThrow("title");
                int intentIndex = c.getColumnIndexOrThrow("intent");
                int containerIndex = c.getColumnIndexOrThrow("container");
                int screenIndex = c.getColumnIndexOrThrow("screen");
                int cellXIndex = c.getColumnIndexOrThrow("cellX");
                int cellYIndex = c.getColumnIndexOrThrow("cellY");
                int spanXIndex = c.getColumnIndexOrThrow("spanX");
                int spanYIndex = c.getColumnIndexOrThrow("spanY");
                int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
                int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
                int providerIndex = c.getColumnIndexOrThrow("appWidgetProvider");
                int iconIndex = c.getColumnIndexOrThrow("icon");
                while (!stopped && c.moveToNext()) {
                    int itemType = c.getInt(itemTypeIndex);
                    long container = c.getLong(containerIndex);
                    ItemInfo item;
                    switch (itemType) {
                    case 0:
                    case 1:
                        Intent intent;
                        try {
                            intent = Intent.parseUri(c.getString(intentIndex), 0);
                        } catch (URISyntaxException e) {
                            continue;
                        }
                        ShortcutInfo info = container == -103 ? new HideAppsItemInfo() : new ShortcutInfo();
                        info.intent = intent;
                        info.title = c.getString(titleIndex);
                        byte[] icon = c.getBlob(iconIndex);
                        if (icon != null) {
                            info.setIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                            info.customIcon = true;
                        }
                        item = info;
                        break;
                    case 2:
                    case 3:
                        FolderInfo folder = new FolderInfo(itemType);
                        folder.title = c.getString(titleIndex);
                        folder.mode = Math.max(0, c.getInt(appWidgetIdIndex));
                        item = folder;
                        break;
                    case 4:
                    case 5:
                        String provider = c.getString(providerIndex);
                        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex),
                                provider != null ? ComponentName.unflattenFromString(provider) : null);
                        if (itemType == 5) {
                            widget.widgetType = widget.appWidgetId;
                            widget.appWidgetId = -1;
                        }
                        item = widget;
                        break;
                    default:
                        continue;
                    }
                    item.id = c.getLong(idIndex);
                    item.itemType = itemType;
                    item.container = container;
                    item.screen = c.getInt(screenIndex);
                    item.cellX = c.getInt(cellXIndex);
                    item.cellY = c.getInt(cellYIndex);
                    item.spanX = c.getInt(spanXIndex);
                    item.spanY = c.getInt(spanYIndex);
                    item.x = item.cellX;
                    item.y = item.cellY;
                    itemsById.put(item.id, item);
                    itemSet.add(item);
                    switch (itemType) {
                    case 2:
                        folders.put(item.id, (FolderInfo) item);
                        workspaceItems.add(item);
                        break;
                    case 3:
                        otherFolders.put(item.id, (FolderInfo) item);
                        break;
                    case 4:
                    case 5:
                        appWidgets.add((LauncherAppWidgetInfo) item);
                        break;
                    default:
                        if (container == Workspace.CONTAINER_DESKTOP || container == Workspace.CONTAINER_HOTSEAT) {
                            workspaceItems.add(item);
                        } else if (container >= 0) {
                            children.add(item);
                        }
                        break;
                    }
                }
            } finally {
                c.close();
            }
            // Children go into their folder once every folder is read.
            for (ItemInfo child : children) {
                FolderInfo folder = folders.get(child.container);
                if (folder == null) {
                    folder = otherFolders.get(child.container);
                }
                if (folder != null) {
                    folder.items.add((ShortcutInfo) child);
                }
            }
        }
    }
}
