package com.pritatec.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.apps.ShortcutInfo;
import com.pritatec.launcher.screen.AppToWorkspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A7: the page chooser adds the app's icon to the page whose thumbnail is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AddAppToPageTest {

    @Test
    public void tappedThumbnailGetsTheApp() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        CellLayout first = (CellLayout) workspace.getChildAt(0);
        CellLayout second = (CellLayout) workspace.getChildAt(1);
        TextView mail = LauncherHost.findIcon(first, "Mail");
        assertNull(LauncherHost.findIcon(second, "Mail"));

        AppToWorkspace chooser = new AppToWorkspace(launcher);
        chooser.showInWorkspace(mail, workspace, (ShortcutInfo) mail.getTag());
        findThumbnail(chooser, 1).performClick();

        assertNotNull(LauncherHost.findIcon(second, "Mail"));
    }

    private static View findThumbnail(ViewGroup group, int screen) {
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
