/*
 * Exercises the search widget against a local ApiServer that supplies hot words, suggestions and
 * the result page's host. The widget's hint cycles through the server's hot words. A tap on the
 * icon, a picked suggestion or a hot word starts BroswerResultActivity with the word, and that
 * activity's WebView loads a search URL on the server. Each test takes the started intent off the
 * shadow's queue and builds the activity from it. waitFor idles the host loopers until a condition
 * holds, and the last tests check that the page's JavaScript back call is posted to the WebView's
 * thread.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatec.launcher.activity.BroswerInputBoxActivity;
import com.pritatec.launcher.activity.BroswerResultActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.webview.JSInterface;
import com.pritatec.launcher.widget.search.SearchWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

/** Search widget, browser input box, result page, reached from the widget on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Checks the condition before each round and idles at most 50 times. It returns without
     * failing, so the assert that follows is what reports a condition that never came true.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            HostLoopers.idleAll();
        }
    }

    /**
     * Each call removes the intent it returns from the application's queue of started activities,
     * so successive calls give successive starts.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String loadedUrl(Activity result) {
        // The URL the WebView shadow last recorded a load for.
        return shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void hotWordFromServerIsSearchedFromTheIcon() throws Exception {
        SearchWidget widget = (SearchWidget) LauncherHost.placeWidget(LauncherHost.start(), 6);
        TextView hint = (TextView) widget.findViewById(R.id.search_tips);
        waitFor(() -> hint.getText().length() > 0);
        assertTrue(hint.getText().toString().startsWith("weather today"));
        // the hint moves on every 5 s, through to the server's last word
        waitFor(() -> {
            // Each round moves the main looper 5 s ahead, one hint period, before checking;
            // waitFor then idles the other loopers whenever the word is not there yet.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return hint.getText().toString().trim().equals("news");
        });
        assertEquals("news", hint.getText().toString().trim());

        widget.findViewById(R.id.search_icon).performClick();
        Intent search = nextStarted();
        assertEquals(BroswerResultActivity.class.getName(), search.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(BroswerResultActivity.class, search).setup().get();
        // The word follows word= without encoding, and further query parameters follow an
        // ampersand.
        assertTrue(loadedUrl(result).startsWith(server.url() + "/s?word=" + hint.getText() + "&"));
    }

    @Test
    public void typedTextGetsServerSuggestionsAndPickedOneIsSearched() throws Exception {
        SearchWidget widget = (SearchWidget) LauncherHost.placeWidget(LauncherHost.start(), 6);
        widget.findViewById(R.id.search_tips).performClick();
        Intent open = nextStarted();
        assertEquals(BroswerInputBoxActivity.class.getName(), open.getComponent().getClassName());
        Activity input = Robolectric.buildActivity(BroswerInputBoxActivity.class, open).setup().get();

        ((EditText) input.findViewById(R.id.btn_inputbox)).setText("movie");
        ListView tips = (ListView) input.findViewById(R.id.inputbox_tips_list);
        // Waits until the suggestion adapter holds two entries; the second one is checked and
        // picked next.
        waitFor(() -> tips.getAdapter().getCount() == 2);
        assertEquals("movie times", tips.getAdapter().getItem(1).toString().trim());
        // A click with no view at position 1, id 1, runs the list's item-click listener for the
        // second suggestion.
        tips.performItemClick(null, 1, 1);

        Intent search = nextStarted();
        // The picked suggestion reaches the result page in the KEYWORD extra.
        assertEquals("movie times", search.getStringExtra("KEYWORD"));
        Activity result = Robolectric.buildActivity(BroswerResultActivity.class, search).setup().get();
        assertTrue(loadedUrl(result).startsWith(server.url() + "/s?word=movie times&"));
    }

    @Test
    public void backFromPageGoesBackOnWebViewThread() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), BroswerResultActivity.class);
        search.putExtra("KEYWORD", "news");
        Activity result = Robolectric.buildActivity(BroswerResultActivity.class, search).setup().get();
        WebView web = (WebView) result.findViewById(R.id.webview);
        // The shadow is told the page has history, so a back request has somewhere to go.
        shadowOf(web).setCanGoBack(true);
        // the page's bridge calls arrive on a thread of their own
        Thread bridge = new Thread(((JSInterface) shadowOf(web).getJavascriptInterface("launcher"))::back);
        bridge.start();
        bridge.join();
        // Right after the bridge thread has finished, goBack has not been called, so the call was
        // handed off rather than made on the bridge thread.
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        HostLoopers.idleAll();
        // Idling runs the handed-off call exactly once.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void hotWordTappedInInputBoxIsSearched() throws Exception {
        SearchWidget widget = (SearchWidget) LauncherHost.placeWidget(LauncherHost.start(), 6);
        TextView hint = (TextView) widget.findViewById(R.id.search_tips);
        waitFor(() -> hint.getText().length() > 0);
        hint.performClick();
        Activity input = Robolectric.buildActivity(BroswerInputBoxActivity.class, nextStarted()).setup().get();

        ListView words = (ListView) input.findViewById(R.id.inputbox_hotword_list);
        // The first row's first hot-word text holds the server's first word, the same word the
        // widget's hint showed first.
        words.getChildAt(0).findViewById(R.id.broswer_hotword_text1).performClick();
        assertEquals("weather today", nextStarted().getStringExtra("KEYWORD"));
    }
}
