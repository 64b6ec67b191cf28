// Part of the Umeng update stand-in (see UmengUpdateAgent).
package com.umeng.update;

import org.json.JSONObject;

/** Asks the version-check endpoint once and delivers its answer. */
class UpdateCheckThread extends Thread {
    final String url;

    UpdateCheckThread(String url) {
        super("UmengUpdateAgent");
        this.url = url;
    }

    @Override
    public void run() {
        try {
            UpdateResponse response = new UpdateResponse(new JSONObject(UmengUpdateAgent.get(url)));
            UmengUpdateAgent.deliver(response.hasUpdate ? UmengUpdateAgent.STATUS_YES : UmengUpdateAgent.STATUS_NO,
                    response);
        } catch (Exception e) {
            UmengUpdateAgent.deliver(UmengUpdateAgent.STATUS_TIMEOUT, null);
        }
    }
}
