/*
 * Parcelable creator for ThemeInfo: createFromParcel hands the parcel to ThemeInfo's Parcel
 * constructor, which reads fields in writeToParcel's order.
 */
package com.pritatec.launcher.theme.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a ThemeInfo from a parcel. */
class ThemeInfoCreator implements Parcelable.Creator<ThemeInfo> {
    @Override
    public ThemeInfo createFromParcel(Parcel source) {
        return new ThemeInfo(source);
    }

    @Override
    public ThemeInfo[] newArray(int size) {
        return new ThemeInfo[size];
    }
}
