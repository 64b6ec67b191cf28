/*
 * Switches the camera flash into and out of torch mode through the legacy Camera API, tracking the
 * state in enabled. turnOn runs turnOff first, then opens a camera, attaches the preview surface
 * if one was bound, sets torch mode and starts the preview. turnOff clears torch mode, resets the
 * flag and releases the camera. A SurfaceView with the sfPreview id, bound from the constructor's
 * view or from toggleFromView, supplies the preview holder, and this object registers itself as
 * that holder's callback.
 */
package com.pritatec.launcher.widget.tools.controllers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ToggleButton;

import com.pritatec.launcher.R;
import com.pritatec.launcher.util.StatsReporter;
import com.pritatec.launcher.util.ToastUtil;

import java.io.IOException;

public class FlashlightController implements SurfaceHolder.Callback, View.OnClickListener{
    private Context context;
    private Integer savedBrightness;
    private Boolean enabled = false;
    private SurfaceHolder surfaceHolder;
    private ToggleButton toggleButton;
    private Camera camera = null;
    /**
     * Kept between calls: turnOff reuses the last value if getParameters fails, and it is null
     * only if parameters were never read.
     */
    private Camera.Parameters cameraParameters;

    public FlashlightController(Context context, View view) {
        this.context = context;
        if(view != null) {
            bindPreview(view);
        }
    }

    public Boolean isEnabled() {
        return this.enabled;
    }

    public void releaseHolder() {
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
    }

    private void bindPreview(View view) {
        try {
            this.savedBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // The view must contain a SurfaceView with id sfPreview; each call replaces the held
        // holder and adds this as a callback to it.
        this.surfaceHolder = ((SurfaceView) view.findViewById(R.id.sfPreview)).getHolder();
        this.surfaceHolder.addCallback(this);
    }


    public void shutdown() {
        turnOff();
        releaseCamera();
    }

    private void releaseCamera() {
        try {
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
        }

        if (this.toggleButton != null) {
            this.toggleButton.setChecked(false);
        }
    }

    public Boolean checkCameraFeature(Context ctx){
        Boolean r = false;
        // FEATURE_CAMERA means a back-facing camera, which is what Camera.open uses; when it is
        // absent, a toast is shown and false is returned.
        if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            r = true;
        }else{
            ToastUtil.showToastRes(ctx, R.string.open_not_flashlight_failure).show();
        }
        return r;
    }

    public void toggleFromView(View view) {
        try {
            // Enabling binds the preview from the given view before turning on; disabling runs
            // shutdown, whose turnOff already releases the camera, so the second turnOff only
            // clears the flag again.
            if (!this.enabled) {
                bindPreview(view);
                turnOn();
            }else {
                shutdown();
                turnOff();
            }
        } catch (Exception e){
            StatsReporter.logError("Flashlight", "Fail to toggle flashlight, " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void toggle(){
        // Unlike toggleFromView, no preview is bound here, so turnOn uses whatever holder the
        // constructor or an earlier bind left.
        try {
            if (!this.enabled) {
                turnOn();
            } else {
                turnOff();
            }
        } catch (Exception e){
            StatsReporter.logError("Flashlight", "Fail to toggle flashlight, " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void turnOn(){
        // Resets state first: turnOff releases a camera left from an earlier turnOn before a new
        // one is opened.
        turnOff();

        if(checkCameraFeature(context)) {
            if (camera == null) {
                try {
                    camera = Camera.open();
                    if (surfaceHolder != null) {
                        camera.setPreviewDisplay(this.surfaceHolder);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            }catch (Exception e){
                releaseCamera();
                ToastUtil.showToastRes(context, R.string.open_flashlight_failure).show();
            }
        }
        this.enabled = true;
    }

    public void turnOff(){
        if(camera != null) {
            try {
                cameraParameters = camera.getParameters();
            } catch (Exception e1) {
            }

            if (cameraParameters == null) {
                return;
            }
            // Flash mode is rewritten only when it is torch, so a camera in another flash mode is
            // released without a parameter change.
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(cameraParameters.getFlashMode())) {
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParameters);
            }
        }
        this.enabled = false;
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        toggleFromView(v);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
