package com.pritatec.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The QR code scanner entry of the quick switches: hands the scan to the device's barcode
 * scanner app and shows what it read in QRResultActivity. A close button leaves the screen.
 */
public class ScanCodeActivity extends BaseActivity {
    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new ScanCodeCloseClickListener(this));
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
            } catch (ActivityNotFoundException e) {
                // No scanner app on the device: nothing to scan with.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            Intent result = new Intent(this, QRResultActivity.class);
            result.putExtra("result", data.getStringExtra("SCAN_RESULT"));
            startActivity(result);
        }
        finish();
    }
}
