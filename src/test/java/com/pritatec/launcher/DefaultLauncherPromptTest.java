/*
 * Robolectric test that installs a second app, gives its activity a HOME filter and makes it the
 * preferred home activity. It then starts the launcher and checks the two activities the launcher
 * starts: DefaultDesktopActivity on its own after a delay, and ResolveActivity from the menu's
 * default-launcher setting.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;

import com.pritatec.launcher.activity.DefaultDesktopActivity;
import com.pritatec.launcher.activity.ResolveActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** While another launcher is the default, the prompt opens, and the menu opens the chooser. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLauncherPromptTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void promptsAndOpensTheChooserWhileNotDefault() {
        // DevicePackages.install also gives the app a launcher filter; the HOME filter added next
        // is what lets it be a home choice.
        ComponentName otherHome = DevicePackages.install(RuntimeEnvironment.getApplication(), "com.example.home", "Home");
        IntentFilter home = new IntentFilter("android.intent.action.MAIN");
        home.addCategory("android.intent.category.HOME");
        home.addCategory("android.intent.category.DEFAULT");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(otherHome, home);
        // Making it the preferred activity for HOME is what puts the launcher in the not-default
        // case.
        RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(home, 0, new ComponentName[]{otherHome}, otherHome);
        Launcher launcher = LauncherHost.start();

        // Two seconds of looper time let a delayed start run before the next started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DefaultDesktopActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // onKeyDown is called directly with the menu key, and then the setting row it shows is
        // clicked.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.setting_default_launcher).performClick();
        assertEquals(ResolveActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
