/*
 * Drives the launcher's page chooser on a started launcher. The first test finds the Mail icon's
 * page and picks another page, opens the chooser for the Mail shortcut from that icon and taps the
 * other page's thumbnail, then expects a Mail icon on that page. The second runs at xhdpi and
 * checks that the chooser's title label has the text size of app_workspace_textSize. findThumbnail
 * walks the chooser's views to find the thumbnail tagged with a screen index.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.screen.AppToWorkspace;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page chooser adds the app's icon to the page whose thumbnail is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AddAppToPageTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        // Runs once for the class, before any test starts the launcher.
        LauncherHost.useStandInServer();
    }

    @Test
    public void tappedThumbnailGetsTheApp() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        int mailPage = LauncherHost.pageOf(workspace, "Mail");
        // Page 1 when Mail is on page 0, else page 0, so the workspace needs at least two pages.
        int otherPage = mailPage == 0 ? 1 : 0;
        TextView mail = LauncherHost.findIcon((CellLayout) workspace.getChildAt(mailPage), "Mail");
        CellLayout other = (CellLayout) workspace.getChildAt(otherPage);
        // Precondition: without it the final check could pass with no work done by the chooser.
        assertNull(LauncherHost.findIcon(other, "Mail"));

        AppInfo mailApp = null;
        // The last app titled Mail wins; with none, mailApp stays null and makeShortcut fails.
        for (AppInfo app : launcher.getAllApps()) {
            if ("Mail".contentEquals(app.title)) {
                mailApp = app;
            }
        }
        AppToWorkspace chooser = new AppToWorkspace(launcher);
        chooser.showInWorkspace(mail, workspace, mailApp.makeShortcut());
        findThumbnail(chooser, otherPage).performClick();

        assertNotNull(LauncherHost.findIcon(other, "Mail"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void chooserLabelKeepsItsSize() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        TextView mail = LauncherHost.findIcon(
                (CellLayout) workspace.getChildAt(LauncherHost.pageOf(workspace, "Mail")), "Mail");
        AppToWorkspace chooser = new AppToWorkspace(launcher);
        chooser.showInWorkspace(mail, workspace, launcher.getAllApps().get(0).makeShortcut());
        TextView label = LauncherHost.findText(chooser, launcher.getString(R.string.search_app_tohome_title));
        assertEquals(launcher.getResources().getDimensionPixelSize(R.dimen.app_workspace_textSize),
                label.getTextSize(), 0.5f);
    }

    /** The page chooser's thumbnail of the screen. */
    static View findThumbnail(ViewGroup group, int screen) {
        // Depth-first: the first ImageView whose tag equals the boxed screen index wins.
        // Integer.valueOf(screen).equals copes with an untagged view, and a group with that tag is
        // searched but never returned.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && Integer.valueOf(screen).equals(child.getTag())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findThumbnail((ViewGroup) child, screen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
