/*
 * Describes a theme package: name, file path, version, size, flags, ordering and dimensions, plus
 * the plugins it contains, and flattens these into a Parcel for passing between components.
 */
package com.pritatec.launcher.theme.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


/**
 * 插件的shot
 */
public class ThemeEntity implements Parcelable {

    public int order = -1;

    /**
     * 名字
     */
    public String name;

    /**
     * 文件路径
     */
    String filePath;

    /**
     * 当前版本
     */
    public int versionCode;

    /**
     * 文件包大小
     */
    public int size;

    /**
     * 是否是默认插件
     */
    public boolean isDefault;

    /**
     * 是否已安装
     */
    public boolean enabled = true;

    /**
     * 是否显示
     */
    public boolean visible;

    public int priority;

    public int width;
    public int height;

    /**
     * 下面的各个插件信息
     */
    public List<PluginInfo> plugins;

    public String getFilePath() {
        return filePath;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.filePath);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.size);
        dest.writeByte( this.isDefault ? (byte) 1 : (byte) 0 );
        dest.writeByte( this.enabled ? (byte) 1 : (byte) 0 );
        dest.writeInt(this.priority);
        dest.writeInt(this.order);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeTypedList(this.plugins);
    }

    public static final Creator<ThemeEntity> CREATOR = new ThemeEntityCreator();
}
