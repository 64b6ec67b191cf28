package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.HotWallpaperOperator;
import com.pritatec.launcher.screen.wallpaper.WallpaperCallback;
import com.pritatec.launcher.screen.wallpaper.WallpaperListener;
import com.pritatec.launcher.screen.wallpaper.model.ContentPresenter;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperDataCallback;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

import java.lang.ref.WeakReference;

/**
 * 热门壁纸页面
 */
public class HotWallpaperPage extends BaseWallpaperPage implements WallpaperCallback, WallpaperDataCallback {

	private ContentPresenter contentPresenter;

	private WeakReference<WallpaperListener> host;
	private HotWallpaperOperator operator;

	/**
	 * Only this constructor runs initView; the attribute constructors leave host, operator and
	 * contentPresenter null, so onWallpaperListResult and loadCategory need an instance built here.
	 */
	public HotWallpaperPage(Context context, WeakReference<WallpaperListener> host) {
		super(context);
		this.host = host;
		initView();
	}

	public HotWallpaperPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onWallpaperListResult(WallpaperListResult result) {
		operator.applyData(result);
	}

	@Override
	public void loadCategory(WallpaperCategory category, Integer pos, int groupPos, int itemPos) {
		contentPresenter.applyItem(category, pos, groupPos, itemPos);
	}

	@Override
	public void bindData(WallpaperListResult result) {

	}

	@Override
	public void showEmptyState() {

	}

	@Override
	public void loadPage() {

	}


	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.hot_wallpaper_page, this);
		// The operator exists and starts loading before contentPresenter is assigned, so anything
		// loadData triggers synchronously cannot reach loadCategory's presenter yet.
		operator = new HotWallpaperOperator(this);
		operator.loadData();
		contentPresenter = new ContentPresenter(this);
	}
}
