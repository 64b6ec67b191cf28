package com.pritatec.launcher.lockscreen_carousel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a small gap around each cell of the carousel photo grid.
 */
class PhotoItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    PhotoItemDecoration(CarouselSettingActivity activity) {
        gap = (int) (2 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
