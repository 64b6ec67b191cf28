/*
 * Rebuilds a ThemeEntity field by field on a no-argument instance. The two flags come as bytes,
 * where any nonzero value is true, and the plugins are built with PluginInfo.CREATOR.
 */
package com.pritatec.launcher.theme.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a ThemeEntity from a parcel, in the order ThemeEntity.writeToParcel writes. */
class ThemeEntityCreator implements Parcelable.Creator<ThemeEntity> {
    @Override
    public ThemeEntity createFromParcel(Parcel source) {
        ThemeEntity entity = new ThemeEntity();
        // A parcel has no field names, so one swapped or missing read here shifts every later
        // value.
        entity.name = source.readString();
        entity.filePath = source.readString();
        entity.versionCode = source.readInt();
        entity.size = source.readInt();
        entity.isDefault = source.readByte() != 0;
        entity.enabled = source.readByte() != 0;
        entity.priority = source.readInt();
        entity.order = source.readInt();
        entity.width = source.readInt();
        entity.height = source.readInt();
        // A list written as null comes back null.
        entity.plugins = source.createTypedArrayList(PluginInfo.CREATOR);
        return entity;
    }

    @Override
    public ThemeEntity[] newArray(int size) {
        return new ThemeEntity[size];
    }
}
