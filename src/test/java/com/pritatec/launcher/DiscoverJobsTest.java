/*
 * Robolectric tests of the wallpaper store, ThemeActivity, with LauncherHost.useStandInServer set
 * up before the class. They cover lists, categories, search and detail pages, likes and view
 * counts, free, paid and already-bought wallpapers, and upload and edit. Most tests open a tab
 * through the TAB_INDEX extra, wait with idleUntil for data loaded over the network, and read
 * results both from the views and straight from the server with serverGet. PayManager's paid
 * answer is set through a static call, so it is reset to unpaid after each test. The find helper
 * collects the views of a type across a tree.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritatec.launcher.activity.LoginActivity;
import com.pritatec.launcher.activity.ReportWallpaperActivity;
import com.pritatec.launcher.activity.ThemeActivity;
import com.pritatec.launcher.activity.UploadWallpaperActivity;
import com.pritatec.launcher.activity.VisitorUserActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.pay.manager.PayManager;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.scanphoto.ScanPhotoFastImageView;
import com.pritatec.launcher.scanphoto.ScanWallpaperPreviewActivity;
import com.pritatec.launcher.screen.wallpaper.view.WallpaperCover;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.view.DiscoverClassifiedWallpaper;
import com.pritatec.launcher.theme.view.DiscoverFindDetailByTimePage;
import com.pritatec.launcher.theme.view.DiscoverFindWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverHotWallpaperByTimePage;
import com.pritatec.launcher.theme.model.CategoryRepository;
import com.pritatec.launcher.theme.view.DiscoverNewWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverUploadPage;
import com.pritatec.launcher.theme.view.LocalResourcePage;
import com.pritatec.launcher.ui.view.FlowLayout;
import com.pritatec.launcher.ui.view.ShareView;
import com.pritatec.launcher.theme.view.DiscoverWallpaperCategoryPage;
import com.pritatec.launcher.theme.view.DiscoverWallpaperDetailPage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Discover lists and categories, wallpaper detail and its view count, paid wallpapers, upload. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    @BeforeClass
    public static void server() throws IOException {
        LauncherHost.useStandInServer();
    }

    /**
     * Polls done up to 500 times. Each round advances the main looper by 20 ms and sleeps 10 ms of
     * real time so background threads can progress, allowing at most 10 s of looper time and 5 s
     * of sleep. It returns quietly when the rounds run out, which is why callers assert the
     * condition again afterwards; an exception thrown by done propagates.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The store opened on its wallpaper community tab. */
    static ThemeActivity openCommunity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        intent.putExtra("TAB_INDEX", 3);
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        HostLoopers.idleAll();
        return store;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Turns the pager to the page the way a swipe settles, frame by frame. */
    static void swipeTo(ViewPager pager, int page) {
        // setCurrentItem starts a smooth scroll. The 60 frames of 16 ms, about one second of
        // looper time, call computeScroll by hand each frame so the scroll settles.
        pager.setCurrentItem(page);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    static List<String> names(List<WallpaperInfo> items) {
        List<String> names = new ArrayList<String>();
        for (WallpaperInfo info : items) {
            names.add(info.name);
        }
        return names;
    }

    @Test
    public void hotAndNewListsComeFromServerAndATapOpensTheDetail() throws Exception {
        final ThemeActivity store = openCommunity();
        View root = store.findViewById(R.id.theme_star_root);
        final DiscoverHotWallpaperByTimePage hot = find(root, DiscoverHotWallpaperByTimePage.class).get(0);
        idleUntil(() -> !hot.items.isEmpty());
        assertEquals("Blue lake", hot.items.get(0).name);

        ViewPager pager = (ViewPager) store.findViewById(R.id.view_pager);
        swipeTo(pager, 1);
        final DiscoverNewWallpaperPage fresh = find(root, DiscoverNewWallpaperPage.class).get(0);
        idleUntil(() -> !fresh.items.isEmpty());
        assertTrue(names(fresh.items).contains("Night city"));

        GridView grid = find(fresh, GridView.class).get(0);
        // The grid's children appear only once its views exist, hence a second wait after the
        // items arrive.
        idleUntil(() -> grid.getChildCount() > 0);
        View cell = grid.getChildAt(0);
        String label = ((TextView) cell.findViewById(R.id.wallpaper_hot_num)).getText().toString();
        cell.performClick();
        HostLoopers.idleAll();
        List<DiscoverWallpaperDetailPage> details = find(root, DiscoverWallpaperDetailPage.class);
        assertEquals(1, details.size());
        String title = ((TextView) details.get(0).findViewById(R.id.tv_title)).getText().toString();
        // The cell's label must be the detail's title followed by two spaces and more text, so the
        // tapped cell and the opened detail show the same wallpaper.
        assertTrue(label + " / " + title, label.startsWith(title + "  "));
    }

    @After
    public void unpaid() {
        // PayManager's answer is static, so resetting it after each test keeps one test's paid
        // answer out of the next.
        PayManager.answerPaid(false);
    }

    /** Signs in as the stand-in server's demo user through the sign-in screen. */
    static void signIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.welcome_login).performClick();
        // The welcome button's click is followed by idle, so its posted tasks run before the
        // fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.account_name)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.account_password)).setText("demo123");
        login.findViewById(R.id.account_submit).performClick();
        // A finishing sign-in screen is taken as signed in; the assert after the wait fails if it
        // never finished.
        idleUntil(() -> login.isFinishing());
        assertTrue(login.isFinishing());
    }

    /** Opens the detail page of the named wallpaper from the community's New tab. */
    static DiscoverWallpaperDetailPage openDetail(ThemeActivity store, String name) throws Exception {
        View root = store.findViewById(R.id.theme_star_root);
        swipeTo((ViewPager) store.findViewById(R.id.view_pager), 1);
        final DiscoverNewWallpaperPage fresh = find(root, DiscoverNewWallpaperPage.class).get(0);
        idleUntil(() -> !fresh.items.isEmpty());
        GridView grid = find(fresh, GridView.class).get(0);
        // indexOf returns -1 for a name the New list lacks, which the assert catches.
        int index = names(fresh.items).indexOf(name);
        assertTrue(index >= 0);
        // The cell is made with the adapter's getView instead of being read from the grid, so a
        // wallpaper below the laid-out rows can be opened too.
        grid.getAdapter().getView(index, null, grid).performClick();
        HostLoopers.idleAll();
        return find(root, DiscoverWallpaperDetailPage.class).get(0);
    }

    /** The server's answer for a url of the app's community API. */
    static String serverGet(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // body as one token; an empty body makes next throw NoSuchElementException. Only the
            // stream is closed, in finally.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /** The text of the app's last toast (its own toast view). */
    static String lastToast() {
        // Reads the text of the toast's own view under mToast, so it works only for toasts the app
        // shows with that layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast)).getText().toString();
    }

    static Bitmap systemWallpaper() {
        // Tests compare the returned bitmap by reference with an earlier one, so any new wallpaper
        // set counts as a change.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /** Picks "set as wallpaper" in the menu the set button opened. */
    static void setFromMenu() throws Exception {
        // The latest popup window the application showed must exist; the first child of its
        // content view is clicked.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        HostLoopers.idleAll();
    }

    @Test
    public void aLikeIsCountedOnThePageAndByTheServer() throws Exception {
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage detail = openDetail(store, "Night city");
        // Id 2002 is Night city's server id, the same id the report test expects for it.
        final String url = ApiUrls.DETAIL_URL + "?id=2002";
        final String before = serverGet(url);
        assertTrue(before.contains("\"total_praise\":12"));

        detail.findViewById(R.id.btn_praise).performClick();
        // The button shows 13 before any waiting, so the page counts the like itself while the
        // server catches up in the background.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_praise, "13"),
                ((TextView) detail.findViewById(R.id.btn_praise)).getText().toString());
        idleUntil(() -> serverGet(url).contains("\"total_praise\":13"));
        assertTrue(serverGet(url).contains("\"total_praise\":13"));

        // A second click takes the like back, and the server's count must return to 12.
        detail.findViewById(R.id.btn_praise).performClick();
        idleUntil(() -> serverGet(url).contains("\"total_praise\":12"));
        assertTrue(serverGet(url).contains("\"total_praise\":12"));
    }

    @Test
    public void aFreeWallpaperIsSetFromItsDetail() throws Exception {
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage detail = openDetail(store, "Blue lake");
        final Button buy = (Button) detail.findViewById(R.id.btn_buy);
        // The wait for the button to be enabled comes before the wallpaper is read and the click,
        // so the click is not lost on a disabled button.
        idleUntil(() -> buy.isEnabled());
        assertTrue(buy.isEnabled());
        Bitmap before = systemWallpaper();

        buy.performClick();
        setFromMenu();
        assertTrue(systemWallpaper() != before);
        assertNotNull(systemWallpaper());
    }

    @Test
    public void aPaidWallpaperIsSetOnlyOncePaid() throws Exception {
        signIn();
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage detail = openDetail(store, "Golden cat");
        final Button buy = (Button) detail.findViewById(R.id.btn_buy);
        assertEquals("\uFFE56米票", buy.getText().toString());
        idleUntil(() -> buy.isEnabled());
        assertTrue(buy.isEnabled());
        Bitmap before = systemWallpaper();

        // With the paid answer false, buying must show the buy_fail toast and no menu, and the
        // wallpaper object must stay the same.
        buy.performClick();
        HostLoopers.idleAll();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.buy_fail), lastToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(systemWallpaper() == before);
        // The button's first text is checked again, so a failed payment must leave it unchanged.
        assertEquals("\uFFE56米票", buy.getText().toString());

        // Only after the answer turns paid does the same click open the set menu.
        PayManager.answerPaid(true);
        buy.performClick();
        setFromMenu();
        assertTrue(systemWallpaper() != before);
    }

    @Test
    public void aPaidWallpaperAsksSignInFirst() throws Exception {
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage detail = openDetail(store, "Golden cat");
        final Button buy = (Button) detail.findViewById(R.id.btn_buy);
        idleUntil(() -> buy.isEnabled());
        assertTrue(buy.isEnabled());
        // The answer is set to paid before the click, so the start of the login screen shows that
        // sign-in is asked for before any payment.
        PayManager.answerPaid(true);

        buy.performClick();
        HostLoopers.idleAll();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * Upload from the store's Mine tab's title bar on a first visit (the community's categories never
     * loaded): the editor gets them itself; the upload reaches the server, and the Mine list that started it
     * shows it.
     */
    @Test
    public void anUploadFromMineWithNameTagsAndCategoryReachesTheServerAndTheList() throws Exception {
        // Setting the three static fields of CategoryRepository to null through reflection makes
        // categories, tags and keywords look never loaded, so the editor must fetch them itself.
        // field.set with a null target works only on static fields.
        for (String name : new String[] {"categories", "tags", "hotKeywords"}) {
            java.lang.reflect.Field field = CategoryRepository.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        signIn();
        // Tab index 1 opens the Mine tab, whose title bar holds the upload button.
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ThemeActivity.class).putExtra("TAB_INDEX", 1)).setup().get();
        HostLoopers.idleAll();
        final LocalResourcePage mine = find(store.findViewById(R.id.theme_view_pager), LocalResourcePage.class).get(0);
        // The test waits for the user's existing uploads, so a later change of the first entry
        // shows the new upload.
        idleUntil(() -> mine.wallpapers.size() > 0);
        store.findViewById(R.id.btn_upload).performClick();
        ShadowActivity.IntentForResult open = shadowOf(store).getNextStartedActivityForResult();
        // The store starts the editor for a result with request code 1005, the same code the empty
        // Mine view's upload button uses in the new-user test.
        assertEquals(1005, open.requestCode);
        final UploadWallpaperActivity upload = Robolectric.buildActivity(UploadWallpaperActivity.class, open.intent).setup().get();
        // The editor at once starts a photo pick for a result. The test answers it with a copy of
        // a thumbnail from the repository's stubs directory, passed as a path under
        // intent_data_photo.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        File photo = new File(upload.getCacheDir(), "photo.png");
        Files.copy(Paths.get("stubs/server/data/files/wallpaper/thumb2.png"), photo.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intent_data_photo", photo.getPath()));
        HostLoopers.idleAll();
        final DiscoverUploadPage page = find(upload.getWindow().getDecorView(), DiscoverUploadPage.class).get(0);
        // A non-empty category label shows that the categories the editor fetched for itself have
        // arrived.
        idleUntil(() -> ((TextView) page.findViewById(R.id.category)).getText().length() > 0);

        page.findViewById(R.id.save).performClick();
        // Saving without a name shows the name-required toast and keeps the editor open.
        assertEquals(upload.getString(R.string.upload_name_required), lastToast());
        assertFalse(upload.isFinishing());

        ((EditText) page.findViewById(R.id.name_input)).setText("Sea glass");
        FlowLayout tags = (FlowLayout) page.findViewById(R.id.tag_layout);
        // Tag children 1 and 4 end up on the server as blue and cute, in that order, as the search
        // result checks.
        tags.getChildAt(1).performClick();
        tags.getChildAt(4).performClick();
        page.findViewById(R.id.category_layout).performClick();
        AlertDialog categories = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the category dialog is Animals, the third of the server's categories listed in
        // the categories test, and the server stores it as category_id 3.
        shadowOf(categories).clickOnItem(2);
        assertEquals("Animals", ((TextView) page.findViewById(R.id.category)).getText().toString());
        page.findViewById(R.id.save).performClick();
        idleUntil(() -> upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The editor's result is handed to the store by hand with the store's own request intent;
        // the wait below expects the Mine list to reload from it.
        shadowOf(store).receiveResult(open.intent, Activity.RESULT_OK, null);
        idleUntil(() -> mine.wallpapers.size() > 0 && "Sea glass".equals(mine.wallpapers.get(0).name));
        assertEquals("Sea glass", mine.wallpapers.get(0).name);

        // The server's keyword search, with the space encoded as %20, returns the upload's stored
        // record, which is checked for its category, tags and user.
        String found = serverGet(ApiUrls.DISCOVER_LIST_URL + "?type=search&keyword=Sea%20glass");
        assertTrue(found, found.contains("\"category_id\":3"));
        assertTrue(found, found.contains("\"tag\":[\"blue\",\"cute\"]"));
        assertTrue(found, found.contains("\"user_id\":5001"));
    }

    /** A newly registered user, who has no uploads, opens the store's Mine tab and sees its empty view. */
    @Test
    public void aNewUserWithoutUploadsSeesMinesEmptyView() throws Exception {
        // The ToRegister extra opens the sign-in screen for registering, so no welcome click is
        // needed before the fields are filled.
        final LoginActivity register = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LoginActivity.class).putExtra("ToRegister", true)).setup().get();
        ((EditText) register.findViewById(R.id.account_name)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.account_password)).setText("secret1");
        register.findViewById(R.id.account_submit).performClick();
        idleUntil(() -> register.isFinishing());
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ThemeActivity.class).putExtra("TAB_INDEX", 1)).setup().get();
        final LocalResourcePage mine = find(store.findViewById(R.id.theme_view_pager), LocalResourcePage.class).get(0);
        // The wait ends once the empty view's upload button exists under the Mine page.
        idleUntil(() -> mine.findViewById(R.id.btn_upload_pic) != null);
        assertTrue(mine.findViewById(R.id.btn_upload_pic).isShown());
        mine.findViewById(R.id.btn_upload_pic).performClick();
        assertEquals(1005, shadowOf(store).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aTapInTheHotListPreviewsItsWallpapers() throws Exception {
        ThemeActivity store = openCommunity();
        final DiscoverHotWallpaperByTimePage hot = find(store.findViewById(R.id.theme_star_root),
                DiscoverHotWallpaperByTimePage.class).get(0);
        idleUntil(() -> !hot.items.isEmpty());
        GridView grid = find(hot, GridView.class).get(0);
        idleUntil(() -> grid.getChildCount() > 0);
        // A tap in the hot list opens ScanWallpaperPreviewActivity, rather than the detail page
        // that a tap in the New list opens.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(ScanWallpaperPreviewActivity.class.getName(), next.getComponent().getClassName());
        ScanWallpaperPreviewActivity preview = Robolectric.buildActivity(ScanWallpaperPreviewActivity.class, next).setup().get();
        HostLoopers.idleAll();
        ViewPager pages = (ViewPager) preview.findViewById(R.id.view_pager);
        // The preview pager must hold one page per item of the hot list.
        assertEquals(hot.items.size(), pages.getAdapter().getCount());
    }

    @Test
    public void theWallpaperNotificationOpensItsCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        intent.putExtra("TAB_INDEX", 3);
        // The controller is kept so that newIntent can deliver the notification's intent to the
        // running store.
        org.robolectric.android.controller.ActivityController<ThemeActivity> controller =
                Robolectric.buildActivity(ThemeActivity.class, intent).setup();
        HostLoopers.idleAll();
        WallpaperInfo category = new WallpaperInfo();
        category.id = 3;
        category.name = "Animals";
        // The fromNotifity and wallpaper_category extras carry a WallpaperInfo whose id 3 and name
        // Animals name the category to open.
        controller.newIntent(new Intent(intent).putExtra("fromNotifity", true).putExtra("wallpaper_category", category));
        final DiscoverClassifiedWallpaper page = find(controller.get().findViewById(R.id.theme_star_root),
                DiscoverClassifiedWallpaper.class).get(0);
        idleUntil(() -> !page.items.isEmpty());
        assertTrue(names(page.items).contains("Golden cat"));
        for (WallpaperInfo info : page.items) {
            assertEquals(3, info.category_id);
        }
    }

    @Test
    public void theCategoriesTabListsTheServersCategoriesAndAPickedOneItsWallpapers() throws Exception {
        ThemeActivity store = openCommunity();
        View root = store.findViewById(R.id.theme_star_root);
        // Page 2 of the community pager is the categories tab.
        swipeTo((ViewPager) store.findViewById(R.id.view_pager), 2);
        final GridView grid = find(find(root, DiscoverWallpaperCategoryPage.class).get(0), GridView.class).get(0);
        // More than four children are awaited; children without the name view are skipped below,
        // so only the category names are collected.
        idleUntil(() -> grid.getChildCount() > 4);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.wallpaper_hot_num);
            if (name != null) {
                shown.add(name.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Scenery", "Portrait", "Animals", "Cartoon"), shown);

        // The first category, Scenery, must list exactly Blue lake and Night city, in that order.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final DiscoverClassifiedWallpaper page = find(root, DiscoverClassifiedWallpaper.class).get(0);
        idleUntil(() -> !page.items.isEmpty());
        assertEquals(Arrays.asList("Blue lake", "Night city"), names(page.items));
    }

    @Test
    public void showingAWallpapersDetailCountsOneViewAtTheServer() throws Exception {
        // Id 2001 is Blue lake's server id.
        final String url = ApiUrls.DETAIL_URL + "?id=2001";
        final int before = views(serverGet(url));
        ThemeActivity store = openCommunity();
        openDetail(store, "Blue lake");
        // After the count rises, idleAll runs the remaining tasks, and the exact check of before +
        // 1 catches a second count: for example, 7 before must become 8, not 9.
        idleUntil(() -> views(serverGet(url)) > before);
        HostLoopers.idleAll();
        assertEquals(before + 1, views(serverGet(url)));
    }

    static int views(String detail) {
        // Only the first total_view field in the body is read. The assert message is the whole
        // body, so a failure shows what the server sent.
        Matcher matcher = Pattern.compile("\"total_view\":(\\d+)").matcher(detail);
        assertTrue(detail, matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    public void aSearchFromTheFindTabListsMatchingWallpapers() throws Exception {
        ThemeActivity store = openCommunity();
        View root = store.findViewById(R.id.theme_star_root);
        swipeTo((ViewPager) store.findViewById(R.id.view_pager), 3);
        // A local variable may share a name with a method in Java, so find(root, ...) below still
        // calls the helper.
        DiscoverFindWallpaperPage find = find(root, DiscoverFindWallpaperPage.class).get(0);
        ((EditText) find.findViewById(R.id.search_input)).setText("cat");
        find.findViewById(R.id.search_button).performClick();
        HostLoopers.idleAll();
        final DiscoverFindDetailByTimePage results = find(root, DiscoverFindDetailByTimePage.class).get(0);
        idleUntil(() -> !results.items.isEmpty());
        assertTrue(names(results.items).contains("Golden cat"));
        assertFalse(names(results.items).contains("Blue lake"));
    }

    @Test
    public void theDetailSharesReportsOthersWallpapersAndEditsOwnOnes() throws Exception {
        signIn();
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage other = openDetail(store, "Night city");
        other.findViewById(R.id.btn_share).performClick();
        HostLoopers.idleAll();
        // The ShareView's shown field is read directly after the share button's click.
        assertTrue(find(other, ShareView.class).get(0).shown);
        other.findViewById(R.id.common_title_right).performClick();
        Intent report = shadowOf(store).getNextStartedActivity();
        assertEquals(ReportWallpaperActivity.class.getName(), report.getComponent().getClassName());
        // On another user's wallpaper, the title bar's right button opens the report screen with
        // the wallpaper's id as a string.
        assertEquals("2002", report.getStringExtra("id"));

        // own: a wallpaper of the user's page, whose name is longer than the editor's 10 letters
        VisitorUserActivity.start(store, AppConfig.getCurrentUser());
        // VisitorUserActivity.start starts the user page from the store, and the started intent is
        // then built into an activity by hand.
        final VisitorUserActivity mine = Robolectric.buildActivity(VisitorUserActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        idleUntil(() -> names(mine.wallpapers).contains("River at dusk"));
        ListView list = find(mine.getWindow().getDecorView(), ListView.class).get(0);
        // The adapter position adds the list's header count to the wallpaper's index, since the
        // headers come first in the adapter.
        list.getAdapter().getView(list.getHeaderViewsCount() + names(mine.wallpapers).indexOf("River at dusk"), null, list).performClick();
        DiscoverWallpaperDetailPage own = find(mine.getWindow().getDecorView(), DiscoverWallpaperDetailPage.class).get(0);
        idleUntil(() -> ((TextView) own.findViewById(R.id.tv_title)).getText().length() > 0);
        // On the user's own wallpaper, the same right button reads as edit.
        assertEquals(mine.getString(R.string.text_edit), ((TextView) own.findViewById(R.id.common_title_right)).getText().toString());
        own.findViewById(R.id.common_title_right).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(UploadWallpaperActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(401, ((WallpaperInfo) edit.getSerializableExtra("upload_editable")).id);

        final UploadWallpaperActivity editor = Robolectric.buildActivity(UploadWallpaperActivity.class, edit).setup().get();
        HostLoopers.idleAll();
        DiscoverUploadPage page = find(editor.getWindow().getDecorView(), DiscoverUploadPage.class).get(0);
        // The editor keeps the first 10 characters: River at dusk, 13 characters long, becomes
        // River at d.
        assertEquals("River at d", ((EditText) page.findViewById(R.id.name_input)).getText().toString());
        ((EditText) page.findViewById(R.id.name_input)).setText("River dark");
        page.findViewById(R.id.save).performClick();
        idleUntil(() -> editor.isFinishing());
        assertTrue(editor.isFinishing());
        // The server record with id 401 must carry the new name after the save.
        assertTrue(serverGet(ApiUrls.DETAIL_URL + "?id=401").contains("\"name\":\"River dark\""));
        // the user's page lists the wallpaper as edited, beside their community wallpaper
        VisitorUserActivity.start(store, AppConfig.getCurrentUser());
        final VisitorUserActivity again = Robolectric.buildActivity(VisitorUserActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        idleUntil(() -> names(again.wallpapers).contains("River dark"));
        assertTrue(names(again.wallpapers).toString(), names(again.wallpapers).containsAll(Arrays.asList("River dark", "Paper boat")));
    }

    @Test
    public void aPaidWallpaperTheServerRecordsAsBoughtIsSetWithoutPaying() throws Exception {
        signIn();
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage detail = openDetail(store, "Snow peak");
        final Button buy = (Button) detail.findViewById(R.id.btn_buy);
        final String download = RuntimeEnvironment.getApplication().getString(R.string.download);
        // The wait ends when the button is enabled and shows the download text, the state the
        // server's bought record leads to. The click then sets the wallpaper without any paid
        // answer being set in this test.
        idleUntil(() -> buy.isEnabled() && download.equals(buy.getText().toString()));
        assertEquals(download, buy.getText().toString());
        Bitmap before = systemWallpaper();

        buy.performClick();
        setFromMenu();
        assertTrue(systemWallpaper() != before);
    }

    @Test
    public void theCoverOpensTheFullPhotoAndBackClosesIt() throws Exception {
        ThemeActivity store = openCommunity();
        DiscoverWallpaperDetailPage detail = openDetail(store, "Blue lake");
        final WallpaperCover cover = (WallpaperCover) detail.findViewById(R.id.iv_cover);
        idleUntil(() -> cover.hasImage());
        cover.performClick();
        HostLoopers.idleAll();
        // Tapping the loaded cover adds one full-photo view to the detail page.
        assertEquals(1, find(detail, ScanPhotoFastImageView.class).size());

        // Back removes the full photo first and leaves the detail page open, checked as one detail
        // page still in the community root.
        store.onBackPressed();
        assertEquals(0, find(detail, ScanPhotoFastImageView.class).size());
        assertEquals(1, find(store.findViewById(R.id.theme_star_root), DiscoverWallpaperDetailPage.class).size());
    }
}
