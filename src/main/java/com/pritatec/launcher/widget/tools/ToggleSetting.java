package com.pritatec.launcher.widget.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The older mobile-data switch: data counts as off while the APN entries carry the suffix that
 * SuffixCodec adds, and switching adds or removes that suffix on every APN's name and type.
 */
class ToggleSetting {

    private static final Uri APN_URI = Uri.parse("content://telephony/carriers");

    private final ContentResolver resolver;

    ToggleSetting(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /** 1 when data is on (no APN carries the suffix), 0 when it is off. */
    int getValue() {
        Cursor cursor = query();
        if (cursor == null) {
            return 1;
        }
        try {
            while (cursor.moveToNext()) {
                String apn = cursor.getString(1);
                if (apn != null && apn.endsWith(SuffixCodec.addSuffix(""))) {
                    return 0;
                }
            }
            return 1;
        } finally {
            cursor.close();
        }
    }

    void setValue(int value) {
        Cursor cursor = query();
        if (cursor == null) {
            return;
        }
        String suffix = SuffixCodec.addSuffix("");
        try {
            while (cursor.moveToNext()) {
                String apn = cursor.getString(1);
                String type = cursor.getString(2);
                boolean suffixed = apn != null && apn.endsWith(suffix);
                ContentValues values = new ContentValues();
                if (value == 0 && !suffixed) {
                    values.put("apn", SuffixCodec.addSuffix(apn));
                    values.put("type", SuffixCodec.addSuffix(type));
                } else if (value == 1 && suffixed) {
                    values.put("apn", SuffixCodec.removeSuffix(apn));
                    values.put("type", type != null && type.endsWith(suffix)
                            ? SuffixCodec.removeSuffix(type) : type);
                } else {
                    continue;
                }
                resolver.update(APN_URI, values, "_id=?", new String[] {cursor.getString(0)});
            }
        } finally {
            cursor.close();
        }
    }

    private Cursor query() {
        return resolver.query(APN_URI, new String[] {"_id", "apn", "type"}, null, null, null);
    }
}
