/*
 * Edits lock-screen carousel settings held in a CarouselModel, which is created with a listener
 * and loaded in onCreate and released in onDestroy. The master toggle switches the carousel on or
 * off and sets editMode, which recolours the labels; every other control in onClick reacts only
 * while editMode is true. Order, frequency and wallpaper source are chosen through picker dialogs,
 * and each toggle is written straight to the model. Photos returned from another activity are
 * merged into photoPaths without repeats and saved. The edit button switches a delete mode for the
 * four-column photo grid, and back leaves that mode first.
 */
package com.pritatec.launcher.lockscreen_carousel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;
import com.pritatec.launcher.ui.dialog.AlertDialogBuilder;

import java.util.ArrayList;

public class CarouselSettingActivity extends BaseActivity implements View.OnClickListener {
    TextView allToggleView;
    TextView randomView;
    TextView loopView;
    TextView transitionView;
    ViewGroup orderContainer;
    TextView orderView;
    ViewGroup frequencyContainer;
    TextView frequencyView;
    ViewGroup wallpaperContainer;
    TextView wallpaperView;
    View editDivider;
    private TextView editButton;
    private RecyclerView photoList;

    /**
     * Set by the edit button and cleared by back; the photo adapter is redrawn each time it
     * changes.
     */
    boolean deleteMode;
    /**
     * Gates every setting in onClick except the master toggle and the title button.
     */
    private boolean editMode;
    private final CarouselModelListener modelListener = new CarouselModelCallback(this);

    CarouselModel carouselModel;

    /**
     * Only changes the label colours: c0033 when on, label_color when off. The views stay
     * clickable, so onClick checks editMode itself.
     */
    final void setEditMode(boolean edit) {
        int color;
        editMode = edit;
        if (edit) {
            color = getResources().getColor(R.color.c0033);
        } else {
            color = getResources().getColor(R.color.label_color);
        }
        randomView.setTextColor(color);
        loopView.setTextColor(color);
        transitionView.setTextColor(color);
        orderView.setTextColor(color);
        frequencyView.setTextColor(color);
        wallpaperView.setTextColor(color);
    }

