/*
 * Stores a client id and two device identifiers in the shared preferences file named by
 * PUSH_PREF_NAME. Editor writes the two identifiers through PersonalEncryption.encode, and the
 * getters read them back through decode. When a stored value is absent or decodes to empty, the
 * getter fetches a fresh one from DeviceUuidUtils and writes it back, so later reads reuse it.
 * Changes are staged on an Editor and saved with apply.
 */
package com.sohu.newsclient.regist.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sohu.newsclient.regist.utils.DeviceUuidUtils;

public class NewsPrefrence {

    public static final String PUSH_PREF_NAME = "META";
    public static final String KEY_GUSID = "push_gusid";
    public static final String KEY_GUDID = "push_gudid";
    public static final String KEY_CID = "clientID";

    SharedPreferences mPref;
    private Context mAppContext;

    public NewsPrefrence(Context context) {
        mAppContext = context.getApplicationContext();
        mPref = context.getSharedPreferences(PUSH_PREF_NAME, 4);
    }

    public Editor edit() {
        return new Editor();
    }

    public String getCid() {
        return mPref.getString(KEY_CID, null);
    }

    public String getDeviceId() {
        String deviceId = mPref.getString(KEY_GUDID, null);
        // Decoding runs only on a non-empty stored value; an empty decode result falls through to
        // regeneration, the same as a missing key.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = PersonalEncryption.decode(deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // An exception from DeviceUuidUtils is swallowed, so deviceId keeps its empty or null
            // value, and that value is still written back and returned.
            try {
                deviceId = DeviceUuidUtils.getGUDID(mAppContext);
            } catch (Exception ignored) {
            }
            edit().setDeviceId(deviceId).apply();
        }
        return deviceId;
    }

    public String getSimId() {
        String simId = mPref.getString(KEY_GUSID, null);
        if (!TextUtils.isEmpty(simId)) {
            simId = PersonalEncryption.decode(simId);
        }
        if (TextUtils.isEmpty(simId)) {
            try {
                // Same flow as getDeviceId: a thrown exception leaves simId unchanged, and it is
                // still stored and returned.
                simId = DeviceUuidUtils.getGUSID(mAppContext);
            } catch (Exception ignored) {
            }
            edit().setSimId(simId).apply();
        }
        return simId;
    }

    /**
     * As an inner class, each Editor wraps a SharedPreferences.Editor taken from the outer mPref;
     * setters chain, and nothing is saved until apply.
     */
    public class Editor {

        SharedPreferences.Editor mEditor;

        public Editor() {
            mEditor = mPref.edit();
        }

        public void apply() {
            // Saving goes through commit, so the write completes before this method returns.
            mEditor.commit();
        }

        public Editor setCid(String cid) {
            mEditor.putString(KEY_CID, cid);
            return this;
        }

        public Editor setDeviceId(String gudid) {
            String encoded = PersonalEncryption.encode(gudid);
            mEditor.putString(KEY_GUDID, encoded);
            return this;
        }

        public Editor setSimId(String gusid) {
            String encoded = PersonalEncryption.encode(gusid);
            mEditor.putString(KEY_GUSID, encoded);
            return this;
        }

    }

}
