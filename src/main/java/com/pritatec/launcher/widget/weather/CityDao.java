/*
 * Reads weather city rows from the city content provider and maps each row onto a CityEntry.
 * queryCities does all the provider work: it builds the URI with an optional row limit, walks the
 * cursor and copies eleven named columns. The three search methods only supply a selection, an
 * argument and a sort order. A lazily built shared instance takes its context from the launcher
 * application.
 */
package com.pritatec.launcher.widget.weather;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.model.CityEntry;

import java.util.ArrayList;
import java.util.List;

public class CityDao extends ContextHolder<CityEntry> {

    // instance view of current Dao implementation
    private static CityDao instance;
    
    public CityDao(Context context) {
        super(context);
    }
    
    /**
     * Synchronized, so concurrent first calls build a single shared instance. When the launcher
     * application has no instance yet, it throws IllegalArgumentException and leaves the field
     * null, so a later call tries again.
     */
    public static synchronized CityDao getInstance() {
        if (instance == null) {
            Context context = LauncherApplication.getInstance();
            if(context==null) {
                throw new IllegalArgumentException("context is null!");
            }
            instance = new CityDao(context);
        }
        return instance;
    }

    /**
     * Returns an ArrayList in every case, empty when the provider gives no cursor; the search
     * methods rely on this when they cast the result. The context field is inherited from
     * ContextHolder.
     */
    public List<CityEntry> queryCities(String selection,
            String[] selectionArgs, String sortOrder, int size) {
        Uri uri = CityContract.CONTENT_URI;
        // A positive size adds a limit query parameter: size 5 gives .../city?limit=5, while zero
        // or a negative size leaves the URI unchanged.
        if (size > 0)
            uri = uri.buildUpon().appendQueryParameter("limit", size + "").build();
        List<CityEntry> cityList = new ArrayList<CityEntry>();
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                // On an empty cursor moveToFirst leaves the position after the last row, so the
                // loop body never runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    CityEntry city = new CityEntry();
                    // Columns are looked up by name on every row. A missing column throws
                    // IllegalArgumentException, which the catch below swallows, so the rows read
                    // before it are returned.
                    int index = cursor.getColumnIndexOrThrow("_id");
                    city.setId(cursor.getInt(index));
                    index = cursor.getColumnIndexOrThrow("city_id");
                    city.setCityId(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("name_en");
                    city.setNameEn(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("name");
                    city.setName(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("district_en");
                    city.setDistrictEn(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("district");
                    city.setDistrict(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("province_en");
                    city.setProvinceEn(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("province");
                    city.setProvince(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("country_en");
                    city.setCountryEn(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("country");
                    city.setCountry(cursor.getString(index));
                    index = cursor.getColumnIndexOrThrow("station_type");
                    city.setStationType(cursor.getString(index));
                    cityList.add(city);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (IllegalArgumentException e) {
        }
        return cityList;
    }
    
    public ArrayList<CityEntry> searchByName(String cityName) {
        ArrayList<CityEntry> cityList = new ArrayList<CityEntry>();
        // The argument is wrapped in % wildcards, so "an" matches any name containing "an". Rows
        // come back in ascending _id order with no limit.
        cityList = (ArrayList<CityEntry>) queryCities("name like ? ", new String[] {"%" + cityName + "%"}, "_id asc ", 0);
        return cityList;
    }
    
    public ArrayList<CityEntry> searchByEnglishName(String cityName) {
        ArrayList<CityEntry> cityList = new ArrayList<CityEntry>();
        // Same substring match as searchByName, applied to the name_en column.
        cityList = (ArrayList<CityEntry>) queryCities("name_en like ? ", new String[] {"%" + cityName + "%"}, "_id asc ", 0);
        return cityList;
    }
        
    public ArrayList<CityEntry> findByExactName(String cityName) {
        ArrayList<CityEntry> cityList = new ArrayList<CityEntry>();
        // Exact equality on name, with no ordering; String.valueOf turns a null argument into the
        // text "null" instead of failing.
        cityList = (ArrayList<CityEntry>) queryCities("name = ? ", new String[] {String.valueOf(cityName)}, null, 0);
        return cityList;
    }

}
