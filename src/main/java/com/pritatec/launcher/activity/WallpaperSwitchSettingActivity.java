/*
 * Settings screen for wallpaper rotation. It reads the current state from WallpaperSwitchManager
 * when the screen is created, shows it in ripple rows, and writes each change the user makes back
 * to the manager. A master switch gates every other row: onRippleClick ignores clicks on the other
 * rows while enabled is false, and updateViews greys them out and hides the picked-wallpaper
 * section. When the switch type is 1, a grid backed by LocalWallpaperAdapter lists the user-picked
 * wallpaper file paths. Its first cell is an add tile that starts a photo picker, and the paths it
 * returns are de-duplicated, appended and saved in onActivityResult. The manager is created in
 * attachBaseContext so it exists before onCreate reads from it, and it is released in onDestroy.
 */
package com.pritatec.launcher.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingActivity;
import com.pritatec.launcher.apps.components.BaseImageAdapter;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.RippleView;
import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.manager.WallpaperSwitchManager;
import com.pritatec.launcher.ui.popupwindow.OptionsPopupWindow;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸轮播设置
 */
public class WallpaperSwitchSettingActivity extends BaseAnimActivity implements RippleView.OnRippleClickListener {
    private RippleView lockscreenSwitchRipple;//锁屏轮播开关
    private RippleView launcherSwitchRipple;//桌面轮播开关
    /**
     * Row whose first child's selected state mirrors the manager's unlock-switch flag.
     */
    private RippleView unlockSwitchRipple;
    private RippleView switchRipple;//总开关
    private RippleView selectedRipple;//手选壁纸
    private RippleView looperRateRipple;//轮播周期
    private RippleView looperOrderRipple;//轮播顺序
    /**
     * Mirrors the master switch. It is set in onCreate and on each master toggle, and read by
     * onRippleClick and updateViews to decide whether the other rows respond.
     */
    private boolean enabled;
    WallpaperSwitchManager wallpaperSwitchManager;
    /**
     * Clicking it leaves edit mode and hides it. The adapter's add tile also triggers it through
     * performClick.
     */
    TextView tipsText;
    TextView selectedHintText;
    GridView gridView;
    View switchLayout;
    LocalWallpaperAdapter adapter;
    /**
     * Value labels, taken as child 1 of the rate and order rows. Child 0 is the row title.
     */
    TextView looperRateText, looperOrderText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            List<String> list = data.getStringArrayListExtra("intent_data_photo_list");
            if (list == null) {
                String path = data.getStringExtra("intent_data_photo");
                if (path == null) {
                    return;
                } else {
                    list = new ArrayList<String>();
                    list.add(path);
                }
            }

