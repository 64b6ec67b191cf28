/*
 * Grid positions run in three blocks, each counted in cells of numColumns: header rows, then the
 * wrapped adapter's items rounded up to whole rows, then footer rows. isEnabled, getItem and
 * getView find a position's block by subtracting the sizes of the blocks before it. numColumns has
 * to match the grid's column count, or every position after the headers lands in the wrong block.
 * Observers are registered both here and on the wrapped adapter, so the grid hears column-count
 * changes as well as the adapter's own data changes.
 */
package com.pritatec.launcher.common.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Grid adapter that puts header rows before and footer rows after the wrapped adapter's items.
 * Each header or footer takes a whole row: its view sits in the first column and the other
 * columns get empty cells of the same height; the last item row is filled up with empty cells so
 * the footers start on a new row.
 */
public class BaseWebActivity implements WrapperListAdapter, Filterable {
    /**
     * Only notifyDataChanged fires this; the wrapped adapter's changes reach observers through its
     * own registration.
     */
    private final DataSetObservable dataSetObservable = new DataSetObservable();
    private final ListAdapter adapter;
    private final ArrayList<ContentRenderer> headerViewInfos;
    private final ArrayList<ContentRenderer> footerViewInfos;
    private final boolean isFilterable;
    /**
     * Cells per row; it starts at 1, so positions map one to one until setNumColumns is called.
     */
    private int numColumns = 1;
    /**
     * Minimum height of the padding cells in the last item row; -1 until set, which emptyCell
     * turns into 0.
     */
    private int rowHeight = -1;

    public BaseWebActivity(ArrayList<ContentRenderer> headerViewInfos,
                           ArrayList<ContentRenderer> footerViewInfos, ListAdapter adapter) {
        this.adapter = adapter;
        this.isFilterable = adapter instanceof Filterable;
        // Null lists become empty ones, so the size and get calls below need no null checks.
        this.headerViewInfos = headerViewInfos == null ? new ArrayList<ContentRenderer>() : headerViewInfos;
        this.footerViewInfos = footerViewInfos == null ? new ArrayList<ContentRenderer>() : footerViewInfos;
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 are ignored; a zero would make the divisions and modulo checks below
        // fail.
        if (numColumns < 1) {
            return;
        }
        // Observers are notified only on a real change, so setting the same count again causes no
        // relayout.
        if (this.numColumns != numColumns) {
            this.numColumns = numColumns;
            notifyDataChanged();
        }
    }

    public void setRowHeight(int height) {
        rowHeight = height;
    }

    public void notifyDataChanged() {
        dataSetObservable.notifyChanged();
    }

    private int headerCells() {
        return headerViewInfos.size() * numColumns;
    }

    private int adapterCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Adapter items plus the empty cells that complete their last row. */
    private int adapterCells() {
        int count = adapterCount();
        // Rounds the item count up to whole rows: 7 items in 3 columns give (7 + 2) / 3 = 3 rows,
        // so 9 cells, two of them padding; 0 items give 0 cells.
        return (count + numColumns - 1) / numColumns * numColumns;
    }

    @Override
    public int getCount() {
        // With 1 header, 7 items, 1 footer and 3 columns: 3 + 9 + 3 = 15 positions.
        return headerCells() + adapterCells() + footerViewInfos.size() * numColumns;
    }

    @Override
    public boolean isEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Padding cells and the non-first cells of header and footer rows are never enabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int headers = headerCells();
        if (position < headers) {
            return position % numColumns == 0 && headerViewInfos.get(position / numColumns).isSelectable;
        }
        int adjPosition = position - headers;
        if (adjPosition < adapterCells()) {
            // Padding cells after the last item are disabled.
            return adjPosition < adapterCount() && adapter.isEnabled(adjPosition);
        }
        // In the 15-position example, position 13 gives adjPosition 10 and footerPosition 1, which
        // is not the first column, so it is disabled.
        int footerPosition = adjPosition - adapterCells();
        return footerPosition % numColumns == 0 && footerViewInfos.get(footerPosition / numColumns).isSelectable;
    }

    @Override
    public Object getItem(int position) {
        int headers = headerCells();
        if (position < headers) {
            return position % numColumns == 0 ? headerViewInfos.get(position / numColumns).data : null;
        }
        int adjPosition = position - headers;
        if (adjPosition < adapterCells()) {
            return adjPosition < adapterCount() ? adapter.getItem(adjPosition) : null;
        }
        int footerPosition = adjPosition - adapterCells();
        return footerPosition % numColumns == 0 ? footerViewInfos.get(footerPosition / numColumns).data : null;
    }

    @Override
    public long getItemId(int position) {
        // Header positions give a negative adjPosition; these, padding cells and footers all
        // report id -1.
        int adjPosition = position - headerCells();
        if (adjPosition >= 0 && adjPosition < adapterCount()) {
            return adapter.getItemId(adjPosition);
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int headers = headerCells();
        if (position < headers) {
            ViewGroup container = headerViewInfos.get(position / numColumns).container;
            // The container fills the first column; the other cells of the row get an invisible
            // view of the container's current height, which is 0 before layout, so the row is not
            // drawn shorter.
            return position % numColumns == 0 ? container : emptyCell(parent, container.getHeight());
        }
        int adjPosition = position - headers;
        if (adjPosition < adapterCells()) {
            if (adjPosition < adapterCount()) {
                return adapter.getView(adjPosition, convertView, parent);
            }
            // A padding cell in the last item row, sized by rowHeight.
            return emptyCell(parent, rowHeight);
        }
        int footerPosition = adjPosition - adapterCells();
        ViewGroup container = footerViewInfos.get(footerPosition / numColumns).container;
        return footerPosition % numColumns == 0 ? container : emptyCell(parent, container.getHeight());
    }

    private View emptyCell(ViewGroup parent, int height) {
        // A new view is made on every call; convertView is not reused for filler cells.
        View view = new View(parent.getContext());
        view.setVisibility(View.INVISIBLE);
        view.setMinimumHeight(Math.max(height, 0));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        int adjPosition = position - headerCells();
        if (adjPosition >= 0 && adjPosition < adapterCount()) {
            // Only real items use the wrapped adapter's view types; every other cell reports the
            // header-or-footer type, which the list does not recycle.
            return adapter.getItemViewType(adjPosition);
        }
        return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    }

    @Override
    public int getViewTypeCount() {
        return adapter == null ? 1 : adapter.getViewTypeCount();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registered in both places so the grid redraws on a column change as well as on an
        // adapter change.
        dataSetObservable.registerObserver(observer);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Filter getFilter() {
        return isFilterable ? ((Filterable) adapter).getFilter() : null;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }
}
