/*
 * Local-wallpaper variant of the paged grid that adds an edit mode for deleting stored images. A
 * long press lets the adapter enter selection mode and slides a two-button bar (select all,
 * delete) up from below the grid. In that mode, taps toggle selection instead of opening the
 * preview. Delete drops the selected items from the list, leaves edit mode, then deletes the files
 * on a background thread and asks the shared WallpaperModel to reload. Because the view observes
 * that model, update() then requests the local list again through the inherited handler.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity.WallpaperSource;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.features.anim.AlphaAnimator;
import com.pritatec.launcher.screen.wallpaper.adapter.LocalWallpaperAdapter;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;
import com.pritatec.launcher.util.AppUtils;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class LocalWallpaperGridView extends WallpaperGridView implements OnClickListener, OnItemLongClickListener, Observer {

    /**
     * The inherited adapter, typed for selection-mode calls; it stays null until the first attach.
     */
    private LocalWallpaperAdapter localAdapter;
    /**
     * Set from outside through setEditButton. Its text and its true/false tag follow edit mode,
     * and entering or leaving edit mode dereferences it.
     */
    private TextView editButton;
    /**
     * Package-visible so ButtonBarLayoutListener can read its height and hide it after the first
     * layout.
     */
    LinearLayout buttonBar;

    public LocalWallpaperGridView(Context context, WallpaperSource type) {
        super(context, type);
    }

    @Override
    protected void initGridView() {
        // The parent constructor calls this method. buttonBar has no field initializer, so the
        // value assigned during that constructor is kept. super must run first because it creates
        // gridView.
        super.initGridView();
        WallpaperModel.getInstance().addObserver(this);
        initButtonBar();
        gridView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent creates the adapter in its own onAttachedToWindow from type. This cast holds
        // only when type leads to the LocalWallpaperAdapter branch, such as LOCAL.
        localAdapter = (LocalWallpaperAdapter) adapter;
    }

    private void initButtonBar() {
        // Builds two equal-weight halves, each a frame that centres an icon-and-label text. Frames
        // start disabled, so taps are ignored until a long press enables them.
        buttonBar = new LinearLayout(getContext());
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setBaselineAligned(false);

        LinearLayout.LayoutParams lp;
        FrameLayout.LayoutParams flp;
        FrameLayout frame = new FrameLayout(getContext());
        frame.setEnabled(false);
        // This half carries the cancel id but shows the select-all label; onClick treats this id
        // as select-all.
        frame.setId(R.id.wallpaper_lib_cancel);
        frame.setOnClickListener(this);
        frame.setBackgroundColor(getResources().getColor(R.color.wallpaper_lib_cancel_bg));
        TextView textView = new TextView(getContext());
        textView.setText(getResources().getText(R.string.wallpaper_lib_clip_select_all));
        textView.setTextColor(getResources().getColor(R.color.wallpaper_lib_clip_switch_text_focus));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper_lib_cancel), null, null, null);
        textView.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5.0f));

        flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frame.addView(textView, flp);
        lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        buttonBar.addView(frame, lp);

        frame = new FrameLayout(getContext());
        frame.setEnabled(false);
        frame.setId(R.id.wallpaper_lib_delete);
        frame.setOnClickListener(this);
        frame.setBackgroundColor(getResources().getColor(R.color.wallpaper_lib_delete_bg));
        textView = new TextView(getContext());
        textView.setText(getResources().getText(R.string.wallpaper_lib_delete));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wallpaper_lib_delete), null, null, null);
        textView.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5));

        flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frame.addView(textView, flp);
        lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        buttonBar.addView(frame, lp);

        // A bar 40dp tall, pinned to the bottom of this FrameLayout, drawn over the grid.
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 40), Gravity.BOTTOM);
        addView(buttonBar, flp);


        // make it invisible outside the frame
        buttonBar.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonBarLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_lib_cancel:
                // Marks items from index 3 on as selected, because indices 0 to 2 are never
                // selectable, matching onItemClick. With 5 items, only indices 3 and 4 are marked.
                for (int i = 3; i < items.size(); i++) {
                    items.get(i).selected = true;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.wallpaper_lib_delete:
                // Selected items are removed through the iterator while the list is walked, and
                // their file paths are collected for the background task.
                ArrayList<String> paths = new ArrayList<String>();
                Iterator<WallpaperItem> it = items.iterator();
                while (it.hasNext()) {
                    WallpaperItem item = it.next();
                    if (item.selected) {
                        it.remove();
                        paths.add(item.path);
                    }
                }
                // Edit mode is left before the thread starts, so the bar hides while the files are
                // deleted off the main thread.
                exitEditMode(true);
                new Thread(new DeleteTask(paths)).start();
                EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_delete_click);
                break;
        }
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode(boolean animation) {
        // Does nothing unless the adapter is in selection mode, so calling it again after leaving
        // edit mode has no effect.
        if (localAdapter.isSelectionMode()) {
            if (animation) {
                // Slides the bar from rest down by its own height over 200 ms, or jumps there
                // without animation. The buttons are then disabled so the hidden bar takes no
                // taps.
                AlphaAnimator.ofTranslationY(buttonBar, 0, buttonBar.getHeight()).setDuration(200).start();
            } else {
                ViewHelper.setTranslationY(buttonBar, buttonBar.getHeight());
            }
            for (int i = 0; i < buttonBar.getChildCount(); i++) {
                buttonBar.getChildAt(i).setEnabled(false);
            }
            localAdapter.exitSelectionMode();
            editButton.setTag(false);
            editButton.setText(getResources().getText(R.string.wallpaper_lib_clip_local_edit));
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // adapter is null before the first attach, when the parent's own first load covers the
        // list. After that, each model notification requests the local list again through handler.
        if (adapter != null) {
            loader.loadSearchHistory(handler);
        }
    }


    /**
     * delete the selected local wallpaper
     */
    class DeleteTask implements Runnable {

        /**
         * Paths gathered on the main thread before the task starts.
         */
        ArrayList<String> paths;

        public DeleteTask(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public void run() {
            // File.delete reports failure only through its return value, which is not checked
            // here.
            for (String path : paths) {
                new File(path).delete();
            }

            // Asks the shared model to reload once every path has been processed; this view's
            // update() is the observer hook that then requests the list again.
            WallpaperModel.getInstance().reload();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past items.size() return false, leaving the long press unconsumed.
        if (position < items.size()) {
            // unselect all , entering edit mode
            for (WallpaperItem i : items) {
                i.selected = false;
            }
            // The adapter decides whether the press enters selection mode. Only then does the bar
            // slide up from its height to 0 over 200 ms and its buttons enable. Returning true
            // consumes the press, so no item click follows.
            if (localAdapter != null && localAdapter.onItemLongClick(parent, view, position, id)) {
                AlphaAnimator.ofTranslationY(buttonBar, buttonBar.getHeight(), 0).setDuration(200).start();
                for (int i = 0; i < buttonBar.getChildCount(); i++) {
                    buttonBar.getChildAt(i).setEnabled(true);
                }
                editButton.setTag(true);
                editButton.setText(getResources().getText(R.string.wallpaper_lib_cancel));

                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and so is any position past the items.
        if (localAdapter != null && position != 0 && position < items.size()) {

            WallpaperItem item = items.get(position);
            if (localAdapter.isSelectionMode()) { // edit mode

                // Only positions above 2 toggle, matching select-all starting at index 3; in edit
                // mode, taps on positions 1 and 2 do nothing.
                if (position > 2) {
                    item.selected = !item.selected;
                    // Rebinds only the tapped cell's view rather than notifying the whole adapter.
                    localAdapter.bindItem(item, view);
                }

            } else {
                // Outside edit mode, the item's file path goes to the preview activity under the
                // wallpaper_local extra.
                Intent i = new Intent(getContext(), WallpaperPreviewActivity.class);
                i.putExtra("wallpaper_local", item.path);
                view.getContext().startActivity(i);
                EventTracker.logEventRes(getContext(), R.string.V110_Wallpapers_Local_click);
            }
        }
    }

    public void setEditButton(TextView editButton) {
        this.editButton = editButton;
    }
}
