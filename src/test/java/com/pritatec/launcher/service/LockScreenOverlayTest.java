/*
 * Drives the picture lock screen on Robolectric. Committing the settings starts LockScreenService,
 * which the test builds and starts by hand. Screen broadcasts make the lock view show the saved
 * picture. A swipe brings up the number pad, where a wrong code keeps the lock and the right one
 * removes the view and starts DismissKeyguardActivity. Two more checks cover a newly chosen
 * picture and the camera button, followed by a pattern-angle check and a check that the plain lock
 * activity re-queues itself once stopped.
 */
package com.pritatec.launcher.service;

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
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pritatec.launcher.R;

import com.pritatec.launcher.activity.DefaultLockScreenActivity;
import com.pritatec.launcher.activity.DismissKeyguardActivity;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.screen.lockscreen.DigitPassWordView;
import com.pritatec.launcher.screen.lockscreen.KeyPosition;
import com.pritatec.launcher.screen.lockscreen.LockScreenView1;
import com.pritatec.launcher.screen.lockscreen.LocusPassWordView;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;
import com.pritatec.launcher.util.AppGlobals;
import com.pritatec.launcher.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The picture lock screen comes up with the chosen picture when the screen goes off; the number
 * code decides the unlock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenOverlayTest {
    @BeforeClass
    public static void loopbackHost() {
        // Set in @BeforeClass, so it is in place before Robolectric creates the application for
        // each test.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    private static void idle() {
        // Runs every main-looper task due within the next second of Robolectric's clock, so
        // delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now; the event is recycled right after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void enter(DigitPassWordView pad, String code) {
        for (char c : code.toCharArray()) {
            // Digits 1 to 9 click ids 1 to 9, and 0 clicks id 11; so "1234" clicks ids 1, 2, 3 and
            // 4.
            pad.findViewById(c == '0' ? 11 : c - '0').performClick();
        }
    }

    @Test
    public void screenOffShowsTheLockAndOnlyTheRightCodeOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        // the settings: lock on, number unlock with the code 1234
        new DigitPassWordView(app).savePassword("1234");
        // The same settings object is set up, given a picture and committed, and the commit is
        // expected to start LockScreenService.
        LockScreenSettings settings = new LockScreenSettings(null);
        settings.setLockEnabled(true);
        settings.setLockType(LockScreenSettings.TYPE_NUMBER);
        String picture = FileUtils.diyDir + "/1000.jpg";
        // A real 90x160 bitmap is saved so the lock view has a file to decode.
        FileUtils.saveBitmap(picture, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        settings.setCurrentPath(picture);
        settings.commit();
        Intent started = null;
        // If more than one intent targets the service, the last one is kept.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (LockScreenService.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        assertNotNull(started);

        // Robolectric only records started services, so the service is created and given a start
        // command by hand.
        LockScreenService service = Robolectric.buildService(LockScreenService.class, started)
                .create().startCommand(0, 1).get();
        // Before any screen broadcast the lock must not be up.
        assertFalse(service.isShowing());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // The lock is checked only after both screen-off and screen-on have been delivered and
        // idled.
        assertTrue(service.isShowing());
        LockScreenView1 lockView = service.getLockView();
        assertTrue(lockView.isAttachedToWindow());
        // A drawable on the wallpaper view shows that the picture was decoded into the lock view.
        assertNotNull(((ImageView) lockView.findViewById(R.id.lock_screen_wallpaper)).getDrawable());

        // a slide across most of the half-width range
        float width = app.getResources().getDisplayMetrics().widthPixels;
        // Down at x 10, then 50 + 0.4 × width further right; on a 480-pixel-wide display the
        // finger ends at x 252.
        touch(lockView, MotionEvent.ACTION_DOWN, 10, 300);
        touch(lockView, MotionEvent.ACTION_MOVE, 60, 300);
        touch(lockView, MotionEvent.ACTION_MOVE, 60 + width * 0.4f, 300);
        touch(lockView, MotionEvent.ACTION_UP, 60 + width * 0.4f, 300);
        idle();
        // The pad is expected as the lock view's last child, added by the swipe.
        DigitPassWordView pad = (DigitPassWordView) lockView.getChildAt(lockView.getChildCount() - 1);
        assertNotNull(pad.findViewById(1));

        // A wrong code must leave the lock showing.
        enter(pad, "1111");
        idle();
        assertTrue(service.isShowing());
        enter(pad, "1234");
        idle();
        assertFalse(service.isShowing());
        // The right code must also detach the lock view from its parent, not just hide it.
        assertTrue(((ViewGroup) lockView).getParent() == null);
        assertEquals(DismissKeyguardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // another picture chosen in the settings shows at the next lock
        String other = FileUtils.diyDir + "/2000.jpg";
        // The 60-pixel width tells this picture apart from the 90-pixel first one in the check
        // below.
        FileUtils.saveBitmap(other, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        // Only the path is set on this second settings object; lock on and number type stay as
        // first committed.
        LockScreenSettings chosen = new LockScreenSettings(null);
        chosen.setCurrentPath(other);
        chosen.commit();
        // Here a screen-off alone must bring the lock back.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(service.isShowing());
        assertEquals(60, ((ImageView) lockView.findViewById(R.id.lock_screen_wallpaper)).getDrawable()
                .getIntrinsicWidth());

        // the camera button asks for the code first, then opens the camera
        lockView.findViewById(R.id.lockscreen_camera).performClick();
        idle();
        enter((DigitPassWordView) lockView.getChildAt(lockView.getChildCount() - 1), "1234");
        idle();
        assertFalse(service.isShowing());
        // After the code, the camera must start in place of the keyguard dismissal.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void patternLineTurnsByTheAngleBetweenNodes() {
        LocusPassWordView pattern = new LocusPassWordView(RuntimeEnvironment.getApplication());
        // From (0,0) to (100,50) the angle is atan(50/100), about 26.565 degrees, which is within
        // 0.01 of 26.57.
        assertEquals(26.57, pattern.angleBetween(new KeyPosition(0, 0), new KeyPosition(100, 50)), 0.01);
    }

    /** The plain lock screen, once covered, keeps bringing its task back to the front. */
    @Test
    public void coveredPlainLockScreenComesBackToTheFront() {
        // setup takes the activity through create, start and resume before it is paused and
        // stopped.
        ActivityController<DefaultLockScreenActivity> lock =
                Robolectric.buildActivity(DefaultLockScreenActivity.class).setup();
        lock.pause().stop();
        idle();
        // hasCallbacks takes a Runnable, so the activity itself must still be queued on the shared
        // handler after the stop.
        assertTrue(AppGlobals.handler.hasCallbacks(lock.get()));
    }
}
