/*
 * Writes one shortcut through LauncherModel.addItemToDatabase and reads it two ways. The first is
 * a direct query of the provider row by the item's id. The second is a fresh model load, whose
 * results must hold the same item with its position and component. settle runs between the write
 * and the query, so the write has finished first.
 */
package com.pritatec.launcher.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ItemInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.iphone.model.FavoritesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's items live in LauncherProvider and come back through the model's load. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {

    @Test
    public void itemAddedThroughModelIsStoredAndLoadedBack() throws Exception {
        LauncherApplication app = LauncherApplication.getInstance();
        // Cleared first, so the later lookup by id cannot hit an item from an earlier test.
        ModelTestSupport.clearModel();
        ShortcutInfo info = new ShortcutInfo();
        info.title = "Mail";
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.mail", "com.example.mail.Inbox"));
        // The asserts below read back screen 2, cellX 1 and cellY 3 from these arguments, with
        // container -100.
        LauncherModel.addItemToDatabase(app, info, -100, 2, 1, 3, false);
        // The add may queue its work; settle drains the worker and main queues before the provider
        // is queried.
        ModelTestSupport.settle();

        // info.id is only usable here because the add assigned it.
        Cursor c = app.getContentResolver().query(FavoritesContract.Favorites.getItemUri(info.id, false), null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Mail", c.getString(c.getColumnIndexOrThrow("title")));
        c.close();

        ModelTestSupport launcher = ModelTestSupport.load(app.launcherModel);
        ShortcutInfo loaded = null;
        // Results hold every bound item, so the entry is found by id; if several shared the id,
        // the last one would win.
        for (ItemInfo item : launcher.results) {
            if (item.id == info.id) {
                loaded = (ShortcutInfo) item;
            }
        }
        assertNotNull(loaded);
        assertEquals(2, loaded.screen);
        assertEquals(1, loaded.cellX);
        assertEquals(3, loaded.cellY);
        // The stored intent must come back with the same component name.
        assertEquals(info.intent.getComponent(), loaded.getComponentName());
    }
}
