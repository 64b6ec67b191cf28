/*
 * Reads the crop settings and the picture uri from the starting intent, decodes a down-sampled
 * bitmap and shows it with cancel and OK buttons. Cancel, a failed decode or a missing save path
 * end with RESULT_CANCELED. OK runs crop and writes JPEG at quality 90. crop needs the bitmap
 * loaded in onCreate.
 */
package com.pritatec.launcher.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops the picture in the intent's data to the requested aspect ratio (the largest centred part
 * of that shape), scales it to the requested output size and writes it as JPEG to "savePath".
 * The result intent's action is the file uri of the written picture.
 */
public class CropImageActivity extends MonitoredActivity implements View.OnClickListener {

    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    private boolean scale;
    private boolean scaleUpIfNeeded;
    private String savePath;
    private Bitmap bitmap;
    private View saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A 0 aspect or output value means no constraint: crop keeps the full picture, and
        // loadBitmap does not down-sample.
        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        scale = intent.getBooleanExtra("scale", true);
        // Unlike CorpImageParas, this defaults to false when the extra is absent, so small crops
        // are not enlarged.
        scaleUpIfNeeded = intent.getBooleanExtra("scaleUpIfNeeded", false);
        savePath = intent.getStringExtra("savePath");
        bitmap = loadBitmap(intent.getData());
        // The screen closes at once when there is nothing to crop or nowhere to save.
        if (bitmap == null || savePath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(this);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(this);
        saveButton = save;
        // -2 is WRAP_CONTENT. A width of 0 with weight 1 gives each button half the row.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(save, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Decodes at no less than twice the output size, to keep memory low.
            int sample = 1;
            if (outputX > 0 && outputY > 0) {
                // The sample doubles while a further halving would still leave at least twice the
                // output in each dimension. For example, a 4000x3000 picture with 500x500 output
                // gives sample 2: 1000 >= 1000 but 750 < 1000. The decode is then 2000x1500.
                while (options.outWidth / (sample * 2) >= outputX * 2
                        && options.outHeight / (sample * 2) >= outputY * 2) {
                    sample *= 2;
                }
            }
            // A fresh Options turns off inJustDecodeBounds. The stream is reopened because the
            // first decode consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the save button, that is the cancel button, closes without a result.
        if (v != saveButton) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File file = new File(savePath);
            // Creates missing parent folders first, so FileOutputStream can create the file.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            boolean written;
            try {
                written = crop().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // The stream is closed even if crop or compress throws.
                out.close();
            }
            if (written) {
                setResult(RESULT_OK, new Intent(Uri.fromFile(file).toString()));
            } else {
                setResult(RESULT_CANCELED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        // The activity always closes after OK, with whichever result was set.
        finish();
    }

    /** The largest centred part of the picture in the requested shape, scaled to the output. */
    Bitmap crop() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            // The products are compared as longs to avoid int overflow. For example, a 2000x1500
            // bitmap with 1:1 aspect is too wide (2000 > 1500), so the crop width becomes 1500 and
            // the x offset is (2000 - 1500) / 2 = 250.
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = (int) ((long) height * aspectX / aspectY);
            } else {
                cropHeight = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2,
                (height - cropHeight) / 2, cropWidth, cropHeight);
        // Scaling needs the scale flag and an output size. It enlarges only when scaleUpIfNeeded
        // is set; otherwise the crop must already cover the output.
        if (scale && outputX > 0 && outputY > 0
                && (scaleUpIfNeeded || (cropWidth >= outputX && cropHeight >= outputY))) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        return cropped;
    }
}
