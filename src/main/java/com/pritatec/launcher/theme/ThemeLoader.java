package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;

/** The host of the online theme lists: finds their views and loads pages of themes. */
public interface ThemeLoader {
    View findView(int id);

    Resources getHostResources();

    void loadThemes(Integer tabIndex, int pageIndex, int pageSize);

    void loadThemes(Integer tabIndex, int pageIndex, int pageSize, SparseArray<String> filters);
}
