package com.pritatec.launcher.lockscreen_carousel.provider;

import android.database.MatrixCursor;

import java.util.Map;

/**
 * A one-row cursor over stored settings: each setting is a column named by its key, holding its
 * value as a string. The columns are the projection, or every stored key when there is none.
 */
public class ConfigCursor extends MatrixCursor {

    public ConfigCursor(String[] projection, Map<String, ?> entries) {
        super(projection != null && projection.length > 0
                ? projection : entries.keySet().toArray(new String[entries.size()]));
        String[] columns = getColumnNames();
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Object value = entries.get(columns[i]);
            row[i] = value == null ? null : String.valueOf(value);
        }
        addRow(row);
    }
}
