/*
 * Runs the local "my" section for a weakly held host: tabs, a ViewPager, an edit-mode action
 * button, an empty view and the status bar tint. Page roles are fixed by slot index: 0 is a
 * LocalResourcePage, 2 a LocalThemePage, 3 a LocalTypeFacePage, and every slot is cast to
 * EditablePage for edit actions. Data setters forward loaded resources, themes and typefaces
 * straight to their slot. Moving between pages makes the other pages leave edit mode, shows or
 * hides the action button, and refreshes the page the pager settles on.
 */
package com.pritatec.launcher.theme;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CheckedChangeListener;
import com.pritatec.launcher.common.widget.ScrollTitle;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.theme.edit.EditablePage;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.model.TypeFaceInfo;
import com.pritatec.launcher.theme.view.LocalResourcePage;
import com.pritatec.launcher.theme.view.LocalThemePage;
import com.pritatec.launcher.theme.view.LocalTypeFacePage;
import com.pritatec.launcher.util.StatusBarTint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地(我的主题)区域逻辑处理
 */
public class ThemeLocalOperator implements ViewPager.OnPageChangeListener, View.OnClickListener, CheckedChangeListener {

    /**
     * Weak, so the operator does not keep the host alive; init and onClick do nothing once it is
     * gone.
     */
    final WeakReference<ThemeListHost> host;
    private ViewPager viewPager;
    private TextView actionButton;
    private ScrollTitle scrollTitle;
    String[] titles;
    /**
     * Holds plain Views so one list can mix page types; each caller casts by slot index.
     */
    final List<View> pages = new ArrayList<View>();
    private View emptyView;

    public ThemeLocalOperator(ThemeListHost ctx) {
        host = new WeakReference<ThemeListHost>(ctx);
    }

    /**
     * 初始化相关
     */
    public void init() {
        ThemeListHost host = this.host.get();
        if (host != null) {
            actionButton = (TextView) host.findView(R.id.btn_right);
            emptyView = host.findView(R.id.empty_view);
            actionButton.setOnClickListener(this);
            // The tag holds a Boolean edit flag that onClick reads. This class only ever sets it
            // to false, here.
            actionButton.setTag(false);
            // Hidden at start because slot 0, the resource page, has no action button.
            actionButton.setVisibility(View.GONE);
            viewPager = (ViewPager) host.findView(R.id.theme_view_pager);
            Resources resources = host.getHostResources();
            int color = resources.getColor(R.color.toolbar_background);
            scrollTitle = (ScrollTitle) host.findView(R.id.local_tabs);
            scrollTitle.setLineColor(color);
            titles = resources.getStringArray(R.array.local_first_page);
            // Passes the toolbar color and a fixed gray along with the titles.
            scrollTitle.setTitles(titles, color, Color.parseColor("#545454"));

            //预先在pages集合中为每个标题占位
            for (int i = 0; i < titles.length; i++) {
                pages.add(null);
            }
            viewPager.setAdapter(new LocalPagerAdapter(this));
            //预先加载全部页面。
            viewPager.setOffscreenPageLimit(titles.length);
            viewPager.setOnPageChangeListener(this);
            scrollTitle.setCheckedChangeListener(this);

            //设置状态栏颜色
            StatusBarTint systemBarTint = new StatusBarTint((Activity) viewPager.getContext());
            systemBarTint.setStatusBarTintEnabled(true);
            systemBarTint.setStatusBarTintColor(color);
        }
    }

    /**
     * 选中某个条目回调
     * @param position 选中某个条目的position
     */
    @Override
    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * @see #pages 存放各个page的地方
     * @param result 加载资源文件夹后的回调
     */
    public void onResourceData(WallpaperListResult result) {
        ((LocalResourcePage) pages.get(0)).onWallpapersLoaded(result);
    }

    /**
     * Slot 2 must already hold a LocalThemePage.
     */
    public void setThemes(List<ThemeInfo> themes) {
        ((LocalThemePage) pages.get(2)).setThemes(themes);
    }

    public void refreshAll() {
        // Casts every slot, so all of them must hold EditablePage instances when called.
        for (int i = 0; i < pages.size(); i++) {
            ((EditablePage) pages.get(i)).exitEditMode(true);
        }
    }

