// Stand-in for Umeng update's answer (com.umeng.update.UpdateResponse): only the members the app
// uses, read from the version-check answer of the stand-in API server.
package com.umeng.update;

import org.json.JSONObject;

import java.io.Serializable;

/** The answer to an update check: whether a newer version exists, and where and what it is. */
public class UpdateResponse implements Serializable {
    public String new_md5;
    public String origin;
    public String patch_md5;
    public String path;
    public String proto_ver;
    public String size;
    public String target_size;
    public String updateLog;
    public String version;
    public boolean delta;
    public boolean hasUpdate;

    /** Reads the answer; with null every field keeps its default. */
    public UpdateResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        hasUpdate = "Yes".equalsIgnoreCase(json.optString("update"));
        updateLog = json.optString("update_log", null);
        version = json.optString("version", null);
        path = json.optString("path", null);
        new_md5 = json.optString("new_md5", null);
        patch_md5 = json.optString("patch_md5", null);
        size = json.optString("size", null);
        target_size = json.optString("target_size", null);
        origin = json.optString("origin", null);
        proto_ver = json.optString("proto_ver", null);
        delta = json.optBoolean("delta", false);
    }
}