    final RecyclerView.Adapter photoAdapter = new PhotoAdapter(this);
    /**
     * The full saved photo list; onActivityResult appends to it and passes it to savePhotoPaths.
     */
    final ArrayList<String> photoPaths = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // A list extra is preferred. Otherwise a single path extra is wrapped into a one-item
            // list, and with neither extra the result is dropped.
            ArrayList<String> pathList = data.getStringArrayListExtra("intent_data_photo_list");
            if (pathList == null) {
                String path = data.getStringExtra("intent_data_photo");
                if (path == null) {
                    return;
                }
                pathList = new ArrayList<>();
                pathList.add(path);
            }
            ArrayList<String> photoPaths = this.photoPaths;
            // Walks backwards so removing an entry does not shift the ones still to check.
            // Example: saved [a, b] and picked [b, c] leave [c], and the saved list becomes [a, b,
            // c].
            for (int i = pathList.size() - 1; i >= 0; i--) {
                if (photoPaths.contains(pathList.get(i))) {
                    pathList.remove(i);
                }
            }
            photoPaths.addAll(pathList);
            carouselModel.savePhotoPaths(photoPaths);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves delete mode, resetting the edit button's text and
        // selection.
        if (deleteMode) {
            deleteMode = false;
            editButton.setText(R.string.carousel_settings_edit);
            editButton.setSelected(false);
            photoAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.common_title_left: {
                // Routed through onBackPressed, so the title button also leaves delete mode before
                // closing.
                onBackPressed();
            }
            break;
            case R.id.all_toggle_view: {
                // The view's selected state is the source of the toggle value: it is flipped,
                // saved to the model and then drives editMode.
                final boolean changeTo = !view.isSelected();
                carouselModel.setCarouselEnabled(changeTo);
                view.setSelected(changeTo);
                setEditMode(changeTo);
            }
            break;
        }
        // The IDs handled above match none of these cases, so each click runs at most one action.
        if (editMode) {
            switch (id) {
                case R.id.random_toggle_view: {
                    final boolean changeTo = !view.isSelected();
                    carouselModel.setRandom(changeTo);
                    view.setSelected(changeTo);
                }
                break;
                case R.id.loop_toggle_view: {
                    final boolean changeTo = !view.isSelected();
                    carouselModel.setLoop(changeTo);
                    view.setSelected(changeTo);
                }
                break;
                case R.id.transition_toggle_view: {
                    final boolean changeTo = !view.isSelected();
                    carouselModel.setTransition(changeTo);
                    view.setSelected(changeTo);
                }
                break;
                case R.id.order_view: {
                    String[] items = getResources().getStringArray(R.array.carousel_orders);
                    // The view's tag must hold an Integer with the current choice; it becomes the
                    // dialog's checked item.
                    int index = (int) view.getTag();
                    AlertDialogBuilder.newBuilder()
                            .setTitle("轮播顺序")
                            .setCheckedItem(index)
                            .setPicker(new OrderPicker(this, items))
                            .setCallback(new OrderCallback(this, items))
                            .build(this)
                            .show();
                }
                break;
                case R.id.frequency_view: {
                    String[] items = getResources().getStringArray(R.array.carousel_frequencies);
                    int index = (int) view.getTag();
                    AlertDialogBuilder.newBuilder()
                            .setTitle("轮播频率")
                            .setCheckedItem(index)
                            .setPicker(new FrequencyPicker(this, items))
                            .setCallback(new FrequencyCallback(this, items))
                            .build(this)
                            .show();
                }
                break;
                case R.id.wallpaper_view: {
                    String[] items = getResources().getStringArray(R.array.carousel_wallpapers);
                    int index = (int) view.getTag();
                    AlertDialogBuilder.newBuilder()
                            .setTitle("壁纸选择")
                            .setCheckedItem(index)
                            .setPicker(new WallpaperPicker(this, items))
                            .setCallback(new WallpaperCallback(this, items))
                            .build(this)
                            .show();
                }
                break;
                // Flips the button's selected state. Entering delete mode shows the finish text,
                // and leaving it shows the edit text.
                case R.id.edit_button: {
                    boolean editing = view.isSelected();
                    editing = !editing;
                    String text = getResources().getString(!editing ? R.string.carousel_settings_edit : R.string.carousel_settings_finish);
                    editButton.setText(text);
                    deleteMode = editing;
                    view.setSelected(editing);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carouselModel = new CarouselModel(modelListener);
        carouselModel.load();
        setContentView(R.layout.carousel_settings_activity);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftClickListener(this);
        allToggleView = (TextView) findViewById(R.id.all_toggle_view);
        randomView = (TextView) findViewById(R.id.random_toggle_view);
        loopView = (TextView) findViewById(R.id.loop_toggle_view);
        transitionView = (TextView) findViewById(R.id.transition_toggle_view);
        orderView = (TextView) findViewById(R.id.order_view);
        orderContainer = (ViewGroup) orderView.getParent();
        frequencyView = (TextView) findViewById(R.id.frequency_view);
        frequencyContainer = (ViewGroup) frequencyView.getParent();
        wallpaperView = (TextView) findViewById(R.id.wallpaper_view);
        wallpaperContainer = (ViewGroup) wallpaperView.getParent();
        allToggleView.setOnClickListener(this);
        randomView.setOnClickListener(this);
        loopView.setOnClickListener(this);
        transitionView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        frequencyView.setOnClickListener(this);
        wallpaperView.setOnClickListener(this);
        editDivider = findViewById(R.id.edit_divider);
        editButton = (TextView) findViewById(R.id.edit_button);
        editButton.setOnClickListener(this);
        photoList = (RecyclerView) findViewById(R.id.photo_list);
        // Four photos per row; setHasFixedSize tells the list that its own size does not depend on
        // the adapter's contents.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(layoutManager);
        photoList.setHasFixedSize(true);
        photoList.setAdapter(photoAdapter);
        photoList.addItemDecoration(new PhotoItemDecoration(this));
    }

    @Override
    protected void onDestroy() {
        // The model is released before the base teardown.
        carouselModel.release();
        super.onDestroy();
    }

}
