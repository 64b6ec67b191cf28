// Stand-in for Umeng feedback's reply (com.umeng.fb.model.Reply): only the members the app calls.
package com.umeng.fb.model;

import java.util.Date;

/** One message of a feedback conversation; a user's unless it is a DevReply. */
public class Reply {
    final String content;
    final Date datetime;
    /** A user reply that the server has received. */
    boolean sent;

    Reply(String content, Date datetime) {
        this.content = content;
        this.datetime = datetime;
    }

    public String getContent() {
        return content;
    }

    public Date getDatetime() {
        return datetime;
    }
}
