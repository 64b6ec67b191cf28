/*
 * Hosts the hot-wallpaper tabs. It inflates viewpager_with_tabs into itself, hands control to a
 * DiscoverHotWallpaperOperator, and serves as the DiscoverHotWallpaperHost for the pages inside. A
 * page's loadWallpapers call goes to a WallpaperModel, whose result comes back through
 * onWallpaperListResult and is passed on to operator.onWallpaperData. Wallpaper clicks and back
 * presses are forwarded to the weakly held CategoryLoader and dropped once it is cleared.
 */
package com.pritatec.launcher.theme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;
import com.pritatec.launcher.screen.wallpaper.view.BaseWallpaperPage;
import com.pritatec.launcher.theme.CategoryLoader;
import com.pritatec.launcher.theme.DiscoverHotWallpaperHost;
import com.pritatec.launcher.theme.DiscoverHotWallpaperOperator;
import com.pritatec.launcher.theme.model.WallpaperDataCallback;
import com.pritatec.launcher.theme.model.WallpaperModel;

import java.lang.ref.WeakReference;

public class DiscoverHotWallpaperPage extends BaseWallpaperPage implements DiscoverHotWallpaperHost, WallpaperDataCallback {

    private DiscoverHotWallpaperOperator operator;
    private WallpaperModel model;
    private WeakReference<CategoryLoader> listenerRef;

    public DiscoverHotWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverHotWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor stores listenerRef and builds the view, operator and model.
     */
    public DiscoverHotWallpaperPage(Context context, WeakReference<CategoryLoader> listenerRef) {
        super(context);
        this.listenerRef = listenerRef;
        setupView();
    }

    @Override
    public void onLoadMore() {
        //此页面无操作
    }

    @Override
    public void onWallpaperClicked(WallpaperInfo wallpaperInfo) {
        CategoryLoader categoryLoader = listenerRef.get();
        if (categoryLoader != null) {
            categoryLoader.openWallpaper(wallpaperInfo);
        }
    }

    @Override
    public void onBack() {
        CategoryLoader categoryLoader = listenerRef.get();
        if (categoryLoader != null) {
            categoryLoader.onBack();
        }
    }

    /**
     * Results for this page arrive through onWallpaperListResult instead, so this stays empty.
     */
    @Override
    public void bindData(WallpaperListResult result) {

    }

    /**
     * 壁纸数据返回
     */
    @Override
    public void onWallpaperListResult(WallpaperListResult result) {

        // Every result is passed on unchanged to the operator.
        operator.onWallpaperData(result);
    }

    @Override
    public void showEmptyState() {
    }

    /**
     * 请求壁纸数据
     */
    @Override
    public void loadWallpapers(WallpaperCategory category, Integer sort, int pageIndex, int pageSize) {

        // Needs model, which is assigned only at the end of setupView, after operator.init() has
        // returned.
        model.loadWallpapers(category, sort, pageIndex, pageSize);
    }

    /**
     * The layout is inflated before the operator is created and initialised with this page. The
     * model comes last and reports back to this page as its WallpaperDataCallback.
     */
    public void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.viewpager_with_tabs, this);
        operator = new DiscoverHotWallpaperOperator(this);
        operator.init();
        model = new WallpaperModel(this);
    }
}
