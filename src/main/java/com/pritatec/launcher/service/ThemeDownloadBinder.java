/*
 * Gives bound clients access to the theme download service's state. The two listener setters write
 * straight into the service's fields and do no locking; progress is looked up by key in the
 * service's pending-task map.
 */
package com.pritatec.launcher.service;

import com.pritatec.launcher.service.aidl.DownloadCallback;
import com.pritatec.launcher.service.aidl.IDownloadService;

/** The binder of ThemeDownLaodService: registers its listeners and tells a pending task's progress. */
class ThemeDownloadBinder extends IDownloadService.Stub {
    private final ThemeDownLaodService service;

    ThemeDownloadBinder(ThemeDownLaodService service) {
        this.service = service;
    }

    @Override
    public void setStatusListener(DownloadCallback listener) {
        service.statusListener = listener;
    }

    @Override
    public void setDoneListener(DownloadCallback listener) {
        service.doneListener = listener;
    }

    @Override
    public float getProgress(String key) {
        ThemeDownLaodService.ThemeDownloadProgress progress;
        // The lookup holds the map's own monitor, so it does not overlap other code that
        // synchronizes on the same map.
        synchronized (service.pendingTasks) {
            progress = service.pendingTasks.get(key);
        }
        // A missing key gives -1. For example, a key that has finished and left the map reads as
        // -1, not 100.
        return progress == null ? -1 : progress.progress;
    }
}
