package com.pritatec.launcher.theme;

import android.util.SparseArray;

import com.pritatec.launcher.theme.model.TypeFaceInfo;

/** The host of the font pages: loads font lists and searches, opens a font, keeps search history. */
public interface TypeFaceLoader {
    void loadTypeFaces(Integer tabIndex, int pageIndex, int pageSize);

    void loadTypeFaces(Integer tabIndex, int pageIndex, int pageSize, SparseArray<String> filters);

    void loadPackages(int tabIndex, String keyword, int pageIndex, int pageSize);

    String[] getHints();

    void saveSearchHistory(String keyword);

    void openTypeFace(TypeFaceInfo info);

    void closeSearch();
}
