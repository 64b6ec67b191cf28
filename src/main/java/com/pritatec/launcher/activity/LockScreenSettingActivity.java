/*
 * Hosts the lock screen settings screen: a two-column grid of saved lock styles led by an add
 * tile, with style pages pushed over it. A LockScreenSettings object is built in attachBaseContext
 * and released in onDestroy. It supplies the grid's items list, takes commits, deletions and
 * lock-type changes, and is handed to the image and clock style pages. A long press enters edit
 * mode, where a sliding bottom bar offers select-all and delete over every item except index 0 and
 * the current one. Adding a style runs photo pick, then crop, then the DIY editor through
 * onActivityResult, after which onDiyChanged reloads the list.
 */
package com.pritatec.launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.DrawableUtil;
import com.pritatec.launcher.R;
import com.pritatec.launcher.apps.components.ImageListAdapter;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.common.widget.RippleView;
import com.pritatec.launcher.common.widget.XGridView;
import com.pritatec.launcher.cropimage.CorpImageParas;
import com.pritatec.launcher.cropimage.CropImageActivity;
import com.pritatec.launcher.features.animation.ViewAnimators;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.screen.lockscreen.ClockLockStyle;
import com.pritatec.launcher.screen.lockscreen.ImageLockStyle;
import com.pritatec.launcher.screen.lockscreen.ImageStyle;
import com.pritatec.launcher.screen.lockscreen.NumberStyle;
import com.pritatec.launcher.screen.lockscreen.StyleChangeEvent;
import com.pritatec.launcher.screen.lockscreen.StyleOption;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperCover;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.DisplayUtil;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.FileUtils;
import com.pritatec.launcher.util.Logger;
import com.pritatec.launcher.util.RomUtil;
import com.pritatec.launcher.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏设置界面。进行锁屏的总体管理
 */
public class LockScreenSettingActivity extends BaseFragmentActivity implements View.OnClickListener, LockScreenSettings.LockScreenListener {

    /** 本地数据版本。数据更新时自增，触发本地视图数据更新 */
    public static int dataVersion = 0;

    /** 拍照，照片剪裁请求码 */
    public final int REQUEST_PICK_PHOTO = 200;
    public final int REQUEST_CROP_PHOTO = 201;

    protected final int TYPE_IMAGE = 1 << 0;

    /**
     * Builds the settings before onCreate runs, so onCreate and every style page created here find
     * them ready; the same instance is released in onDestroy.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        settings = new LockScreenSettings(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lock_screen_setting1);

        CommonTitleBar commonTitleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        commonTitleBar.setLeftClickListener(this);
        commonTitleBar.setRightClickListener(this);

        gridView = (XGridView) findViewById(R.id.diy_ls_xgridview);
        gridView.setScrollable(false);
        // items mirrors settings.getItems(); the adapter draws the add tile at position 0 instead
        // of items[0], so that entry is never shown or deleted.
        items.addAll(settings.getItems());
        adapter = new ItemAdapter(items);
        gridView.setAdapter(adapter);
        // Only real style cells carry a ViewHolder tag; the add tile has none, so long-pressing it
        // does nothing. Returning enterEditMode's result consumes the press only when edit mode
        // actually starts.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object tag = view.getTag();
                if (tag instanceof ItemAdapter.ViewHolder) {
                    return enterEditMode();
                }
                return false;
            }
        });

        // The image lock page is pushed when the lock is already on, or when the caller passes the
        // toHelp extra.
        boolean enabled = settings.isLockEnabled();
        if (enabled || getIntent().getBooleanExtra("toHelp", false)) {
            final ImageLockStyle imgStyle = new ImageLockStyle(settings);
            showPage(imgStyle);
            addPage(imgStyle);

            // A clock style page is stacked on top only on selected ROMs: below API 19 on ColorOS,
            // MIUI, EmotionUI 3 or later, or Meizu devices, and on MIUI 8 or later at any API
            // level. It is enabled only when the lock is already on, not when the screen is opened
            // just for help.
            RomUtil.RomType romType = RomUtil.getRomType();
            if (Build.VERSION.SDK_INT < 19 &&
                    (RomUtil.RomType.ColorOS == romType ||
                            RomUtil.RomType.MIUI == romType ||
                            (RomUtil.RomType.EmotionUI == romType && RomUtil.getRomVersion() >= 3) ||
                            DeviceUtil.isMeizu(this))) {
                ClockLockStyle clockStyle = new ClockLockStyle(settings);
                showPage(clockStyle);
                if (enabled) {
                    clockStyle.enable();
                }
                addPage(clockStyle);
            } else if (RomUtil.RomType.MIUI == romType && RomUtil.getRomVersion() >= 8) {
                ClockLockStyle clockStyle = new ClockLockStyle(settings);
                showPage(clockStyle);
                if (enabled) {
                    clockStyle.enable();
                }
                addPage(clockStyle);
            }
            // Committed once, after every page for this launch has been built.
            settings.commit();
        }

        initCurrentIndex();
    }

    /**
     * Called after one item's flag flips; moves the count by one and shows the unselect-all label
     * exactly when the count reaches items.size(), which includes the baseline from enterEditMode.
     * Example: 5 items, currentIndex 2, baseline 2; selecting the other three gives 5, so the
     * label flips.
     */
    private void updateSelectionCount(LockScreenSettings.LockScreenItem item) {
        if (item.selected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount == items.size()) {
            selectAllText.setText(R.string.wallpaper_lib_clip_unselect_all);
        } else {
            selectAllText.setText(R.string.wallpaper_lib_clip_select_all);
        }
    }

