/*
 * Robolectric tests of the signed-in user's screens against a local ApiServer: the homepage and
 * its pages, the trace list, profiles, uploads, the theme store's tab, the info editor and the
 * wallet. Most tests first call signIn, which goes through LoginActivity with the demo account and
 * leaves the session in AppConfig. The server is shared by the class, and one test starts its own
 * so that its deletions stay out of the shared data. idleUntil and toastText are package-visible
 * helpers.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatec.launcher.R;
import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.homepage.MyTraceActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.pay.WalletActivity;
import com.pritatec.launcher.privoder.account.AppConfig;
import com.pritatec.launcher.theme.view.DiscoverWallpaperDetailPage;
import com.pritatec.launcher.theme.view.LocalResourcePage;
import com.pritatec.launcher.theme.view.UserResourceView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ApiServer;

/** The user's pages, the info editor and the wallet, signed in as the server's demo user. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Shared by every test except the one that starts a server of its own.
     */
    private static ApiServer server;

    // Set before the application is created, since its start already talks to the server.
    static {
        try {
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Must be set before the application is created, which happens before @Before.
        System.setProperty("launcher.api.host", server.url());
    }

    @Before
    public void pointAtServer() {
        System.setProperty("launcher.api.host", server.url());
        // Rebuilt before each test, and this also undoes the host change made by the test with its
        // own server.
        ApiUrls.initUrls();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Up to 500 rounds of draining the main looper and sleeping 10 ms, about 5 s; it returns
     * quietly on timeout, so callers assert afterwards.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String toastText() {
        // Reads the text of the app's own toast layout; it throws when no toast was shown.
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast)).getText());
    }

    /** Signs in as the demo user through the sign-in screen, which stores the session. */
    static void signIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // The welcome button opens the form, and one idle pass lets it appear before the fields
        // are filled.
        login.findViewById(R.id.welcome_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.account_name)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.account_password)).setText("demo123");
        login.findViewById(R.id.account_submit).performClick();
        // The login screen finishes after a successful sign-in, which is the sign that the session
        // was stored.
        idleUntil(() -> login.isFinishing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homepageShowsUsersPagesAndMovesBetweenThem() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class);
        // The homepage is given the signed-in user from AppConfig as its user extra.
        intent.putExtra("intent_data_user_info", AppConfig.getCurrentUser());
        final HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, intent).setup().get();
        // The synopsis is filled by a request, so the test waits for text to appear.
        homepage.findViewById(R.id.homepage_to_main).performClick();
        idleUntil(() -> text(homepage, R.id.homepage_synopsis).length() > 0);
        assertEquals("Placeholder creator of the stand-in account server.", text(homepage, R.id.homepage_synopsis));
        homepage.findViewById(R.id.homepage_edit_info).performClick();
        // The edit screen is only started, not built, so checking the queued intent is enough.
        assertEquals(EditInfoFragmentActivity.class.getName(),
                shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());

        // Back returns to the homepage's menu, from where the next page is opened.
        homepage.onBackPressed();
        homepage.findViewById(R.id.homepage_to_message).performClick();
        final ViewGroup messages = (ViewGroup) homepage.findViewById(R.id.homepage_message_list);
        idleUntil(() -> messages.getChildCount() == 3);
        assertEquals(3, messages.getChildCount());

        homepage.onBackPressed();
        homepage.findViewById(R.id.homepage_to_sync).performClick();
        // Waits on the messages label, which is expected to be filled last.
        idleUntil(() -> text(homepage, R.id.sync_messages).contains("synced"));
        assertEquals("Uploads: 1, synced", text(homepage, R.id.sync_uploads));
        assertEquals("Messages: 3, synced", text(homepage, R.id.sync_messages));

        homepage.onBackPressed();
        homepage.findViewById(R.id.homepage_to_search).performClick();
        ((EditText) homepage.findViewById(R.id.homepage_search_input)).setText("Lin");
        homepage.findViewById(R.id.homepage_search_go).performClick();
        final ViewGroup found = (ViewGroup) homepage.findViewById(R.id.homepage_search_list);
        // The search runs against the server, and one row should match the query.
        idleUntil(() -> found.getChildCount() > 0);
        assertEquals(1, found.getChildCount());

        // signing out clears the session: the homepage closes
        homepage.sendBroadcast(new Intent("action_CLEAR_SESSION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(homepage.isFinishing());
    }

    @Test
    public void homepageOpensOnMessagePageByExtra() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomepageActivity.class);
        intent.putExtra("intent_data_user_info", AppConfig.getCurrentUser());
        // ToMessagePage makes the homepage open straight on its message page.
        intent.putExtra("ToMessagePage", true);
        final HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, intent).setup().get();
        final ViewGroup messages = (ViewGroup) homepage.findViewById(R.id.homepage_message_list);
        idleUntil(() -> messages.getChildCount() == 3);
        assertEquals(3, messages.getChildCount());
        assertEquals(R.id.homepage_message, homepage.getCurrentPage().getPageId());
    }

    @Test
    public void myTraceListsTracesAndOpensOne() throws Exception {
        signIn();
        final MyTraceActivity trace = Robolectric.buildActivity(MyTraceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTraceActivity.class)).setup().get();
        // Child 1 of the content view is the RecyclerView.
        final RecyclerView list = (RecyclerView) ((ViewGroup) trace.findViewById(R.id.rv_content)).getChildAt(1);
        idleUntil(() -> list.getAdapter().getItemCount() > 2);
        // RecyclerView makes its rows only during layout, so an exact 320x400 px measure and
        // layout are needed before getChildAt works.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        assertTrue(list.getChildCount() >= 2);
        assertEquals("Wallpaper 1", ((TextView) list.getChildAt(0).findViewById(R.id.trace_title)).getText().toString());

        // The tapped row's detail page is added last to fl_container.
        list.getChildAt(0).performClick();
        ViewGroup container = (ViewGroup) trace.findViewById(R.id.fl_container);
        final View detail = container.getChildAt(container.getChildCount() - 1);
        assertTrue(detail instanceof DiscoverWallpaperDetailPage);
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("Wallpaper 1", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Lin", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());
        // No toast means the detail request did not fail.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void profileOfAnotherUserShowsTheirWallpapersAndOpensOne() throws Exception {
        signIn();
        UserInfo lin = new UserInfo();
        lin.uid = 5002;
        lin.nickname = "Lin";
        // start() only queues the intent on the application, and the test builds the screen from
        // it.
        VisitorUserActivity.start(RuntimeEnvironment.getApplication(), lin);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // it opens over the calling screens, which back returns to
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final VisitorUserActivity profile = Robolectric.buildActivity(VisitorUserActivity.class, intent).setup().get();
        // their page's two and their four in the community, newest first
        idleUntil(() -> profile.wallpapers.size() == 6);
        assertEquals(6, profile.wallpapers.size());
        assertEquals("Morning fog", profile.wallpapers.get(0).name);
        // The works-count label counts all six wallpapers.
        assertEquals("作品数:6", text(profile, R.id.kit_user_header_works_count));
        idleUntil(() -> text(profile, R.id.kit_user_header_quote).contains("hills"));
        assertEquals("个人签名:Photographs of hills and rivers.", text(profile, R.id.kit_user_header_quote));

        ListView list = profile.listView;
        int first = list.getHeaderViewsCount();
        // The row view is built directly and clicked, and its own listener opens the detail page.
        list.getAdapter().getView(first, null, list).performClick();
        // The detail page is the last child added to the root layout.
        final View detail = profile.rootLayout.getChildAt(profile.rootLayout.getChildCount() - 1);
        assertTrue(detail instanceof DiscoverWallpaperDetailPage);
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("Morning fog", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The download count comes from the server's data for this wallpaper.
        assertEquals("5 downloads", ((TextView) detail.findViewById(R.id.tv_download)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void ownProfileRefreshedAfterDeletingAllUploadsNoLongerShowsThem() throws Exception {
        // a server of its own, so the deletions stay out of the other cases
        final ApiServer own = new ApiServer().start(0);
        // Points the app at the private server until the finally block; the next @Before points it
        // back.
        System.setProperty("launcher.api.host", own.url());
        ApiUrls.initUrls();
        try {
            signIn();
            VisitorUserActivity.start(RuntimeEnvironment.getApplication(), AppConfig.getCurrentUser());
            final VisitorUserActivity profile = Robolectric.buildActivity(VisitorUserActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            // the upload placeholder, then the two uploads
            idleUntil(() -> profile.wallpapers.size() == 3);
            final ArrayList<Integer> ids = new ArrayList<Integer>();
            // Index 0 is the upload placeholder, so the two real uploads are at 1 and 2.
            ids.add(profile.wallpapers.get(1).id);
            ids.add(profile.wallpapers.get(2).id);
            // A fresh UserResourceView sends the deletions for the current user.
            new UserResourceView(profile).deleteWallpapers(ids);
            // Waits until the server has recorded both deletions before refreshing.
            idleUntil(() -> own.data().posts("user/wallpapers/deleted").size() == 2);

            ((CommonTitleBar) profile.findViewById(R.id.ctb_common)).getRightView().performClick();
            // After the refresh only the placeholder is left, so the works count reads 0.
            idleUntil(() -> profile.wallpapers.size() == 1);
            assertEquals(1, profile.wallpapers.size());
            assertEquals("作品数:0", text(profile, R.id.kit_user_header_works_count));
        } finally {
            own.stop();
        }
    }

    @Test
    public void myUploadsAskSignedOutUserToSignInThenListTheUploads() throws Exception {
        // The controller is kept so that the test can pause and resume the screen after signing
        // in.
        org.robolectric.android.controller.ActivityController<UserResourceActivity> controller = Robolectric.buildActivity(
                UserResourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserResourceActivity.class)).setup();
        final UserResourceActivity uploads = controller.get();
        // Signed out, the screen shows a login button that starts LoginActivity.
        uploads.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(uploads).getNextStartedActivity().getComponent().getClassName());

        // back from signing in, the prompt gives way to the user's uploads
        signIn();
        // Pause and resume stand for returning from the login screen; the resume reloads with the
        // new session.
        controller.pause().resume();
        final LocalResourcePage page = (LocalResourcePage) ((ViewGroup) uploads.findViewById(
                R.id.user_resource_content)).getChildAt(0);
        idleUntil(() -> page.wallpapers.size() > 0);
        assertEquals("River at dusk", page.wallpapers.get(0).name);
        // The login prompt has been removed from the view tree.
        assertNull(uploads.findViewById(R.id.btn_login));
    }

    @Test
    public void storesMineTabListsTheUploadsAfterSigningInFromItsPrompt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class);
        // TAB_INDEX 1 opens the store on its tab of the user's own resources.
        intent.putExtra("TAB_INDEX", 1);
        org.robolectric.android.controller.ActivityController<ThemeActivity> controller =
                Robolectric.buildActivity(ThemeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        final ThemeActivity store = controller.get();
        store.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        signIn();
        controller.pause().resume();
        ViewGroup pages = (ViewGroup) store.findViewById(R.id.theme_view_pager);
        LocalResourcePage found = null;
        // Keeps the last LocalResourcePage among the pager's children.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof LocalResourcePage) {
                found = (LocalResourcePage) pages.getChildAt(i);
            }
        }
        final LocalResourcePage page = found;
        // If no such page was found, page is null and this wait throws.
        idleUntil(() -> page.wallpapers.size() > 0);
        assertEquals("River at dusk", page.wallpapers.get(0).name);
        assertNull(store.findViewById(R.id.btn_login));
    }

    @Test
    public void themeStoreIconOpensTheSignedInUsersHomepage() throws Exception {
        ThemeActivity store = Robolectric.buildActivity(ThemeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View icon = ((ViewGroup) store.findViewById(R.id.tabs)).getChildAt(0);
        icon.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Empties the queue of started activities, so the next read returns the intent from the
        // second tap.
        while (shadowOf(store).getNextStartedActivity() != null) {
        }
        icon.performClick();
        Intent intent = shadowOf(store).getNextStartedActivity();
        // Now signed in, the icon opens the homepage of the current user.
        assertEquals(AppConfig.getCurrentUser().uid, ((UserInfo) intent.getSerializableExtra("intent_data_user_info")).uid);
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, intent).setup().get();
        homepage.findViewById(R.id.homepage_avatar).performClick();
        // Tapping the avatar attaches the photo view to the window.
        assertTrue(homepage.photoView.getParent() != null);
    }

    @Test
    public void myUploadsListTheUsersUploads() throws Exception {
        signIn();
        final UserResourceActivity uploads = Robolectric.buildActivity(UserResourceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserResourceActivity.class)).setup().get();
        final LocalResourcePage page = (LocalResourcePage) ((ViewGroup) uploads.findViewById(
                R.id.user_resource_content)).getChildAt(0);
        idleUntil(() -> page.wallpapers.size() > 0);
        // the page's and the community's wallpapers of the user, newest first
        assertEquals(2, page.wallpapers.size());
        // Newest first: the page's upload comes before the community's.
        assertEquals("River at dusk", page.wallpapers.get(0).name);
        assertEquals("Paper boat", page.wallpapers.get(1).name);
        assertNull(uploads.findViewById(R.id.btn_login));
    }

    @Test
    public void infoEditorSavesChangedNameToServer() throws Exception {
        signIn();
        final EditInfoFragmentActivity editor = Robolectric.buildActivity(EditInfoFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditInfoFragmentActivity.class)).setup().get();
        EditText name = (EditText) editor.findViewById(R.id.edit_info_nickname);
        assertEquals(AppConfig.getCurrentUser().nickname, name.getText().toString());
        // The ampersand checks that the name reaches the server and the stored user unaltered.
        name.setText("Tom & Jerry");
        editor.findViewById(R.id.edit_info_save).performClick();
        // The editor finishes once the server has accepted the change.
        idleUntil(() -> editor.isFinishing());

        assertTrue(editor.isFinishing());
        // The last recorded update is the one this save sent.
        List<JsonObject> updates = server.data().posts("user/updates");
        assertEquals("Tom & Jerry", updates.get(updates.size() - 1).get("nickname").getAsString());
        assertEquals("Tom & Jerry", AppConfig.getCurrentUser().nickname);
    }

    @Test
    public void walletShowsRecordsAndPaymentEndsUnpaid() throws Exception {
        signIn();
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
        final ViewGroup records = (ViewGroup) wallet.findViewById(R.id.wallet_records);
        idleUntil(() -> records.getChildCount() > 0);
        assertEquals(2, records.getChildCount());
        // Only the start is checked, since the label may go on after the amount.
        assertTrue(((TextView) wallet.findViewById(R.id.wallet_balance)).getText().toString().startsWith("75 coins"));

        wallet.findViewById(R.id.wallet_recharge).performClick();
        // Picks an amount and then a payment method; without a real payment app the payment fails
        // and a toast is shown.
        wallet.findViewById(R.id.payment_amount_6).performClick();
        wallet.findViewById(R.id.cashier_alipay).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败，请稍后再试", toastText());
        // After the failure the wallet stays on its paying page and the pay manager's state is
        // back to 0.
        assertEquals(R.id.wallet_paying, wallet.getCurrentPage().getPageId());
        assertEquals(0, wallet.getPayManager().getState());
        // Back goes page by page, and on the wallet's first page it leaves the screen
        for (int i = 0; i < 5 && wallet.getCurrentPage() != null; i++) {
            wallet.onBackPressed();
        }
        assertTrue(wallet.isFinishing());
    }
}
