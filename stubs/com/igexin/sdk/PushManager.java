// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which can't be had here:
// only the members the app calls. It connects nowhere and delivers no pushes.
package com.igexin.sdk;

import android.content.Context;

/** Push client that connects to no push service. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }
}
