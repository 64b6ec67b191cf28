package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.ui.share.ShareListener;
import com.pritatec.launcher.ui.view.ShareView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L6 the news page left of home; O1 a share from the share sheet a page holds. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {

    @BeforeClass
    public static void useStandInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void shareSheetSharesPageTitleAndLinkThroughShareSdk() {
        Launcher launcher = LauncherHost.start();
        final Throwable[] failed = new Throwable[1];
        final int[] platform = new int[1];
        ShareView sheet = new ShareView(launcher);
        sheet.show((ViewGroup) launcher.getWindow().getDecorView(), "A wallpaper", "http://127.0.0.1/share/wallpaper/7");
        sheet.setShareListener(new ShareListener() {
            @Override
            public void onShareComplete(int platformId) {
            }

            @Override
            public void onShareError(int platformId, Throwable t) {
                platform[0] = platformId;
                failed[0] = t;
            }

            @Override
            public void onShareCancel(int platformId) {
            }
        });
        sheet.reveal();
        assertTrue(sheet.shown);

        sheet.findViewById(R.id.btn_wechat_timeline).performClick();
        HostLoopers.idleAll();

        assertFalse(sheet.shown);
        assertEquals(R.id.btn_wechat_timeline, platform[0]);
        assertEquals("no WechatMoments client to share \"A wallpaper\" http://127.0.0.1/share/wallpaper/7 with",
                failed[0].getMessage());
        assertEquals(launcher.getString(R.string.share_fail), SettingsJobsTest.toastText());
    }
}
