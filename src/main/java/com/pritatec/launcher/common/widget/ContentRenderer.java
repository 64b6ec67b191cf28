package com.pritatec.launcher.common.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header or footer row of a grid: the view, the full-width container that holds it, the item
 * data it stands for, and whether it can be selected.
 */
public class ContentRenderer {
    public View view;
    public ViewGroup container;
    public Object data;
    public boolean isSelectable;
}
