package com.kk.framework.message;

/**
 * Told by MessageCenter whether unread messages wait.
 */
public interface MessageListener {
    void onMessageChanged(boolean hasNew);
}
