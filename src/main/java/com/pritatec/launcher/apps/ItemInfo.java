package com.pritatec.launcher.apps;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

/**
 * One item of the home screen: its row id in the favourites table, its type and its place
 * (container, screen, cell and span). Subclasses add what their type shows.
 */
public class ItemInfo {
    /** The row id in the favourites table, -1 until the item is stored. */
    public long id = -1;
    /** 0 app, 1 shortcut, 2 folder, 3 other folder, 4 system widget, 5 launcher widget. */
    public int itemType;
    /** -100 the workspace, -101 the dock, a folder's id inside a folder, -1 not placed. */
    public long container = -1;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    /** The cell inside a folder's grid. */
    public int x = -1;
    public int y = -1;

    public ItemInfo() {
    }

    public ItemInfo(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        x = info.x;
        y = info.y;
    }

    /**
     * Puts the item's type and place into values, under the favourites table's column names.
     */
    public void writeToValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    /**
     * The package an intent starts: its component's package, else the package it names.
     */
    public static String getPackageName(Intent intent) {
        if (intent != null) {
            ComponentName component = intent.getComponent();
            if (component != null) {
                return component.getPackageName();
            }
            if (intent.getPackage() != null) {
                return intent.getPackage();
            }
        }
        return "";
    }

    /** Lets go of the views and listeners bound to the item. */
    public void unbind() {
    }

    /** Lets go of what the item holds for display, so it is built again when next shown. */
    public void recycle() {
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screen + " cellX=" + cellX + " cellY=" + cellY
                + " spanX=" + spanX + " spanY=" + spanY + ")";
    }
}
