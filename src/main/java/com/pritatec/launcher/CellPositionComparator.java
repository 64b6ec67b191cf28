/*
 * Orders cell layout children by grid position, row first and then column, using each view's
 * CellLayout layout params.
 */
package com.pritatec.launcher;

import android.view.View;

import com.pritatec.launcher.model.LauncherModel;

import java.util.Comparator;

class CellPositionComparator implements Comparator {
    final Launcher launcher;

    CellPositionComparator(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public int compare(Object first, Object second) {
        return comparePosition((View) first, (View) second);
    }

    public int comparePosition(View first, View second) {
        CellLayout.LayoutParams firstParams = (CellLayout.LayoutParams) first.getLayoutParams();
        CellLayout.LayoutParams secondParams = (CellLayout.LayoutParams) second.getLayoutParams();
        int columns = LauncherModel.getCellCountX();
        // Each cell becomes the index cellY * columns + cellX; with 4 columns, (x 1, y 2) is 9 and
        // (x 3, y 1) is 7, so the first sorts after the second.
        return firstParams.cellY * columns + firstParams.cellX - (secondParams.cellY * columns + secondParams.cellX);
    }
}
