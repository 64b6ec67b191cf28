package com.pritatec.launcher.iphone.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The URIs and column names of LauncherProvider's tables: favorites (every item of the home
 * screen) and screens.
 */
public final class FavoritesContract {
    public static final String AUTHORITY = "com.pritatec.launcher.settings";
    public static final String PARAMETER_NOTIFY = "notify";

    private FavoritesContract() {
    }

    /** Every item of the home screen, the dock and the folders, one row each. */
    public static final class Favorites implements BaseColumns {
        public static final String TABLE_NAME = "favorites";
        /** Changes through this URI notify the observers. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME
                + "?" + PARAMETER_NOTIFY + "=true");
        /** Changes through this URI notify no observer. */
        public static final Uri CONTENT_URI_NO_NOTIFY = Uri.parse("content://" + AUTHORITY + "/"
                + TABLE_NAME + "?" + PARAMETER_NOTIFY + "=false");

        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String CONTAINER = "container";
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String ITEM_TYPE = "itemType";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String APPWIDGET_PROVIDER = "appWidgetProvider";
        public static final String ICON = "icon";

        private Favorites() {
        }

        /** The URI of one item's row. */
        public static Uri getItemUri(long id, boolean notify) {
            return Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME + "/" + id + "?"
                    + PARAMETER_NOTIFY + "=" + notify);
        }
    }

    /** The home-screen pages, one row each, in the order of their index. */
    public static final class Screens implements BaseColumns {
        public static final String TABLE_NAME = "screens";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME
                + "?" + PARAMETER_NOTIFY + "=true");
        public static final String SCREEN = "screen";

        private Screens() {
        }
    }
}
