package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.activity.ThemeActivity;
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

/** H1 store shell; H3/H4: theme packages install into the theme directory, are listed, applied and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreJobsTest {

    @BeforeClass
    public static void server() throws IOException {
        LauncherHost.useStandInServer();
    }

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
        int[] tabs = {R.id.theme_tab_shop, R.id.theme_tab_desktop, R.id.theme_tab_star, R.id.theme_tab_home};
        int[] pages = {R.id.theme_shop_root, R.id.theme_desktop_root, R.id.theme_star_root, R.id.theme_home_root};
        for (int i = 0; i < tabs.length; i++) {
            store.findViewById(tabs[i]).performClick();
            HostLoopers.idleAll();
            assertEquals(pages[i], shownPage(store).getId());
            assertTrue(store.findViewById(tabs[i]).isSelected());
        }
    }

    static File themePackage(String name, boolean withManifest) throws IOException {
        File f = new File(FileUtils.themeDir + "-test", name + ".zip");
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
        assertEquals(200, pm.installTheme(themePackage(name, true), name));
        ThemeInfo info = new ThemeInfo();
        info.id = name.hashCode() & 0xffff;
        info.name = name;
        info.packageName = name;
        pm.addTheme(info);
    }

    @Test
    public void themesInstallApplyAndDeleteTogether() throws Exception {
        // a fresh process: the theme loader reads this run's app directory
        java.lang.reflect.Field loader = com.pritatec.launcher.theme.plugin.ThemeLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
        PluginManager pm = PluginManager.getInstance();
        assertEquals(405, pm.installTheme(themePackage("broken", false), "broken"));
        install("t.one");
        install("t.two");
        install("t.three");
        assertEquals(4, pm.getThemes().size());

        // the applied theme's font colour is offered, and the applied theme is never deleted
        pm.applyTheme("t.three");
        assertEquals(0xFF112233, pm.getFontColor());
        pm.deleteThemes(Arrays.asList("t.one", "t.two", "t.three"));
        assertEquals(2, pm.getThemes().size());
        assertTrue(pm.getThemes().get(1).isInUse);
        assertTrue(!new File(FileUtils.themeDir, "t.one").exists());

        pm.applyTheme(null);
        assertEquals(-1, pm.getFontColor());
    }
}
