/*
 * Reads and writes history and favorite articles through the ContentResolver, using the columns
 * info_id, title, content, content_url, img_url and create_time. One shared instance bound to the
 * application context serves the list pages. saveItem uses hasItem and updateItems to keep one row
 * per content URL, queryItems turns rows into ArticleItem objects, and trimHistory caps history at
 * the 50 newest rows.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.ui.cardview.ArticleItem;

import java.util.ArrayList;
import java.util.List;

public class InformationStore {

	private static InformationStore instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized InformationStore getInstance() {
		if (instance == null) {
			instance = new InformationStore(LauncherApplication.getInstance());
		}
		return instance;
	}

	protected final Context context;

	public InformationStore(Context context) {
		this.context = context;
	}

	/**
	 * Returns 0 when a row with the same URL already exists, whether or not it was updated.
	 * Otherwise it returns the new row id, or -1 when the insert returns no URI.
	 */
	public long saveItem(Uri insertUri, ArticleItem item, boolean update) {
		long checkResult = 0;
		// String.valueOf turns a null url into the text "null".
		final String[] strArr = { String.valueOf(item.url) };
		// Rows are matched by content URL, so saving the same article twice never adds a second
		// row.
		if (hasItem(insertUri, "content_url=?", strArr, null)) {
			if (update) {
				ContentValues values = new ContentValues();
				values.put("info_id", item.id);
				values.put("title", item.title);
				values.put("content", item.content);
				values.put("content_url", item.url);
				values.put("img_url", item.imageUrl);
				// Refreshing create_time moves an updated history entry back to the top of the
				// create_time DESC order.
				values.put("create_time", System.currentTimeMillis());
				updateItems(insertUri, values, "content_url=?", strArr);
			}
		} else {
			ContentValues values = new ContentValues();
			values.put("info_id", item.id);
			values.put("title", item.title);
			values.put("content", item.content);
			values.put("content_url", item.url);
			values.put("img_url", item.imageUrl);
			values.put("create_time", System.currentTimeMillis());
			Uri resultUri = context.getContentResolver().insert(insertUri, values);
			checkResult = resultUri == null ? -1 : ContentUris.parseId(resultUri);
		}
		return checkResult;
	}

	public long updateItems(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
		return context.getContentResolver().update(uri, contentvalues, selection, selectionArgs);
	}

	public long deleteItems(Uri uri, String selection, String[] selectionArgs) {
		return context.getContentResolver().delete(uri, selection, selectionArgs);
	}

	public List<ArticleItem> queryItems(Uri uri, String selection, String[] selectionArgs, String orderBy, String limit) {
		// Nulls become empty strings so that the concatenation below never produces the text
		// "null".
		if (orderBy == null) {
			orderBy = "";
		}
		if (limit == null) {
			limit = "";
		}
		final List<ArticleItem> articles = new ArrayList<ArticleItem>();
		try {
			Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs,
					orderBy + limit);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ArticleItem item = new ArticleItem();
					item.id = cursor.getLong(cursor
							.getColumnIndexOrThrow("info_id"));
					item.title = cursor.getString(cursor
							.getColumnIndexOrThrow("title"));
					item.content = cursor.getString(cursor
							.getColumnIndexOrThrow("content"));
					item.url = cursor.getString(cursor
							.getColumnIndexOrThrow("content_url"));
					item.imageUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("img_url"));
					articles.add(item);
				}
				cursor.close();
			}
		} catch (IllegalArgumentException e) {
		}
		// When a column is missing or the query throws IllegalArgumentException, the rows read
		// before the failure are returned, which may be none.
		return articles;
	}

	public boolean hasItem(Uri uri, String selection, String[] selectionArgs, String orderBy) {
		// Asks the provider for at most one row through the limit query parameter, because only
		// existence matters here.
		uri = uri.buildUpon().appendQueryParameter("limit", String.valueOf(1)).build();
		boolean checkResult = false;
		try {
			Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, orderBy);
			if (cursor != null) {
				// True when at least one matching row exists.
				checkResult = cursor.moveToNext();
				cursor.close();
			}
		} catch (IllegalArgumentException e) {
		}
		return checkResult;
	}

	public void trimHistory() {
		// Deletes nothing until history has more than 50 rows. After that, every URL outside the
		// 50 newest by create_time is removed, so 53 rows are cut back to 50.
		deleteItems(InformationContract.historyUri,
				"(select count(content_url) from history )>50 and content_url in (select content_url from history order by create_time desc limit (select count(content_url) from history) offset 50 )",
				null);
	}
}
