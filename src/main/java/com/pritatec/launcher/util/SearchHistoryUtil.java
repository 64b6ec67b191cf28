package com.pritatec.launcher.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the browser's search history as one string: a JSON array of the terms, newest first.
 */
public class SearchHistoryUtil {

    /** The terms of a stored history; empty for an empty or unreadable string. */
    public static List<String> parseHistory(String history) {
        List<String> items = new ArrayList<String>();
        if (history == null || history.length() == 0) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(history);
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getString(i));
            }
        } catch (JSONException e) {
            items.clear();
        }
        return items;
    }

    public static String serializeHistory(List<String> history) {
        JSONArray array = new JSONArray();
        for (String item : history) {
            array.put(item);
        }
        return array.toString();
    }
}
