package com.pritatec.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part: lets the app's background threads and the main thread finish what they were
 * given, as time passing on a device would.
 */
final class HostLoopers {

    private HostLoopers() {
    }

    /**
     * Runs the main thread's due work until every looper has stayed idle for a while (background
     * threads run on their own and may hand more work to the main thread).
     */
    static void idleAll() {
        long deadline = System.currentTimeMillis() + 10000;
        int quietRounds = 0;
        while (quietRounds < 10 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && !shadowOf(looper).isIdle()) {
                    busy = true;
                }
            }
            quietRounds = busy ? 0 : quietRounds + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
