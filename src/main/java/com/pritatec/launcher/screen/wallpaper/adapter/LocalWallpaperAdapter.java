/*
 * Shows local wallpapers in a two-column grid whose first cell is a fixed header that opens the
 * gallery picker. The cells after it are thumbnails loaded from bundled drawables or from files. A
 * long press on a non-header cell enters selection mode, which masks each image and shows a select
 * button; exitSelectionMode leaves it. Each switch calls notifyDataSetChanged so that every
 * visible cell is rebound. The adapter is the header's click listener and, once registered with
 * the grid, its long-click listener.
 */
package com.pritatec.launcher.screen.wallpaper.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.WallpaperImageView;
import com.pritatec.launcher.util.AppUtils;

import java.util.List;

public class LocalWallpaperAdapter extends WallpaperAdapter implements View.OnClickListener,
                AdapterView.OnItemLongClickListener {

    /**
     * A single header cell, built once and returned for position 0 every time. It is never turned
     * into a tile.
     */
    private FrameLayout headerView;
    /**
     * True from a long press until exitSelectionMode. bindItem reads it to decide on select
     * buttons and masks.
     */
    private boolean selectionMode;

    public LocalWallpaperAdapter(Context context, List<WallpaperItem> wallpaperItems) {
        super(wallpaperItems);

        int spacing = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_padding);
        // For example, with a 1080 px display, 16 px spacing and 24 px padding, the tile is (1080
        // − 16 − 48) × 0.5 = 508 px wide and 16 + (int)(508 × 0.72) = 16 + 365 = 381 px tall.
        itemWidth = (int) ((AppUtils.getDisplayWidth(context) - context.getResources().
                                            getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) - spacing * 2) * 0.5f);
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.wallpaper_content_viewpager_spacing) + (int) (itemWidth * 0.72f);
        // Must come after the size computation, because the header uses itemWidth and itemHeight
        // as its layout size.
        setupHeader(context);
    }

    private void setupHeader(Context context) {
        Resources resources = context.getResources();
        headerView = new FrameLayout(context);
        TextView headerTxv = new TextView(context);
        // onClick switches on this id to open the picker.
        headerTxv.setId(R.id.wallpaper_lib_loacal_add);
        headerTxv.setOnClickListener(this);

        Drawable drawable = resources.getDrawable(R.drawable.wallpaper_add);
        // Bounds must be set by hand, because setCompoundDrawables draws with the bounds already
        // on the drawable, unlike the WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        headerTxv.setCompoundDrawablePadding(AppUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 5.0f));
        headerTxv.setCompoundDrawables(null, drawable, null, null);
        headerTxv.setText(resources.getString(R.string.wallpaper_lib_local_add));
        headerTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        headerTxv.setTextColor(resources.getColor(R.color.wallpaper_lib_local_add_textcolor));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        headerView.addView(headerTxv, params);

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
        headerView.setLayoutParams(layoutParams);
    }

    @Override
    public View newItemView(int position, View convertView, Context context) {
        View itemView = convertView;
        // Position 0 always gets the header, whatever view was offered for recycling.
        if (position == 0) {
            itemView = headerView;
        } else {
            // A recycled header has no holder tag, so a fresh tile is inflated in that case as
            // well as when there is no view.
            if (convertView == null || headerView == convertView) {
                LocalViewHolder holder = new LocalViewHolder();
                itemView = View.inflate(context, R.layout.wallpaper_local_item, null);
                holder.image = (WallpaperImageView) itemView.findViewById(R.id.wallpaper_image);
                holder.selectButton = (ImageView) itemView.findViewById(R.id.wallpaper_select_btn);

                itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
                itemView.setTag(holder);
                ImageDisplayOptions.setLoadFlag(holder.image, 4, true);
                ImageDisplayOptions.setOptions(holder.image, imageOptions);
            }

            if (hasItem(position)) {
                bindItem(items.get(position), itemView);
            }

            // Tiles at positions 1 and 2 always hide the select button, even in selection mode.
            // This runs after bindItem has set the button's visibility, so it overrides it.
            if (position < 3) {
                LocalViewHolder holder = (LocalViewHolder) itemView.getTag();
                holder.selectButton.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    public void bindItem(WallpaperItem item, View convertView) {
        LocalViewHolder holder = (LocalViewHolder) convertView.getTag();
        Context context = convertView.getContext();
        if (holder == null || context == null) {
            return;
        }

        // Mask and select-button state follow the adapter-wide mode, so entering or leaving the
        // mode only needs a data-set refresh.
        holder.image.setMasked(selectionMode);
        if (selectionMode) {
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.selectButton.setSelected(item.selected);
        } else {
            holder.selectButton.setVisibility(View.GONE);
        }

        String url = item.path;
        Object image = holder.image.getTag();
        // Clears the bitmap only when a different item is bound to this view, so rebinding after
        // scroll idle doesn't blank the tile.
        if (image != item) {
            holder.image.setImageBitmap(null);
            holder.image.setTag(item);
        }

        if (isFling) {
            ImageDisplayOptions.setLoadFlag(holder.image, 4, false);
            ImageDisplayOptions.setLoadFlag(holder.image, 1, true);
        } else {
            ImageDisplayOptions.setLoadFlag(holder.image, 4, true);
            ImageDisplayOptions.setLoadFlag(holder.image, 1, false);
        }

        // A path with this prefix names a drawable in the app package; its resource id is looked
        // up by name and passed to the loader as a string. Any other path is loaded as a file.
        // getIdentifier returns 0 when no drawable has that name.
        if (url.startsWith("default_wallpaper")) {
            int resId = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
            ImageLoader.getInstance().loadWithScheme(holder.image, String.valueOf(resId), ImageLoader.ImageSource.RES);
        } else {
            ImageLoader.getInstance().loadWithScheme(holder.image, url, ImageLoader.ImageSource.FILE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_lib_loacal_add:
                openLocalPicker(v.getContext());
                break;

            default:
                break;
        }
    }

    private void openLocalPicker(Context context) {
        // The picker is reached through the activity, so clicks from any other context return
        // without opening it or logging.
        if (context == null || !(context instanceof WallpaperActivity)) {
            return;
        }

        WallpaperActivity activity = (WallpaperActivity) context;
        activity.pickFromGallery();

        // The event is logged only after the picker call.
        EventTracker.logEventRes(context, R.string.V110_Wallpapers_classify_Localpic_click);
    }

    private class LocalViewHolder {
        public WallpaperImageView image;
        public ImageView selectButton;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void exitSelectionMode() {
        selectionMode = false;
        // Rebinding the visible cells hides their select buttons and removes the masks.
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean consumed = false;
        // Only the first long press on a non-header cell starts selection. While already
        // selecting, it returns false, leaving the event unconsumed.
        if (position != 0 && !selectionMode) { // header can not be long pressed
            if (position != AdapterView.INVALID_POSITION) {
                // Marks the entry at the pressed position in items as selected, before the refresh
                // shows its button state.
                items.get(position).selected = true;
            }
            selectionMode = true;
            notifyDataSetChanged();
            consumed = true;
        }
        return consumed;
    }
}
