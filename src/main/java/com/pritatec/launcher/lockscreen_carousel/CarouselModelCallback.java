package com.pritatec.launcher.lockscreen_carousel;

import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;

/**
 * Fills the carousel settings screen with the model's settings once they are read.
 */
class CarouselModelCallback implements CarouselModelListener {

    private final CarouselSettingActivity activity;

    CarouselModelCallback(CarouselSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CarouselModel model) {
        CarouselSettingActivity a = activity;
        if (a.allToggleView == null) {
            return;
        }
        a.allToggleView.setSelected(model.isCarouselEnabled());
        a.setEditMode(model.isCarouselEnabled());
        a.randomView.setSelected(model.isRandom());
        a.loopView.setSelected(model.isLoop());
        a.transitionView.setSelected(model.isTransition());
        String[] orders = a.getResources().getStringArray(com.pritatec.launcher.R.array.carousel_orders);
        String[] frequencies = a.getResources().getStringArray(com.pritatec.launcher.R.array.carousel_frequencies);
        String[] wallpapers = a.getResources().getStringArray(com.pritatec.launcher.R.array.carousel_wallpapers);
        a.orderView.setTag(model.getOrder());
        a.orderView.setText(orders[model.getOrder()]);
        a.frequencyView.setTag(model.getFrequency());
        a.frequencyView.setText(frequencies[model.getFrequency()]);
        a.wallpaperView.setTag(model.getWallpaper());
        a.wallpaperView.setText(wallpapers[model.getWallpaper()]);
        a.photoPaths.clear();
        a.photoPaths.addAll(model.getPhotoPaths());
        a.photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChanged(CarouselModel model, int operateType) {
        if (operateType == CarouselModel.TYPE_PHOTOS) {
            activity.photoPaths.clear();
            activity.photoPaths.addAll(model.getPhotoPaths());
            activity.photoAdapter.notifyDataSetChanged();
        }
    }
}
