package com.pritatec.launcher.activity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Worker step of the application: takes the hex MD5 of the chosen ID photo as the form's photo
 * hash, then sends the application.
 */
class UploadTask implements Runnable {
    final UserApplyActivity activity;

    UploadTask(UserApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(activity.photoPath);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            activity.form.photoHash = hex.toString();
        } catch (Exception e) {
            activity.form.photoHash = "";
        }
        activity.submitApplication();
    }
}
