/*
 * Holds one downloadable font entry (ids, counters, sizes, selection flags, image and package
 * links, and a font resource object) and carries it between Android components as a Parcel. Two
 * entries count as equal when their ids match. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR connects the two for the framework.
 */
package com.pritatec.launcher.theme.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *      字体信息
 */
public class TypeFaceInfo implements Parcelable {
    public String id;
    public int download_num;
    public int package_offset;
    public long file_size;

    public boolean isSelected;
    public boolean isDefault;

    /**
     * Starts as an empty list so a fresh entry can be iterated without a null check; the parcel
     * constructor replaces it, and a null list written there comes back as null.
     */
    public List<String> screenshot_urls = new ArrayList<>(0);
    public List<String> package_urls;
    public String name;
    public String description;
    public String author;
    public String category;
    public String icon_url;
    public String created_at;
    public com.fontkit.core.model.FontResource font;

    public TypeFaceInfo() {

    }


    /**
     * Null or any other type falls through to Object's identity check, which is false here;
     * otherwise only ids are compared, and TextUtils.equals treats two null ids as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof TypeFaceInfo)) {
            return super.equals(o);
        }
        TypeFaceInfo info = (TypeFaceInfo) o;
        return TextUtils.equals(info.id, this.id);
    }

    /*------------------------ Parcelable ---------------------*/
    protected TypeFaceInfo(Parcel in) {
        // Must mirror writeToParcel field by field; booleans come back from single bytes, where
        // any non-zero byte reads as true.
        id = in.readString();
        download_num = in.readInt();
        package_offset = in.readInt();
        file_size = in.readLong();
        isSelected = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        screenshot_urls = in.createStringArrayList();
        package_urls = in.createStringArrayList();
        name = in.readString();
        description = in.readString();
        author = in.readString();
        category = in.readString();
        icon_url = in.readString();
        created_at = in.readString();
        font = (com.fontkit.core.model.FontResource) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(download_num);
        dest.writeInt(package_offset);
        dest.writeLong(file_size);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeStringList(screenshot_urls);
        dest.writeStringList(package_urls);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeString(category);
        dest.writeString(icon_url);
        dest.writeString(created_at);
        dest.writeSerializable(font);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TypeFaceInfo> CREATOR = new Creator<TypeFaceInfo>() {
        @Override
        public TypeFaceInfo createFromParcel(Parcel in) {
            return new TypeFaceInfo(in);
        }

        @Override
        public TypeFaceInfo[] newArray(int size) {
            return new TypeFaceInfo[size];
        }
    };

}
