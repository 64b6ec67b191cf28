/*
 * Loads icon-mapping entries from the bundled appfilter XML into a shared static list, then uses
 * them to choose activity icons. loadAppFilter must run first. getFilteredIcon walks the list in
 * order and draws the first match's description as a drawable of this app. Without a match it
 * falls back to the activity's own icon.
 */
package com.pritatec.launcher.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.AppFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppFilterLoader {
	/**
	 * Shared across callers and read in insertion order, so an earlier entry wins when two entries
	 * match the same activity.
	 */
	public static List<AppFilter> appFilterItems = new ArrayList<AppFilter>(0);

	public static void loadAppFilter(Context context) {
		String sTag = "item";
		// Clearing first makes a reload replace the list rather than append to it; entries parsed
		// before a failure stay in the list.
		appFilterItems.clear();
		XmlResourceParser xrp = null;
		try {
			xrp = context.getResources().getXml(
					R.xml.appfilter);
			AttributeSet attrs = Xml.asAttributeSet(xrp);

			int eventType;
			// Skips the prolog to the root element; a document with no element reaches
			// END_DOCUMENT and is rejected below.
			do {
				eventType = xrp.next();
			} while (eventType != XmlPullParser.START_TAG
					&& eventType != XmlPullParser.END_DOCUMENT);

			if (eventType != XmlPullParser.START_TAG) {
				throw new XmlPullParserException("No start tag found");
			}

			// An end tag at or above the root's depth closes the root and ends the scan.
			int currentDepth = xrp.getDepth();

			while (true) {
				eventType = xrp.next();
				if ((eventType == XmlPullParser.END_TAG && xrp.getDepth() <= currentDepth)
						|| (eventType == XmlPullParser.END_DOCUMENT)) {
					break;
				}
				// Only item start tags produce entries; other elements, end tags and text are
				// skipped.
				if (!(eventType == XmlPullParser.START_TAG)
						|| !(sTag.equals(xrp.getName())))
					continue;

				TypedArray typedArray = context.obtainStyledAttributes(attrs,
						R.styleable.Appfilter);
				AppFilter appFilter = null;
				// Index 0 is read as the component string and index 1 as the description, which
				// getFilteredIcon later uses as a drawable name.
				String appComponent = typedArray.getString(0);
				String appDescription = typedArray.getString(1);
				// A few stock dialer, browser, contacts, messaging and camera components also get
				// a localized title; every other component gets only component and description.
				if (appComponent
						.equals("ComponentInfo{com.android.contacts/com.android.contacts.activities.DialtactsActivity}")
						|| appComponent
								.equals("ComponentInfo{com.android.contacts/com.android.contacts.activities.TwelveKeyDialer}")) {
					appFilter = new AppFilter(appComponent, appDescription,
							context.getString(R.string.title_Phone));
				} else if (appComponent
						.equals("ComponentInfo{com.android.browser/com.android.browser.BrowserActivity}")) {
					appFilter = new AppFilter(appComponent, appDescription,
							context.getString(R.string.title_Browser));
				} else if (appComponent
						.equals("ComponentInfo{com.android.contacts/com.android.contacts.activities.PeopleActivity}")) {
					appFilter = new AppFilter(appComponent, appDescription,
							context.getString(R.string.title_Contacts));
				} else if (appComponent
						.equals("ComponentInfo{com.android.mms/com.android.mms.ui.ConversationList}")
						|| appComponent
								.equals("ComponentInfo{com.android.mms/com.android.mms.ui.MmsTabActivity}")) {
					appFilter = new AppFilter(appComponent, appDescription,
							context.getString(R.string.title_Messaging));
				} else if (appComponent
						.equals("ComponentInfo{com.android.camera/com.android.camera.Camera}")) {
					appFilter = new AppFilter(appComponent, appDescription,
							context.getString(R.string.title_MCamera));
				} else if (appComponent
						.equals("ComponentInfo{com.android.camera/com.android.camera.Albums}")) {
					appFilter = new AppFilter(appComponent, appDescription,
							context.getString(R.string.title_Albums));
				} else {
					appFilter = new AppFilter(appComponent, appDescription);
				}
				appFilterItems.add(appFilter);
				// Returns the attribute array once both strings are copied out of it.
				typedArray.recycle();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (xrp != null) {
				xrp.close();
			}
		}
		return;
	}

	public static Drawable getFilteredIcon(final Context context, final ActivityInfo activityInfo,
			PackageManager pm) {
		Drawable icon = null;
		try {
			try {
				/** 1. try AppFilter */
				for (AppFilter item : appFilterItems) {
					if (item.matches(pm, activityInfo)) {
						// A description with no drawable of that name gives id 0; getDrawable then
						// throws, the catch below prints it and null is returned.
						int id = context.getResources().getIdentifier(
								item.description, "drawable",
								context.getPackageName());
						Resources appResources = context.getResources();
						icon = appResources.getDrawable(id);
						return icon;
					}
				}
				/** 2. fall through, ActivityInfo.loadIcon */
				Resources appResources = null;
				try {
					appResources = pm.getResourcesForApplication(activityInfo.applicationInfo);
				} catch (PackageManager.NameNotFoundException e) {
				}
				// Falls back only when the app's resources resolve and the activity declares an
				// icon of its own; otherwise the result is null, not a default icon.
				if ((appResources != null)
						&& (activityInfo.getIconResource() != 0)) {
					return activityInfo.loadIcon(pm);
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return icon;
	}

}