    /**
     * Clears every selection flag and starts selectedCount at a baseline counting the entries the
     * user cannot toggle: index 0 and, when a current item exists, that item. With currentIndex -1
     * the baseline is 1, otherwise 2. Returns false without changes if already in edit mode.
     */
    public boolean enterEditMode() {
        boolean b = true;
        if (!editMode) {
            for (LockScreenSettings.LockScreenItem item : items) {
                item.selected = false;
            }
            selectedCount = currentIndex == -1 ? 1 : 2;
            editMode = true;
            adapter.notifyDataSetChanged();
            showBottomBar();
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Builds the bar in code: two equal-weight halves, select-all on the left and delete on the
     * right, 40 dp tall, pinned to the bottom of the content view. Both halves start disabled so
     * they do not react to taps until showBottomBar enables them.
     */
    private void createBottomBar() {
        bottomBar = new LinearLayout(LockScreenSettingActivity.this);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setBaselineAligned(false);

        FrameLayout selectFl = new FrameLayout(LockScreenSettingActivity.this);
        selectFl.setEnabled(false);
        selectFl.setId(R.id.wallpaper_lib_cancel);
        selectFl.setOnClickListener(this);
        selectFl.setBackgroundColor(getResources().getColor(R.color.wallpaper_lib_cancel_bg));

        TextView cancelBar = new TextView(LockScreenSettingActivity.this);
        // The left half reuses the cancel id and drawable but shows the select-all label;
        // showBottomBar later finds this TextView as the frame's first child.
        cancelBar.setText(getResources().getText(R.string.wallpaper_lib_clip_select_all));
        cancelBar.setTextColor(getResources().getColor(R.color.wallpaper_lib_clip_switch_text_focus));
        cancelBar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        Drawable cancelDr = getResources().getDrawable(R.drawable.wallpaper_lib_cancel);
        cancelBar.setCompoundDrawablesWithIntrinsicBounds(cancelDr, null, null, null);
        cancelBar.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5.0F));
        selectFl.addView(cancelBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout.LayoutParams layoutParamsLeft =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        bottomBar.addView(selectFl, layoutParamsLeft);

        FrameLayout deleteFl = new FrameLayout(LockScreenSettingActivity.this);
        deleteFl.setEnabled(false);
        deleteFl.setId(R.id.wallpaper_lib_delete);
        deleteFl.setOnClickListener(this);
        deleteFl.setBackgroundColor(getResources().getColor(R.color.wallpaper_lib_delete_bg));

        TextView deleteTv = new TextView(LockScreenSettingActivity.this);
        deleteTv.setText(getResources().getText(R.string.wallpaper_lib_delete));
        deleteTv.setTextColor(Color.WHITE);
        deleteTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        Drawable deleteDr = getResources().getDrawable(R.drawable.wallpaper_lib_delete);
        deleteTv.setCompoundDrawablesWithIntrinsicBounds(deleteDr, null, null, null);
        deleteTv.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5.0F));
        deleteFl.addView(deleteTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout.LayoutParams layoutParamsRight =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        bottomBar.addView(deleteFl, layoutParamsRight);

        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(40.0F), Gravity.BOTTOM);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        contentView.addView(bottomBar, lp2);

