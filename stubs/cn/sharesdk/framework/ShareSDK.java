// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which can't be had here: only the members
// the app calls. Its platforms share nowhere (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

/** Entry point that hands out share platforms by name. */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
