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
     * threads run on their own and may hand more work to the main thread; one whose thread has
     * ended does no more).
     */
    static void idleAll() {
        // At most about 10 s of real time (the host's clock stands still while it idles, so the
        // rounds are counted rather than timed).
        int quietRounds = 0;
        for (int round = 0; quietRounds < 10 && round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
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
