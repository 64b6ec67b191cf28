// Stand-in for Umeng feedback's developer reply (com.umeng.fb.model.DevReply).
package com.umeng.fb.model;

import java.util.Date;

/** A message from the developer, brought back by Conversation.sync. */
public class DevReply extends Reply {
    final String id;

    DevReply(String id, String content, Date datetime) {
        super(content, datetime);
        this.id = id;
    }
}
