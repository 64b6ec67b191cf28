/*
 * Shows a tools panel with seek bars for screen brightness and for ring, music and alarm volume,
 * and closes on a single tap or the back key. onCreate inflates the ToolsView, turns the
 * speakerphone on and posts the remaining setup so it runs after onCreate returns.
 * initSystemSeekBars must run before initGestures, because registerVolumeReceiver hands
 * lightSeekBar to the update receiver. The brightness bar rotates an image in step with its
 * progress, sets window brightness while the user drags and saves system brightness on release.
 * adjustVolume moves a stream to a target volume one notch at a time.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.receiver.ToolsUpdateReceiver;
import com.pritatec.launcher.ui.view.ToolsView;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.ToastUtil;
import com.pritatec.launcher.widget.tools.controllers.ScreenLockController;
import com.nineoldandroids.animation.ObjectAnimator;

public class ToolsViewActivity extends BaseActivity implements GestureDetector.OnGestureListener, SeekBar.OnSeekBarChangeListener {

    private Activity activity;
    ToolsView toolsView;
    Bitmap backgroundBitmap;

    GestureDetector gestureDetector;

    private SeekBar lightSeekBar;
    private View brightnessEndImage;
    /**
     * End angle of the last brightness-image animation, so the next animation starts where the
     * previous one stopped.
     */
    private float lastRotation;

    SeekBar ringSeekBar;
    SeekBar musicSeekBar,clockSeekBar;

    /**
     * Assigned in onCreate before setup is posted, so every init method below can use it.
     */
    AudioManager audioManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        toolsView = (ToolsView) LayoutInflater.from(activity).inflate(
                R.layout.tools_page, null);
        setContentView(toolsView);

        toolsView.getViewTreeObserver().addOnGlobalLayoutListener(new ToolsLayoutListener(this));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Speakerphone is turned on here and checked again in initSystemSeekBars.
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }

        // Posting defers setup to the main looper's queue, so it runs after onCreate and
        // setContentView have finished.
        new Handler().post(new ToolsInitRunnable(this));
    }

    final void initSystemSeekBars() {
        brightnessEndImage = findViewById(R.id.setting_brightness_end_img);
        lightSeekBar = (SeekBar) findViewById(R.id.lightSeekBar);
        lightSeekBar.setOnSeekBarChangeListener(this);
        // 获取屏幕亮度
        int defaultValue = 255;
        int curBright = android.provider.Settings.System.getInt(
                getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                defaultValue);
        // Brightness values of 12 or less show as an empty bar; for example 10 gives progress 0
        // and 128 gives progress 128.
        if (curBright <= 12) {
            lightSeekBar.setProgress(0);
        } else {
            lightSeekBar.setProgress(curBright);
        }
        if (!audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
        }

        ringSeekBar = (SeekBar) findViewById(R.id.ringSeekBar);
        // The max comes from the stream's own max, so one unit of progress is one volume step.
        ringSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
        ringSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));


        int value = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        ringSeekBar.setProgress(value);
        ringSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    final void initGestures() {
        // This activity receives the gesture callbacks; the content layout gets its own touch
        // listener.
        gestureDetector = new GestureDetector(this, this, new Handler());
        findViewById(R.id.toolsContentLayout).setOnTouchListener(new ToolsTouchListener(this));

        registerVolumeReceiver();
    }

    private ToolsUpdateReceiver updateReceiver;

    private void registerVolumeReceiver() {
        updateReceiver = new ToolsUpdateReceiver(activity, toolsView, true);
        IntentFilter intentFilter = new IntentFilter(ToolsReceiver.actionToolsUpdate);
        activity.registerReceiver(updateReceiver, intentFilter);
        // lightSeekBar is only assigned in initSystemSeekBars, so that method must run first or
        // the receiver gets null.
        updateReceiver.setSeekBar(lightSeekBar);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in registerVolumeReceiver before the base class tears
        // down.
        activity.unregisterReceiver(updateReceiver);
        super.onDestroy();

        // The bitmap is recycled only if one was set and it is not already recycled; a GC is then
        // requested.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled())
            backgroundBitmap.recycle();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result of the screen-lock request: on OK the screen is locked through the device policy
        // service, otherwise a failure toast is shown.
        if (requestCode == ScreenLockController.requestCode) {
            if (resultCode == RESULT_OK) {
                DevicePolicyManager dpm = (DevicePolicyManager) activity
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
                ScreenLockController.lockScreen(activity, dpm);
            } else {
                ToastUtil.showToastRes(activity, R.string.actity_failed).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // The volume case breaks instead of returning, so the key still reaches
                // super.onKeyDown and the system changes the volume; the runnable runs 200 ms
                // later.
                new Handler().postDelayed(new VolumeKeyRunnable(this), 200);

                break;

            case KeyEvent.KEYCODE_BACK:
                // Back closes the panel with no transition animation and consumes the key.
                finish();
                overridePendingTransition(0, 0);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    /* 亮度条 */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == lightSeekBar) {
            // 改变亮度
            Integer i = seekBar.getProgress();
            // Maps progress 0 to 255 onto 0 to 360 degrees; for example progress 128 gives about
            // 180.7 degrees.
            float percent = (float) i / 255f * 360;
            ObjectAnimator
                    .ofFloat(brightnessEndImage, "rotation", lastRotation, percent)
                    .start();
            lastRotation = percent;
            // Only user drags change window brightness; calls to setProgress from code only rotate
            // the image.
            if (fromUser) {
                AppUtils.setWindowBrightness(activity, i);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.logEventRes(activity,
                R.string.V100_home_app_Switch_more_brightness_Slide);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the final progress is saved as the system brightness.
        AppUtils.setBrightness(activity, seekBar.getProgress());
    }





    /**
     * Raises or lowers the stream by single steps, each with a sound, until it reaches progress.
     * For example, current 3 and target 7 gives four raises; equal values give no steps.
     */
    public void adjustVolume(int stream, int progress) {

        int nowStreamVolume = audioManager.getStreamVolume(stream);

        // 增大音量
        boolean ifPlus = false;
        if (progress - nowStreamVolume > 0) {
            ifPlus = true;
        }
        // 调节次数
        int toAdjustNum = Math.abs(progress - nowStreamVolume);
        for (int i = 0; i < toAdjustNum; i++) {
            if (ifPlus) {
                audioManager.adjustStreamVolume(stream, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND);

            } else {
                // 减小音量
                audioManager.adjustStreamVolume(stream, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }


    /**
     * Reads all three seek bars, so initSystemSeekBars and initMediaSeekBars must both have run
     * first.
     */
    public void setupSystemUi(){
        musicSeekBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));

        ringSeekBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_RING));

        clockSeekBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_ALARM));
    }


    /**
     * Sets up the music and alarm bars with their stream's max and current volume, each with its
     * own listener.
     */
    public void initMediaSeekBars() {
        musicSeekBar = (SeekBar) findViewById(R.id.musicSeekBar);
        musicSeekBar.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        musicSeekBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));
        musicSeekBar
                .setOnSeekBarChangeListener(new MediaVolumeSeekListener(
                        this));

        clockSeekBar = (SeekBar) findViewById(R.id.clockSeekBar);
        clockSeekBar.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_ALARM));
        clockSeekBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_ALARM));
        clockSeekBar
                .setOnSeekBarChangeListener(new ClockVolumeSeekListener(
                        this));

    }

    // 手势识别

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A single tap anywhere the detector sees closes the panel without animation.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        finish();
        overridePendingTransition(0, 0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
