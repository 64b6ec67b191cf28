/*
 * A conversation sync listener whose two callbacks do nothing, so a sync given it leaves the
 * screen unchanged when replies are sent or received.
 */
package com.pritatec.launcher.activity.setting;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

class EmptySyncListener implements Conversation.SyncListener {
	final FeedbackActivity activity; 
	EmptySyncListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onSendUserReply(List<Reply> replies) {
	}

	@Override
	public void onReceiveDevReply(List<DevReply> replies) {
	}
}
