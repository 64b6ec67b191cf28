package com.pritatec.launcher.widget.tools.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pritatec.launcher.activity.RemoteActivity;
import com.pritatec.launcher.receiver.ToolsReceiver;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The toolbar's lock button goes through RemoteActivity and the tools receiver to
 * the one-tap lock, which asks for device admin once and then locks.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLockTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Before
    public void freshProcess() {
        // the tools receiver keeps its manager in a static, which a new process starts without
        new ToolsReceiver().release();
    }

    @Test
    public void lockButtonAsksForDeviceAdminThenLocks() {
        Application app = RuntimeEnvironment.getApplication();
        Intent button = new Intent(app, RemoteActivity.class).putExtra("action", "com.pritatec.launcher.action_onekey_lock");
        Activity trampoline = Robolectric.buildActivity(RemoteActivity.class, button).setup().get();
        assertTrue(trampoline.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(OneClickScreenLockActivity.class.getName(), lock.getComponent().getClassName());
        Activity locker = Robolectric.buildActivity(OneClickScreenLockActivity.class, lock).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(locker).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        ComponentName admin = ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(ScreenLockDeviceAdminReceiver.class.getName(), admin.getClassName());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        assertFalse(keyguard.isKeyguardLocked());

        // the user grants the right
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        shadowOf(locker).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(keyguard.isKeyguardLocked());
        assertTrue(locker.isFinishing());

        // with the right granted, the next tap locks without asking
        shadowOf(app).clearNextStartedActivities();
        Activity again = Robolectric.buildActivity(OneClickScreenLockActivity.class, lock).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
