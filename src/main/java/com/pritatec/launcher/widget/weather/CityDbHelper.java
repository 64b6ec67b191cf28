/*
 * Installs the prebuilt weather city SQLite database by copying it out of the app assets when no
 * readable copy exists at DB_PATH plus DB_NAME. installDatabase asks databaseExists, which tries a
 * read-only open. On a miss it prepares the folder, creates an empty database file and lets
 * copyFromAssets overwrite it byte for byte. The helper defines no schema of its own, so the
 * tables exist only once installDatabase has copied the asset.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritatec.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDbHelper extends SQLiteOpenHelper {

    /**
     * The app's database folder, set by the application from its context. installDatabase,
     * databaseExists and copyFromAssets all build the file path from it.
     */
    public static String DB_PATH = "/data/data/com.pritatec.launcher/databases/";
    /**
     * File name inside DB_PATH; the one-argument constructor passes DB_PATH + DB_NAME to the
     * superclass as the database name.
     */
    private static String DB_NAME = "weather_city.db";
    /**
     * Name of the asset opened by copyFromAssets, which supplies all of the table content.
     */
    public static String DB_ASSET_NAME = "weather_city.db";
    
    private SQLiteDatabase database = null;
    private final Context context;

    public CityDbHelper(Context context, String path, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, path, null, version);
        this.context = context;
    }

    public CityDbHelper(Context context, String path, int version) {
        this(context, path, null, version);
    }

    public CityDbHelper(Context context, String path) {
        this(context, path, 1);
    }
    
    /**
     * Default helper on the fixed install location, at schema version 1 through the chained
     * constructors.
     */
    public CityDbHelper(Context context) {
        this(context, DB_PATH + DB_NAME);
    }
    
    /**
     * Does nothing when databaseExists already finds a readable database, so repeated calls never
     * overwrite an installed copy.
     */
    public void installDatabase(Context context) {
        SQLiteDatabase db = null;
        if (!databaseExists()) {
            
            try {
               
                // The folder must exist before FileOutputStream in copyFromAssets can create the
                // file.
                File fileFolder = new File(DB_PATH);
                if (!fileFolder.exists())
                        fileFolder.mkdirs();
                
                // A file that exists at this point failed the read-only open in databaseExists, so
                // it is deleted before a fresh one is created.
                File databaseFile = new File(DB_PATH + DB_NAME);
                if (databaseFile.exists())
                    databaseFile.delete();
                db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
                
                // database created, but no tables inside, copy database file
                // from assets to database folder
                copyFromAssets();
                
            } catch (IOException e) {
                // Asset read or write failures surface as an Error carrying the localized
                // database_creat_fail text; the finally block closes the handle before the Error
                // propagates.
                throw new Error(context.getResources().getString(R.string.database_creat_fail));
            } finally {
                if (db != null)
                    db.close();
            }
        } 

    }
    
    private boolean databaseExists() {
        /*
         * open the database read-only, close it and check for null to judge
         * whether a usable database file exists
         */
        SQLiteDatabase db = null;
        String dbPath = DB_PATH + DB_NAME;
        File file = new File(dbPath);
        if (file.exists()) {
            try {
                db = SQLiteDatabase.openDatabase(dbPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
            }
                
            if (db != null)
                db.close();
            // db is tested after close. The reference stays non-null, so true means the read-only
            // open itself succeeded.
            return (db == null) ? false : true;
        } else {
            return false;
        }

    }
    
    /**
     * Overwrites DB_PATH + DB_NAME with the asset's bytes in 1024-byte chunks. The nested finally
     * blocks close the output and then the input even when a read or write throws.
     */
    private void copyFromAssets() throws IOException {
        InputStream is = context.getAssets().open(DB_ASSET_NAME);
        try {
            String outFileName = DB_PATH + DB_NAME;
            OutputStream os = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                
                // read returns -1 at the end of the stream, which ends the loop; a short final
                // chunk writes only its length bytes.
                while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                }
                
                os.flush();
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * No tables are created here; they arrive with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Version changes are ignored, so an existing file is kept as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    @Override
    public synchronized void close() {

            if (database != null)
                database.close();

            super.close();

    }

}
