/*
 * Writes the owner's current access token and its absolute expiry in milliseconds to the
 * toutiao_config preferences on a separate thread. The ToutiaoInfoManager constructor reads these
 * keys back at startup.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;

import com.pritatec.launcher.LauncherApplication;

class TokenSaveThread extends Thread {

    final ToutiaoInfoManager owner;

    TokenSaveThread(ToutiaoInfoManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        ToutiaoInfoManager.AccessToken token = owner.token;
        LauncherApplication.getInstance().getSharedPreferences("toutiao_config", Context.MODE_PRIVATE)
                .edit()
                .putString("access_token", token.accessToken)
                .putLong("expires_in", token.expiresAt)
                .commit();
    }
}
