/*
 * Robolectric tests of ScanSinglePhotoActivity, the picker that lists the device's pictures by
 * folder. Before each test a DeviceMedia provider is registered under the media store authority,
 * so the picker's query gets three fixed paths. open builds the picker with a selection type (0
 * for one photo, 1 for several) and waits for the album list. topList finds the list of whichever
 * page was added last, tap clicks a row, and the tests then read the result the picker set.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

/** Photo picker: the device's pictures by album; one tap picks, or several are ticked. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's media store, holding three pictures in two albums, newest first. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/Screens/s.png"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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
    public void installMediaStore() {
        // Registered before each test because Robolectric resets the content resolver between
        // tests; picker queries to the media authority then reach DeviceMedia.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMedia());
    }

    @Test
    public void singlePickReturnsThePath() throws Exception {
        // the intent DIYLockScreenActivity sends for its wallpaper tab
        ScanSinglePhotoActivity picker = open(0);
        ListView albums = topList(picker);
        // Two folders, DCIM/Camera and Pictures/Screens, give two albums.
        assertEquals(2, albums.getAdapter().getCount());
        // Album 0 is expected to be Camera, the folder of the first row.
        tap(albums, 0);
        ListView photos = topList(picker);
        // The Camera album holds b.jpg and then a.jpg, in the provider's row order.
        assertEquals(2, photos.getAdapter().getCount());
        // Row 1 is a.jpg, and in single mode one tap ends the picker with that path.
        tap(photos, 1);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", shadow.getResultIntent().getStringExtra("intent_data_photo"));
    }

    @Test
    public void multiplePickReturnsTickedPathsInOrder() throws Exception {
        // the intent WallpaperSwitchSettingActivity sends to add photos
        ScanSinglePhotoActivity picker = open(1);
        tap(topList(picker), 0);
        ListView photos = topList(picker);
        // Row 1 (a.jpg) is ticked before row 0 (b.jpg), so the expected list follows tick order
        // and not row order.
        tap(photos, 1);
        tap(photos, 0);
        ViewGroup page = (ViewGroup) photos.getParent();
        // The page's last child is taken as its confirm button.
        page.getChildAt(page.getChildCount() - 1).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("intent_data_photo_list"));
    }

    private static ScanSinglePhotoActivity open(int selectType) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ScanSinglePhotoActivity.class).putExtra("intent_data_selected_type", selectType);
        ScanSinglePhotoActivity picker = Robolectric.buildActivity(ScanSinglePhotoActivity.class, intent).setup().get();
        final ListView albums = topList(picker);
        // Albums load off the main thread, so the shared idleUntil waits until the list has rows.
        WallpaperLibraryTest.idleUntil(() -> albums.getAdapter().getCount() > 0);
        return picker;
    }

    private static void tap(ListView list, int position) {
        // Gives a freshly built row view, with the position doubling as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The list of the page on top. */
    private static ListView topList(Activity activity) {
        return lastList(activity.findViewById(android.R.id.content));
    }

    /**
     * Searches children from last to first, so the view added most recently, the page on top, is
     * found first; depth-first, and null when there is no ListView.
     */
    private static ListView lastList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                ListView list = lastList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
