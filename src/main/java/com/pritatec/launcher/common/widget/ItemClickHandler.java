/*
 * Installed as the grid's own click listeners, it subtracts the header cells (header count times
 * columns) from each position and calls the listeners the grid keeps in itemClickListener and
 * itemLongClickListener.
 */
package com.pritatec.launcher.common.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes item clicks and long clicks of GridViewWithHeaderAndFooter to the grid's listeners with
 * positions counted in the original adapter; taps on header rows are dropped.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private final GridViewWithHeaderAndFooter grid;

    ItemClickHandler(GridViewWithHeaderAndFooter grid) {
        this.grid = grid;
    }

    private int adapterPosition(int position) {
        // With 2 headers in 3 columns, position 8 becomes 8 - 6 = 2.
        return position - grid.getHeaderViewCount() * grid.getNumColumnsCompatible();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (grid.itemClickListener != null) {
            int resPos = adapterPosition(position);
            if (resPos >= 0) {
                grid.itemClickListener.onItemClick(parent, view, resPos, id);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (grid.itemLongClickListener != null) {
            int resPos = adapterPosition(position);
            if (resPos >= 0) {
                return grid.itemLongClickListener.onItemLongClick(parent, view, resPos, id);
            }
        }
        // True when there is no listener or a header was pressed, so the long press counts as
        // handled and no click follows it.
        return true;
    }
}
