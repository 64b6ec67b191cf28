package com.pritatec.launcher.cropimage;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritatec.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture of the intent's data uri with a frame of the aspect aspectX:aspectY, scales
 * the cut to outputX x outputY, saves it as JPEG to savePath (setting it as wallpaper when
 * setWallpaper asks) and returns RESULT_OK with the saved image's uri as the intent's action.
 */
public class CropImageActivity extends MonitoredActivity implements View.OnClickListener {
    CropView cropView;
    private Bitmap bitmap;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.crop_cancel);
        cancel.setOnClickListener(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        saveButton = new Button(this);
        saveButton.setText(R.string.crop_save);
        saveButton.setOnClickListener(this);
        buttons.addView(saveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);

        bitmap = loadBitmap(getIntent().getData());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView.setImage(bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));
    }

    /** The picture, sampled down to about the screen's size. */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int sample = 1;
            while (options.outWidth / (sample * 2) >= metrics.widthPixels
                    && options.outHeight / (sample * 2) >= metrics.heightPixels) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            save();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void save() {
        Intent extras = getIntent();
        Rect rect = cropView.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, Math.max(1, rect.width()), Math.max(1, rect.height()));
        int outputX = extras.getIntExtra("outputX", 0);
        int outputY = extras.getIntExtra("outputY", 0);
        if (extras.getBooleanExtra("scale", true) && outputX > 0 && outputY > 0
                && (extras.getBooleanExtra("scaleUpIfNeeded", true) || cropped.getWidth() > outputX)) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        String savePath = extras.getStringExtra("savePath");
        File file = new File(savePath);
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (extras.getBooleanExtra("setWallpaper", false)) {
                WallpaperManager.getInstance(this).setBitmap(cropped);
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri;
        try {
            uri = savedUri(file, cropped);
        } catch (IOException e) {
            uri = Uri.fromFile(file);
        }
        setResult(RESULT_OK, new Intent().setAction(uri.toString()));
        finish();
    }

    /**
     * The cut as a media store image, which the caller reads and then deletes; the saved file's
     * uri where the media store takes none.
     */
    private Uri savedUri(File file, Bitmap cropped) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return Uri.fromFile(file);
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return uri;
    }
}
