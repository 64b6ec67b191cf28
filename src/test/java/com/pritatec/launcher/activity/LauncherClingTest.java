/*
 * Resolves the guide activity through the package manager to show that the manifest declares it,
 * then builds it with a highlight rectangle and a title string resource in its extras. Its
 * ClingView is laid out at 480×800 and drawn into a bitmap canvas, and the first text drawn must
 * be the title. LEGACY graphics mode gives the shadow canvas the recorded text events read at the
 * end.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The launcher guide, opened by its manifest entry, writes its tip by the highlight (its "next"
 * to the lock settings is LockScreenSettingsTest's start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LauncherClingTest {
    @BeforeClass
    public static void loopbackHost() {
        // Requests made while the app starts go to the loopback address and never leave the
        // machine.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    @Test
    public void guideOpenedByItsManifestEntryWritesItsTip() {
        Application app = RuntimeEnvironment.getApplication();
        Intent cling = new Intent().setClassName(app, LauncherClingActivity.class.getName())
                .putExtra("intene_data_cling_rect", new RectF(0, 0, 200, 200))
                .putExtra("intene_data_cling_title", R.string.guide_float_title1);
        ResolveInfo declared = app.getPackageManager().resolveActivity(cling, 0);
        assertEquals(LauncherClingActivity.class.getName(), declared.activityInfo.name);

        LauncherClingActivity guide = Robolectric.buildActivity(LauncherClingActivity.class, cling).setup().get();
        // The guide's ClingView is expected as the first child of the content frame.
        ClingView view = (ClingView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // The view gets its size from layout before it draws, so it can place the tip relative to
        // the highlight.
        view.layout(0, 0, 480, 800);
        view.draw(canvas);
        assertEquals(app.getString(R.string.guide_float_title1), shadowOf(canvas).getDrawnTextEvent(0).text);
    }
}
