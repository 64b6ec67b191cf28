/*
 * Drives the explosion view in two ways. The first test calls drawFrame on an off-screen canvas
 * and stepParticles between frames until drawFrame reports nothing left, then attaches the view
 * and runs startAnimation, pumping the main looper until the listener has heard both callbacks.
 * The second test starts two explosions back to back and records the view's visibility when the
 * second one's start callback fires.
 */
package com.pritatec.launcher.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The explosion effect: its particles burst, fade and end, and the listener hears start and end. */
@RunWith(RobolectricTestRunner.class)
public class ExplosionViewTest {

    @Test
    public void particlesDrawUntilTheyDieAndTheAnimationReportsStartAndEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExplosionView view = new ExplosionView(activity);
        // The particles are built for a 200 by 200 rect with a single colour, and frames advance
        // here only when the loop below asks.
        view.createParticles(new Rect(0, 0, 200, 200), new int[] {Color.RED});
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        int frames = 0;
        // A false from drawFrame means nothing is left to draw; the 1000 cap stops particles that
        // never die from hanging the test, and the assert then fails with the frame count as its
        // message.
        while (view.drawFrame(canvas) && frames < 1000) {
            view.stepParticles();
            frames++;
        }
        // More than one frame shows the particles outlived their first draw, and at most 64 bounds
        // how long they may take to die.
        assertTrue(String.valueOf(frames), frames > 1 && frames <= 64);

        final List<String> heard = new ArrayList<String>();
        // The view is attached to the activity before startAnimation is called.
        activity.setContentView(view);
        view.startAnimation(new Rect(0, 0, 200, 200), new int[] {Color.RED}, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                heard.add("start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                heard.add("end");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // isShowing is already true as soon as startAnimation returns, before the looper has run
        // anything.
        assertTrue(view.isShowing());
        // Real 10 ms sleeps let animation time pass, and idling the main looper runs what was
        // posted; after 500 rounds, about five seconds, the asserts judge whatever was heard.
        for (int i = 0; i < 500 && heard.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[start, end]", heard.toString());
        // Once it ends, the view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void anExplosionStartedBeforeThePreviousEndsIsStillShownWhenItStarts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ExplosionView view = new ExplosionView(activity);
        activity.setContentView(view);
        final List<Integer> visibilityAtSecondStart = new ArrayList<Integer>();
        // The first explosion has no listener, and the second starts before the first can end.
        view.startAnimation(new Rect(0, 0, 200, 200), new int[] {Color.RED}, null);
        view.startAnimation(new Rect(0, 0, 200, 200), new int[] {Color.BLUE}, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility is read inside the start callback, the moment the second explosion
                // begins.
                visibilityAtSecondStart.add(view.getVisibility());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        for (int i = 0; i < 500 && visibilityAtSecondStart.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A single VISIBLE entry shows the start was heard once and the view was showing at that
        // moment.
        assertEquals("[" + View.VISIBLE + "]", visibilityAtSecondStart.toString());
    }
}
