package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatec.launcher.activity.ThemeActivity;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.theme.view.DiscoverHotWallpaperByTimePage;
import com.pritatec.launcher.theme.view.DiscoverNewWallpaperPage;
import com.pritatec.launcher.theme.view.DiscoverWallpaperDetailPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** H6 discover lists, H8 wallpaper detail, H9 paid wallpapers, H10 upload. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    @BeforeClass
    public static void server() throws IOException {
        LauncherHost.useStandInServer();
    }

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
        idleUntil(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        HostLoopers.idleAll();
        List<DiscoverWallpaperDetailPage> details = find(root, DiscoverWallpaperDetailPage.class);
        assertEquals(1, details.size());
        assertEquals(fresh.items.get(0).name, ((TextView) details.get(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
