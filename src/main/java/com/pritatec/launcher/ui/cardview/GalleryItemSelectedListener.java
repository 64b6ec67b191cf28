/*
 * Reloads the image of a newly selected card with flag 1 cleared and flag 4 set, the same
 * combination getView uses for the last selected position. It acts only after the first touch has
 * cleared initialScroll. Before that, getView already gives every card these flags.
 */
package com.pritatec.launcher.ui.cardview;

import android.view.View;
import android.widget.AdapterView;

import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final GalleryFlow gallery;

    GalleryItemSelectedListener(GalleryFlow gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!gallery.initialScroll) {
            gallery.lastSelectedPosition = position;
            // Null entries are placeholders and have no image to load.
            ArticleItem article = gallery.items.get(position % gallery.items.size());
            if (article != null) {
                GalleryFlow.GalleryAdapter.ViewHolder viewHolder = (GalleryFlow.GalleryAdapter.ViewHolder) view.getTag();
                ImageDisplayOptions.setLoadFlag(viewHolder.image, 1, false);
                ImageDisplayOptions.setLoadFlag(viewHolder.image, 4, true);
                ImageLoader.getInstance().load(viewHolder.image, article.imageUrl);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
