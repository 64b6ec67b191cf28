/*
 * Robolectric tests of the wallpaper library. Around each test a local ApiServer is started, its
 * url is set in the launcher.api.host property and ApiUrls.initUrls runs; tearDown undoes this and
 * deletes the temp picture. DeviceMedia stands in for the media store under MediaStore.AUTHORITY
 * and answers every query with the temp picture's path. One test goes gallery pick, preview, set
 * as wallpaper and then a provider that gives no cursor; the other previews a built-in picture
 * from the local tab. idleUntil polls the main looper while background work finishes.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Gallery pick and fixed set: a picture chosen in the gallery is previewed and set as a fixed wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class GalleryWallpaperTest {
    /**
     * Static so DeviceMedia, a static nested class, can read it; setUp replaces it before each
     * test.
     */
    private static File picture;
    private ApiServer server;
    private String hostBefore;

    /** The device's media store: the one picture the gallery returns. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // createTempFile has already made the file, so the copy needs REPLACE_EXISTING; without it
        // Files.copy throws FileAlreadyExistsException.
        picture = File.createTempFile("beach", ".png");
        Files.copy(new File("stubs/server/data/files/wallpaper/full1.png").toPath(), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia());
        server = new ApiServer().start(0);
        // The property's earlier value is kept so tearDown can put it back.
        hostBefore = System.getProperty("launcher.api.host");
        System.setProperty("launcher.api.host", server.url());
        // initUrls runs after the property is set, and again in tearDown after it is restored.
        ApiUrls.initUrls();
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is restored only if it had a value before; otherwise the test's url stays
        // set.
        if (hostBefore != null) {
            System.setProperty("launcher.api.host", hostBefore);
        }
        ApiUrls.initUrls();
        picture.delete();
    }

    @Test
    public void galleryPictureIsPreviewedAndSetAsFixedWallpaper() throws Exception {
        Launcher launcher = LauncherHost.start();
        // the device's gallery takes picture requests
        ComponentName gallery = DevicePackages.install(launcher, "com.example.gallery", "Gallery");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // Registers the gallery as an activity for GET_CONTENT on any image type, so the library's
        // request resolves to it.
        shadowOf(launcher.getPackageManager()).addIntentFilterForActivity(gallery, filter);

        WallpaperActivity library = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // the local tab's "add" tile
        library.pickFromGallery();
        // The started request must name the gallery's component.
        Intent request = shadowOf(library).getNextStartedActivityForResult().intent;
        assertEquals(gallery, request.getComponent());
        // the gallery answers with the picture's media Uri
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        shadowOf(library).receiveResult(request, Activity.RESULT_OK, picked);
        Intent previewIntent = shadowOf(library).getNextStartedActivity();
        // The preview gets the file path read from the cursor's DATA column, not the Uri.
        assertEquals(picture.getAbsolutePath(), previewIntent.getStringExtra("wallpaper_local"));

        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, previewIntent)
                .setup().get();
        View loading = preview.findViewById(R.id.wallpaper_lib_loading);
        // Waits for the preview to finish loading the picture before its buttons are used.
        idleUntil(() -> loading.getVisibility() == View.GONE);
        // Fixed is chosen before Set, and the wallpaper id is read between the two clicks.
        preview.findViewById(R.id.wallpaper_lib_clip_fixed).performClick();
        WallpaperManager manager = WallpaperManager.getInstance(launcher);
        int before = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        preview.findViewById(R.id.wallpaper_lib_clip_setting).performClick();
        SharedPreferences prefs = launcher.getSharedPreferences(LauncherApplication.getPrefsName(), 0);
        // Setting runs off the main thread, so the wait lasts until the id has changed and the
        // stored path ends with the file's name.
        idleUntil(() -> manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != before
                && prefs.getString("currentwallpaper", "").endsWith(picture.getName()));

        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The read's default is true, so false shows the flag was written.
        assertFalse(prefs.getBoolean("fixedwallpaper", true));
        // the set picture is recorded as the current local wallpaper
        assertTrue(prefs.getString("currentwallpaper", "").endsWith("/wallpaper_download/" + picture.getName()));

        // a picture from an app whose provider gives no cursor opens no preview
        ShadowContentResolver.registerProviderInternal("com.example.cloud", new DeviceMedia() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }
        });
        library.pickFromGallery();
        request = shadowOf(library).getNextStartedActivityForResult().intent;
        // The queue is cleared before the result arrives, so the null below shows that nothing new
        // was started.
        shadowOf(library).clearNextStartedActivities();
        shadowOf(library).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.cloud/photos/7")));
        assertNull(shadowOf(library).getNextStartedActivity());
    }

    @Test
    public void builtInWallpaperOfTheLocalTabIsPreviewed() throws Exception {
        LauncherHost.start();
        WallpaperActivity library = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        ViewPager pager = (ViewPager) library.findViewById(R.id.wallpaper_vp_content);
        // The pager's third item, the local tab.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the grid to be the first child of the pager's third child.
        final GridView grid = (GridView) ((ViewGroup) pager.getChildAt(2)).getChildAt(0);
        // Waits until the adapter lists more than three tiles.
        idleUntil(() -> grid.getAdapter().getCount() > 3);
        // the gallery tile, then the two built-in wallpapers
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent previewIntent = shadowOf(library).getNextStartedActivity();
        assertEquals("default_wallpaper1", previewIntent.getStringExtra("wallpaper_local"));

        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, previewIntent)
                .setup().get();
        View loading = preview.findViewById(R.id.wallpaper_lib_loading);
        idleUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        // The preview of a built-in wallpaper has no refresh view at all.
        assertNull(preview.findViewById(R.id.wallpaper_preview_refresh));
    }

    /**
     * Runs up to 1000 rounds of idling the main looper and then sleeping 10 ms, about ten seconds
     * at most, so background threads can post their results. When the rounds run out it returns
     * quietly and the caller's asserts report the failure.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
