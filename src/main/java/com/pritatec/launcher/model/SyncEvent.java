package com.pritatec.launcher.model;

/**
 * EventBus event: the signed-in user's data changed on the server, so the homepage syncs again.
 */
public class SyncEvent {
}