        // Once the bar has a measured height it is moved down by that height, so it starts
        // off-screen; the listener removes itself so this runs only on the first layout.
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                com.nineoldandroids.view.ViewHelper.setTranslationY(bottomBar, bottomBar.getHeight());
            }
        });
    }

    /**
     * Slides the bar up from its own height to 0 over 200 ms and enables the bar and both halves,
     * which also makes onBackPressed treat edit mode as open. The select-all label is looked up
     * once and reset on each show.
     */
    private void showBottomBar() {
        if (bottomBar == null) {
            createBottomBar();
        }
        ViewAnimators.ofTranslationY(bottomBar, bottomBar.getHeight(), 0.0F).setDuration(200L).start();
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.setEnabled(true);
            bottomBar.getChildAt(i).setEnabled(true);
        }
        if (selectAllText == null) {
            selectAllText = (TextView) ((ViewGroup) bottomBar.findViewById(R.id.wallpaper_lib_cancel)).getChildAt(0);
        }
        selectAllText.setText(R.string.wallpaper_lib_clip_select_all);
    }

    /**
     * Finds the item whose path equals the settings' current path, scanning from index 1 since
     * index 0 is the add tile slot. A null current path makes index 1 current. If nothing matches,
     * currentIndex keeps its previous value, which is -1 on the first call.
     */
    private void initCurrentIndex() {
        String lockStylePath = settings.getCurrentPath();
        if (lockStylePath != null) {
            int size = items.size();
            for (int i = 1; i < size; i++) {
                LockScreenSettings.LockScreenItem item = items.get(i);
                if (lockStylePath.equals(item.path)) {
                    currentIndex = i;
                    break;
                }
            }
        } else {
            currentIndex = 1;
        }
    }

    /**
     * The bar's enabled state stands in for edit mode here: while it is shown, Back closes the bar
     * and edit mode instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (bottomBar != null && bottomBar.isEnabled()) {
            hideBottomBar(true);
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Redraws only when actually leaving edit mode, so cells hide their selection buttons and turn
     * ripples back on.
     */
    public void exitEditMode() {
        if (editMode) {
            editMode = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides the bar down by its height, or jumps there without animation, then disables the bar
     * and both halves so taps and Back ignore it. Builds the bar first if it does not exist yet.
     */
    public void hideBottomBar(boolean animation) {
        if (bottomBar == null) {
            createBottomBar();
        }
        if (animation) {
            ViewAnimators.ofTranslationY(bottomBar, 0.0F, bottomBar.getHeight()).setDuration(200L).start();
        } else {
            com.nineoldandroids.view.ViewHelper.setTranslationY(bottomBar, bottomBar.getHeight());
        }
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.setEnabled(false);
            bottomBar.getChildAt(i).setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        settings.release();
        super.onDestroy();
    }

    /**
     * Routes taps from the title bar and the bottom bar. The right title button pushes and locks a
     * new image lock page, then logs the click event.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_left) {
            onBackPressed();
        } else if (id == R.id.common_title_right) {
            final ImageLockStyle imgStyle = new ImageLockStyle(settings);
            showPageAndLock(imgStyle);
            addPage(imgStyle);
            EventTracker.logEventRes(this, R.string.V140_mililock_DIYlock_set_click);

        } else if (id == R.id.wallpaper_lib_cancel) {
            toggleSelectAll();


        } else if (id == R.id.wallpaper_lib_delete) {
            // Walks backwards so removing an item never shifts indices still to be visited; index
            // 0 and the current item are skipped even when flagged, which matters after select-all
            // set every flag. Example: items 0 to 4, current 2, all selected: removes 4, 3 and 1,
            // leaving 0 and the current item.
            ArrayList<String> idList = new ArrayList<String>();
            for (int i = items.size() - 1; i >= 1; i--) {
                LockScreenSettings.LockScreenItem item = items.get(i);
                if (item.selected) {
                    if (i != currentIndex) {
                        idList.add(item.path);
                        items.remove(i);
                    }
                }
            }
            // The collected paths go to settings for removal; exitEditMode redraws the grid, and
            // currentIndex is found again by path because removals before it shift its position,
            // e.g. current at 2 moves to 1 once item 1 is gone.
            settings.deleteItems(idList);
            hideBottomBar(true);
            exitEditMode();
            initCurrentIndex();
        }
    }

    /**
     * 全选或者全不选
     */
    public void toggleSelectAll() {
        // When every entry counts as selected, clears all flags and restores the edit-mode
        // baseline; otherwise sets every flag, index 0 and the current item included, and makes
        // the count equal items.size(). The flags on those two entries are never acted on, because
        // toggling and deletion skip them.
        if (selectedCount == items.size()) {
            for (LockScreenSettings.LockScreenItem item : items) {
                item.selected = false;
            }
            selectedCount = currentIndex == -1 ? 1 : 2;
            selectAllText.setText(R.string.wallpaper_lib_clip_select_all);
        } else {
            for (LockScreenSettings.LockScreenItem item : items) {
                item.selected = true;
            }
            selectedCount = items.size();
            selectAllText.setText(R.string.wallpaper_lib_clip_unselect_all);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }

    @Override
    public void onPreviewRequested() {
        // Looks up the page with id 100 and casts it to ImageLockStyle to show its preview;
        // nothing happens when the lookup returns null.
        LauncherPage page = findPageById(100);
        if (page != null) {
            ((ImageLockStyle) page).showPreview();
        }
    }

    /**
     * Removes only the first item whose path matches, then redraws; equals is called on path, so
     * path must be non-null.
     */
    public void removeItemByPath(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (path.equals(items.get(i).path)) {
                items.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public LockScreenSettings getSettings() {
        return settings;
    }

    /**
     * Drives a three-step chain: the photo picker result opens the cropper, the crop result opens
     * the DIY editor with request code 100, and any other request code is treated as the editor's
     * result. Results that are not RESULT_OK or carry no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_PICK_PHOTO) {
                String photoPath = data.getStringExtra("intent_data_photo");
                if (photoPath != null) {
                    File imgFile = new File(photoPath);
                    if (imgFile.exists()) {
                        // Aspect and output are both set to the full screen size, so the crop
                        // matches the screen. The temporary output file is named from the params
                        // object's hash code inside the temp directory.
                        int width = DisplayUtil.getScreenWidth();
                        int height = DisplayUtil.getScreenHeight();
                        CorpImageParas cropImageParas = new CorpImageParas(width, height, width, height);
                        cropImageParas.setSavePath(FileUtils.tempDir + File.separator + cropImageParas.hashCode() + ".tmp");

                        Intent intent = new Intent(LockScreenSettingActivity.this, CropImageActivity.class);
                        intent.putExtra("aspectX", cropImageParas.getAspectX());
                        intent.putExtra("aspectY", cropImageParas.getAspectY());
                        intent.putExtra("outputX", cropImageParas.getOutputX());
                        intent.putExtra("outputY", cropImageParas.getOutputY());
                        intent.putExtra("scale", cropImageParas.getScale());
                        intent.putExtra("setWallpaper", cropImageParas.getSetWallpaper());
                        intent.putExtra("noFaceDetection", cropImageParas.getNoFaceDetection());
                        intent.putExtra("scaleUpIfNeeded", cropImageParas.getScaleUpIfNeeded());
                        intent.putExtra("savePath", cropImageParas.getSavePath());
                        intent.setData(Uri.fromFile(imgFile));
                        startActivityForResult(intent, REQUEST_CROP_PHOTO);
                    }
                }
            } else if (requestCode == REQUEST_CROP_PHOTO) {
                Bitmap bm = null;

                // The cropper returns its image as a URI string in the intent's action; a load
                // failure is swallowed and leaves bm null. The URI's content is deleted right
                // after the load attempt, whether or not it worked.
                String bmUri = data.getAction();
                if (!TextUtils.isEmpty(bmUri)) {
                    Uri uri = Uri.parse(bmUri);
                    try {
                        bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (Exception e) {
                    }
                    getContentResolver().delete(uri, null, null);
                    Logger.debug("bmUri=" + uri.toString());
                }

                // A null bitmap shows a failure toast; otherwise the bitmap reaches the editor
                // through its static cachedBitmap field rather than the intent.
                if (bm == null) {
                    ToastUtil.makeText("获取截图图片失败").show();
                }else{
                    Logger.debug("into uri data,with="+bm.getWidth()+",height="+bm.getHeight());
                    Intent intent = new Intent(LockScreenSettingActivity.this, DIYLockScreenActivity.class);
                    DIYLockScreenActivity.cachedBitmap = bm;
                    startActivityForResult(intent, 100);
                }
            } else {
                // Any other request code, including the editor's 100, reloads the list only when
                // the result carries a diy_photo_path extra.
                String photoPath = data.getStringExtra("diy_photo_path");
                if (photoPath != null) {
                    onDiyChanged();
                }
            }
        }
    }

    /**
     * Bumps dataVersion so image loads started for the old list can be told apart by the version
     * tag set in getView, then rebuilds items from settings and resolves currentIndex again before
     * redrawing.
     */
    @Override
    public void onDiyChanged() {
        dataVersion++;
        items.clear();
        items.addAll(settings.getItems());
        initCurrentIndex();
        adapter.notifyDataSetChanged();
    }

    /**
     * Pushes and locks a new clock style page backed by the shared settings.
     */
    public void showClockStyle() {
        ClockLockStyle clockStyle = new ClockLockStyle(settings);
        showPageAndLock(clockStyle);
        addPage(clockStyle);
    }

    /**
     * Sets which item carries the current mark and is excluded from selection, then redraws the
     * grid.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes only when the top page of the stack is a clock style page; clock pages deeper in
     * the stack are left alone.
     */
    public void refreshClockStyle() {
        LauncherPage page = pageStack.peekLast();
        if (page instanceof ClockLockStyle) {
            ((ClockLockStyle) page).refresh();
        }
    }

    /**
     * Type 1 opens an image style page and type 2 a number style page, each logging its own
     * analytics event; any other type opens nothing.
     */
    public void openLockStyle(int type) {
        LauncherPage page = null;
        switch (type) {
            case 1:
                page = new ImageStyle();
                EventTracker.logEventRes(this, R.string.V141_mililock_DIYlock_setlockstyle_imageclick);
                break;
            case 2:
                page = new NumberStyle();
                EventTracker.logEventRes(this, R.string.V141_mililock_DIYlock_setlockstyle_numberclick);
                break;
            default:
                break;
        }
        if (page != null) {
            showPageAndLock(page);
            addPage(page);
        }
    }

    /**
     * Updates the image lock page when the id 100 lookup finds one, and stores the type in
     * settings either way.
     */
    public void changeLockType(int type) {
        ImageLockStyle imgStyle = (ImageLockStyle) findPageById(100);
        if (imgStyle != null) {
            imgStyle.setLockType(type);
        }
        settings.setLockType(type);
    }

    /**
     * Type 1 gives an image style page in editing mode; every other value, not only 2, gives a
     * number style page.
     */
    public void openLockStyleForEdit(int type) {
        if (type == 1) {
            ImageStyle imageStyle = new ImageStyle();
            imageStyle.setEditing(true);
            showPageAndLock(imageStyle);
            addPage(imageStyle);
        } else {
            NumberStyle numberStyle = new NumberStyle();
            numberStyle.setEditing(true);
            showPageAndLock(numberStyle);
            addPage(numberStyle);
        }
    }

    /**
     * Same type mapping as openLockStyleForEdit, but the new page gets the given option instead of
     * editing mode.
     */
    public void openLockStyleWithOption(int type, StyleOption option) {
        if (type == 1) {
            ImageStyle imageStyle = new ImageStyle();
            imageStyle.setOption(option);
            showPageAndLock(imageStyle);
            addPage(imageStyle);
        } else {
            NumberStyle numberStyle = new NumberStyle();
            numberStyle.setOption(option);
            showPageAndLock(numberStyle);
            addPage(numberStyle);
        }
    }

    /**
     * Position 0 is always the add tile; later positions render items with a cover image,
     * selection button and current mark. Taps arrive through the ripple listener rather than the
     * grid's item click.
     */
    final class ItemAdapter extends ImageListAdapter<LockScreenSettings.LockScreenItem>
            implements RippleView.OnRippleClickListener {
        private View addTile;

        /**
         * Sizes cells for two columns: half of the screen width minus twice the side padding and
         * one spacing, with height 1.17 times the width plus one spacing. Example: a 1080 px
         * screen, 30 px padding and 20 px spacing give width 500 and height 605. createAddTile
         * must run after this because it reads itemHeight.
         */
        public ItemAdapter(final List<LockScreenSettings.LockScreenItem> items) {
            super(items);
            Resources res = LockScreenSettingActivity.this.getResources();
            int paddingHorizontal = res.getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
            int interval = res.getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing);
            itemWidth = (int) ((DisplayUtil.getScreenWidth() - res.getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) - paddingHorizontal * 2) * 0.5f);
            itemHeight = (int) (((float) itemWidth) * 1.17f) + interval;

            createAddTile(LockScreenSettingActivity.this);
        }

        /**
         * Builds the add tile once; getView returns this same view for position 0 every time.
         */
        private void createAddTile(Context context) {
            Resources res = LockScreenSettingActivity.this.getResources();
            FrameLayout frameLayout = new FrameLayout(context);
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setId(R.id.wallpaper_lib_loacal_add);
            tv.setBackgroundColor(res.getColor(R.color.diy_ls_custom_bg));
            Drawable drawable = DrawableUtil.getTintedDrawable(context, R.drawable.diy_ls_add);
            // Places the icon so its bottom edge sits at the cell's vertical middle: with
            // itemHeight 605 and a 100 px icon, top is 202 and the bounds run from 202 to 302.
            int top = (int) (itemHeight * 0.5f - drawable.getIntrinsicHeight());
            drawable.setBounds(0, top,
                    drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + top);
            tv.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 10.0F));
            tv.setCompoundDrawables(null, drawable, null, null);
            tv.setText(res.getString(R.string.diy_ls_ed_pre_editor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
            tv.setTextColor(Color.parseColor("#15bfb9"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add tile picks a photo to crop and edit into a new picture.
                    startActivityForResult(new Intent(LockScreenSettingActivity.this, ScanSinglePhotoActivity.class),
                            REQUEST_PICK_PHOTO);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The bottom margin equals the spacing added to itemHeight, so the visible tile is one
            // spacing shorter than the cell, leaving the gap between rows.
            layoutParams.bottomMargin = LockScreenSettingActivity.this.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(tv, layoutParams);
            frameLayout.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            addTile = frameLayout;
        }

        /**
         * Position 0 ignores convertView and returns the add tile. Other positions inflate a fresh
         * cell when nothing is recycled or when the recycled view is the add tile, since that view
         * has no ViewHolder tag.
         */
        @Override
        public View getView(int position, View convertView, Context context) {
            View rootView;
            if (position == 0) {
                rootView = addTile;
            } else {
                if (convertView == null || addTile == convertView) {
                    ViewHolder viewHolder = new ViewHolder();
                    rootView = View.inflate(context, R.layout.diy_ls_setting_item, null);
                    ((RippleView) rootView).setOnRippleClickListener(this);
                    viewHolder.cover = (WallpaperCover) rootView.findViewById(R.id.wallpaper_image);
                    // The cover's tag holds the cell's position; onRippleClick reads it to find
                    // the tapped item.
                    viewHolder.cover.setTag(position);

                    viewHolder.selectButton = (ImageView) rootView.findViewById(R.id.wallpaper_select_btn);
                    viewHolder.currentMark = (ImageView) rootView.findViewById(R.id.wallpaper_curr);

                    rootView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                    rootView.setTag(viewHolder);
                    recycled = false;
                } else {
                    rootView = convertView;
                }
                if (isValidPosition(position)) {
                    final LockScreenSettings.LockScreenItem lockScreenItem = dataList.get(position);
                    ViewHolder viewHolder = (ViewHolder) rootView.getTag();
                    ((RippleView) rootView).setRippleEnabled(!editMode);
                    viewHolder.cover.setLongClick(editMode);
                    // In edit mode the selection button is hidden for position 0 and the current
                    // item, the same entries that toggling and deletion skip; ripples are off so a
                    // tap only toggles selection.
                    if (editMode) {
                        if (position < 1 || currentIndex == position) {
                            viewHolder.selectButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.selectButton.setVisibility(View.VISIBLE);
                            viewHolder.selectButton.setSelected(lockScreenItem.selected);
                        }
                    } else {
                        viewHolder.selectButton.setVisibility(View.GONE);
                    }
                    String path = lockScreenItem.path;
                    viewHolder.currentMark.setVisibility(currentIndex == position ? View.VISIBLE : View.GONE);

                    // A reused cell gets its tag moved to the new position so taps map to the
                    // right item.
                    if ((Integer) viewHolder.cover.getTag() != position) {
                        viewHolder.cover.setTag(position);
                    }
                    viewHolder.cover.setTag(R.id.asynctask_load_new_obj, dataVersion); //设置本次异步加载任务数据版本号
                    loadImage(viewHolder.cover, path, ImageLoader.ImageSource.FILE);
                }
            }
            return rootView;
        }

        /**
         * In edit mode a tap flips the item's flag, updates the count and redraws only this cell,
         * ignoring position 0 and the current item. Otherwise it pushes a style change page for
         * the item, telling it whether the item is the current one.
         */
        @Override
        public void onRippleClick(RippleView rippleView) {
            ViewHolder viewHolder = (ViewHolder) rippleView.getTag();
            int position = (Integer) viewHolder.cover.getTag();
            if (editMode) {
                if (position >= 1 && currentIndex != position) {
                    LockScreenSettings.LockScreenItem item = dataList.get(position);
                    item.selected = !item.selected;
                    updateSelectionCount(item);
                    updateItemView(item, rippleView);
                }
            } else {
                LockScreenSettings.LockScreenItem item = dataList.get(position);

                boolean isEnabled = currentIndex == position;
                StyleChangeEvent styleChangeEvent = new StyleChangeEvent(item.path, position, isEnabled);
                showPageAndLock(styleChangeEvent);
                addPage(styleChangeEvent);
            }
        }

        /**
         * Shows the selection button whenever edit mode is on without checking position;
         * onRippleClick calls it only for toggleable items.
         */
        public void updateItemView(final LockScreenSettings.LockScreenItem item, View rootView) {
            ViewHolder viewHolder = (ViewHolder) rootView.getTag();
            viewHolder.cover.setLongClick(editMode);
            if (editMode) {
                viewHolder.selectButton.setVisibility(View.VISIBLE);
                viewHolder.selectButton.setSelected(item.selected);
            } else {
                viewHolder.selectButton.setVisibility(View.GONE);
            }
        }

        private final class ViewHolder {
            public WallpaperCover cover;
            public ImageView selectButton;
            public ImageView currentMark;
        }
    }

    private LockScreenSettings settings;

    private XGridView gridView;

    private TextView selectAllText;

    /**
     * Created lazily; its enabled state doubles as the shown flag that onBackPressed checks.
     */
    LinearLayout bottomBar;
    /**
     * True between enterEditMode and exitEditMode; getView and onRippleClick read it to choose
     * between selecting and opening.
     */
    private boolean editMode;
    /**
     * Selected flags plus the baseline of untoggleable entries; compared with items.size() to pick
     * the select-all label.
     */
    private int selectedCount;
    private ItemAdapter adapter;
    /**
     * Adapter positions are indices into this list, and index 0 is the slot under the add tile.
     */
    final List<LockScreenSettings.LockScreenItem> items = new ArrayList<LockScreenSettings.LockScreenItem>();
    /**
     * Index of the item drawn with the current mark; -1 until one is found.
     */
    private int currentIndex = -1;
}
