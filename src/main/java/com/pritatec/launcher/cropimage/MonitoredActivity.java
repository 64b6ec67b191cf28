/*
 * Lets other objects observe this activity's create, start, stop and destroy events. Each
 * lifecycle override calls the platform implementation first and then notifies every registered
 * listener in registration order. EmptyLifecycleListener supplies no-op callbacks, so an observer
 * can override only the ones it needs.
 */
package com.pritatec.launcher.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {

    /**
     * Holds listeners in registration order; addLifecycleListener rejects any listener already
     * present by equals.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    public interface LifecycleListener {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);
    }

    public static class EmptyLifecycleListener implements LifecycleListener {
        public void onActivityCreated(MonitoredActivity activity) {
        }

        public void onActivityStarted(MonitoredActivity activity) {
        }

        public void onActivityStopped(MonitoredActivity activity) {
        }

        public void onActivityDestroyed(MonitoredActivity activity) {
        }
    }

    /**
     * An already registered listener is ignored, so registering it twice does not make it receive
     * each event twice.
     */
    public void addLifecycleListener(LifecycleListener listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener receives the created event only after super.onCreate has finished, so it sees an
     * initialised activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }

}
