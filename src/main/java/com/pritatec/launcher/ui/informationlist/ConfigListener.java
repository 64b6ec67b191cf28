/*
 * Receives the Umeng online configuration and, when it has an isToutiaoList key, copies that
 * boolean into the owner's enabled flag; a value that is not a boolean leaves the flag unchanged.
 */
package com.pritatec.launcher.ui.informationlist;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigListener implements UmengOnlineConfigureListener {

    final ToutiaoInfoManager owner;

    ConfigListener(ToutiaoInfoManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReceived(JSONObject data) {
        if (data != null && data.has("isToutiaoList")) {
            try {
                owner.enabled = data.getBoolean("isToutiaoList");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
