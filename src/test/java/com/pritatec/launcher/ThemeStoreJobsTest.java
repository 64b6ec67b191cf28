/*
 * Robolectric tests drive the theme store activity end to end: opening it on a tab, listing and
 * downloading online themes and fonts, searching fonts, deleting local themes, editing wallpapers
 * and storing font settings. Each download test builds the download service itself and registers
 * its binder for bindService. It then hands the service the started intent carrying THEMEINFO or
 * TYPEFACEINFO, and polls the main looper until the progress button reaches its finished or failed
 * state. Static helpers find the one visible page, the pager page tagged with a position, and the
 * first grid in a view tree. The install helper zips a package with a manifest into a test
 * directory and registers it with PluginManager. PluginManager and FontManager are reached through
 * getInstance, so the font test reapplies font -1 and the install test clears ThemeLoader's
 * instance field.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.activity.ThemeActivity;
import com.pritatec.launcher.activity.ThemeDetailsActivity;
import com.pritatec.launcher.activity.TypeFaceDetailsActivity;
import com.pritatec.launcher.service.FontDownLoadService;
import com.pritatec.launcher.service.ThemeDownLaodService;
import com.pritatec.launcher.theme.view.DownloadState;
import com.pritatec.launcher.theme.view.ThemeDownProgressBar;
import com.pritatec.launcher.theme.model.ThemeInfo;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The store screen; theme packages install into the theme directory, are listed, applied and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreJobsTest {

    @BeforeClass
    public static void server() throws IOException {
        // Runs once per class, before any test, so the server setup is in place when the first
        // store page loads its lists.
        LauncherHost.useStandInServer();
    }

    /**
     * Builds ThemeActivity through create, start and resume with the tab index in the TAB_INDEX
     * extra. It then idles every host looper so the tab's page and any posted work are in place
     * before the caller reads views; for example, openStore(1) opens on the home root page, as the
     * first test checks.
     */
    static ThemeActivity openStore(int tabIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        intent.putExtra("TAB_INDEX", tabIndex);
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        HostLoopers.idleAll();
        return store;
    }

    /** The one shown page of the store's container. */
    static View shownPage(ThemeActivity store) {
        ViewGroup container = (ViewGroup) store.findViewById(R.id.theme_fragment_container);
        View shown = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                // A second visible child fails this assertion because shown is already set, so the
                // helper also proves that at most one page is visible; with none visible it
                // returns null and the caller's getId throws.
                assertEquals(null, shown);
                shown = container.getChildAt(i);
            }
        }
        return shown;
    }

    @Test
    public void storeOpensOnTheNamedTabAndEachTabShowsItsPage() {
        ThemeActivity store = openStore(1);
        assertEquals(R.id.theme_home_root, shownPage(store).getId());
        // tabs and pages are parallel arrays: clicking tabs[i] must leave pages[i] as the only
        // visible page and mark that tab selected.
        int[] tabs = {R.id.theme_tab_shop, R.id.theme_tab_desktop, R.id.theme_tab_star, R.id.theme_tab_home};
        int[] pages = {R.id.theme_shop_root, R.id.theme_desktop_root, R.id.theme_star_root, R.id.theme_home_root};
        for (int i = 0; i < tabs.length; i++) {
            store.findViewById(tabs[i]).performClick();
            HostLoopers.idleAll();
            assertEquals(pages[i], shownPage(store).getId());
            assertTrue(store.findViewById(tabs[i]).isSelected());
        }

        // a detail screen opened from a notification goes back to the store's home tab
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), FontDownLoadService.class),
                Robolectric.buildService(FontDownLoadService.class).create().get().onBind(null));
        // The font service binder is registered first so that the detail screen's bindService
        // connects under Robolectric; the fromNotifity extra set to true marks this launch as
        // coming from a notification.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), TypeFaceDetailsActivity.class);
        fromNotification.putExtra("fromNotifity", true);
        TypeFaceDetailsActivity detail = Robolectric.buildActivity(TypeFaceDetailsActivity.class, fromNotification).setup().get();
        detail.finish();
        // Finishing the detail screen is what starts the store; the shadow returns that intent
        // instead of launching it, and the intent is then used to build a store whose shown tab
        // can be checked.
        Intent back = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), back.getComponent().getClassName());
        ThemeActivity again = Robolectric.buildActivity(ThemeActivity.class, back).setup().get();
        assertEquals(R.id.theme_home_root, shownPage(again).getId());
    }

    /** Waits (up to 20 s) for the host's loopers to bring what the condition asks for. */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked before each pass, and each pass idles the main looper and then
        // sleeps 10 ms so worker threads get real time to run; the final check turns a timeout
        // into a test failure instead of a quiet return.
        for (int i = 0; i < 2000 && !done.call(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void onlineThemeIsListedDownloadedWithProgressAndApplied() throws Exception {
        ThemeActivity store = openStore(0);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) store.findViewById(R.id.theme_view_pager);
        // The hot list is the first child of the pager's first page.
        final android.widget.ListView hot = (android.widget.ListView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // The list loads from the server after the store opens, so the test waits for more than
        // one item before reading any.
        idleUntil(() -> hot.getAdapter().getCount() > 1);
        // most downloaded first
        int top = hot.getHeaderViewsCount();
        // Header views come before the items in the adapter, so top, the header count, is the
        // adapter position of the first theme.
        ThemeInfo first = (ThemeInfo) hot.getAdapter().getItem(top);
        assertEquals("Forest", first.name);
        // performItemClick with a null view still reaches the list's click listener, which starts
        // ThemeDetailsActivity; the shadow captures the intent rather than launching it.
        hot.performItemClick(null, top, 0);
        Intent details = org.robolectric.Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), details.getComponent().getClassName());

        // the system's part: the detail screen binds the download service, which runs its intents
        org.robolectric.android.controller.ServiceController<ThemeDownLaodService> service =
                Robolectric.buildService(ThemeDownLaodService.class).create();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), ThemeDownLaodService.class),
                service.get().onBind(null));
        // The detail activity is built from the captured intent only after the binder is
        // registered, because its setup binds the download service.
        final ThemeDetailsActivity detail = Robolectric.buildActivity(ThemeDetailsActivity.class, details).setup().get();
        HostLoopers.idleAll();
        final ThemeDownProgressBar bar = (ThemeDownProgressBar) detail.findViewById(R.id.theme_download_bar);
        // Before any download the button shows P_DownLoad; a click moves it to P_Loading at once,
        // before the service has run anything.
        assertEquals(DownloadState.P_DownLoad, bar.getState());
        bar.performClick();
        assertEquals(DownloadState.P_Loading, bar.getState());
        Intent download;
        do {
            // The detail screen may start several service intents, so the loop skips those without
            // THEMEINFO; once none remain, getNextStartedService returns null and the hasExtra
            // call throws.
            download = org.robolectric.Shadows.shadowOf(detail).getNextStartedService();
        } while (!download.hasExtra("THEMEINFO"));
        // onStart is called directly with start id 1, because Robolectric does not run a started
        // service by itself; this call is what begins the download.
        service.get().onStart(download, 1);
        idleUntil(() -> bar.getState() == DownloadState.P_Finish);
        // P_Finish alone does not prove that progress was reported, so the button's progress value
        // must also be above zero.
        assertTrue(progressShown(bar) > 0);
        ThemeActivity mine = openStore(1);
        // The new store opens on the home tab, whose page at position 2 holds the installed
        // themes.
        final android.widget.GridView local = findGrid(localPage(mine, 2));
        idleUntil(() -> local.getAdapter() != null && local.getAdapter().getCount() >= 2);
        // The grid's first item is the theme present before any install, so the downloaded Forest
        // is expected at position 1.
        assertEquals("Forest", ((ThemeInfo) local.getAdapter().getItem(1)).name);

        // A second click on the finished button applies the theme: the state becomes P_Used and
        // PluginManager records its package name as the current theme.
        bar.performClick();
        assertEquals(DownloadState.P_Used, bar.getState());
        assertEquals("com.theme.forest", PluginManager.getInstance().getCurrentTheme());
        // opened again from the list, the applied theme shows as in use
        hot.performItemClick(null, top, 0);
        // The list listener starts a fresh detail intent; the screen built from it reads the
        // current theme and shows P_Used without any click.
        ThemeDetailsActivity again = Robolectric.buildActivity(ThemeDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
        assertEquals(DownloadState.P_Used, ((ThemeDownProgressBar) again.findViewById(R.id.theme_download_bar)).getState());
    }

    @Test
    public void aThemeTheServerDoesNotHaveIsOfferedForDownloadAgain() throws Exception {
        ThemeInfo missing = new ThemeInfo();
        missing.id = 999;
        missing.name = "Gone";
        missing.packageName = "com.theme.gone";
        // The download URL is made from the list URL by replacing /list, so .../list becomes
        // .../package/com.theme.gone.zip on the same server.
        missing.downloadUrl = com.pritatec.launcher.model.ApiUrls.THEME_LIST_URL.replace("/list", "/package/com.theme.gone.zip");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailsActivity.class);
        // The ThemeInfo goes straight into the theme_info extra, so the detail screen starts from
        // a theme that no list ever showed.
        details.putExtra("theme_info", missing);
        org.robolectric.android.controller.ServiceController<ThemeDownLaodService> service =
                Robolectric.buildService(ThemeDownLaodService.class).create();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), ThemeDownLaodService.class),
                service.get().onBind(null));
        ThemeDetailsActivity detail = Robolectric.buildActivity(ThemeDetailsActivity.class, details).setup().get();
        HostLoopers.idleAll();
        final ThemeDownProgressBar bar = (ThemeDownProgressBar) detail.findViewById(R.id.theme_download_bar);
        bar.performClick();
        Intent download;
        do {
            download = org.robolectric.Shadows.shadowOf(detail).getNextStartedService();
        } while (!download.hasExtra("THEMEINFO"));
        service.get().onStart(download, 1);
        // A failed download leaves the button at P_ReDownLoad, offering the download again, and it
        // installs nothing: the theme count stays at the single theme present before.
        idleUntil(() -> bar.getState() == DownloadState.P_ReDownLoad);
        assertEquals(1, PluginManager.getInstance().getThemes().size());
    }

    @Test
    public void onlineFontIsListedDownloadedAndApplied() throws Exception {
        ThemeActivity store = openStore(2);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) store.findViewById(R.id.font_view_pager);
        // The font pager's first page holds the hot grid, which findGrid locates by searching the
        // page depth first.
        final android.widget.GridView hot = findGrid((ViewGroup) pager.getChildAt(0));
        idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 2);
        com.pritatec.launcher.theme.model.TypeFaceInfo first = (com.pritatec.launcher.theme.model.TypeFaceInfo) hot.getAdapter().getItem(0);
        assertEquals("Clear Sans", first.name);
        // The font grid has no header views, so position 0 is the first font.
        hot.performItemClick(null, 0, 0);
        Intent details = org.robolectric.Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(TypeFaceDetailsActivity.class.getName(), details.getComponent().getClassName());

        org.robolectric.android.controller.ServiceController<FontDownLoadService> service =
                Robolectric.buildService(FontDownLoadService.class).create();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), FontDownLoadService.class),
                service.get().onBind(null));
        TypeFaceDetailsActivity detail = Robolectric.buildActivity(TypeFaceDetailsActivity.class, details).setup().get();
        HostLoopers.idleAll();
        final ThemeDownProgressBar bar = (ThemeDownProgressBar) detail.findViewById(R.id.theme_download_bar);
        assertEquals(DownloadState.P_DownLoad, bar.getState());
        bar.performClick();
        Intent download;
        do {
            // As with themes, any service intents without TYPEFACEINFO are skipped until the
            // download intent is reached.
            download = org.robolectric.Shadows.shadowOf(detail).getNextStartedService();
        } while (!download.hasExtra("TYPEFACEINFO"));
        service.get().onStart(download, 1);
        idleUntil(() -> bar.getState() == DownloadState.P_Finish);
        assertTrue(progressShown(bar) > 0);
        assertEquals("Clear Sans", com.pritatec.launcher.theme.FontManager.getInstance().getFonts().get(0).name);
        // The finished font becomes FontManager's first font, and the file stored under id 202
        // must be exactly 128000 bytes, so a short write fails here.
        assertEquals(128000, com.pritatec.launcher.theme.FontManager.getInstance().getFontFile("202").length());

        bar.performClick();
        assertEquals(DownloadState.P_Used, bar.getState());
        // Clicking the finished button applies the font, making its id, 202, the current font.
        assertEquals("202", com.pritatec.launcher.theme.FontManager.getInstance().getCurrentFont());

        // the downloaded font is found in the store's own fonts, after the system font
        ThemeActivity mine = openStore(1);
        // localPage position 3 is the fonts page of the home tab.
        final android.widget.GridView fonts = findGrid(localPage(mine, 3));
        idleUntil(() -> fonts.getAdapter() != null && fonts.getAdapter().getCount() >= 2);
        assertEquals("Clear Sans", ((com.pritatec.launcher.theme.model.TypeFaceInfo) fonts.getAdapter().getItem(1)).name);
        // the next test's process starts with the system font
        com.pritatec.launcher.theme.FontManager.getInstance().applyFont("-1");
    }

    @Test
    public void fontSearchListsMatchesAndKeepsTheKeywordAsHint() throws Exception {
        ThemeActivity store = openStore(2);
        // Tapping the search icon opens the input; the keyword is then typed into search_input and
        // the search button runs the query.
        store.findViewById(R.id.font_search).performClick();
        ((android.widget.EditText) store.findViewById(R.id.search_input)).setText("brush");
        store.findViewById(R.id.search).performClick();
        HostLoopers.idleAll();
        // The result page is added as a direct child of the desktop root, which is why findView's
        // one-level search can reach it.
        final com.pritatec.launcher.theme.view.TypeFaceSearchResultPage results =
                (com.pritatec.launcher.theme.view.TypeFaceSearchResultPage) findView((ViewGroup) store.findViewById(R.id.theme_desktop_root),
                        com.pritatec.launcher.theme.view.TypeFaceSearchResultPage.class);
        // The page's fonts list is read directly, and the wait ends when the single match for
        // brush has arrived.
        idleUntil(() -> results.fonts.size() == 1);
        assertEquals("Brush Song", results.fonts.get(0).name);

        // back closes the search; the next search offers the keyword
        store.onBackPressed();
        // After back, the desktop root has no result page child, so findView returns null.
        assertEquals(null, findView((ViewGroup) store.findViewById(R.id.theme_desktop_root),
                com.pritatec.launcher.theme.view.TypeFaceSearchResultPage.class));
        store.findViewById(R.id.font_search).performClick();
        // The last keyword is carried in the hint, not in the text.
        assertEquals("brush", ((android.widget.EditText) store.findViewById(R.id.search_input)).getHint().toString());
    }

    /**
     * Checks only the direct children of group, in order, and returns the first instance of type
     * or null; unlike findGrid, it does not descend into nested groups.
     */
    static View findView(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void twoLocalThemesAreDeletedInOneGo() throws Exception {
        // Two installed themes join the one already present, which gives the three grid items
        // awaited below.
        install("t.left");
        install("t.right");
        // The store opens on the home tab, and its pager is then moved to position 2, the themes
        // page.
        ThemeActivity store = openStore(1);
        ((android.support.v4.view.ViewPager) store.findViewById(R.id.theme_view_pager)).setCurrentItem(2);
        final android.widget.GridView grid = findGrid(localPage(store, 2));
        idleUntil(() -> grid.getAdapter().getCount() >= 3);
        assertEquals(3, PluginManager.getInstance().getThemes().size());

        // a long press starts editing with the pressed theme selected; a tap selects another
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        // Positions 1 and 2 are the ones selected for deletion, so the theme at position 0 stays.
        assertEquals(View.VISIBLE, store.findViewById(R.id.action_group).getVisibility());
        // The click passes a real item view for position 2 built by the adapter; in edit mode it
        // adds that theme to the selection.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        store.findViewById(R.id.btn_delete_selected).performClick();
        HostLoopers.idleAll();

        // Deleting removes both themes from PluginManager and both directories under themeDir, and
        // ends edit mode by hiding the action group.
        assertEquals(1, PluginManager.getInstance().getThemes().size());
        assertTrue(!new File(FileUtils.themeDir, "t.left").exists() && !new File(FileUtils.themeDir, "t.right").exists());
        assertEquals(View.GONE, store.findViewById(R.id.action_group).getVisibility());
    }

    @Test
    public void mineTabHoldsUploadsAndDeviceWallpapersBesideThemesAndFonts() throws Exception {
        LauncherHost.start();
        ThemeActivity store = openStore(1);
        // signed out, the uploads page asks for sign-in; the edit button serves the other pages
        assertTrue(localPage(store, 0) instanceof com.pritatec.launcher.theme.view.LocalResourcePage);
        // Page 0 contains a btn_login view while no one is signed in.
        assertTrue(localPage(store, 0).findViewById(R.id.btn_login) != null);
        View edit = store.findViewById(R.id.btn_right);
        // The edit button stays hidden on page 0 and appears once the pager moves to page 1.
        assertEquals(View.GONE, edit.getVisibility());
        ((android.support.v4.view.ViewPager) store.findViewById(R.id.theme_view_pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, edit.getVisibility());

        // the wallpapers page lists the device's wallpapers and edits them under the tab's edit bar
        final android.widget.GridView wallpapers = findGrid(localPage(store, 1));
        final java.util.List<String> onDevice = com.pritatec.launcher.screen.wallpaper.WallpaperModel.getInstance().getWallpapers();
        // The grid holds more items than the model's list, yet item 1's path must equal
        // onDevice.get(1), so the grid's index 1 lines up with the list's index 1.
        idleUntil(() -> wallpapers.getAdapter() != null && wallpapers.getAdapter().getCount() > onDevice.size());
        assertEquals(onDevice.get(1), ((com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo) wallpapers.getAdapter().getItem(1)).localWallpaper);
        // a tap on the first built-in wallpaper opens its preview
        wallpapers.performItemClick(wallpapers.getAdapter().getView(1, null, wallpapers), 1, 1);
        Intent preview = org.robolectric.Shadows.shadowOf(store).getNextStartedActivity();
        assertEquals(com.pritatec.launcher.activity.WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview is set up from the captured intent so that it actually runs, while the store
        // stays the screen that receives the edit checks.
        Robolectric.buildActivity(com.pritatec.launcher.activity.WallpaperPreviewActivity.class, preview).setup();
        // The tab's edit button opens the action group, and the first back only closes editing; it
        // does not finish the store.
        edit.performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.action_group).getVisibility());
        store.onBackPressed();
        assertEquals(View.GONE, store.findViewById(R.id.action_group).getVisibility());
        assertTrue(!store.isFinishing());
    }

    @Test
    public void fontAndColourChosenInFontSettingsAreStoredAndBroadcast() {
        org.robolectric.android.controller.ActivityController<com.pritatec.launcher.activity.setting.FontSettingActivity> controller =
                Robolectric.buildActivity(com.pritatec.launcher.activity.setting.FontSettingActivity.class).setup();
        com.pritatec.launcher.activity.setting.FontSettingActivity settings = controller.get();
        settings.findViewById(R.id.row_color).performClick();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // clickOnItem(3) picks the fourth entry of the colour list, which the row then shows as
        // Blue.
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(3);
        assertEquals("Blue", ((android.widget.TextView) settings.findViewById(R.id.color_value)).getText().toString());
        settings.findViewById(R.id.row_font).performClick();
        picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Entry 2 of the font list is the choice later stored as font id 2 and shown as Thin.
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(2);

        // The checks below run after pause: the colour stored as #2196F3 under
        // cur_font_text_color, the font id held by LauncherApplication, and LAUNCHER_FONT_UPDATE
        // as the last broadcast sent.
        controller.pause();
        assertEquals("#2196F3", com.pritatec.launcher.preference.AppPref.getInstance().getString("cur_font_text_color", null));
        assertEquals(2, LauncherApplication.getInstance().getFontId());
        java.util.List<Intent> sent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.pritatec.launcher.action.LAUNCHER_FONT_UPDATE", sent.get(sent.size() - 1).getAction());

        // opened again, the settings show the stored choice
        settings = Robolectric.buildActivity(com.pritatec.launcher.activity.setting.FontSettingActivity.class).setup().get();
        assertEquals("Blue", ((android.widget.TextView) settings.findViewById(R.id.color_value)).getText().toString());
        assertEquals("Thin", ((android.widget.TextView) settings.findViewById(R.id.font_value)).getText().toString());
    }

    /** The page of the store's own tab under the title at position (uploads, wallpapers, themes, fonts). */
    static ViewGroup localPage(ThemeActivity store, int position) {
        // Pages are matched by the Integer tag each one holds rather than by child index, because
        // ViewPager adds children in creation order; boxing position lets equals compare it with
        // the tag. Returns null when no page for that position has been created.
        ViewGroup pager = (ViewGroup) store.findViewById(R.id.theme_home_root).findViewById(R.id.theme_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Searches depth first: at each level a direct GridView child wins; otherwise, the first child
     * subtree that contains a grid is searched a second time to return that grid, and null means
     * there is none.
     */
    static android.widget.GridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.GridView) {
                return (android.widget.GridView) child;
            }
            if (child instanceof ViewGroup && findGrid((ViewGroup) child) != null) {
                return findGrid((ViewGroup) child);
            }
        }
        return null;
    }

    /** The progress the download button shows (the service's reports reached it). */
    static float progressShown(ThemeDownProgressBar bar) throws Exception {
        // Reads the bar's declared float field progress by reflection; if the field is renamed or
        // changes type, this throws and the test fails.
        java.lang.reflect.Field progress = ThemeDownProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getFloat(bar);
    }

    /**
     * Writes name.zip into the sibling directory themeDir + "-test". The first entry is
     * manifest.xml, or readme.txt with the same XML when withManifest is false; that XML names the
     * package, the colour #FF112233 and the plugin theme.apk, which follows as a three-byte entry.
     */
    static File themePackage(String name, boolean withManifest) throws IOException {
        File f = new File(FileUtils.themeDir + "-test", name + ".zip");
        // The mkdirs result is not checked, since it returns false when the directory already
        // exists.
        f.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
        zip.putNextEntry(new ZipEntry(withManifest ? "manifest.xml" : "readme.txt"));
        zip.write(("<theme><packageName>" + name + "</packageName><color>#FF112233</color>"
                + "<plugin name=\"theme.apk\"></plugin></theme>").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("theme.apk"));
        zip.write(new byte[] {1, 2, 3});
        zip.close();
        return f;
    }

    static void install(String name) throws IOException {
        PluginManager pm = PluginManager.getInstance();
        // installTheme must answer 200 for a package that has its manifest; the ThemeInfo then
        // adds the theme to PluginManager's list, with the same name used as package name.
        assertEquals(200, pm.installTheme(themePackage(name, true), name));
        ThemeInfo info = new ThemeInfo();
        // The id is the name's hash masked to its low 16 bits, so it lies in 0 to 65535 and is
        // never negative; for example, "abc".hashCode() is 96354, which masks to 30818.
        info.id = name.hashCode() & 0xffff;
        info.name = name;
        info.packageName = name;
        pm.addTheme(info);
    }

    @Test
    public void themesInstallApplyAndDeleteTogether() throws Exception {
        // a fresh process: the theme loader reads this run's app directory
        java.lang.reflect.Field loader = com.pritatec.launcher.theme.plugin.ThemeLoader.class.getDeclaredField("instance");
        // Setting ThemeLoader's static instance to null makes the next use build a new loader.
        loader.setAccessible(true);
        loader.set(null, null);
        PluginManager pm = PluginManager.getInstance();
        // A package with no manifest.xml entry is refused with 405 and adds no theme, so the count
        // afterwards is the single earlier theme plus the three installs.
        assertEquals(405, pm.installTheme(themePackage("broken", false), "broken"));
        install("t.one");
        install("t.two");
        install("t.three");
        assertEquals(4, pm.getThemes().size());

        // the applied theme's font colour is offered, and the applied theme is never deleted
        pm.applyTheme("t.three");
        // Applying t.three makes its manifest colour the font colour; 0xFF112233 is a negative
        // int, matching the parsed ARGB value.
        assertEquals(0xFF112233, pm.getFontColor());
        // Of the three themes requested, t.three survives because it is applied, leaving 2 themes
        // with the one in use at index 1.
        pm.deleteThemes(Arrays.asList("t.one", "t.two", "t.three"));
        assertEquals(2, pm.getThemes().size());
        assertTrue(pm.getThemes().get(1).isInUse);
        assertTrue(!new File(FileUtils.themeDir, "t.one").exists());

        pm.applyTheme(null);
        // With no theme applied, the font colour falls back to -1.
        assertEquals(-1, pm.getFontColor());
    }
}
