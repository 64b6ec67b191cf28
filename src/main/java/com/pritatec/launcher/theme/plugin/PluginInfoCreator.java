/*
 * Reads a PluginInfo back in three steps: the constructor's string, then path, then the metaData
 * entries.
 */
package com.pritatec.launcher.theme.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a PluginInfo from a parcel, in the order PluginInfo.writeToParcel writes. */
class PluginInfoCreator implements Parcelable.Creator<PluginInfo> {
    @Override
    public PluginInfo createFromParcel(Parcel source) {
        PluginInfo info = new PluginInfo(source.readString());
        info.path = source.readString();
        // readMap puts entries into info.metaData, so the constructor must leave that map
        // non-null.
        source.readMap(info.metaData, PluginInfo.class.getClassLoader());
        return info;
    }

    @Override
    public PluginInfo[] newArray(int size) {
        return new PluginInfo[size];
    }
}
