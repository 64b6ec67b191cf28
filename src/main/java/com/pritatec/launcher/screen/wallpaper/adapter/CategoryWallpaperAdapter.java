/*
 * Shows wallpaper categories as full-width banner rows in a list, each with a title and a
 * thumbnail fetched by URL through the shared image loader. The constructor computes the banner
 * size once from the display width, and every row reuses that size. Views are recycled through a
 * holder stored in the view's tag.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

public class CategoryWallpaperAdapter extends WallpaperAdapter {

    /**
     * Extra vertical gap in pixels. It is added to the banner height to give each row's full
     * height.
     */
    private int spacing;

    public CategoryWallpaperAdapter(Context context, List<WallpaperItem> wallpaperItems) {
        super(wallpaperItems);

        int padding = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing);
        // The banner spans the display minus the padding on both sides. For example, a 1080 px
        // display with 24 px padding gives a width of 1032 px and a height of (int)(1032 × 0.37) =
        // 381 px.
        itemWidth = AppUtils.getDisplayWidth(context) - padding * 2;
        itemHeight = (int) (itemWidth * 0.37f);
    }

    @Override
    public int getCount() {
        // Returns the exact item count and skips the base class's rounding to an even number, so
        // no blank padding row is appended.
        return items.size();
    }

    @Override
    public View newItemView(int position, View convertView, Context context) {
        View itemView = convertView;
        // Only a fresh view is inflated and sized. A recycled convertView already carries its
        // holder tag and layout params.
        if (convertView == null) {
            CategoryViewHolder holder = new CategoryViewHolder();
            itemView = View.inflate(context, R.layout.wallpaper_category_item, null);
            holder.image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
            holder.titleView = (TextView) itemView.findViewById(R.id.wallpaper_category_name);
            View mask = itemView.findViewById(R.id.relativeLayout3);
            // The banner view is sized to the computed width and height. The cast relies on its
            // parent in the inflated layout being a RelativeLayout.
            RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) mask.getLayoutParams();
            maskParams.width = itemWidth;
            maskParams.height = itemHeight;
            mask.setLayoutParams(maskParams);

            // Row height includes the spacing, so neighbouring banners are separated by that gap.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight + spacing);
            itemView.setLayoutParams(params);
            itemView.setTag(holder);
            ImageDisplayOptions.setLoadFlag(holder.image, 4, true);
            ImageDisplayOptions.setOptions(holder.image, imageOptions);
        }

        if (hasItem(position)) {
            bindItem(items.get(position), itemView);
        }
        return itemView;
    }

    public void bindItem(WallpaperItem item, View convertView) {
        CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
        Context context = convertView.getContext();
        if (holder == null || context == null) {
            return;
        }

        holder.titleView.setText(item.name);
        // Clears the previous bitmap first, so a recycled row doesn't show the last category's
        // image while the new one loads.
        holder.image.setImageBitmap(null);
        ImageLoader.getInstance().load(holder.image, item.thumbUrl);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    private class CategoryViewHolder {
        public WallpaperImageView image;
        public TextView titleView;
    }
}
