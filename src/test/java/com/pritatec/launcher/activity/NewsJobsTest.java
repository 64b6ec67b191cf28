/*
 * Robolectric tests that drive the news screens against a local ApiServer: the feed list, the date
 * label of the last refresh, the article detail page with its favourite, history and share
 * actions, the offline retry and a pushed article. The server starts once per class in the static
 * initializer, because creating the application already sends requests. Before each test the host
 * property is set again and ApiUrls rebuilds its URLs from it. Tests wait for background work with
 * idleUntil, and findWebView and findList dig the views out of each screen.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.share.wxapi.ShareActivity;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.ui.informationlist.InformationContract;
import com.pritatec.launcher.ui.informationlist.InformationListView;
import com.pritatec.launcher.ui.webview.JSInterface;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.ApiServer;

/** News list, Toutiao client, article detail, article share, news push. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * Shared by every test in the class: started once in the static initializer and stopped only
     * after the last test.
     */
    private static ApiServer server;

    // Set before the application is created, since its start already talks to the server.
    static {
        try {
            // Port 0 lets the system pick a free port, and url() then gives the address to use.
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked exception, so a failed start is rethrown
            // unchecked and the class fails to load.
            throw new IllegalStateException(e);
        }
        // Set here and not in @Before, because the application starts before any @Before method
        // runs.
        System.setProperty("launcher.api.host", server.url());
    }

    @Before
    public void pointAtServer() {
        // Set again before each test, since other test classes in the same run may point the
        // property elsewhere.
        System.setProperty("launcher.api.host", server.url());
        // Without this call the URLs built at startup would keep whatever host was current at that
        // time.
        ApiUrls.initUrls();
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test, so the single server serves every test in this class.
        server.stop();
    }

    /**
     * Polls up to 2000 rounds, about 20 s: each round drains the main looper and then sleeps 10 ms
     * so that background threads can post their results. On timeout it returns without failing, so
     * each caller asserts afterwards.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void newsListFetchesTokenThenFeedFromServer() throws Exception {
        InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)).setup().get();
        // The pager holds one InformationListView per tab, and child 0 is the first tab's page.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_content);
        final InformationListView page = (InformationListView) pager.getChildAt(0);
        final ListView list = findList(page);
        // Waits for more than three rows, which is more than the list's own header and footer
        // rows.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        ListAdapter adapter = list.getAdapter();
        assertTrue(adapter.getCount() > 3);
        // The adapter counts the header views too, so the first article sits at
        // getHeaderViewsCount() and not at 0.
        ArticleItem first = (ArticleItem) adapter.getItem(list.getHeaderViewsCount());
        assertEquals("Headline story 1", first.title);

        // the next tab's page asks for its category's feed
        final ListView category = findList((InformationListView) pager.getChildAt(1));
        // Counting past the headers and footers means that at least one real article has arrived.
        idleUntil(() -> category.getAdapter() != null
                && category.getAdapter().getCount() > category.getHeaderViewsCount() + category.getFooterViewsCount());
        assertEquals("City story 2", ((ArticleItem) category.getAdapter().getItem(category.getHeaderViewsCount())).title);
    }

    @Test
    public void newsListShowsDayOfLastRefreshInZoneEastOfBeijing() throws Exception {
        // The default zone is saved so that the finally block can restore it for the other tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            Calendar refreshed = Calendar.getInstance();
            // Three days back at 12:00 keeps the timestamp far from midnight, so the formatted day
            // does not shift by an hour or two.
            refreshed.add(Calendar.DAY_OF_MONTH, -3);
            refreshed.set(Calendar.HOUR_OF_DAY, 12);
            // commit() writes at once, so the activity built below already reads this refresh
            // time.
            RuntimeEnvironment.getApplication().getSharedPreferences("toutiao_config", 0).edit()
                    .putLong("UPDATETIME_", refreshed.getTimeInMillis()).commit();
            InformationListActivity activity = Robolectric.buildActivity(InformationListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)).setup().get();
            ListView list = findList((InformationListView) ((ViewPager) activity.findViewById(R.id.vp_content)).getChildAt(0));
            ArrayList<View> label = new ArrayList<View>();
            // Row 0 is the view that carries the date label. The expected text uses yyyy.MM.dd in
            // the default zone, so one match means the label follows the device's zone.
            list.getAdapter().getView(0, null, list).findViewsWithText(label,
                    new SimpleDateFormat("yyyy.MM.dd").format(refreshed.getTime()), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, label.size());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cardArticleOpensInDetailPageAndIsKeptAsFavourite() throws Exception {
        ArticleItem card = new ArticleItem();
        card.id = 1000;
        card.title = "Headline story 1";
        card.url = server.url() + "/toutiao/article/1000";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class);
        // The card is passed as the serializable URL extra, and fromCard marks it as opened from a
        // card.
        intent.putExtra("URL", card);
        intent.putExtra("fromCard", true);
        InformationDetailsActivity activity = Robolectric.buildActivity(InformationDetailsActivity.class, intent)
                .setup().get();
        final WebView web = findWebView(activity.findViewById(R.id.webview));
        // The page load happens after setup, so the test waits until the web view reports a URL.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(card.url, shadowOf(web).getLastLoadedUrl());

        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightView().performClick();
        // The title bar's right button opens a popup, and the application shadow keeps the most
        // recent one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.broswer_information_details_favorite).performClick();
        // The favourite is looked up by its article URL through the information content provider;
        // exactly one row means it was stored once.
        Cursor cursor = activity.getContentResolver().query(InformationContract.favoriteUri, null,
                "content_url=?", new String[] {card.url}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void readArticleIsListedInHistoryOfNewsList() throws Exception {
        ArticleItem card = new ArticleItem();
        card.title = "Match story 4";
        card.url = server.url() + "/toutiao/article/1003";
        // openDetails returns the controller so that the test can drive the rest of the lifecycle
        // itself.
        ActivityController<InformationDetailsActivity> details = openDetails(card);
        // leaving the last detail page keeps the article in the reading history
        details.pause().stop().destroy();

        InformationListActivity list = Robolectric.buildActivity(InformationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationListActivity.class)).setup().get();
        ((CommonTitleBar) list.findViewById(R.id.title_bar)).getRightView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.broswer_information_details_history).performClick();
        ListView history = (ListView) list.findViewById(R.id.broswer_informationlist_content);
        // One idle pass lets the history list fill in before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Skips the header rows, as in the feed list.
        ArticleItem read = (ArticleItem) history.getAdapter().getItem(history.getHeaderViewsCount());
        assertEquals(card.url, read.url);
    }

    @Test
    public void retryFromPageWhileOfflineLoadsWarningOnWebViewThread() throws Exception {
        ArticleItem card = new ArticleItem();
        card.title = "Headline story 1";
        card.url = server.url() + "/toutiao/article/1000";
        InformationDetailsActivity details = openDetails(card).get();
        WebView web = findWebView(details.findViewById(R.id.webview));
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the page's bridge calls arrive on a thread of their own
        Thread bridge = new Thread(((JSInterface) shadowOf(web).getJavascriptInterface("kkfunction"))::flush);
        // Starting the thread and joining it ensures that flush has returned before the check
        // below.
        bridge.start();
        bridge.join();
        // The warning page is posted to the main looper, so straight after the bridge call the web
        // view still shows the article.
        assertEquals(card.url, shadowOf(web).getLastLoadedUrl());
        // Running the main looper performs the posted load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JSInterface.WARN_URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void articleIsSharedFromDetailPageThroughShareSdk() throws Exception {
        ArticleItem card = new ArticleItem();
        card.title = "Headline story 1";
        card.url = server.url() + "/toutiao/article/1000";
        // The image is served by the local server, which the share step fetches.
        card.imageUrl = server.url() + "/files/news/blue.png";
        InformationDetailsActivity details = openDetails(card).get();
        ((CommonTitleBar) details.findViewById(R.id.title_bar)).getRightView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.broswer_information_details_share).performClick();
        // This tap is meant to start the share screen.
        details.findViewById(R.id.share_weixin).performClick();

        // The started intent carries the tapped button's id in the "what" extra, which tells the
        // share screen which platform was chosen.
        Intent shareIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(R.id.share_weixin, shareIntent.getIntExtra("what", 0));
        // Only created, since the share work starts in onCreate and then finishes the screen.
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).create().get();
        // the article's image is fetched from the server before the platform is called
        idleUntil(() -> share.isFinishing());
        assertTrue(share.isFinishing());
        // No real share platform is present in the test, so the share ends with the failure toast.
        assertEquals(share.getString(R.string.share_fail), SettingsJobsTest.toastText());
    }

    @Test
    public void newsPushShowsNotificationOpeningArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // The action is built from the package name, and setPackage limits delivery to this app's
        // receivers.
        Intent push = new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
        // action 10001 marks a payload message, whose JSON bytes carry the title, description and
        // article URL.
        push.putExtra("action", 10001);
        push.putExtra("payload", ("{\"title\":\"Pushed story\",\"description\":\"Read now\",\"url\":\""
                + server.url() + "/toutiao/article/1001\"}").getBytes());
        app.sendBroadcast(push);
        // The broadcast is delivered on the main looper, so idling runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        // The notification's pending intent is unwrapped to check which screen it opens and with
        // which article.
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(InformationDetailsActivity.class.getName(), open.getComponent().getClassName());
        ArticleItem item = (ArticleItem) open.getSerializableExtra("URL");
        assertEquals("Pushed story", item.title);
        assertEquals(server.url() + "/toutiao/article/1001", item.url);
    }

    /** Opens the card's detail page and waits until its web view has loaded the article. */
    private static ActivityController<InformationDetailsActivity> openDetails(ArticleItem card) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationDetailsActivity.class);
        intent.putExtra("URL", card);
        // setup() runs create, start and resume, so the page starts loading here.
        ActivityController<InformationDetailsActivity> details =
                Robolectric.buildActivity(InformationDetailsActivity.class, intent).setup();
        final WebView web = findWebView(details.get().findViewById(R.id.webview));
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return details;
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null when the
     * tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at the page's direct children and fails the test when none of them is a ListView.
     */
    private static ListView findList(InformationListView page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof ListView) {
                return (ListView) page.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }
}
