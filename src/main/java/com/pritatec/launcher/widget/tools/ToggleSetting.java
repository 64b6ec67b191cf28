package com.pritatec.launcher.widget.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The mobile-data switch of systems without a mobile-data API: data is off while the access points
 * (content://telephony/carriers) carry the SuffixCodec suffix on their apn and type, and on
 * (value 1) while none does.
 */
class ToggleSetting {
    static final Uri APN_URI = Uri.parse("content://telephony/carriers");

    final ContentResolver resolver;

    ToggleSetting(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /** 1 when mobile data is on, 0 when off. */
    int getValue() {
        Cursor cursor = resolver.query(APN_URI, new String[] { "_id", "apn", "type" }, null, null, null);
        if (cursor == null) {
            return 1;
        }
        int value = 1;
        while (cursor.moveToNext()) {
            String apn = cursor.getString(1);
            if (apn != null && apn.endsWith(SuffixCodec.addSuffix(""))) {
                value = 0;
            }
        }
        cursor.close();
        return value;
    }

    /** Turns mobile data on (1) or off (0) by taking the suffix off every access point or putting it on. */
    void setValue(int value) {
        Cursor cursor = resolver.query(APN_URI, new String[] { "_id", "apn", "type" }, null, null, null);
        if (cursor == null) {
            return;
        }
        String suffix = SuffixCodec.addSuffix("");
        while (cursor.moveToNext()) {
            String apn = cursor.getString(1);
            String type = cursor.getString(2);
            boolean off = apn != null && apn.endsWith(suffix);
            ContentValues values = new ContentValues();
            if (value == 1 && off) {
                values.put("apn", SuffixCodec.removeSuffix(apn));
                values.put("type", type != null && type.endsWith(suffix) ? SuffixCodec.removeSuffix(type) : type);
            } else if (value != 1 && !off) {
                values.put("apn", SuffixCodec.addSuffix(apn));
                values.put("type", SuffixCodec.addSuffix(type));
            } else {
                continue;
            }
            resolver.update(APN_URI, values, "_id=?", new String[] { cursor.getString(0) });
        }
        cursor.close();
    }
}
