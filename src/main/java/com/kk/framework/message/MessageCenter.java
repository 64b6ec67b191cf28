package com.kk.framework.message;

import android.content.Context;

/**
 * Holds the one listener that is told about new messages.
 */
public class MessageCenter {
    private static MessageCenter instance;
    private MessageListener listener;

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance(Context context) {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /** Sets the listener; null removes it. */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
