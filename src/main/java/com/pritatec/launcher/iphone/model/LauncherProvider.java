package com.pritatec.launcher.iphone.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.util.StatsReporter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Stores the home screen's items in SQLite: the favorites table, one row per app, shortcut,
 * folder and widget with its container, screen and cell. Hands itself to LauncherApplication on
 * creation; a change through a URI with notify=true tells the observers.
 */
public class LauncherProvider extends ContentProvider {
    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        ((LauncherApplication) getContext().getApplicationContext()).setProvider(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        }
        return "vnd.android.cursor.item/" + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        Cursor result = openHelper.getWritableDatabase().query(args.table, projection, args.where,
                args.args, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        long rowId = openHelper.getWritableDatabase().insert(args.table, null, values);
        if (rowId <= 0) {
            return null;
        }
        uri = ContentUris.withAppendedId(uri, rowId);
        sendNotify(uri);
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(args.table, null, row) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sendNotify(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /** Tells the observers, unless the URI says notify=false. */
    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter(FavoritesContract.PARAMETER_NOTIFY);
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /** An id no stored item has. */
    public long generateNewId() {
        return openHelper.generateNewId();
    }

    /**
     * Moves the workspace items on the given screen and after it by delta screens.
     */
    public void shiftScreens(int screen, int delta) {
        openHelper.getWritableDatabase().execSQL("UPDATE favorites SET screen = screen + ? WHERE container = -100 AND screen >= ?",
                new Object[] { delta, screen });
    }

    /**
     * Deletes the workspace items on the given screen, and the items inside its folders.
     */
    public void deleteScreen(int screen) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String[] args = new String[] { String.valueOf(screen) };
        db.delete("favorites", "container IN (SELECT _id FROM favorites WHERE container = -100 AND screen = ?)", args);
        db.delete("favorites", "container = -100 AND screen = ?", args);
    }

    /**
     * Stores the favourites of R.xml.default_workspace whose app is among the installed apps: one
     * with a category goes into the typed folder (itemType 3) of that category, made with its
     * first app; one without goes at its container, screen and cell.
     */
    public void loadDefaultWorkspace(List<AppInfo> apps) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        HashMap<String, FolderInfo> typedFolders = new HashMap<String, FolderInfo>();
        XmlResourceParser parser = getContext().getResources().getXml(R.xml.default_workspace);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG || !"favorite".equals(parser.getName())) {
                    continue;
                }
                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Favorite);
                String packageName = a.getString(R.styleable.Favorite_packageName);
                String className = a.getString(R.styleable.Favorite_className);
                String category = a.getString(R.styleable.Favorite_category);
                ShortcutInfo info = null;
                for (AppInfo app : apps) {
                    if (app.componentName.getPackageName().equals(packageName)
                            && (className == null || app.componentName.getClassName().equals(className))) {
                        info = app.makeShortcut();
                    }
                }
                if (info != null && category != null) {
                    FolderInfo folder = typedFolders.get(category);
                    if (folder == null) {
                        folder = new FolderInfo(3);
                        folder.title = category;
                        // In no container, off the pages: the classification panel shows it.
                        folder.container = -1;
                        folder.screen = -1;
                        folder.id = insertItem(db, folder);
                        typedFolders.put(category, folder);
                    }
                    info.container = folder.id;
                    info.cellX = folder.items.size();
                    folder.items.add(info);
                    insertItem(db, info);
                } else if (info != null) {
                    info.container = a.getInt(R.styleable.Favorite_container, -100);
                    info.screen = a.getInt(R.styleable.Favorite_screen, 0);
                    info.cellX = a.getInt(R.styleable.Favorite_x, 0);
                    info.cellY = a.getInt(R.styleable.Favorite_y, 0);
                    insertItem(db, info);
                }
                a.recycle();
            }
        } catch (XmlPullParserException | IOException e) {
            StatsReporter.logDebug("LauncherProvider", "default workspace not read: " + e);
        } finally {
            parser.close();
        }
    }

    private long insertItem(SQLiteDatabase db, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        item.id = generateNewId();
        values.put("_id", item.id);
        db.insert("favorites", null, values);
        return item.id;
    }
}
