// Part of the Umeng feedback stand-in (see Conversation).
package com.umeng.fb.model;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** On the main thread: applies a sync answer to the conversation and tells the listener. */
class SyncResultRunnable implements Runnable {
    final Conversation conversation;
    final Conversation.SyncListener listener;
    final List<Reply> sent;
    final String answer;

    SyncResultRunnable(Conversation conversation, Conversation.SyncListener listener, List<Reply> sent,
            String answer) {
        this.conversation = conversation;
        this.listener = listener;
        this.sent = sent;
        this.answer = answer;
    }

    @Override
    public void run() {
        List<Reply> sentReplies = new ArrayList<Reply>();
        List<DevReply> received = new ArrayList<DevReply>();
        if (answer != null) {
            try {
                received = conversation.apply(sent, answer);
                sentReplies.addAll(sent);
            } catch (JSONException e) {
                received = new ArrayList<DevReply>();
            }
        }
        if (listener != null) {
            listener.onSendUserReply(sentReplies);
            listener.onReceiveDevReply(received);
        }
    }
}
