/*
 * Tests drive WallpaperSwitchSettingActivity by clicking its rows and choosing options from the
 * popup sheets those clicks open. They then check what WallpaperSwitchManager stored, the
 * repeating alarm AlarmManager holds, and which screens' wallpaper ids change when the alarm fires
 * or the user unlocks. Photos are picked by answering the ScanSinglePhotoActivity request through
 * the activity shadow, either as a list of paths or as one path. Loopers are idled after each step
 * so that posted work finishes before the checks.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritatec.launcher.activity.ScanSinglePhotoActivity;
import com.pritatec.launcher.activity.WallpaperSwitchSettingActivity;
import com.pritatec.launcher.screen.wallpaper.manager.WallpaperSwitchManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

/** The wallpaper auto-switch settings keep their interval and the photos picked for it, and switch by them. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperSwitchSettingTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    static WallpaperSwitchSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperSwitchSettingActivity.class);
        WallpaperSwitchSettingActivity settings = Robolectric.buildActivity(WallpaperSwitchSettingActivity.class, intent)
                .setup().get();
        HostLoopers.idleAll();
        return settings;
    }

    /** Picks the option at index in the sheet the last tap opened. */
    static void pick(int index) {
        // Takes the latest PopupWindow the application shadow recorded and clicks the child at
        // index of its content root, so options must be direct children of that root.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) sheet.getContentView()).getChildAt(index).performClick();
        HostLoopers.idleAll();
    }

    @Test
    public void switchSettingsStoreAnIntervalAndTwoPhotos() {
        WallpaperSwitchSettingActivity settings = open();
        settings.findViewById(R.id.wallpaper_switch).performClick();
        settings.findViewById(R.id.wallpaper_switch_looper_rate).performClick();
        // Option 2 of the rate sheet is the weekly interval, stored as 24 * 7 = 168 hours.
        pick(2);
        settings.findViewById(R.id.wallpaper_switch_selected).performClick();
        // Option 1 of the source sheet is stored as switch type 1 and makes the child grid
        // visible.
        pick(1);
        GridView grid = (GridView) settings.findViewById(R.id.child_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());

        grid.getAdapter().getView(0, null, grid).performClick();
        // Clicking the first grid cell starts ScanSinglePhotoActivity for a result, and the shadow
        // hands back that request.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ScanSinglePhotoActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        // The result carries both paths in intent_data_photo_list, and the activity stores them
        // with no further step.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("intent_data_photo_list", photos));

        // A new WallpaperSwitchManager on the application context reads back what the activity
        // stored.
        WallpaperSwitchManager stored = new WallpaperSwitchManager(RuntimeEnvironment.getApplication());
        assertTrue(stored.isSwitchEnabled());
        assertEquals(24 * 7, stored.getSwitchRate());
        assertEquals(1, stored.getSwitchType());
        assertEquals(photos, stored.getUserWallpapers());

        WallpaperSwitchSettingActivity again = open();
        TextView rate = (TextView) ((ViewGroup) again.findViewById(R.id.wallpaper_switch_looper_rate)).getChildAt(1);
        // Reopened, the rate row's second child shows the stored weekly interval as text.
        assertEquals("Every week", rate.getText().toString());
        // The grid shows three cells: the two stored photos plus one further cell.
        assertEquals(3, ((GridView) again.findViewById(R.id.child_grid)).getAdapter().getCount());
    }

    @Test
    public void switchOnSetsTheIntervalAlarmWhichSetsAPickedPhotoAndOffCancelsIt() throws Exception {
        WallpaperSwitchSettingActivity settings = open();
        settings.findViewById(R.id.wallpaper_switch).performClick();
        settings.findViewById(R.id.wallpaper_switch_looper_rate).performClick();
        pick(2);
        settings.findViewById(R.id.wallpaper_switch_looper_order).performClick();
        pick(1);
        settings.findViewById(R.id.wallpaper_switch_selected).performClick();
        pick(1);
        GridView grid = (GridView) settings.findViewById(R.id.child_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        File photo = new File(settings.getCacheDir(), "gulls.png");
        // A real PNG is copied into the cache directory so that the alarm has a decodable image,
        // and the result passes its path alone in intent_data_photo.
        Files.copy(Paths.get("stubs/server/data/files/wallpaper/thumb2.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_data_photo", photo.getPath()));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every 168 hours, the weekly option, expressed in milliseconds.
        assertEquals(168 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(settings));
        Bitmap before = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
        alarms.fireAlarm(alarm);
        // The bitmap objects are compared by identity, so any newly set bitmap ends the loop;
        // after 200 passes, the assertion below fails instead.
        for (int i = 0; i < 200 && wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) == before; i++) {
            HostLoopers.idleAll();
            Thread.sleep(10);
        }
        Bitmap set = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(set != before);
        // The set wallpaper has the same width as the decoded photo, showing that the picked photo
        // was set.
        assertEquals(BitmapFactory.decodeFile(photo.getPath()).getWidth(), set.getWidth());

        settings.findViewById(R.id.wallpaper_switch).performClick();
        // Turning the main switch off again leaves no alarm scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmSwitchesOnlyTheScreensWhoseOptionIsOn() {
        WallpaperSwitchSettingActivity settings = open();
        settings.findViewById(R.id.wallpaper_switch).performClick();
        // After these two option clicks, only the lock screen changes when the alarm fires;
        // clicking both again reverses which screen changes.
        settings.findViewById(R.id.wallpaper_launcher_switch).performClick();
        settings.findViewById(R.id.wallpaper_lockscreen_switch).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        WallpaperManager wallpapers = WallpaperManager.getInstance(settings);
        // The wallpaper id for each flag records which screens the alarm set.
        int home = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        int lock = wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        HostLoopers.idleAll();
        assertEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        int lockSet = wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK);
        assertNotEquals(lock, lockSet);

        settings.findViewById(R.id.wallpaper_launcher_switch).performClick();
        settings.findViewById(R.id.wallpaper_lockscreen_switch).performClick();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        HostLoopers.idleAll();
        assertNotEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
        assertEquals(lockSet, wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void unlockSwitchesTheWallpaperOnlyWithOnEachUnlockOn() {
        Launcher launcher = LauncherHost.start();
        WallpaperSwitchSettingActivity settings = open();
        settings.findViewById(R.id.wallpaper_switch).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        int home = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        // ACTION_USER_PRESENT is the system's unlock broadcast; with only the main switch on, it
        // leaves the home wallpaper id unchanged.
        launcher.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        HostLoopers.idleAll();
        assertEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));

        // Turning on the each-unlock option makes the next unlock set a new home wallpaper.
        settings.findViewById(R.id.wallpaper_lockscreen_unlock_switch).performClick();
        launcher.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        HostLoopers.idleAll();
        assertNotEquals(home, wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM));
    }
}
