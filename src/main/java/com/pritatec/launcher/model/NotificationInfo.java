/*
 * Holds one notification's data so it can be sorted, compared and passed between components as a
 * Parcelable. CREATOR rebuilds an instance through the package-private Parcel constructor, which
 * must read fields in exactly the order writeToParcel writes them. Sorting through compareTo puts
 * pinned entries first, then newer timestamps before older ones.
 */
package com.pritatec.launcher.model;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知信息数据
 */
public class NotificationInfo implements Parcelable,
		Comparable {
	public int notifyId;
	public String tag;
	public int flags;
	public boolean autoCancel;
	public long timestamp;
	public String title;
	public String text;
	public String subText;
	public String summary;
	public PendingIntent contentIntent;
	public boolean pinned;

	public NotificationInfo() {

	}

	/**
	 * Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
	 */
	NotificationInfo(Parcel p) {
		notifyId = p.readInt();
		flags = p.readInt();
		autoCancel = p.readInt() == 1;
		timestamp = p.readLong();
		title = p.readString();
		text = p.readString();
		subText = p.readString();
		summary = p.readString();
		contentIntent = p.readParcelable(getClass().getClassLoader());
		pinned = p.readInt() == 1;
	}

	/**
	 * Returns 1 to place this after another and -1 to place it first. A pin on only one side
	 * decides. Otherwise the larger timestamp goes first: this at 100 against another at 200
	 * returns 1.
	 */
	public int compareOrder(NotificationInfo another) {
		int otherRank = 1;
		int thisRank = -1;
		if (!another.pinned || !pinned) {
			if (another.pinned) {
				return otherRank;
			}
			if (pinned) {
				return thisRank;
			}
		}
		if (another.timestamp > timestamp) {
			return otherRank;
		}
		if (another.timestamp < timestamp) {
			return -1;
		}
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException for any argument that is not a NotificationInfo.
		return compareOrder((NotificationInfo) another);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NotificationInfo> CREATOR = new Parcelable.Creator<NotificationInfo>() {
		public NotificationInfo createFromParcel(Parcel in) {
			return new NotificationInfo(in);
		}

		public NotificationInfo[] newArray(int size) {
			return new NotificationInfo[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		// Two instances are equal when their notifyId values match, whatever their other fields
		// hold.
		boolean isEqual = (this == o);
		if (!isEqual) {
			if (o instanceof NotificationInfo) {
				if (((NotificationInfo) o).notifyId == notifyId) {
					isEqual = true;
				}
			}
		}
		return isEqual;
	}

	/**
	 * The flags parameter shadows the field: this.flags writes the stored value, while the
	 * parameter is passed on to writeParcelable.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(notifyId);
		out.writeInt(this.flags);
		out.writeInt(autoCancel ? 1 : 0);
		out.writeLong(timestamp);
		out.writeString(title);
		out.writeString(text);
		out.writeString(subText);
		out.writeString(summary);
		out.writeParcelable(contentIntent, flags);
		out.writeInt(pinned ? 1 : 0);

	}
}
