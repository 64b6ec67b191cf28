/*
 * Collects where parts and their arguments across calls and hands them out as one selection and
 * argument array.
 */
package com.kk.framework.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A where clause built from parts joined with AND, with its arguments in order.
 */
final class DownloadSelection {
	private final StringBuilder selection = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	void append(String where, Object[] params) {
		if (TextUtils.isEmpty(where)) {
			return;
		}
		if (selection.length() > 0) {
			selection.append(" AND ");
		}
		// Each part is wrapped in parentheses so an OR inside it stays local: appending "a=?" with
		// 1 and then "b=? OR c=?" with 2, 3 gives "(a=?) AND (b=? OR c=?)" and args "1","2","3".
		selection.append('(').append(where).append(')');
		if (params != null) {
			for (Object param : params) {
				args.add(String.valueOf(param));
			}
		}
	}

	String getSelection() {
		// Null stands for no filter when nothing was appended, rather than an empty clause.
		return selection.length() == 0 ? null : selection.toString();
	}

	String[] getSelectionArgs() {
		return args.isEmpty() ? null : args.toArray(new String[args.size()]);
	}
}
