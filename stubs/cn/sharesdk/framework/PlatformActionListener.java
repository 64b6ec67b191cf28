// Stand-in for ShareSDK's result callback (cn.sharesdk.framework.PlatformActionListener): the members
// the app implements.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Receives the outcome of a platform action. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
