// Stand-in for Umeng update's callback (com.umeng.update.UmengUpdateListener): the member the app
// implements. Status 0 = an update is available, 1 = none, 3 = the check failed (timeout).
package com.umeng.update;

/** Receives the result of an update check. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
