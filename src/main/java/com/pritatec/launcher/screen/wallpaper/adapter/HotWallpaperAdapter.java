/*
 * Shows popular wallpapers as half-width tiles in a two-column grid, each with a thumbnail and,
 * when enabled, a count with an icon. The constructor fixes the tile size from the display width.
 * newItemView inflates and configures a tile once, and bindItem refreshes it on every call.
 * bindItem also switches image-load flags according to the fling state that the base class tracks
 * from scrolling.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

public class HotWallpaperAdapter extends WallpaperAdapter {

    /**
     * Padding in pixels, used both in the width calculation and as the image's top margin when the
     * count is hidden.
     */
    private int topPadding;
    /**
     * Fixed at construction. It decides whether the count and icon are visible and whether
     * bindItem writes the count.
     */
    private boolean showNum;

    public HotWallpaperAdapter(Context context, List<WallpaperItem> wallpaperItems, boolean num) {
        super(wallpaperItems);

        showNum = num;
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
        // Two tiles, one spacing and both paddings must fit the display width. For example, with a
        // 1080 px display, 16 px spacing and 24 px padding: width = (1080 − 16 − 48) × 0.5 = 508
        // px, and height = 16 + (int)(508 × 1.18) = 16 + 599 = 615 px.
        itemWidth = (int) ((AppUtils.getDisplayWidth(context) - context.getResources().
                                                getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) - topPadding * 2) * 0.5f);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) + (int) (itemWidth * 1.18f);
    }

    @Override
    public View newItemView(int position, View convertView, Context context) {
        View itemView = convertView;
        if (convertView == null) {
            HotViewHolder holder = new HotViewHolder();
            itemView = View.inflate(context, R.layout.wallpaper_hot_item, null);
            holder.image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
            holder.numView = (TextView) itemView.findViewById(R.id.wallpaper_hot_num);

            if (showNum) {
                itemView.findViewById(R.id.wallpaper_hot_icon).setVisibility(View.VISIBLE);
                holder.numView.setVisibility(View.VISIBLE);
            } else {
                // Without the count row, the image's margins are changed on the params object it
                // already holds: top becomes the padding and bottom becomes zero.
                RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                rlParams.topMargin = topPadding;
                rlParams.bottomMargin = 0;
                itemView.findViewById(R.id.wallpaper_hot_icon).setVisibility(View.GONE);
                holder.numView.setVisibility(View.GONE);
            }

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemHeight);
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
        HotViewHolder holder = (HotViewHolder) convertView.getTag();
        Context context = convertView.getContext();
        if (holder == null || context == null) {
            return;
        }
        // The image view's tag records the item last bound to it. The bitmap is cleared only when
        // the item changes, so rebinding the same item, as the refresh on scroll idle does, keeps
        // the current picture instead of flashing blank.
        Object image = holder.image.getTag();
        if (image != item) {
            holder.image.setImageBitmap(null);
            holder.image.setTag(item);
        }

        // While flinging, load flag 4 is cleared and flag 1 is set; otherwise the reverse. The
        // flags are switched on the view before each load request.
        if (isFling) {
            ImageDisplayOptions.setLoadFlag(holder.image, 4, false);
            ImageDisplayOptions.setLoadFlag(holder.image, 1, true);
        } else {
            ImageDisplayOptions.setLoadFlag(holder.image, 4, true);
            ImageDisplayOptions.setLoadFlag(holder.image, 1, false);
        }
        ImageLoader.getInstance().load(holder.image, item.thumbUrl);
        // The count is written only when it is shown; hidden count views are left untouched.
        if (showNum) {
            holder.numView.setText(String.valueOf(item.count));
        }
    }

    private class HotViewHolder {
        public WallpaperImageView image;
        public TextView numView;
    }
}
