package com.pritatec.launcher.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme of the store or of the device: its id, topic, plugin package and download url, whether
 * it is in use and whether it is selected in edit mode. It travels to the download service in an
 * intent, hence Parcelable.
 */
public class ThemeInfo implements Parcelable {
    /** -1 marks the built-in theme. */
    public int id;
    public int topicId;
    public String name;
    public String packageName;
    public String downloadUrl;
    public boolean isInUse;
    public boolean isSelected;

    public ThemeInfo() {
    }

    protected ThemeInfo(Parcel in) {
        id = in.readInt();
        topicId = in.readInt();
        name = in.readString();
        packageName = in.readString();
        downloadUrl = in.readString();
        isInUse = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(topicId);
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeByte((byte) (isInUse ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeInfo> CREATOR = new ThemeInfoCreator();
}
