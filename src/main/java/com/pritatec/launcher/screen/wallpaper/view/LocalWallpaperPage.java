/*
 * Shows the local wallpapers in a two-column grid inside a theme-list host, opens a preview on
 * tap, and offers a batch edit mode in which entries from position 3 on can be selected and
 * deleted. The list is filled from host.getLocalWallpapers() on every attach and on every
 * WallpaperModel notification while attached. The editing flag, the isSelected flag on each entry,
 * selectedCount and the two host labels (actionText, selectAllText) together form the edit state,
 * and each edit method updates all of them. The adapter exists only after the first attach, and
 * selectAllText only after enterEditMode ran with a live host, so clicks, selection and edit calls
 * depend on that order.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.screen.wallpaper.WallpaperModel;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.theme.ThemeListHost;
import com.pritatec.launcher.theme.edit.EditablePage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 本地壁纸列表页面
 */
public class LocalWallpaperPage extends BaseWallpaperPage
        implements View.OnAttachStateChangeListener, EditablePage, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, Observer {

    /**
     * Built in initView and filled by an adapter created on first attach.
     */
    XGridView gridView;
    /**
     * Read by the click handlers to choose between toggling selection and opening the preview.
     */
    boolean editing = false;

    /**
     * Held weakly, so every use re-reads it and skips host work when the host is gone.
     */
    WeakReference<ThemeListHost> host;
    private LocalWallpaperAdapter adapter;
    private TextView selectAllText;
    private int selectedCount;
    /**
     * The host's right-hand button, found only if the host is alive during initView; its tag and
     * text follow the edit state (true and delete while editing, false and edit otherwise).
     */
    private TextView actionText;

    /**
     * The first entry of items is the library entry, a header; minSelectableIndex is 3, so it and
     * the two built-in wallpapers (positions 0 to 2) can never be toggled in edit mode.
     */
    private final int headerCount = 1;
    private final int minSelectableIndex = headerCount + 2;

    public LocalWallpaperPage(Context context, WeakReference<ThemeListHost> host) {
        super(context);
        // selectedCount starts at 3 rather than 0, counting the fixed leading entries, so "all
        // selected" is selectedCount == items.size(): with 10 items, selecting positions 3 to 9
        // brings 3 up to 10.
        selectedCount = minSelectableIndex;
        this.host = host;
        initView();
    }

    /**
     * The attribute constructors skip initView, so gridView, actionText and the attach listener
     * are never set up on these instances.
     */
    public LocalWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedCount = minSelectableIndex;
    }

    public LocalWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedCount = minSelectableIndex;
    }

    /**
     * 批量设置页面进入编辑模式
     *
     * @return 进入编辑模式是否成功
     */
    @Override
    public boolean enterEditMode() {
        // Returns false without touching the selection when already editing; otherwise every flag
        // is cleared and the count goes back to the baseline of 3.
        if (!editing) {
            // Every flag is cleared, the fixed entries included, so no selection left over from an
            // earlier session is counted against the reset baseline.
            Iterator<WallpaperInfo> iterator = items.iterator();
            while (iterator.hasNext()) {
                iterator.next().isSelected = false;
            }
            selectedCount = minSelectableIndex;
            editing = true;
            // Redraws all rows so they show the cleared flags and the new mode.
            adapter.notifyDataSetChanged();
            actionText.setTag(true);
            actionText.setText(getResources().getText(R.string.delete));
            // The host is told that editing started before the select-all label is looked up and
            // reset.
            ThemeListHost themeListHost = host.get();
            if (themeListHost != null) {
                themeListHost.onEditStarted();
                if (selectAllText == null) {
                    // selectAllText is looked up once, as the first child of the host's
                    // action_group, and then reused.
                    ViewGroup viewGroup = (ViewGroup) themeListHost.findView(R.id.action_group);
                    selectAllText = (TextView) viewGroup.getChildAt(0);
                }
                selectAllText.setText(R.string.select_all);
            }
            return true;
        }
        return false;
    }

    @Override
    public void exitEditMode(boolean success) {
        // Does nothing when not editing, so a second call does not notify the host again.
        if (editing) {
            ThemeListHost themeListHost = host.get();
            if (themeListHost != null) {
                // The host learns the outcome first; deleteSelected passes true.
                themeListHost.onEditFinished(success);
            }
            editing = false;
            adapter.notifyDataSetChanged();
            actionText.setTag(false);
            actionText.setText(getResources().getText(R.string.edit));
        }
    }

    @Override
    public void toggleSelectAll() {
        // Acts as a switch on the full-selection state: with 10 items and selectedCount 10, every
        // flag is cleared and the count drops back to 3; otherwise positions 3 to 9 become
        // selected, positions 0 to 2 are forced off, and the count becomes 10.
        if (selectedCount == items.size()) {
            Iterator<WallpaperInfo> iterator = items.iterator();
            while (iterator.hasNext()) {
                WallpaperInfo info = iterator.next();
                info.isSelected = false;
            }
            selectedCount = minSelectableIndex;
            selectAllText.setText(R.string.select_all);
        } else {
            Iterator<WallpaperInfo> iterator = items.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                WallpaperInfo info = iterator.next();
                // index++ >= minSelectableIndex keeps the first three entries unselected while
                // setting every later one.
                info.isSelected = index++ >= minSelectableIndex;
            }
            selectedCount = items.size();
            selectAllText.setText(R.string.un_select_all);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 批量删除当前选中的壁纸
     */
    @Override
    public void deleteSelected() {
        // Collects the localWallpaper paths of the selected entries and removes those entries from
        // items in the same pass; iterator.remove() is used because removing through the list
        // while iterating would throw ConcurrentModificationException.
        ArrayList<String> wallpaperList = new ArrayList<String>();
        Iterator<WallpaperInfo> iterator = items.iterator();
        while (iterator.hasNext()) {
            WallpaperInfo info = iterator.next();
            if (info.isSelected) {
                iterator.remove();
                wallpaperList.add(info.localWallpaper);
            }
        }
        // Leaving edit mode here also refreshes the grid, which now shows the list without the
        // removed entries.
        exitEditMode(true);
        // The collected paths go to DeleteWallpaperTask on a new thread so the deletion runs off
        // the UI thread, after the visible list has already been updated.
        new Thread(new DeleteWallpaperTask(this, wallpaperList)).start();
        EventTracker.logEventRes(getContext(), R.string.event_wallpaper_del);
    }

    @Override
    public void bindData(WallpaperListResult result) {

    }

    @Override
    public void showEmptyState() {

    }

    /**
     * Expects the flag to have been flipped already: it moves the count by one in that direction
     * and swaps the label, e.g. with 10 items a count of 9 plus one selection reaches 10 and shows
     * un_select_all.
     */
    private void updateSelection(WallpaperInfo info) {
        if (info.isSelected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount == items.size()) {
            selectAllText.setText(R.string.un_select_all);
        } else {
            selectAllText.setText(R.string.select_all);
        }
    }

    /**
     * Lays out the grid with two stretched columns, spacing between columns only, a transparent
     * selector and pull-to-load off, since the whole local list is loaded at once; the data itself
     * arrives on attach.
     */
    private void initView() {
        ThemeListHost themeListHost = host.get();
        if (themeListHost != null) {
            actionText = (TextView) themeListHost.findView(R.id.btn_right);
        }
        gridView = new XGridView(getContext());
        // Keeps child views of each cell from taking focus, which would otherwise stop the grid
        // from delivering item clicks.
        gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        int spacing = getResources().getDimensionPixelSize(R.dimen.wallpaper_item_spacing);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(0);
        gridView.setSelector(new ColorDrawable(0));
        int padding = getResources().getDimensionPixelSize(R.dimen
                .wallpaper_page_margin);
        gridView.setPadding(padding, 0, padding, 0);
        gridView.setNumColumns(2);
        gridView.setScrollBarStyle(XGridView.SCROLLBARS_OUTSIDE_OVERLAY);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalScrollBarEnabled(true);
        addView(gridView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setPullLoadEnable(false);
        addOnAttachStateChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0, the library entry, never reacts.
        if (position != 0) {
            // Positions the adapter does not report as wallpapers are ignored.
            if (adapter.isWallpaperItem(position)) {
                WallpaperInfo info = items.get(position);
                // While editing, a tap only toggles selection, and only from position 3 on;
                // outside edit mode the tap opens the preview.
                if (editing) {
                    if (position >= minSelectableIndex) {
                        info.isSelected = !info.isSelected;
                        updateSelection(info);
                        adapter.updateSelectionView(info, view);
                    }
                } else {
                    // The activity is started from the clicked view's context.
                    Context context = view.getContext();
                    Intent intent = new Intent(getContext(), WallpaperPreviewActivity.class);
                    ArrayList<String> wallpaperList = new ArrayList<String>();
                    // The preview list skips the header, so the start index is position -
                    // headerCount: a click on position 5 opens entry 4 of the list.
                    for (int wallIndex = headerCount; wallIndex < items.size(); wallIndex++) {
                        wallpaperList.add(items.get(wallIndex).localWallpaper);
                    }
                    WallpaperPreviewActivity.setLocalWallpapers(wallpaperList, position - headerCount);
                    context.startActivity(intent);
                    EventTracker.logEventRes(getContext(), R.string.event_wallpaper_detailed);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // result is true only when this long press starts edit mode; during an existing edit the
        // press still selects the entry but returns false.
        boolean result = enterEditMode();
        if (adapter.isWallpaperItem(position)) {
            if (position >= minSelectableIndex) {
                WallpaperInfo info = items.get(position);
                // A long press only ever adds a selection, so pressing an entry that is already
                // selected leaves the count unchanged.
                if (!info.isSelected) {
                    info.isSelected = true;
                    updateSelection(info);
                    adapter.updateSelectionView(info, view);
                }
            }
        }
        EventTracker.logEventRes(getContext(), R.string.event_wallpaper_batch_del);
        return result;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // The adapter is created on the first attach only; the load and the observer
        // registration happen on every attach, and detaching unregisters the observer.
        if (adapter == null) {
            adapter = new LocalWallpaperAdapter(this, items);
            gridView.setAdapter(adapter);
            gridView.setOnScrollListener(adapter);
        }

        // This local host shadows the field of the same name.
        ThemeListHost host = this.host.get();
        if (host != null) {
            List<WallpaperInfo> infoList = host.getLocalWallpapers();
            if (infoList != null) {
                // items is cleared and refilled rather than replaced, keeping the same list object
                // that was passed to the adapter; a null result leaves the current list as it is.
                items.clear();
                items.addAll(infoList);
                adapter.notifyDataSetChanged();
            }
            // The page is registered as an observer only when the host is alive at attach;
            // without it update is never called.
            WallpaperModel.getInstance().addObserver(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Unregistering on detach stops notifications while the page is off screen; the next
        // attach registers it again.
        WallpaperModel.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        ThemeListHost host = this.host.get();
        if (host != null) {
            List<WallpaperInfo> infoList = host.getLocalWallpapers();
            if (infoList != null) {
                items.clear();
                items.addAll(infoList);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
