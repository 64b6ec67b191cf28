package com.pritatec.launcher.lockscreen_carousel;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ScanSinglePhotoActivity;

/**
 * The carousel photo grid: one cell per photo and a last cell that picks a new one. In delete mode
 * a tap on a photo takes it out of the carousel.
 */
class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> implements View.OnClickListener {

    private final CarouselSettingActivity activity;

    PhotoAdapter(CarouselSettingActivity activity) {
        this.activity = activity;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(ImageView view) {
            super(view);
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(this);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setTag(position);
        if (position < activity.photoPaths.size()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            view.setImageBitmap(BitmapFactory.decodeFile(activity.photoPaths.get(position), options));
            view.setSelected(activity.deleteMode);
        } else {
            view.setImageResource(R.drawable.diy_ls_add);
            view.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        // The add cell is left out while deleting.
        return activity.photoPaths.size() + (activity.deleteMode ? 0 : 1);
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        if (position < activity.photoPaths.size()) {
            if (activity.deleteMode) {
                activity.photoPaths.remove(position);
                activity.carouselModel.savePhotoPaths(activity.photoPaths);
                notifyDataSetChanged();
            }
        } else {
            Intent intent = new Intent(activity, ScanSinglePhotoActivity.class);
            intent.putExtra("intent_data_selected_type", 2);
            activity.startActivityForResult(intent, 0);
        }
    }
}