    /**
     * Passes the result to the resource page's onLoadFailed.
     */
    public void onResourceUpdate(WallpaperListResult result) {
        ((LocalResourcePage) pages.get(0)).onLoadFailed(result);
    }

    /**
     * Slot 3 must already hold a LocalTypeFacePage.
     */
    public void setTypeFaces(List<com.pritatec.launcher.theme.model.TypeFaceInfo> typeFaces) {
        ((LocalTypeFacePage) pages.get(3)).setItems(typeFaces);
    }

    public void refreshResources() {
        // Null-checked, so this is harmless before the resource page exists.
        LocalResourcePage localResourcePage = (LocalResourcePage) pages.get(0);
        if (localResourcePage != null) {
            localResourcePage.resetList();
        }
    }

    public void activateResourcePage() {
        // Acts only while the resource page is the one shown.
        if (viewPager.getCurrentItem() == 0) {
            LocalResourcePage localResourcePage = (LocalResourcePage) pages.get(0);
            if (localResourcePage != null) {
                localResourcePage.refreshPermission();
            }
        }
    }

    public void deactivateResourcePage() {
        // Also called from onPageSelected for position 0, where the check confirms the pager is on
        // slot 0.
        if (viewPager.getCurrentItem() == 0) {
            LocalResourcePage viewById = (LocalResourcePage) pages.get(0);
            if (viewById != null) {
                viewById.updateHintVisibility();
            }
        }
    }

    @Override
    public void onClick(View v) {
        ThemeListHost host = this.host.get();
        if (host != null) {
            switch (v.getId()) {
                case R.id.btn_right:
                    // The Boolean tag chooses the action: true exits edit mode, false enters it.
                    EditablePage currentPage = (EditablePage) pages.get(viewPager.getCurrentItem());
                    if ((Boolean) actionButton.getTag()) {
                        currentPage.exitEditMode(true);
                    } else {
                        currentPage.enterEditMode();
                    }
                    //统计
                    EventTracker.logEventRes(v.getContext(), R.string.local_resource_action_0);
                    break;
                case R.id.btn_select_all:
                    // Acts on whichever page is current, which must be an EditablePage.
                    EditablePage toggleSelAllPage = (EditablePage) pages.get(viewPager.getCurrentItem());
                    toggleSelAllPage.toggleSelectAll();
                    //统计
                    EventTracker.logEventRes(v.getContext(), R.string.local_resource_action_1);
                    break;
                case R.id.btn_delete_selected:
                    EditablePage delSelectedPage = (EditablePage) pages.get(viewPager.getCurrentItem());
                    delSelectedPage.deleteSelected();
                    //统计
                    EventTracker.logEventRes(v.getContext(), R.string.local_resource_action_2);
                    break;
            }
        }
    }

    /**
     * 页面滚动状态变化回调
     * @param state 页面滚动状态值
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int cur = viewPager.getCurrentItem();
            // Only slots 0, 2 and 3 react when scrolling stops; slot 1 does nothing here.
            if (cur == 2) {
                ((LocalThemePage) pages.get(cur)).refresh();
            } else if (cur == 3) {
                ((LocalTypeFacePage) pages.get(cur)).registerObserver();
            } else if (cur == 0) {
                ((LocalResourcePage) pages.get(cur)).refresh();
            }
        }
    }

    /**
     * 页面滚动回调
     * @param position 当前页位置
     * @param positionOffset 偏移比例
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollTitle.updateIndicator(position, positionOffset);
    }

    /**
     * 页面选中回调
     * @param position 选中页的位置
     */
    @Override
    public void onPageSelected(int position) {
        // Every other page leaves edit mode with false, while the button path passes true; null
        // slots are skipped.
        for (int i = 0; i < pages.size(); i++) {
            if (i != position) {
                EditablePage page = (EditablePage) pages.get(i);
                if (page != null) {
                    page.exitEditMode(false);
                }
            }
        }
        if (actionButton != null) {
            //不是本地资源页的时候需要显示按钮
            if (position == 0) {
                // Repeats the outer null check; the button hides on the resource page.
                if (actionButton != null) {
                    actionButton.setVisibility(View.GONE);
                }
                deactivateResourcePage();
            } else {
                // Any other page shows the button and hides the empty view.
                if (actionButton.getVisibility() == View.GONE) {
                    actionButton.setVisibility(View.VISIBLE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }
}
