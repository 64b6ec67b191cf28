package com.pritatec.launcher.theme.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritatec.launcher.LauncherApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The community's wallpaper categories, tags and hot keywords as the server last named them
 * ({"categories": [{"id", "name"}], "tags": [...], "hot_keywords": [...]}), kept on the device so
 * the upload and search pages have them before the next load.
 */
public final class CategoryRepository {
    private static final String PREFS = "discover_category";

    private static List<CategoryInfo> categories;
    private static Set<String> tags;
    private static Set<String> hotKeywords;

    private CategoryRepository() {
    }

    /** The categories, or null when none were ever loaded. */
    public static synchronized List<CategoryInfo> getCategories() {
        if (categories == null) {
            restore();
        }
        return categories;
    }

    public static synchronized Set<String> getTags() {
        if (tags == null) {
            restore();
        }
        return tags;
    }

    public static synchronized Set<String> getHotKeywords() {
        if (hotKeywords == null) {
            restore();
        }
        return hotKeywords;
    }

    /** Takes the server's answer and keeps it; an unreadable answer changes nothing. */
    public static synchronized boolean update(String data) {
        try {
            apply(new JSONObject(data));
        } catch (JSONException e) {
            return false;
        }
        prefs().edit().putString("data", data).apply();
        return true;
    }

    private static void restore() {
        String data = prefs().getString("data", null);
        if (data != null) {
            try {
                apply(new JSONObject(data));
            } catch (JSONException e) {
                // a broken copy counts as none
            }
        }
    }

    private static void apply(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("categories");
        List<CategoryInfo> list = new ArrayList<CategoryInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CategoryInfo info = new CategoryInfo();
            info.id = item.getInt("id");
            info.name = item.getString("name");
            list.add(info);
        }
        categories = list;
        tags = strings(json.optJSONArray("tags"));
        hotKeywords = strings(json.optJSONArray("hot_keywords"));
    }

    private static Set<String> strings(JSONArray array) throws JSONException {
        Set<String> set = new LinkedHashSet<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        }
        return set;
    }

    private static SharedPreferences prefs() {
        return LauncherApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
