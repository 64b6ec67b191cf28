/*
 * Drives the launcher's hidden-apps folder through its own screens: it starts the launcher, finds
 * the folder icon on the pages and opens it into the indicator on the drag layer, then works the
 * add button, the app picker, the lock's options sheet and the password dialogs. Each test first
 * clears the stored password key, so opening the folder asks for nothing. Results are read from
 * page positions, visible titles, the latest toast, the preference store and the favorites
 * provider. Most steps end by idling the loopers, so posted work and animations are done before
 * anything is asserted.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.features.folder.FolderHideIndicator;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.features.folder.HideAppsAddDialog;
import com.pritatec.launcher.iphone.model.FavoritesContract;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.ui.dialog.ListDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The hidden-apps folder hides apps off the pages, behind a password of at least 3 characters. */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppsFolderTest {
    /**
     * Runs once for the class, before either test starts a launcher.
     */
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void hiddenAppsComeBackOnlyWithThePassword() {
        // Removes any password left behind by an earlier test, so the folder opens without a
        // dialog and the first lock option sets a new password.
        AppPref.getInstance().removeKey("hide_folder_pwd");
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = hiddenAppsFolder(launcher);
        FolderHideIndicator indicator = open(launcher, icon);

        // the add button: a first tap selects it, the second opens the app picker
        View add = findText(indicator, "Add");
        add.performClick();
        add.performClick();
        // The picker is the most recently shown dialog, and the loop below uses the same index i
        // for the list row and for launcher.getAllApps(), so it relies on the rows following that
        // order.
        HideAppsAddDialog picker = (HideAppsAddDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        for (int i = 0; i < launcher.getAllApps().size(); i++) {
            String title = launcher.getAllApps().get(i).title.toString();
            // Every row is set explicitly: only Clock and Notes are checked and every other row is
            // unchecked, so whatever the picker opened with does not matter.
            list.setItemChecked(i, title.equals("Clock") || title.equals("Notes"));
        }
        picker.findViewById(R.id.btn_ok).performClick();
        // Lets the work started by OK finish before the pages are searched.
        HostLoopers.idleAll();
        // pageOf gives -1 when no page holds an icon with that title.
        assertEquals(-1, LauncherHost.pageOf(launcher.getWorkspace(), "Clock"));
        assertEquals(-1, LauncherHost.pageOf(launcher.getWorkspace(), "Notes"));
        assertNotNull(findText(indicator, "Clock"));
        // One favorites row per hidden app shows that the hiding is stored and not only drawn;
        // after Notes is unhidden below, the count drops to 1.
        assertEquals(2, hiddenRows(launcher));

        // A two-character password, confirmed the same, is below the minimum: a toast shows,
        // nothing is stored, and the same dialog is still the latest one for the retry.
        setPassword(launcher, indicator, "ab", "ab");
        assertEquals("The password needs at least 3 characters", toastText());
        assertNull(AppPref.getInstance().getString("hide_folder_pwd", null));
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        // Three characters pass, so the dialog closes and the lock view turns selected.
        enter(dialog, "abc", "abc");
        assertFalse(dialog.isShowing());
        assertTrue(indicator.findViewById(R.id.lock).isSelected());

        launcher.onBackPressed();
        // A second of main-thread time lets the close run to its end before the indicator's parent
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(indicator.getParent());

        // open() still needs a FolderHideIndicator in the drag layer, so the folder is attached
        // while the password dialog asks.
        open(launcher, icon);
        ListDialog ask = (ListDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(findText(ask.getWindow().getDecorView(), "Enter your password"));
        // A wrong password is refused with a toast, and the dialog stays up for the next try.
        enter(ask, "abd");
        assertEquals("Wrong password", toastText());
        // findText matches only shown views, so null means Clock is not visible in the folder yet.
        assertNull(findText(indicator, "Clock"));
        enter(ask, "abc");
        // Gives the folder a second of main-thread time before its titles are looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(findText(indicator, "Clock"));
        assertNotNull(findText(indicator, "Notes"));

        // unchecked in the picker, an app goes back onto the pages
        add = findText(indicator, "Add");
        add.performClick();
        add.performClick();
        picker = (HideAppsAddDialog) ShadowDialog.getLatestDialog();
        // Only the Notes row is unchecked; the other rows keep the state the picker opened with,
        // which must still include Clock for Clock to stay hidden below.
        for (int i = 0; i < launcher.getAllApps().size(); i++) {
            if (launcher.getAllApps().get(i).title.toString().equals("Notes")) {
                picker.getListView().setItemChecked(i, false);
            }
        }
        picker.findViewById(R.id.btn_ok).performClick();
        HostLoopers.idleAll();
        // Any index of 0 or more means Notes is back on some page.
        assertTrue(LauncherHost.pageOf(launcher.getWorkspace(), "Notes") >= 0);
        assertNull(findText(indicator, "Notes"));
        assertEquals(1, hiddenRows(launcher));

        // the next start keeps the other hidden, in the one hidden-apps folder
        launcher.finish();
        // The password is not cleared before this start, so opening the folder must show the
        // password dialog again.
        Launcher restarted = LauncherHost.start();
        assertEquals(-1, LauncherHost.pageOf(restarted.getWorkspace(), "Clock"));
        assertNotNull(open(restarted, hiddenAppsFolder(restarted)));
        assertTrue(((ListDialog) ShadowDialog.getLatestDialog()).isShowing());
        // Counts every hide-mode folder on every screen; a start that added a second hidden-apps
        // folder beside the stored one would make this 2.
        int folders = 0;
        for (ScreenContainer screen : restarted.getWorkspace().getScreenContainers()) {
            for (int i = 0; i < screen.getChildCount(); i++) {
                if (screen.getChildAt(i) instanceof FolderIcon
                        && ((FolderIcon) screen.getChildAt(i)).folderInfo.mode == FolderInfo.MODE_HIDE_APPS) {
                    folders++;
                }
            }
        }
        assertEquals(1, folders);
    }

    /**
     * Reuses the dialog from getLatestDialog after each refused entry, since a refusal leaves that
     * dialog open.
     */
    @Test
    public void passwordRules() {
        AppPref.getInstance().removeKey("hide_folder_pwd");
        Launcher launcher = LauncherHost.start();
        FolderHideIndicator indicator = open(launcher, hiddenAppsFolder(launcher));
        setPassword(launcher, indicator, "abc", "abd");
        assertEquals("The two passwords do not match", toastText());
        enter((ListDialog) ShadowDialog.getLatestDialog(), "abc", "abc");
        String stored = AppPref.getInstance().getString("hide_folder_pwd", null);
        assertNotNull(stored);
        // The stored value must not contain the typed text, and after the change below it must
        // differ from this value.
        assertFalse(stored.contains("abc"));

        // change: the current password first, then a new one of at least 3 characters
        pickOption(indicator, 0);
        ListDialog change = (ListDialog) ShadowDialog.getLatestDialog();
        enter(change, "abd", "wxyz");
        assertEquals("Wrong password", toastText());
        // The right current password does not lift the length rule for the new one, and the stored
        // value stays as it was.
        enter(change, "abc", "wx");
        assertEquals("The password needs at least 3 characters", toastText());
        assertEquals(stored, AppPref.getInstance().getString("hide_folder_pwd", null));
        enter(change, "abc", "wxyz");
        assertEquals("Password saved", toastText());
        assertNotEquals(stored, AppPref.getInstance().getString("hide_folder_pwd", null));

        // remove: only with the current password
        pickOption(indicator, 1);
        // The remove dialog has a single field; abc is refused because the change has replaced it
        // with wxyz.
        ListDialog remove = (ListDialog) ShadowDialog.getLatestDialog();
        enter(remove, "abc");
        assertEquals("Wrong password", toastText());
        enter(remove, "wxyz");
        // Removing deletes the key rather than storing some other value, and the lock view is no
        // longer selected.
        assertNull(AppPref.getInstance().getString("hide_folder_pwd", null));
        assertFalse(indicator.findViewById(R.id.lock).isSelected());
    }

    /**
     * Scans every child of every screen container and returns the first FolderIcon in
     * MODE_HIDE_APPS; if there is none, an AssertionError fails the test with a message instead of
     * a null.
     */
    private static FolderIcon hiddenAppsFolder(Launcher launcher) {
        for (ScreenContainer screen : launcher.getWorkspace().getScreenContainers()) {
            for (int i = 0; i < screen.getChildCount(); i++) {
                if (screen.getChildAt(i) instanceof FolderIcon
                        && ((FolderIcon) screen.getChildAt(i)).folderInfo.mode == FolderInfo.MODE_HIDE_APPS) {
                    return (FolderIcon) screen.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no hidden-apps folder on the pages");
    }

    /**
     * Taps the icon, runs the posted work, then returns the first FolderHideIndicator among the
     * drag layer's direct children; it fails when none is attached.
     */
    private static FolderHideIndicator open(Launcher launcher, FolderIcon icon) {
        icon.performClick();
        HostLoopers.idleAll();
        // the folder's opening animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup layer = launcher.getDragLayer();
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof FolderHideIndicator) {
                return (FolderHideIndicator) layer.getChildAt(i);
            }
        }
        throw new AssertionError("the hidden-apps folder did not open");
    }

    /**
     * Option 0 of the lock sheet sets the password when none is stored; passwordRules uses the
     * same option to change it once one exists.
     */
    private static void setPassword(Launcher launcher, FolderHideIndicator indicator, String password, String confirm) {
        pickOption(indicator, 0);
        enter((ListDialog) ShadowDialog.getLatestDialog(), password, confirm);
    }

    /** The lock's options sheet, and the option at the position in it. */
    private static void pickOption(FolderHideIndicator indicator, int position) {
        // Tapping the lock shows a PopupWindow, and the option is the child at position in its
        // content view, so that content must be a ViewGroup whose direct children are the options.
        indicator.findViewById(R.id.lock).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(position).performClick();
    }

    private static void enter(ListDialog dialog, String... texts) {
        // The OK button's grandparent is taken as the dialog's content, and every EditText under
        // it gets filled.
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.common_dialog_btn_ok).getParent().getParent();
        int field = 0;
        // Texts go to fields in the depth-first order edits() finds them; more fields than texts
        // throws ArrayIndexOutOfBoundsException, and extra texts are ignored.
        for (EditText input : edits(content, new java.util.ArrayList<EditText>())) {
            input.setText(texts[field++]);
        }
        // OK and then idleAll, so the check, any toast and any dismissal are done before the
        // caller asserts.
        dialog.findViewById(R.id.common_dialog_btn_ok).performClick();
        HostLoopers.idleAll();
    }

    /**
     * Depth-first collector: it adds the view if it is an EditText and otherwise visits its
     * children in index order, never searching inside an EditText; it returns the same list it was
     * given.
     */
    private static java.util.ArrayList<EditText> edits(View view, java.util.ArrayList<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String toastText() {
        // Reads the latest toast's text from the TextView with id mToast in its custom view, so it
        // only works for toasts built with that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast)).getText().toString();
    }

    private static int hiddenRows(Launcher launcher) {
        // Counts the favorites rows whose container column is -103; the test expects one row for
        // each app held in the folder.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.Favorites.CONTENT_URI, null,
                "container=?", new String[] {"-103"}, null);
        try {
            return c.getCount();
        } finally {
            // Closing in finally frees the cursor even when getCount throws.
            c.close();
        }
    }

    private static TextView findText(View view, String text) {
        // Matches only a shown TextView, meaning it and every ancestor up to the window are
        // VISIBLE, and contentEquals also compares spanned text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth-first and returns the first match, or null when no view matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
