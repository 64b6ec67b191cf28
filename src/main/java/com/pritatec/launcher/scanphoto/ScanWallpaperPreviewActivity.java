/*
 * Previews a list of wallpapers in a pager and lets the user send the current one for editing. A
 * caller sets the static list and start index through startPreview before launching. onCreate
 * copies the list, hides most controls, and makes the pager intercept every touch so touchListener
 * handles gestures. Per-page WallpaperSetting objects in settingsByPosition receive scroll offsets
 * and scroll mode. The selected one's path is posted on the default EventBus. onDestroy resets the
 * static state.
 */
package com.pritatec.launcher.scanphoto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.screen.wallpaper.data.PreviewController;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.view.LoadListener;
import com.pritatec.launcher.screen.wallpaper.view.ScrollListener;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperControlLayout;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperPreview;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperSetting;
import com.pritatec.launcher.util.DisplayUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScanWallpaperPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LoadListener, ScrollListener {
    private HackyViewPager viewPager;
    boolean touchHandled;
    float touchDownY;
    float touchDownX;
    int touchSlop;
    int currentPosition;
    CommonTitleBar titleBar;
    private WallpaperPreview previewView;
    private PreviewController previewController;
    WallpaperControlLayout controlLayout; //控制层
    /**
     * Passed to each page's setting when it is selected. Nothing in this class sets it to true.
     */
    private boolean scrollEnabled = false;
    /**
     * Static so startPreview can hand the values over before launch. It is reset in onDestroy so a
     * later launch does not reuse them.
     */
    private static int startPosition;
    private static List<WallpaperInfo> previewList;
    List<WallpaperInfo> wallpapers;
    List<String> wallpaperPaths;
    LinkedList<View> viewList = new LinkedList<>();
    SparseArray<WallpaperSetting> settingsByPosition = new SparseArray<>();
    final View.OnClickListener clickListener = new PreviewClickListener(this);

    private final View.OnTouchListener touchListener = new PreviewTouchListener(this);
    private PagerAdapter pagerAdapter = new PreviewPagerAdapter(this);

    public ScanWallpaperPreviewActivity() {
    }


    /**
     * Must be called before the activity starts, because onCreate reads these static fields.
     */
    public static void startPreview(List<WallpaperInfo> wallpaperInfos, int position) {
        previewList = wallpaperInfos;
        startPosition = position;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onScroll(float percent) {
        // Assumes a setting is registered for the current page. get returns null for a missing
        // index, and this call would then throw.
        settingsByPosition.get(currentPosition).applyOffset(percent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Created here rather than in onCreate, so the controller exists before any lifecycle
        // callback that uses it.
        this.previewController = new PreviewController();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_rigth_out, R.anim.scale_in);
    }


    @Override
    public void onBackPressed() {
        if (!this.isFinishing()) {
            // Back is handled in this order: the controller first, then hiding a visible preview,
            // and only then closing the activity.
            if (!this.previewController.handleBack()) {
                if (this.previewView != null && this.previewView.getVisibility() == View.VISIBLE) {
                    this.previewView.hide();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_left: {
                this.onBackPressed();
                break;
            }
            case R.id.ll_preview_current_image: {
                String path = this.settingsByPosition.get(this.currentPosition).getWallpaper();
                // The path goes to any subscriber of String events on the default bus. The
                // activity closes right after posting.
                org.greenrobot.eventbus.EventBus.getDefault().post(path);
                finish();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.scale_out, R.anim.push_rigth_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_photo_preview);
        this.touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        this.titleBar = (CommonTitleBar) findViewById(R.id.ctb_top_bar);
        titleBar.setAllClickListeners(this);
        TextView title = (TextView) this.titleBar.getRightView();
        title.setVisibility(View.INVISIBLE);
        this.viewPager = (HackyViewPager) this.findViewById(R.id.view_pager);
        // With child touch off, the pager intercepts every event, so touchListener sees all
        // gestures on the pages.
        this.viewPager.setChildTouchable(false);
        if (previewList != null) {
            // The list is copied so later changes to the caller's list do not affect the pages. If
            // startPreview was not called, wallpapers stays null.
            this.wallpapers = new ArrayList<>(previewList);
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setOnTouchListener(this.touchListener);
        this.viewPager.setPageMargin(DisplayUtil.dpToPx(5f));
        // currentPosition is set before the pager moves, so onScroll and onClick use the start
        // page even if no page-selected callback arrives.
        this.currentPosition = startPosition;
        viewPager.setCurrentItem(currentPosition);
        this.findViewById(R.id.ll_preview_offset).setVisibility(View.GONE);
        this.findViewById(R.id.ll_preview_ctrl_layout).setVisibility(View.GONE);
        this.findViewById(R.id.img_preview_thumbnail).setVisibility(View.GONE);
        this.findViewById(R.id.fl_preview_status).setVisibility(View.GONE);
        TextView preview_current_image = (TextView) this.findViewById(R.id.ll_preview_current_image);
        preview_current_image.setText("编辑当前壁纸(DIY)");
        preview_current_image.setOnClickListener(this);
        controlLayout = (WallpaperControlLayout) this.findViewById(R.id.wallpaper_ctrl_layout);
        ((CommonTitleBar) controlLayout.findViewById(R.id.ctb_titlebar)).setLeftClickListener(this);
        // A tag of false is stored on the control layout at startup.
        controlLayout.setTag(false);
        controlLayout.setWallpaperControlListener(new ControlLayoutListener(this));
    }

    @Override
    protected void onDestroy() {
        previewList = null;
        startPosition = 0;
        // The static fields are cleared before release, so they are reset even if releasing the
        // controller fails.
        previewController.release(this);
        super.onDestroy();
    }


    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        WallpaperSetting setting = this.settingsByPosition.get(position);
        // Pages whose setting has not been registered yet are skipped here instead of failing.
        if (setting != null) {
            setting.setIsScroll(this.scrollEnabled);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
