/*
 * Shows singer wallpapers as half-width tiles in a two-column grid, each with a name and a
 * thumbnail loaded by URL. The constructor sets the tile size from the display width. Tiles are
 * inflated once and recycled through a holder stored in the view's tag. bindItem picks the
 * image-load flags according to the fling state that the base class keeps.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

public class SingerWallpaperAdapter extends WallpaperAdapter{

    public SingerWallpaperAdapter(Context context, List<WallpaperItem> wallpaperItems) {
        super(wallpaperItems);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
        // For example, with a 1080 px display, 16 px spacing and 24 px padding, the width is (1080
        // − 16 − 48) × 0.5 = 508 px and the height is 16 + (int)(508 × 0.72) = 381 px.
        itemWidth = (int) ((AppUtils.getDisplayWidth(context) - context.getResources().
                                                getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) - spacing * 2) * 0.5f);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) + (int) (itemWidth * 0.72f);
    }

    @Override
    public View newItemView(int position, View convertView, Context context) {
        View itemView = convertView;
        // Only new views are inflated and sized; recycled ones keep their holder and layout
        // params.
        if (convertView == null) {
            SingerViewHolder holder = new SingerViewHolder();
            itemView = View.inflate(context, R.layout.wallpaper_singer_item, null);
            holder.image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
            holder.nameView = (TextView) itemView.findViewById(R.id.wallpaper_singername);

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
        SingerViewHolder holder = (SingerViewHolder) convertView.getTag();
        Context context = convertView.getContext();
        if (holder == null || context == null) {
            return;
        }
        // The name is set on every bind, including when the same item is bound again.
        holder.nameView.setText(item.name);

        String url = item.thumbUrl;
        // The tag holds the last bound item. Clearing the bitmap only when the item changes avoids
        // blanking the image when the same item is rebound after scrolling stops.
        Object image = holder.image.getTag();
        if (image != item) {
            holder.image.setImageBitmap(null);
            holder.image.setTag(item);
        }
        // While flinging, flag 4 is cleared and flag 1 is set; otherwise the reverse. The flags
        // are applied before the load request.
        if (isFling) {
            ImageDisplayOptions.setLoadFlag(holder.image, 4, false);
            ImageDisplayOptions.setLoadFlag(holder.image, 1, true);
        } else {
            ImageDisplayOptions.setLoadFlag(holder.image, 4, true);
            ImageDisplayOptions.setLoadFlag(holder.image, 1, false);
        }
        ImageLoader.getInstance().load(holder.image, url);
    }

    private class SingerViewHolder {

        public WallpaperImageView image;
        public TextView nameView;
    }
}
