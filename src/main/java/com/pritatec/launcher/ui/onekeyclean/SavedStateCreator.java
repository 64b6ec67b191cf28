/*
 * Parcelable.Creator for WidgetCleanTextView.SavedState: createFromParcel builds a state from the
 * Parcel and newArray allocates an empty array, each through its typed helper.
 */
package com.pritatec.launcher.ui.onekeyclean;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    public WidgetCleanTextView.SavedState createSavedState(Parcel in) {
        return new WidgetCleanTextView.SavedState(in);
    }

    public WidgetCleanTextView.SavedState[] newSavedStateArray (int size) {
        return new WidgetCleanTextView.SavedState[size];
    }

    public Object createFromParcel(Parcel in) {
        return createSavedState(in);
    }

    public Object[] newArray (int size) {
        return newSavedStateArray(size);
    }
}
