/*
 * Holds one loaded page of fonts with its error flag, error type and paging position.
 */
package com.pritatec.launcher.theme.model;

import android.util.SparseArray;

import java.util.List;

public class TypeFacePackage {

    public List<TypeFaceInfo> list;
    public boolean isError;
    public SparseArray<String> mMarkTimes;
    public int position;
    public int page_index;
    public int errorType;
}
