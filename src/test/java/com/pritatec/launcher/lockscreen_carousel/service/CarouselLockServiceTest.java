/*
 * Drives the carousel lock screen end to end on Robolectric. A boot broadcast yields a start
 * intent for LockscreenNCarouselService, and the test builds and starts the service by hand, since
 * Robolectric only records started services. Screen-off broadcasts repeat until the service's
 * scheduler has picked the one saved photo. Then the overlay's LockScreenView is swiped, and the
 * pad that appears gets a wrong code and then the right one. The photo file, the carousel settings
 * and the password must all exist before the boot broadcast.
 */
package com.pritatec.launcher.lockscreen_carousel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.lockscreen_carousel.DigitPassWordView;
import com.pritatec.launcher.lockscreen_carousel.DismissKeyguardActivity;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;
import com.pritatec.launcher.lockscreen_carousel.service.view.LockScreenView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Started after boot, the carousel service puts its lock screen up with the chosen photo at
 * screen off; the swipe asks for the stored code, a wrong one keeps it, the right one opens it
 * and dismisses the keyguard.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselLockServiceTest {
    @BeforeClass
    public static void loopbackHost() {
        // Set in @BeforeClass, so the property is in place before Robolectric creates the
        // application for each test method.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    private static void idle() {
        // Runs every main-looper task due within the next second of Robolectric's clock, so
        // delayed posts run as well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0; the event is recycled right
        // after dispatch, so nothing may keep a reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void enter(DigitPassWordView pad, String code) {
        for (char c : code.toCharArray()) {
            // Digits 1 to 9 click the pad views with ids 1 to 9, and 0 clicks id 11; so "2580"
            // clicks ids 2, 5, 8 and 11.
            pad.findViewById(c == '0' ? 11 : c - '0').performClick();
        }
    }

    @Test
    public void bootStartedServiceLocksWithThePhotoAndOpensOnTheRightCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "beach.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A real 40x60 JPEG on disk gives the lock screen a decodable file to load.
        Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // what the carousel settings store
        CarouselModel settings = new CarouselModel(new CarouselModelListener() {
            public void onLoaded(CarouselModel model) {
            }

            public void onChanged(CarouselModel model, int operateType) {
            }
        });
        settings.setCarouselEnabled(true);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(photo.getPath());
        settings.savePhotoPaths(photos);
        // The code is saved through the shared PasswordProvider instance before the service
        // starts, so the service sees it when the pad is checked.
        PasswordProvider.getInstance().savePassword("2580");

        // The boot receiver's startService call is only recorded by Robolectric; the loop below
        // finds that intent.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent boot = shadowOf(app).getNextStartedService();
        // Skips recorded start intents until one targets LockscreenNCarouselService and carries
        // intent_data_BOOT set to true.
        while (!LockscreenNCarouselService.class.getName().equals(boot.getComponent().getClassName())
                || !boot.getBooleanExtra("intent_data_BOOT", false)) {
            boot = shadowOf(app).getNextStartedService();
        }
        // startCommand(0, 1) passes no flags and start id 1, with the boot intent, so the service
        // takes its boot path.
        LockscreenNCarouselService service = Robolectric.buildService(LockscreenNCarouselService.class, boot)
                .create().startCommand(0, 1).get();
        // Repeats screen-off, a looper idle and a 10 ms real sleep until the scheduler reports a
        // photo, for at most 3000 rounds; unlike idleFor, the sleep lets wall-clock time pass.
        for (int i = 0; i < 3000 && service.scheduler.getCurrentPhoto() == null; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            Thread.sleep(10);
        }
        // Only one path was saved, so the scheduler must have chosen it.
        assertEquals(photo.getPath(), service.scheduler.getCurrentPhoto());
        assertTrue(service.overlayController.isShowing());
        LockScreenView lockView = service.overlayController.lockView;
        assertTrue(lockView.isAttachedToWindow());
        // A drawable on the image view shows that the photo was decoded into the overlay, not just
        // chosen.
        assertNotNull(((ImageView) lockView.findViewById(R.id.image)).getDrawable());

        float width = app.getResources().getDisplayMetrics().widthPixels;
        // The finger goes down at x 10 and ends 50 + 0.4 × width pixels to the right; on a
        // 480-pixel-wide display that is x 252.
        touch(lockView, MotionEvent.ACTION_DOWN, 10, 300);
        touch(lockView, MotionEvent.ACTION_MOVE, 60, 300);
        touch(lockView, MotionEvent.ACTION_MOVE, 60 + width * 0.4f, 300);
        touch(lockView, MotionEvent.ACTION_UP, 60 + width * 0.4f, 300);
        idle();
        // The swipe is expected to add the pad as the lock view's last child; finding id 1
        // confirms it holds the key views that enter clicks.
        DigitPassWordView pad = (DigitPassWordView) lockView.getChildAt(lockView.getChildCount() - 1);
        assertNotNull(pad.findViewById(1));

        // A wrong code must leave the overlay up.
        enter(pad, "1111");
        idle();
        assertTrue(service.overlayController.isShowing());
        enter(pad, "2580");
        idle();
        assertFalse(service.overlayController.isShowing());
        // The right code must both remove the overlay and start DismissKeyguardActivity.
        Intent keyguard = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissKeyguardActivity.class.getName(), keyguard.getComponent().getClassName());
    }
}
