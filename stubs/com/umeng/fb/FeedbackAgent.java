// Stand-in for Umeng's feedback SDK (com.umeng.fb.FeedbackAgent), which can't be had here: only the
// members the app calls. The conversation and the user info are kept on the device; see
// com.umeng.fb.model.Conversation for the sync with the stand-in API server.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

/** Gives the device's feedback conversation and keeps the user's contact info for it. */
public class FeedbackAgent {
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Conversation getDefaultConversation() {
        return Conversation.load(context);
    }

    /** Stored with the conversation and sent with its next sync. */
    public void setUserInfo(UserInfo info) {
        Conversation.saveUserInfo(context, info);
    }
}