            List<String> oldWallpaperList = adapter.getItems();
            // Walks backwards so that removing an entry does not shift indices the loop has not
            // visited yet.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (oldWallpaperList.contains(list.get(i))) {
                    list.remove(i);
                }
            }
            adapter.addItems(list);

            // oldWallpaperList is the adapter's own live list from getItems, so after addItems it
            // already contains the new paths, and this saves the full grid contents.
            wallpaperSwitchManager.setUserWallpapers(oldWallpaperList);
        }
    }

    @Override
    public void onRippleClick(final RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.wallpaper_switch:
                View child = rippleView.getChildAt(0);
                child.setSelected(!child.isSelected());
                wallpaperSwitchManager.setSwitchEnabled(child.isSelected());
                // Asks the manager to reschedule after the master flag changes.
                wallpaperSwitchManager.schedule();
                enabled = child.isSelected();
                updateViews();
                break;
            case R.id.wallpaper_switch_selected:
                // The remaining rows act only while the master switch is on.
                if(enabled) {
                    OptionsPopupWindow optionsPopupWindow = new OptionsPopupWindow(rippleView.getContext());
                    optionsPopupWindow.setOnItemSelectListener(new OptionsPopupWindow.OnItemSelectListener() {

                        @Override
                        public void onItemSelect(int position, String item) {
                            // Popup position 1 means user-picked wallpapers (type 1), and any
                            // other position means type 0. For type 0, the grid and its layout are
                            // hidden, and updateViews, which runs here only while enabled, makes
                            // selectedRipple visible again.
                            wallpaperSwitchManager.setSwitchType(position == 1 ? 1 : 0);
                            selectedRipple.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                            switchLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                            gridView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                            updateViews();
                        }
                        @Override
                        public void onDismiss() {
                        }

                    });
                    optionsPopupWindow.setItems(rippleView.getContext().getResources().getStringArray(R.array.wallpaper_poll_popup), null, true);
                    // Anchored to the window's content root at the bottom centre.
                    optionsPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.wallpaper_switch_looper_rate:
                if(enabled) {
                    OptionsPopupWindow opw = new OptionsPopupWindow(rippleView.getContext());
                    opw.setOnItemSelectListener(new OptionsPopupWindow.OnItemSelectListener() {

                        @Override
                        public void onItemSelect(int position, String item) {
                            // The popup position indexes WALLPAPER_SWITCH_RATE_TYPE_DAY_ARRAY
                            // directly, so R.array.wallpaper_poll_rate_popup must list its entries
                            // in the same order and have no more entries than that array.
                            wallpaperSwitchManager.setSwitchRate(WallpaperSwitchManager.WALLPAPER_SWITCH_RATE_TYPE_DAY_ARRAY[position]);
                            // Rescheduled because the period changed. The label then shows the
                            // chosen popup text.
                            wallpaperSwitchManager.schedule();
                            looperRateText.setText(item);
                        }
                        @Override
                        public void onDismiss() {
                        }

                    });
                    opw.setItems(rippleView.getContext().getResources().getStringArray(R.array.wallpaper_poll_rate_popup), null, false);
                    opw.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.wallpaper_switch_looper_order:
                if(enabled) {
                    OptionsPopupWindow opw = new OptionsPopupWindow(rippleView.getContext());
                    opw.setOnItemSelectListener(new OptionsPopupWindow.OnItemSelectListener() {

                        @Override
                        public void onItemSelect(int position, String item) {
                            // Position 1 selects random order and any other position selects
                            // normal order. Unlike the rate and master changes, this does not call
                            // schedule.
                            wallpaperSwitchManager.setOrderType((position == 1 ? WallpaperSwitchManager.WALLPAPER_SWITCH_ORDER_TYPE_RAND : WallpaperSwitchManager.WALLPAPER_SWITCH_ORDER_TYPE_NORMAL));
                            looperOrderText.setText(item);
                        }
                        @Override
                        public void onDismiss() {
                        }

                    });
                    opw.setItems(rippleView.getContext().getResources().getStringArray(R.array.wallpaper_poll_order_popup), null, false);
                    opw.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            // The launcher, lock-screen and unlock rows share one pattern: flip child 0's selected
            // state, then store it as the matching manager flag.
            case R.id.wallpaper_launcher_switch:
                if(enabled) {
                    child = rippleView.getChildAt(0);
                    child.setSelected(!child.isSelected());
                    wallpaperSwitchManager.setLauncherSwitchEnabled(child.isSelected());
                }
                break;
            case R.id.wallpaper_lockscreen_switch:
                if(enabled) {
                    child = rippleView.getChildAt(0);
                    child.setSelected(!child.isSelected());
                    wallpaperSwitchManager.setLockscreenSwitchEnabled(child.isSelected());
                }
                break;
            case R.id.wallpaper_lockscreen_unlock_switch:
                if(enabled) {
                    child = rippleView.getChildAt(0);
                    child.setSelected(!child.isSelected());
                    wallpaperSwitchManager.setUnlockSwitchEnabled(child.isSelected());
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        wallpaperSwitchManager = new WallpaperSwitchManager(this);     
    }
    @Override
    protected void onDestroy() {
        // Releases the manager before the activity is torn down.
        wallpaperSwitchManager.release();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_switch_setting);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new CommonTitleBar.OnTitleBarClickListener() {
            @Override
            public void onClick(CommonTitleBar.Action action, View view) {
                if(action == CommonTitleBar.Action.LEFT) {
                    onBackPressed();
                }
            }

            @Override
            public void onDoubleClick(View v) {}
        });
        switchRipple = findViewById(R.id.wallpaper_switch);
        launcherSwitchRipple = findViewById(R.id.wallpaper_launcher_switch);
        lockscreenSwitchRipple = findViewById(R.id.wallpaper_lockscreen_switch);
        selectedRipple = findViewById(R.id.wallpaper_switch_selected);
        looperRateRipple = findViewById(R.id.wallpaper_switch_looper_rate);
        looperOrderRipple = findViewById(R.id.wallpaper_switch_looper_order);
        unlockSwitchRipple = findViewById(R.id.wallpaper_lockscreen_unlock_switch);
        tipsText = findViewById(R.id.scan_photo_pager_line_tips);
        tipsText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                adapter.setEditMode(false);
                tipsText.setVisibility(View.GONE);
            }
        });
        selectedHintText = selectedRipple.findViewById(R.id.wallpaper_switch_selected_hint);
        gridView = findViewById(R.id.child_grid);
        switchLayout = findViewById(R.id.wallpaper_switch_rl);
        // Every ripple row must hold a TextView at child 1 for these casts to succeed, and child 0
        // must also be a TextView for updateViews.
        looperRateText = (TextView) looperRateRipple.getChildAt(1);
        looperOrderText = (TextView) looperOrderRipple.getChildAt(1);
        switchRipple.setOnRippleClickListener(this);
        launcherSwitchRipple.setOnRippleClickListener(this);
        lockscreenSwitchRipple.setOnRippleClickListener(this);
        selectedRipple.setOnRippleClickListener(this);
        looperRateRipple.setOnRippleClickListener(this);
        looperOrderRipple.setOnRippleClickListener(this);
        unlockSwitchRipple.setOnRippleClickListener(this);
        // Must run after gridView is assigned, because the adapter constructor reads its spacing,
        // padding and column count.
        adapter = new LocalWallpaperAdapter();
        gridView.setAdapter(adapter);
        
        // The "From" extra is compared with SettingActivity's simple class name. Only when they
        // match does this branch recolour the title bar and attach tinted indicators.
        boolean isSettingIn = SettingActivity.class.getSimpleName().equals(getIntent().getStringExtra("From"));
        if (isSettingIn) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.broswer_informationlist_bg));
            
            TextView sv = (TextView) switchRipple.getChildAt(0);
            // setCompoundDrawables uses the drawable's current bounds, so each drawable gets its
            // intrinsic size first or it would not show. Each toggle row gets its own
            // getTintedDrawable call.
            Drawable on = DrawableUtil.getTintedDrawable(this, R.drawable.one_key_feedback_hide_selector);
            on.setBounds(0, 0, on.getIntrinsicWidth(), on.getIntrinsicHeight());
            sv.setCompoundDrawables(null, null, on, null);
            
            TextView lv = (TextView) launcherSwitchRipple.getChildAt(0);
            on = DrawableUtil.getTintedDrawable(this, R.drawable.one_key_feedback_hide_selector);
            on.setBounds(0, 0, on.getIntrinsicWidth(), on.getIntrinsicHeight());
            lv.setCompoundDrawables(null, null, on, null);
            
            TextView lkv = (TextView) lockscreenSwitchRipple.getChildAt(0);
            on = DrawableUtil.getTintedDrawable(this, R.drawable.one_key_feedback_hide_selector);
            on.setBounds(0, 0, on.getIntrinsicWidth(), on.getIntrinsicHeight());
            lkv.setCompoundDrawables(null, null, on, null);
            
            TextView lvv = (TextView) unlockSwitchRipple.getChildAt(0);
            on = DrawableUtil.getTintedDrawable(this, R.drawable.one_key_feedback_hide_selector);
            on.setBounds(0, 0, on.getIntrinsicWidth(), on.getIntrinsicHeight());
            lvv.setCompoundDrawables(null, null, on, null);
            
            // One arrow drawable with its bounds set is shared by the three value labels.
            Drawable right = DrawableUtil.getTintedDrawable(this, R.drawable.wallpaper_switch_selected);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            selectedHintText.setCompoundDrawables(null, null, right, null);
            looperRateText.setCompoundDrawables(null, null, right, null);
            looperOrderText.setCompoundDrawables(null, null, right, null);
        }
        // The initial UI comes from stored state: the master flag, the rate label via
        // getRateLabel, and the order label, where order 0 shows normal and any other value shows
        // random.
        enabled = wallpaperSwitchManager.isSwitchEnabled();
        switchRipple.getChildAt(0).setSelected(enabled);
        looperRateText.setText(wallpaperSwitchManager.getRateLabel(wallpaperSwitchManager.getSwitchRate()));
        looperOrderText.setText(wallpaperSwitchManager.getOrderType() == 0 ? R.string.wallpaper_switch_order_nomal : R.string.wallpaper_switch_order_rand);
        updateViews();
    }

    /**
     * Brings every row in line with enabled. When on, labels turn dark grey and the sub-toggles
     * show their stored flags. When off, labels turn light grey and the sub-toggles show as off
     * without changing the stored flags.
     */
    public void updateViews() {
        if(enabled) {
            int color = getResources().getColor(R.color.dark_grey);
            TextView view = (TextView) launcherSwitchRipple.getChildAt(0);
            view.setSelected(wallpaperSwitchManager.isLauncherSwitchEnabled());
            view.setTextColor(color);
            view = (TextView) lockscreenSwitchRipple.getChildAt(0);
            view.setSelected(wallpaperSwitchManager.isLockscreenSwitchEnabled());
            view.setTextColor(color);
            view = (TextView) unlockSwitchRipple.getChildAt(0);
            view.setSelected(wallpaperSwitchManager.isUnlockSwitchEnabled());
            view.setTextColor(color);
            view = (TextView) looperRateRipple.getChildAt(0);
            view.setTextColor(color);
            view = (TextView) looperOrderRipple.getChildAt(0);
            view.setTextColor(color);
            selectedRipple.setVisibility(View.VISIBLE);
            // 1: user-selected wallpapers
            if(wallpaperSwitchManager.getSwitchType() == 1) {
                switchLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);
                selectedHintText.setText(getResources().getText(R.string.wallpaper_selected_special_wallpaper_hint));
                // Replaces the grid contents with the stored user wallpapers each time this runs
                // while enabled with type 1.
                adapter.setItems(wallpaperSwitchManager.getUserWallpapers());
            }
        } else {
            int color = getResources().getColor(R.color.light_gray);
            TextView view = (TextView) launcherSwitchRipple.getChildAt(0);
            view.setSelected(false);
            view.setTextColor(color);
            view = (TextView) lockscreenSwitchRipple.getChildAt(0);
            view.setSelected(false);
            view.setTextColor(color);
            view = (TextView) unlockSwitchRipple.getChildAt(0);
            view.setSelected(false);
            view.setTextColor(color);
            view = (TextView) looperRateRipple.getChildAt(0);
            view.setTextColor(color);
            view = (TextView) looperOrderRipple.getChildAt(0);
            view.setTextColor(color);
            // Hides the picked-wallpaper row, its layout and the grid together.
            selectedRipple.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }
    /**
     * Grid adapter over wallpaper file paths with a leading add tile. Grid position 0 is the add
     * tile and position n shows dataList entry n - 1, so getCount is one more than the list size.
     */
    final class LocalWallpaperAdapter extends BaseImageAdapter<String> implements View.OnClickListener {

        /**
         * Returns the live backing list itself. onActivityResult relies on this to save the list
         * after appending.
         */
        public List<String> getItems() {
            return dataList;
        }

        /**
         * A single add-tile view, built once and returned for position 0 every time.
         */
        private FrameLayout addView;
        /**
         * When true, image cells show a delete button and a click removes the item. When false,
         * clicks on image cells do nothing.
         */
        private boolean editMode;
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public LocalWallpaperAdapter() {
            super(new ArrayList<String>());
            GridView gridView = WallpaperSwitchSettingActivity.this.gridView;
            // Below JELLY_BEAN, getHorizontalSpacing is not available, so 8dp is used in its
            // place.
            int horizontal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? gridView.getHorizontalSpacing() : DisplayUtil.dpToPx(8f);

            // Cell width is a quarter of the screen width minus grid padding and total spacing,
            // and height is 0.87 of that. Example: screen 1080, padding 16 + 16, spacing 12 over 4
            // columns gives (1080 - 32 - 48) * 0.25 = 250, so height is 217.
            itemWidth = (int) ((DisplayUtil.getScreenWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight() - horizontal * gridView.getNumColumns()) * 0.25f);
            itemHeight = (int) (itemWidth * 0.87f);
            displayOptions = new ImageDisplayOptions();
            displayOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
            createAddView();
        }

        @Override
        public boolean isItemEnabled(int position) {
            return true;
        }

        /**
         * Set when an item is removed in edit mode, so that setEditMode writes the list back to
         * the manager.
         */
        private boolean dirty;
        /**
         * Builds the add tile: a full-size centred label with an icon above it, sized to the cell
         * width minus 5dp and clicked through this adapter's onClick.
         */
        private void createAddView() {
            Context context = WallpaperSwitchSettingActivity.this;
            addView = new FrameLayout(context);
            TextView add = new TextView(context);
            add.setGravity(Gravity.CENTER);
            add.setId(R.id.wallpaper_lib_loacal_add);
            add.setBackgroundColor(getResources().getColor(R.color.wallpaper_lib_local_add_bg));
            Drawable dr = DrawableUtil.getTintedDrawable(context, R.drawable.wallpaper_add);
            // Shifts the icon down by half the cell height minus the icon height. Example: cell
            // height 217 and icon 48 give top = 108.5 - 48, which truncates to 60, so the bounds
            // are 0, 60, width, 108.
            int top = (int) (itemHeight * 0.5f -dr.getIntrinsicHeight());
            dr.setBounds(0, top, dr.getIntrinsicWidth(), (top + dr.getIntrinsicHeight()));
            add.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5f));
            add.setCompoundDrawables(null, dr, null, null);
            add.setText(getResources().getString(R.string.wallpaper_selected_add));
            add.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            add.setTextColor(Color.WHITE);
            android.widget.FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fllp.gravity = Gravity.CENTER;
            addView.addView(add, fllp);
            addView.setOnClickListener(this);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth - DisplayUtil.dpToPx(5f), itemHeight);
            addView.setLayoutParams(lp);
        }

        /**
         * Clears the list before copying, so the grid shows exactly the given list.
         */
        public void setItems(List<String> dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        /**
         * Appends without checking for duplicates. onActivityResult removes them first.
         */
        public void addItems(List<String> dataList) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size() + 1;
        }

        @Override
        public View getItemView(int position, View convertView, Context context) {
            View view;
            if (position == 0) {
                view = addView;
            } else {
                int tagLocation = position - 1;
                ViewHolder holder;
                // A recycled view may be the add tile, which has no ViewHolder tag, so a new cell
                // is built in that case as well.
                if (convertView == null || convertView == addView) {
                    viewRecycled = false;
                    holder = new ViewHolder();
                    RelativeLayout root = new RelativeLayout(context);
                    RelativeLayout.LayoutParams rllp;
                    
                    view = root;
                    holder.image = new CommonAsyncImageView(context);
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    rllp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
                    root.addView(holder.image, rllp);
                    
                    holder.deleteButton = new ImageView(context);
                    holder.deleteButton.setImageResource(R.drawable.wallpaper_switch_delete);
                    holder.deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    rllp = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(20f), DisplayUtil.dpToPx(20f));
                    rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    root.addView(holder.deleteButton, rllp);
                    root.setOnClickListener(this);
                    root.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    view = convertView;
                }
                String tag = dataList.get(tagLocation);
                // The image's tag stores the list index so that onClick can find which entry to
                // remove.
                holder.image.setTag(Integer.valueOf(tagLocation));
                loadImage(holder.image, tag, ImageLoader.ImageSource.FILE);
                // Delete buttons follow editMode. setEditMode refreshes the grid so that every
                // cell updates.
                holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            }
            
            return view;
        }


        @Override
        public void onClick(View v) {
            if(v == addView) {
                if(editMode) {
                    tipsText.performClick();
                } else {
                    Intent intent = new Intent(WallpaperSwitchSettingActivity.this, ScanSinglePhotoActivity.class);
                    intent.putExtra("intent_data_selected_type", 1);
                    startActivityForResult(intent, 100);
                }
            } else {
                    if(editMode) {
                        dirty = true;
                        ViewHolder holder = (ViewHolder) v.getTag();
                        // The tag unboxes to an int, so remove(int) deletes by index, not by
                        // value. Example: tapping grid position 3 reads tag 2 and removes dataList
                        // entry 2.
                        int tag = (Integer) holder.image.getTag();
                        dataList.remove(tag);
                        notifyDataSetChanged();
                    }
                }
        }
        
        public void setEditMode(boolean editMode) {
            // Refreshes the grid so delete buttons appear or vanish. If any item was removed, the
            // current list is then saved to the manager.
            this.editMode = editMode;
            notifyDataSetChanged();
            if(dirty) {
                wallpaperSwitchManager.setUserWallpapers(dataList);
                dirty = true;
            }
        }
        /**
         * Holds a cell's image and delete button so that recycled cells skip the child lookups.
         */
        private final class ViewHolder {
            public CommonAsyncImageView image;
            public ImageView deleteButton;
        }
    }
}
