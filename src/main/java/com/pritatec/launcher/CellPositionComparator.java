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
    public int compare(Object object, Object object1) {
        // Both objects must be views carrying CellLayout.LayoutParams, or the casts throw.
        return comparePosition((View) object, (View) object1);
    }

    public int comparePosition(View view, View view1) {
        CellLayout.LayoutParams layoutparams = (CellLayout.LayoutParams) view.getLayoutParams();
        CellLayout.LayoutParams layoutparams1 = (CellLayout.LayoutParams) view1.getLayoutParams();
        int i = LauncherModel.getCellCountX();
        // Row-major order. With 4 columns, cell (x=1, y=2) ranks 9 and sorts before (0, 3), which
        // ranks 12.
        return layoutparams.cellY * i + layoutparams.cellX - (layoutparams1.cellY * i + layoutparams1.cellX);
    }
}
