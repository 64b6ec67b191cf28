// Stand-in for Umeng analytics' online-configuration callback
// (com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener): only the member the app implements.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Receives the online configuration parameters. */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
