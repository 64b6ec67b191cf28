/*
 * Describes one plugin by a fixed id, a settable path and a map of extra string metadata, and
 * writes them to a Parcel as id, path, then map; the separate creator must read them back in that
 * same order.
 */
package com.pritatec.launcher.theme.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PluginInfo implements Parcelable {

    /**
     * 本身的标记
     */
    public final String id;
    /**
     * 解析的附加信息
     */
    public final Map<String, String> metaData = new HashMap<>();
    /**
     * 具体地址
     */
    String path;

    public PluginInfo(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.path);
        dest.writeMap(this.metaData);
    }

    public static final Creator<PluginInfo> CREATOR = new PluginInfoCreator();
}
