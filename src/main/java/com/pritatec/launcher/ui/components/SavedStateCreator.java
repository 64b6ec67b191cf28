/*
 * Rebuilds PagedView.SavedState objects from a parcel through their Parcel constructor and
 * allocates empty arrays of the requested size.
 */
package com.pritatec.launcher.ui.components;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<PagedView.SavedState> {
    @Override
    public PagedView.SavedState createFromParcel(final Parcel source) {
        return new PagedView.SavedState(source);
    }

    @Override
    public PagedView.SavedState[] newArray(final int size) {
        return new PagedView.SavedState[size];
    }
}
