package com.pritatec.launcher.scanphoto;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperSetting;

/**
 * One page per previewed wallpaper: its full image in a WallpaperSetting with a loading view.
 * Pages are reused through the activity's view list; each shown page's setting is kept by
 * position.
 */
class PreviewPagerAdapter extends PagerAdapter {
    final ScanWallpaperPreviewActivity activity;

    PreviewPagerAdapter(ScanWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.wallpapers == null ? 0 : activity.wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.viewList.isEmpty()
                ? LayoutInflater.from(activity).inflate(R.layout.theme_page_wallpaper_setting, container, false)
                : activity.viewList.removeFirst();
        WallpaperSetting setting = (WallpaperSetting) page.findViewById(R.id.wallpaper_setting);
        setting.setLoading(page.findViewById(R.id.loading));
        setting.setLoadListener(activity);
        setting.setOnAttacherClickListener(activity.clickListener);
        setting.setInfo(activity.wallpapers.get(position));
        activity.settingsByPosition.put(position, setting);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        container.removeView(page);
        activity.settingsByPosition.remove(position);
        activity.viewList.add(page);
    }
}
