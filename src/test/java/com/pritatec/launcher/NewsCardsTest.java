/*
 * Checks the news card widget: a widget placed through page editing fills from the feed of a
 * per-test ApiServer, and a click on the selected card starts InformationDetailsActivity with that
 * card's ArticleItem. Unlike the other classes, this one starts and stops its own server around
 * each test and rebuilds the app's URLs after setting the host property.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.activity.InformationDetailsActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.ui.cardview.GalleryFlow;
import com.pritatec.launcher.ui.cardview.ArticleItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** The news cards fill from the server's feed; tapping the middle card opens its article. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardsTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        // initUrls runs after the property is set, so the URLs are built from this test's server
        // address.
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String title(GalleryFlow cards) {
        // An empty string means no card is selected yet, which is what the polling loop keys on.
        View card = cards.getSelectedView();
        return card == null ? "" : ((TextView) card.findViewById(R.id.content_title)).getText().toString();
    }

    @Test
    public void feedFillsCardsAndTapOpensArticle() {
        Launcher launcher = LauncherHost.start();
        GalleryFlow cards = (GalleryFlow) LauncherHost.placeWidget(launcher, 3);
        // Idles at most 50 times until a card shows a title; if none does, the match below fails
        // and prints the title as its message.
        for (int i = 0; i < 50 && title(cards).length() == 0; i++) {
            HostLoopers.idleAll();
        }
        String shown = title(cards);
        assertTrue(shown, shown.matches(".+ story \\d+"));

        cards.performItemClick(cards.getSelectedView(), cards.getSelectedItemPosition(), 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The article travels as a serializable extra under the key URL, and its title must equal
        // the card's title.
        assertEquals(shown, ((ArticleItem) open.getSerializableExtra("URL")).title);
    }
}
